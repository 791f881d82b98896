/*
 * Holds the editor's fixed item tables as public static arrays: R.drawable IDs for backgrounds,
 * two outfit sets and eleven accessory categories, plus two lists of remote image URLs. No
 * instance is needed. Callers read the arrays directly, or call getCategoryItems with a category
 * number from 0 to 10 to get one of the eleven int[] tables. Every URL in the two string tables
 * starts with the same built-in host prefix, and only assetUrl rewrites it, one URL per call,
 * using the assets.host system property. Every field is public, static and non-final, so a change
 * made through any reference is seen by every reader in the process.
 */
package app.editor;

import com.ralrodor.girls.photo.editor.R;

import java.util.ArrayList;

/**
 * All members are static, so the class serves only as a namespace for the shared tables and the
 * two lookup helpers.
 */
public class AccessoryCatalog {

    /**
     * Starts empty, and nothing in this class adds to it. Its contents depend entirely on what
     * other code puts in. Because it is a single static list, every screen that reads it sees the
     * same entries.
     */
    public static ArrayList<Integer> characterColors = new ArrayList<>();

    /**
     * Fifteen boxed Integer IDs, so entries are objects and, unlike the int[] tables, could hold
     * null if reassigned. Position does not follow the resource number: index 0 is
     * gallerybgfashion, index 1 is bg3, index 2 is bg2, index 3 is bg1, and from index 4 the order
     * runs bg4 up to bg14 at index 14.
     */
    public static Integer[] backgrounds = {
        R.drawable.gallerybgfashion,
        R.drawable.bg3,
        R.drawable.bg2,
        R.drawable.bg1,
        R.drawable.bg4,
        R.drawable.bg5,
        R.drawable.bg6,
        R.drawable.bg7,
        R.drawable.bg8,
        R.drawable.bg9,
        R.drawable.bg10,
        R.drawable.bg11,
        R.drawable.bg12,
        R.drawable.bg13,
        R.drawable.bg14
    };

    /**
     * Twenty-four IDs in numeric order, so index i holds eyebrows_(i+1): index 0 is eyebrows_1 and
     * index 23 is eyebrows_24. getCategoryItems returns this array for category 3.
     */
    public static int[] eyebrows = {
            R.drawable.eyebrows_1,
            R.drawable.eyebrows_2,
            R.drawable.eyebrows_3,
            R.drawable.eyebrows_4,
            R.drawable.eyebrows_5,
            R.drawable.eyebrows_6,
            R.drawable.eyebrows_7,
            R.drawable.eyebrows_8,
            R.drawable.eyebrows_9,
            R.drawable.eyebrows_10,
            R.drawable.eyebrows_11,
            R.drawable.eyebrows_12,
            R.drawable.eyebrows_13,
            R.drawable.eyebrows_14,
            R.drawable.eyebrows_15,
            R.drawable.eyebrows_16,
            R.drawable.eyebrows_17,
            R.drawable.eyebrows_18,
            R.drawable.eyebrows_19,
            R.drawable.eyebrows_20,
            R.drawable.eyebrows_21,
            R.drawable.eyebrows_22,
            R.drawable.eyebrows_23,
            R.drawable.eyebrows_24
    };

    /**
     * Twenty-four IDs in numeric order, index i holding necklace_(i+1). This is category 9 in
     * getCategoryItems.
     */
    public static int[] necklaces = {
            R.drawable.necklace_1,
            R.drawable.necklace_2,
            R.drawable.necklace_3,
            R.drawable.necklace_4,
            R.drawable.necklace_5,
            R.drawable.necklace_6,
            R.drawable.necklace_7,
            R.drawable.necklace_8,
            R.drawable.necklace_9,
            R.drawable.necklace_10,
            R.drawable.necklace_11,
            R.drawable.necklace_12,
            R.drawable.necklace_13,
            R.drawable.necklace_14,
            R.drawable.necklace_15,
            R.drawable.necklace_16,
            R.drawable.necklace_17,
            R.drawable.necklace_18,
            R.drawable.necklace_19,
            R.drawable.necklace_20,
            R.drawable.necklace_21,
            R.drawable.necklace_22,
            R.drawable.necklace_23,
            R.drawable.necklace_24
    };

    /**
     * Twenty-four IDs, index i holding eyeball_(i+1). getCategoryItems returns it for category 4.
     */
    public static int[] eyeballs = {
            R.drawable.eyeball_1,
            R.drawable.eyeball_2,
            R.drawable.eyeball_3,
            R.drawable.eyeball_4,
            R.drawable.eyeball_5,
            R.drawable.eyeball_6,
            R.drawable.eyeball_7,
            R.drawable.eyeball_8,
            R.drawable.eyeball_9,
            R.drawable.eyeball_10,
            R.drawable.eyeball_11,
            R.drawable.eyeball_12,
            R.drawable.eyeball_13,
            R.drawable.eyeball_14,
            R.drawable.eyeball_15,
            R.drawable.eyeball_16,
            R.drawable.eyeball_17,
            R.drawable.eyeball_18,
            R.drawable.eyeball_19,
            R.drawable.eyeball_20,
            R.drawable.eyeball_21,
            R.drawable.eyeball_22,
            R.drawable.eyeball_23,
            R.drawable.eyeball_24
    };

    /**
     * Twenty-four IDs, index i holding nosering_(i+1). This is category 5 in getCategoryItems.
     */
    public static int[] noseRings = {
            R.drawable.nosering_1,
            R.drawable.nosering_2,
            R.drawable.nosering_3,
            R.drawable.nosering_4,
            R.drawable.nosering_5,
            R.drawable.nosering_6,
            R.drawable.nosering_7,
            R.drawable.nosering_8,
            R.drawable.nosering_9,
            R.drawable.nosering_10,
            R.drawable.nosering_11,
            R.drawable.nosering_12,
            R.drawable.nosering_13,
            R.drawable.nosering_14,
            R.drawable.nosering_15,
            R.drawable.nosering_16,
            R.drawable.nosering_17,
            R.drawable.nosering_18,
            R.drawable.nosering_19,
            R.drawable.nosering_20,
            R.drawable.nosering_21,
            R.drawable.nosering_22,
            R.drawable.nosering_23,
            R.drawable.nosering_24
    };

    /**
     * Twenty-four IDs, index i holding flowercrowns_(i+1). getCategoryItems returns it for
     * category 2.
     */
    public static int[] flowerCrowns = {
            R.drawable.flowercrowns_1,
            R.drawable.flowercrowns_2,
            R.drawable.flowercrowns_3,
            R.drawable.flowercrowns_4,
            R.drawable.flowercrowns_5,
            R.drawable.flowercrowns_6,
            R.drawable.flowercrowns_7,
            R.drawable.flowercrowns_8,
            R.drawable.flowercrowns_9,
            R.drawable.flowercrowns_10,
            R.drawable.flowercrowns_11,
            R.drawable.flowercrowns_12,
            R.drawable.flowercrowns_13,
            R.drawable.flowercrowns_14,
            R.drawable.flowercrowns_15,
            R.drawable.flowercrowns_16,
            R.drawable.flowercrowns_17,
            R.drawable.flowercrowns_18,
            R.drawable.flowercrowns_19,
            R.drawable.flowercrowns_20,
            R.drawable.flowercrowns_21,
            R.drawable.flowercrowns_22,
            R.drawable.flowercrowns_23,
            R.drawable.flowercrowns_24
    };

    /**
     * Twenty-four IDs, index i holding lips_(i+1). This is category 6 in getCategoryItems.
     */
    public static int[] lips = {
            R.drawable.lips_1,
            R.drawable.lips_2,
            R.drawable.lips_3,
            R.drawable.lips_4,
            R.drawable.lips_5,
            R.drawable.lips_6,
            R.drawable.lips_7,
            R.drawable.lips_8,
            R.drawable.lips_9,
            R.drawable.lips_10,
            R.drawable.lips_11,
            R.drawable.lips_12,
            R.drawable.lips_13,
            R.drawable.lips_14,
            R.drawable.lips_15,
            R.drawable.lips_16,
            R.drawable.lips_17,
            R.drawable.lips_18,
            R.drawable.lips_19,
            R.drawable.lips_20,
            R.drawable.lips_21,
            R.drawable.lips_22,
            R.drawable.lips_23,
            R.drawable.lips_24
    };

    /**
     * Twenty-four IDs, index i holding caps_(i+1). getCategoryItems returns it for category 1.
     */
    public static int[] caps = {
            R.drawable.caps_1,
            R.drawable.caps_2,
            R.drawable.caps_3,
            R.drawable.caps_4,
            R.drawable.caps_5,
            R.drawable.caps_6,
            R.drawable.caps_7,
            R.drawable.caps_8,
            R.drawable.caps_9,
            R.drawable.caps_10,
            R.drawable.caps_11,
            R.drawable.caps_12,
            R.drawable.caps_13,
            R.drawable.caps_14,
            R.drawable.caps_15,
            R.drawable.caps_16,
            R.drawable.caps_17,
            R.drawable.caps_18,
            R.drawable.caps_19,
            R.drawable.caps_20,
            R.drawable.caps_21,
            R.drawable.caps_22,
            R.drawable.caps_23,
            R.drawable.caps_24
    };

    /**
     * Twenty-four IDs, index i holding hair_(i+1). This is category 0 in getCategoryItems and also
     * what it returns for any number outside 0 to 10, so editing this table affects both paths.
     */
    public static int[] hairstyles = {
            R.drawable.hair_1,
            R.drawable.hair_2,
            R.drawable.hair_3,
            R.drawable.hair_4,
            R.drawable.hair_5,
            R.drawable.hair_6,
            R.drawable.hair_7,
            R.drawable.hair_8,
            R.drawable.hair_9,
            R.drawable.hair_10,
            R.drawable.hair_11,
            R.drawable.hair_12,
            R.drawable.hair_13,
            R.drawable.hair_14,
            R.drawable.hair_15,
            R.drawable.hair_16,
            R.drawable.hair_17,
            R.drawable.hair_18,
            R.drawable.hair_19,
            R.drawable.hair_20,
            R.drawable.hair_21,
            R.drawable.hair_22,
            R.drawable.hair_23,
            R.drawable.hair_24
    };

    /**
     * The field is named glasses, but its entries are the specs_1 to specs_24 resources in order.
     * getCategoryItems returns it for category 7.
     */
    public static int[] glasses = {
            R.drawable.specs_1,
            R.drawable.specs_2,
            R.drawable.specs_3,
            R.drawable.specs_4,
            R.drawable.specs_5,
            R.drawable.specs_6,
            R.drawable.specs_7,
            R.drawable.specs_8,
            R.drawable.specs_9,
            R.drawable.specs_10,
            R.drawable.specs_11,
            R.drawable.specs_12,
            R.drawable.specs_13,
            R.drawable.specs_14,
            R.drawable.specs_15,
            R.drawable.specs_16,
            R.drawable.specs_17,
            R.drawable.specs_18,
            R.drawable.specs_19,
            R.drawable.specs_20,
            R.drawable.specs_21,
            R.drawable.specs_22,
            R.drawable.specs_23,
            R.drawable.specs_24
    };

    /**
     * Twenty-four IDs taken from the earrigs_1 to earrigs_24 resources in order. This is category
     * 8 in getCategoryItems.
     */
    public static int[] earrings = {
            R.drawable.earrigs_1,
            R.drawable.earrigs_2,
            R.drawable.earrigs_3,
            R.drawable.earrigs_4,
            R.drawable.earrigs_5,
            R.drawable.earrigs_6,
            R.drawable.earrigs_7,
            R.drawable.earrigs_8,
            R.drawable.earrigs_9,
            R.drawable.earrigs_10,
            R.drawable.earrigs_11,
            R.drawable.earrigs_12,
            R.drawable.earrigs_13,
            R.drawable.earrigs_14,
            R.drawable.earrigs_15,
            R.drawable.earrigs_16,
            R.drawable.earrigs_17,
            R.drawable.earrigs_18,
            R.drawable.earrigs_19,
            R.drawable.earrigs_20,
            R.drawable.earrigs_21,
            R.drawable.earrigs_22,
            R.drawable.earrigs_23,
            R.drawable.earrigs_24
    };

    /**
     * Twenty-four IDs, index i holding tattoos_(i+1). getCategoryItems returns it for category 10,
     * the highest number it maps.
     */
    public static int[] tattoos = {
            R.drawable.tattoos_1,
            R.drawable.tattoos_2,
            R.drawable.tattoos_3,
            R.drawable.tattoos_4,
            R.drawable.tattoos_5,
            R.drawable.tattoos_6,
            R.drawable.tattoos_7,
            R.drawable.tattoos_8,
            R.drawable.tattoos_9,
            R.drawable.tattoos_10,
            R.drawable.tattoos_11,
            R.drawable.tattoos_12,
            R.drawable.tattoos_13,
            R.drawable.tattoos_14,
            R.drawable.tattoos_15,
            R.drawable.tattoos_16,
            R.drawable.tattoos_17,
            R.drawable.tattoos_18,
            R.drawable.tattoos_19,
            R.drawable.tattoos_20,
            R.drawable.tattoos_21,
            R.drawable.tattoos_22,
            R.drawable.tattoos_23,
            R.drawable.tattoos_24
    };

    /**
     * Eighteen boxed IDs that are not in numeric order. Indices 0 to 2 hold saree_1 to saree_3,
     * indices 3 to 8 hold saree_7 to saree_12, indices 9 to 11 hold saree_4 to saree_6, and
     * indices 12 to 17 hold saree_13 to saree_18. For example, sarees[3] is saree_7 and sarees[9]
     * is saree_4. The trailing comma and blank line add no element. getCategoryItems never returns
     * this Integer[] table.
     */
    public static  Integer[] sarees={
            R.drawable.saree_1,
            R.drawable.saree_2,
            R.drawable.saree_3,
            R.drawable.saree_7,
            R.drawable.saree_8,
            R.drawable.saree_9,
            R.drawable.saree_10,
            R.drawable.saree_11,
            R.drawable.saree_12,
            R.drawable.saree_4,
            R.drawable.saree_5,
            R.drawable.saree_6,
            R.drawable.saree_13,
            R.drawable.saree_14,
            R.drawable.saree_15,
            R.drawable.saree_16,
            R.drawable.saree_17,
            R.drawable.saree_18,

    };

    /**
     * Eighteen boxed IDs in order, index i holding modern_(i+1). The final trailing comma does not
     * add an element. Like sarees, it is read directly rather than through getCategoryItems.
     */
    public static Integer[] modernOutfits={
            R.drawable.modern_1,
            R.drawable.modern_2,
            R.drawable.modern_3,
            R.drawable.modern_4,
            R.drawable.modern_5,
            R.drawable.modern_6,
            R.drawable.modern_7,
            R.drawable.modern_8,
            R.drawable.modern_9,
            R.drawable.modern_10,
            R.drawable.modern_11,
            R.drawable.modern_12,
            R.drawable.modern_13,
            R.drawable.modern_14,
            R.drawable.modern_15,
            R.drawable.modern_16,
            R.drawable.modern_17,
            R.drawable.modern_18,
    };

    /**
     * The URL as the tables give it, or on the asset host that the "assets.host" setting points at.
     */
    public static String assetUrl(String url) {
        // String.replace substitutes every occurrence of the literal prefix, not only a leading
        // one. When assets.host is unset, the fallback equals the target, so the URL comes back
        // unchanged. The property value is inserted verbatim, so it needs no trailing slash to
        // keep a single slash before the path: with the property set to H, the first sareeUrls
        // entry becomes H followed by /sarees/saree_1.png. A null url throws NullPointerException.
        return url.replace("https://assets.example", System.getProperty("assets.host", "https://assets.example"));
    }

    /**
     * Fifty-seven URLs, index i ending in saree_(i+1).png. They are stored un-rewritten and must
     * go through assetUrl to follow assets.host. This table is 57 long while sarees has 18, so an
     * index valid here is not necessarily valid there.
     */
    public static String[] sareeUrls = {
            "https://assets.example/sarees/saree_1.png",
            "https://assets.example/sarees/saree_2.png",
            "https://assets.example/sarees/saree_3.png",
            "https://assets.example/sarees/saree_4.png",
            "https://assets.example/sarees/saree_5.png",
            "https://assets.example/sarees/saree_6.png",
            "https://assets.example/sarees/saree_7.png",
            "https://assets.example/sarees/saree_8.png",
            "https://assets.example/sarees/saree_9.png",
            "https://assets.example/sarees/saree_10.png",
            "https://assets.example/sarees/saree_11.png",
            "https://assets.example/sarees/saree_12.png",
            "https://assets.example/sarees/saree_13.png",
            "https://assets.example/sarees/saree_14.png",
            "https://assets.example/sarees/saree_15.png",
            "https://assets.example/sarees/saree_16.png",
            "https://assets.example/sarees/saree_17.png",
            "https://assets.example/sarees/saree_18.png",
            "https://assets.example/sarees/saree_19.png",
            "https://assets.example/sarees/saree_20.png",
            "https://assets.example/sarees/saree_21.png",
            "https://assets.example/sarees/saree_22.png",
            "https://assets.example/sarees/saree_23.png",
            "https://assets.example/sarees/saree_24.png",
            "https://assets.example/sarees/saree_25.png",
            "https://assets.example/sarees/saree_26.png",
            "https://assets.example/sarees/saree_27.png",
            "https://assets.example/sarees/saree_28.png",
            "https://assets.example/sarees/saree_29.png",
            "https://assets.example/sarees/saree_30.png",
            "https://assets.example/sarees/saree_31.png",
            "https://assets.example/sarees/saree_32.png",
            "https://assets.example/sarees/saree_33.png",
            "https://assets.example/sarees/saree_34.png",
            "https://assets.example/sarees/saree_35.png",
            "https://assets.example/sarees/saree_36.png",
            "https://assets.example/sarees/saree_37.png",
            "https://assets.example/sarees/saree_38.png",
            "https://assets.example/sarees/saree_39.png",
            "https://assets.example/sarees/saree_40.png",
            "https://assets.example/sarees/saree_41.png",
            "https://assets.example/sarees/saree_42.png",
            "https://assets.example/sarees/saree_43.png",
            "https://assets.example/sarees/saree_44.png",
            "https://assets.example/sarees/saree_45.png",
            "https://assets.example/sarees/saree_46.png",
            "https://assets.example/sarees/saree_47.png",
            "https://assets.example/sarees/saree_48.png",
            "https://assets.example/sarees/saree_49.png",
            "https://assets.example/sarees/saree_50.png",
            "https://assets.example/sarees/saree_51.png",
            "https://assets.example/sarees/saree_52.png",
            "https://assets.example/sarees/saree_53.png",
            "https://assets.example/sarees/saree_54.png",
            "https://assets.example/sarees/saree_55.png",
            "https://assets.example/sarees/saree_56.png",
            "https://assets.example/sarees/saree_57.png",
    };

    /**
     * Fifty-four URLs, index i ending in dress_(i+1).png. Like sareeUrls, they keep the built-in
     * prefix until each one is passed through assetUrl.
     */
    public static String[] dressUrls = {
            "https://assets.example/dresses/dress_1.png",
            "https://assets.example/dresses/dress_2.png",
            "https://assets.example/dresses/dress_3.png",
            "https://assets.example/dresses/dress_4.png",
            "https://assets.example/dresses/dress_5.png",
            "https://assets.example/dresses/dress_6.png",
            "https://assets.example/dresses/dress_7.png",
            "https://assets.example/dresses/dress_8.png",
            "https://assets.example/dresses/dress_9.png",
            "https://assets.example/dresses/dress_10.png",
            "https://assets.example/dresses/dress_11.png",
            "https://assets.example/dresses/dress_12.png",
            "https://assets.example/dresses/dress_13.png",
            "https://assets.example/dresses/dress_14.png",
            "https://assets.example/dresses/dress_15.png",
            "https://assets.example/dresses/dress_16.png",
            "https://assets.example/dresses/dress_17.png",
            "https://assets.example/dresses/dress_18.png",
            "https://assets.example/dresses/dress_19.png",
            "https://assets.example/dresses/dress_20.png",
            "https://assets.example/dresses/dress_21.png",
            "https://assets.example/dresses/dress_22.png",
            "https://assets.example/dresses/dress_23.png",
            "https://assets.example/dresses/dress_24.png",
            "https://assets.example/dresses/dress_25.png",
            "https://assets.example/dresses/dress_26.png",
            "https://assets.example/dresses/dress_27.png",
            "https://assets.example/dresses/dress_28.png",
            "https://assets.example/dresses/dress_29.png",
            "https://assets.example/dresses/dress_30.png",
            "https://assets.example/dresses/dress_31.png",
            "https://assets.example/dresses/dress_32.png",
            "https://assets.example/dresses/dress_33.png",
            "https://assets.example/dresses/dress_34.png",
            "https://assets.example/dresses/dress_35.png",
            "https://assets.example/dresses/dress_36.png",
            "https://assets.example/dresses/dress_37.png",
            "https://assets.example/dresses/dress_38.png",
            "https://assets.example/dresses/dress_39.png",
            "https://assets.example/dresses/dress_40.png",
            "https://assets.example/dresses/dress_41.png",
            "https://assets.example/dresses/dress_42.png",
            "https://assets.example/dresses/dress_43.png",
            "https://assets.example/dresses/dress_44.png",
            "https://assets.example/dresses/dress_45.png",
            "https://assets.example/dresses/dress_46.png",
            "https://assets.example/dresses/dress_47.png",
            "https://assets.example/dresses/dress_48.png",
            "https://assets.example/dresses/dress_49.png",
            "https://assets.example/dresses/dress_50.png",
            "https://assets.example/dresses/dress_51.png",
            "https://assets.example/dresses/dress_52.png",
            "https://assets.example/dresses/dress_53.png",
            "https://assets.example/dresses/dress_54.png",
    };
    /**
     * Maps a category number to one of the eleven int[] tables. The number gives the table, not
     * the item, so getCategoryItems(7)[0] is the ID for specs_1. The array returned is the shared
     * field itself, not a copy, so writing into it changes the catalog for every caller.
     */
    public static int[] getCategoryItems(int categoryIndex) {
        // No number is rejected. Negative values and anything above 10, such as -1 or 11, fall to
        // the default and yield hairstyles, the same table as case 0, so callers cannot tell a bad
        // number from category 0.
        switch (categoryIndex) {
            case 0: return hairstyles;
            case 1: return caps;
            case 2: return flowerCrowns;
            case 3: return eyebrows;
            case 4: return eyeballs;
            case 5: return noseRings;
            case 6: return lips;
            case 7: return glasses;
            case 8: return earrings;
            case 9: return necklaces;
            case 10: return tattoos;
            default: return hairstyles;
        }
    }
}

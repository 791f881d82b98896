package app.resources;

/** Resource ids of the 0x0d resource type. */
public final class ResourceIdsType0D {

    /**
     * Must equal the hex in the name: 0x7F0D0000 = 2130706432 + 851968 = 2131558400.
     */
    public static final int ID_7F0D0000 = 2131558400;

}

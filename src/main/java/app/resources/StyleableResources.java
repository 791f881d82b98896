/*
 * Holds int arrays STYLEABLE_1 to STYLEABLE_34 and int constants whose values are positions in
 * those arrays, so that a caller reads one entry as STYLEABLE_n[STYLEABLE_n_INDEX_k]. Each
 * constant's value equals the number after INDEX in its name, and every one is below the length of
 * its array. The constants are not grouped by array in declaration order, so find all positions of
 * one array by searching its name prefix. Neither the constants nor the arrays refer to each
 * other, so changing one does not move another. The exception is an edit to an array's contents,
 * which moves entries and makes that array's constants point at different values.
 */
package app.resources;

/**
 * Attribute id arrays and, for each array, the positions of its entries
 * (STYLEABLE_n_INDEX_k is the index of an attribute within STYLEABLE_n).
 */
public final class StyleableResources {

    /**
     * Worked lookup: STYLEABLE_3 holds 18 entries at positions 0 to 17, and position 14 holds
     * 2130903795, so STYLEABLE_3[STYLEABLE_3_INDEX_14] yields that value. A static final int set
     * from a literal is a compile-time constant that javac copies into each class that reads it,
     * so a new value here reaches those classes only after they are recompiled too.
     */
    public static final int STYLEABLE_3_INDEX_14 = 14;
    /**
     * STYLEABLE_5 has 7 entries, so 6 is its last valid position; STYLEABLE_5[6] is 2130903917.
     */
    public static final int STYLEABLE_5_INDEX_6 = 6;
    /**
     * Position 13 of STYLEABLE_14 holds 2130903542, the fifth entry on that array's second source
     * row, which starts at position 9.
     */
    public static final int STYLEABLE_14_INDEX_13 = 13;
    /**
     * STYLEABLE_24 holds a single entry, so 0 is the only position that can be read from it
     * without an ArrayIndexOutOfBoundsException.
     */
    public static final int STYLEABLE_24_INDEX_0 = 0;
    /**
     * STYLEABLE_29's first 16 entries run up by one from 2130903973, so position 6 holds
     * 2130903979.
     */
    public static final int STYLEABLE_29_INDEX_6 = 6;
    /**
     * Trace: the first row of STYLEABLE_32 covers positions 0 to 8 and the second starts at 9, so
     * position 15 is the seventh entry of that row, 2130903166.
     */
    public static final int STYLEABLE_32_INDEX_15 = 15;
    public static final int STYLEABLE_3_INDEX_15 = 15;
    public static final int STYLEABLE_14_INDEX_14 = 14;
    public static final int STYLEABLE_29_INDEX_7 = 7;
    /**
     * An index is only meaningful with its own array: the same number 16 picks different ids in
     * STYLEABLE_3, STYLEABLE_4, STYLEABLE_9, STYLEABLE_14 and STYLEABLE_32.
     */
    public static final int STYLEABLE_32_INDEX_16 = 16;
    public static final int STYLEABLE_34_INDEX_0 = 0;
    public static final int STYLEABLE_3_INDEX_16 = 16;
    public static final int STYLEABLE_6_INDEX_0 = 0;
    public static final int STYLEABLE_14_INDEX_15 = 15;
    public static final int STYLEABLE_25_INDEX_0 = 0;
    public static final int STYLEABLE_29_INDEX_8 = 8;
    public static final int STYLEABLE_32_INDEX_17 = 17;
    public static final int STYLEABLE_34_INDEX_1 = 1;
    public static final int STYLEABLE_6_INDEX_1 = 1;
    public static final int STYLEABLE_14_INDEX_16 = 16;
    public static final int STYLEABLE_29_INDEX_9 = 9;
    public static final int STYLEABLE_32_INDEX_18 = 18;
    public static final int STYLEABLE_34_INDEX_2 = 2;
    public static final int STYLEABLE_4_INDEX_0 = 0;
    /**
     * STYLEABLE_14 positions jump from 16 to 19 here: no constant in this class names positions 17
     * and 18, which hold 2130903894 and 2130903897. Don't compute one index by adding 1 to
     * another.
     */
    public static final int STYLEABLE_14_INDEX_19 = 19;
    public static final int STYLEABLE_26_INDEX_0 = 0;
    public static final int STYLEABLE_29_INDEX_10 = 10;
    public static final int STYLEABLE_32_INDEX_19 = 19;
    public static final int STYLEABLE_34_INDEX_3 = 3;
    public static final int STYLEABLE_4_INDEX_1 = 1;
    public static final int STYLEABLE_7_INDEX_0 = 0;
    /**
     * Position 20 is the last in STYLEABLE_14, whose length is 21; its entry is 2130903950.
     */
    public static final int STYLEABLE_14_INDEX_20 = 20;
    public static final int STYLEABLE_26_INDEX_1 = 1;
    public static final int STYLEABLE_29_INDEX_11 = 11;
    public static final int STYLEABLE_32_INDEX_20 = 20;
    public static final int STYLEABLE_34_INDEX_4 = 4;
    public static final int STYLEABLE_4_INDEX_2 = 2;
    public static final int STYLEABLE_7_INDEX_1 = 1;
    public static final int STYLEABLE_26_INDEX_2 = 2;
    public static final int STYLEABLE_29_INDEX_12 = 12;
    public static final int STYLEABLE_32_INDEX_21 = 21;
    public static final int STYLEABLE_34_INDEX_5 = 5;
    public static final int STYLEABLE_4_INDEX_3 = 3;
    public static final int STYLEABLE_7_INDEX_2 = 2;
    public static final int STYLEABLE_15_INDEX_0 = 0;
    public static final int STYLEABLE_26_INDEX_3 = 3;
    public static final int STYLEABLE_29_INDEX_13 = 13;
    public static final int STYLEABLE_32_INDEX_22 = 22;
    public static final int STYLEABLE_34_INDEX_6 = 6;
    public static final int STYLEABLE_4_INDEX_4 = 4;
    public static final int STYLEABLE_15_INDEX_1 = 1;
    public static final int STYLEABLE_26_INDEX_4 = 4;
    public static final int STYLEABLE_29_INDEX_14 = 14;
    public static final int STYLEABLE_32_INDEX_23 = 23;
    public static final int STYLEABLE_4_INDEX_5 = 5;
    public static final int STYLEABLE_8_INDEX_0 = 0;
    public static final int STYLEABLE_15_INDEX_2 = 2;
    public static final int STYLEABLE_26_INDEX_5 = 5;
    public static final int STYLEABLE_29_INDEX_15 = 15;
    public static final int STYLEABLE_32_INDEX_24 = 24;
    public static final int STYLEABLE_4_INDEX_6 = 6;
    public static final int STYLEABLE_8_INDEX_1 = 1;
    public static final int STYLEABLE_26_INDEX_6 = 6;
    public static final int STYLEABLE_29_INDEX_16 = 16;
    public static final int STYLEABLE_32_INDEX_25 = 25;
    public static final int STYLEABLE_4_INDEX_7 = 7;
    /**
     * The lowest constant for STYLEABLE_16 is position 1, and none is declared for positions 0 or
     * 5 of its 10 entries.
     */
    public static final int STYLEABLE_16_INDEX_1 = 1;
    public static final int STYLEABLE_26_INDEX_7 = 7;
    public static final int STYLEABLE_29_INDEX_17 = 17;
    public static final int STYLEABLE_32_INDEX_26 = 26;
    public static final int STYLEABLE_4_INDEX_8 = 8;
    public static final int STYLEABLE_9_INDEX_0 = 0;
    public static final int STYLEABLE_16_INDEX_2 = 2;
    public static final int STYLEABLE_26_INDEX_8 = 8;
    public static final int STYLEABLE_29_INDEX_18 = 18;
    public static final int STYLEABLE_32_INDEX_27 = 27;
    public static final int STYLEABLE_4_INDEX_9 = 9;
    public static final int STYLEABLE_9_INDEX_1 = 1;
    public static final int STYLEABLE_16_INDEX_3 = 3;
    public static final int STYLEABLE_26_INDEX_9 = 9;
    public static final int STYLEABLE_29_INDEX_19 = 19;
    public static final int STYLEABLE_32_INDEX_28 = 28;
    public static final int STYLEABLE_4_INDEX_10 = 10;
    public static final int STYLEABLE_9_INDEX_2 = 2;
    public static final int STYLEABLE_16_INDEX_4 = 4;
    public static final int STYLEABLE_29_INDEX_20 = 20;
    public static final int STYLEABLE_32_INDEX_29 = 29;
    public static final int STYLEABLE_4_INDEX_11 = 11;
    public static final int STYLEABLE_9_INDEX_3 = 3;
    public static final int STYLEABLE_16_INDEX_6 = 6;
    /**
     * STYLEABLE_27 positions skip 1 after this one; the next constant for that array is INDEX_2.
     */
    public static final int STYLEABLE_27_INDEX_0 = 0;
    public static final int STYLEABLE_29_INDEX_21 = 21;
    public static final int STYLEABLE_32_INDEX_30 = 30;
    public static final int STYLEABLE_4_INDEX_12 = 12;
    public static final int STYLEABLE_9_INDEX_4 = 4;
    public static final int STYLEABLE_16_INDEX_7 = 7;
    public static final int STYLEABLE_27_INDEX_2 = 2;
    public static final int STYLEABLE_29_INDEX_22 = 22;
    public static final int STYLEABLE_32_INDEX_31 = 31;
    public static final int STYLEABLE_4_INDEX_13 = 13;
    public static final int STYLEABLE_9_INDEX_5 = 5;
    public static final int STYLEABLE_16_INDEX_8 = 8;
    public static final int STYLEABLE_27_INDEX_3 = 3;
    public static final int STYLEABLE_29_INDEX_23 = 23;
    /**
     * Trace: the fourth row of STYLEABLE_32 starts at position 25, so position 32 is its eighth
     * entry, 2130903416.
     */
    public static final int STYLEABLE_32_INDEX_32 = 32;
    public static final int STYLEABLE_4_INDEX_14 = 14;
    public static final int STYLEABLE_9_INDEX_6 = 6;
    public static final int STYLEABLE_16_INDEX_9 = 9;
    public static final int STYLEABLE_27_INDEX_4 = 4;
    public static final int STYLEABLE_29_INDEX_24 = 24;
    public static final int STYLEABLE_32_INDEX_33 = 33;
    public static final int STYLEABLE_4_INDEX_15 = 15;
    public static final int STYLEABLE_9_INDEX_7 = 7;
    public static final int STYLEABLE_27_INDEX_5 = 5;
    /**
     * Position 25 is the last of STYLEABLE_29's 26 entries and holds 2130903999.
     */
    public static final int STYLEABLE_29_INDEX_25 = 25;
    public static final int STYLEABLE_32_INDEX_34 = 34;
    public static final int STYLEABLE_4_INDEX_16 = 16;
    public static final int STYLEABLE_9_INDEX_8 = 8;
    public static final int STYLEABLE_17_INDEX_0 = 0;
    public static final int STYLEABLE_27_INDEX_6 = 6;
    public static final int STYLEABLE_32_INDEX_35 = 35;
    public static final int STYLEABLE_4_INDEX_17 = 17;
    public static final int STYLEABLE_9_INDEX_9 = 9;
    public static final int STYLEABLE_17_INDEX_1 = 1;
    public static final int STYLEABLE_27_INDEX_7 = 7;
    public static final int STYLEABLE_30_INDEX_0 = 0;
    public static final int STYLEABLE_32_INDEX_36 = 36;
    public static final int STYLEABLE_4_INDEX_18 = 18;
    public static final int STYLEABLE_9_INDEX_10 = 10;
    public static final int STYLEABLE_17_INDEX_2 = 2;
    public static final int STYLEABLE_27_INDEX_8 = 8;
    public static final int STYLEABLE_30_INDEX_1 = 1;
    public static final int STYLEABLE_32_INDEX_37 = 37;
    public static final int STYLEABLE_4_INDEX_19 = 19;
    public static final int STYLEABLE_9_INDEX_11 = 11;
    public static final int STYLEABLE_17_INDEX_3 = 3;
    public static final int STYLEABLE_27_INDEX_9 = 9;
    public static final int STYLEABLE_30_INDEX_2 = 2;
    public static final int STYLEABLE_32_INDEX_38 = 38;
    public static final int STYLEABLE_4_INDEX_20 = 20;
    public static final int STYLEABLE_9_INDEX_12 = 12;
    public static final int STYLEABLE_17_INDEX_4 = 4;
    public static final int STYLEABLE_27_INDEX_10 = 10;
    public static final int STYLEABLE_30_INDEX_3 = 3;
    public static final int STYLEABLE_32_INDEX_39 = 39;
    public static final int STYLEABLE_4_INDEX_21 = 21;
    /**
     * STYLEABLE_9 positions jump from 12 to 15; positions 13 and 14 of that 17-entry array have no
     * constant here.
     */
    public static final int STYLEABLE_9_INDEX_15 = 15;
    public static final int STYLEABLE_17_INDEX_5 = 5;
    public static final int STYLEABLE_27_INDEX_11 = 11;
    public static final int STYLEABLE_30_INDEX_4 = 4;
    public static final int STYLEABLE_32_INDEX_40 = 40;
    public static final int STYLEABLE_4_INDEX_22 = 22;
    /**
     * Position 16 is the last entry of STYLEABLE_9, 2130904098.
     */
    public static final int STYLEABLE_9_INDEX_16 = 16;
    public static final int STYLEABLE_17_INDEX_6 = 6;
    public static final int STYLEABLE_27_INDEX_12 = 12;
    public static final int STYLEABLE_30_INDEX_5 = 5;
    public static final int STYLEABLE_32_INDEX_41 = 41;
    /**
     * STYLEABLE_1 has two entries, and both positions 0 and 1 have constants.
     */
    public static final int STYLEABLE_1_INDEX_0 = 0;
    public static final int STYLEABLE_4_INDEX_23 = 23;
    public static final int STYLEABLE_17_INDEX_7 = 7;
    public static final int STYLEABLE_27_INDEX_13 = 13;
    public static final int STYLEABLE_30_INDEX_6 = 6;
    public static final int STYLEABLE_32_INDEX_42 = 42;
    public static final int STYLEABLE_1_INDEX_1 = 1;
    public static final int STYLEABLE_4_INDEX_24 = 24;
    public static final int STYLEABLE_10_INDEX_0 = 0;
    public static final int STYLEABLE_17_INDEX_8 = 8;
    public static final int STYLEABLE_27_INDEX_14 = 14;
    public static final int STYLEABLE_30_INDEX_7 = 7;
    public static final int STYLEABLE_32_INDEX_43 = 43;
    public static final int STYLEABLE_4_INDEX_25 = 25;
    public static final int STYLEABLE_17_INDEX_9 = 9;
    public static final int STYLEABLE_27_INDEX_15 = 15;
    public static final int STYLEABLE_30_INDEX_8 = 8;
    public static final int STYLEABLE_32_INDEX_44 = 44;
    public static final int STYLEABLE_2_INDEX_0 = 0;
    public static final int STYLEABLE_4_INDEX_26 = 26;
    public static final int STYLEABLE_11_INDEX_0 = 0;
    public static final int STYLEABLE_27_INDEX_16 = 16;
    public static final int STYLEABLE_30_INDEX_9 = 9;
    public static final int STYLEABLE_32_INDEX_45 = 45;
    public static final int STYLEABLE_2_INDEX_1 = 1;
    public static final int STYLEABLE_4_INDEX_27 = 27;
    public static final int STYLEABLE_11_INDEX_1 = 1;
    public static final int STYLEABLE_18_INDEX_0 = 0;
    public static final int STYLEABLE_27_INDEX_17 = 17;
    public static final int STYLEABLE_30_INDEX_10 = 10;
    public static final int STYLEABLE_32_INDEX_46 = 46;
    public static final int STYLEABLE_2_INDEX_2 = 2;
    public static final int STYLEABLE_4_INDEX_28 = 28;
    public static final int STYLEABLE_18_INDEX_1 = 1;
    public static final int STYLEABLE_27_INDEX_18 = 18;
    /**
     * STYLEABLE_30's second row starts at position 9, so position 12 holds 2130903468; positions
     * 11, 13 and 15 have no constant.
     */
    public static final int STYLEABLE_30_INDEX_12 = 12;
    public static final int STYLEABLE_32_INDEX_47 = 47;
    public static final int STYLEABLE_2_INDEX_3 = 3;
    public static final int STYLEABLE_4_INDEX_29 = 29;
    public static final int STYLEABLE_12_INDEX_0 = 0;
    public static final int STYLEABLE_27_INDEX_19 = 19;
    /**
     * Position 14 of STYLEABLE_30 holds 2130904004, its second-to-last entry.
     */
    public static final int STYLEABLE_30_INDEX_14 = 14;
    public static final int STYLEABLE_32_INDEX_48 = 48;
    public static final int STYLEABLE_2_INDEX_4 = 4;
    public static final int STYLEABLE_4_INDEX_30 = 30;
    public static final int STYLEABLE_12_INDEX_1 = 1;
    public static final int STYLEABLE_19_INDEX_0 = 0;
    public static final int STYLEABLE_27_INDEX_20 = 20;
    public static final int STYLEABLE_32_INDEX_49 = 49;
    public static final int STYLEABLE_2_INDEX_5 = 5;
    public static final int STYLEABLE_4_INDEX_31 = 31;
    public static final int STYLEABLE_12_INDEX_2 = 2;
    public static final int STYLEABLE_19_INDEX_1 = 1;
    public static final int STYLEABLE_27_INDEX_21 = 21;
    public static final int STYLEABLE_31_INDEX_0 = 0;
    public static final int STYLEABLE_32_INDEX_50 = 50;
    public static final int STYLEABLE_2_INDEX_6 = 6;
    public static final int STYLEABLE_4_INDEX_32 = 32;
    public static final int STYLEABLE_32_INDEX_51 = 51;
    public static final int STYLEABLE_4_INDEX_33 = 33;
    public static final int STYLEABLE_13_INDEX_0 = 0;
    public static final int STYLEABLE_20_INDEX_0 = 0;
    public static final int STYLEABLE_28_INDEX_0 = 0;
    /**
     * Position 0 of STYLEABLE_32 holds 16842766, the smallest value in that array, because its
     * entries run in ascending order.
     */
    public static final int STYLEABLE_32_INDEX_0 = 0;
    public static final int STYLEABLE_32_INDEX_52 = 52;
    public static final int STYLEABLE_3_INDEX_0 = 0;
    public static final int STYLEABLE_4_INDEX_34 = 34;
    public static final int STYLEABLE_20_INDEX_1 = 1;
    public static final int STYLEABLE_28_INDEX_1 = 1;
    public static final int STYLEABLE_32_INDEX_1 = 1;
    public static final int STYLEABLE_32_INDEX_53 = 53;
    public static final int STYLEABLE_3_INDEX_1 = 1;
    public static final int STYLEABLE_4_INDEX_35 = 35;
    public static final int STYLEABLE_14_INDEX_0 = 0;
    public static final int STYLEABLE_28_INDEX_2 = 2;
    public static final int STYLEABLE_32_INDEX_2 = 2;
    public static final int STYLEABLE_32_INDEX_54 = 54;
    public static final int STYLEABLE_3_INDEX_2 = 2;
    public static final int STYLEABLE_4_INDEX_36 = 36;
    public static final int STYLEABLE_14_INDEX_1 = 1;
    public static final int STYLEABLE_21_INDEX_0 = 0;
    public static final int STYLEABLE_28_INDEX_3 = 3;
    public static final int STYLEABLE_32_INDEX_3 = 3;
    /**
     * STYLEABLE_32 positions jump from 54 to 57 here; positions 55 and 56 hold 2130903894 and
     * 2130903897, and the eighth row starts at 57 with 2130903935.
     */
    public static final int STYLEABLE_32_INDEX_57 = 57;
    public static final int STYLEABLE_3_INDEX_3 = 3;
    public static final int STYLEABLE_4_INDEX_37 = 37;
    public static final int STYLEABLE_14_INDEX_2 = 2;
    public static final int STYLEABLE_21_INDEX_1 = 1;
    public static final int STYLEABLE_28_INDEX_4 = 4;
    public static final int STYLEABLE_32_INDEX_4 = 4;
    public static final int STYLEABLE_32_INDEX_58 = 58;
    public static final int STYLEABLE_3_INDEX_4 = 4;
    /**
     * STYLEABLE_4 positions go from 37 to 39; 38 has no constant. Position 39 is the seventh entry
     * of the fifth row, which starts at 33, so it holds 2130903907.
     */
    public static final int STYLEABLE_4_INDEX_39 = 39;
    public static final int STYLEABLE_14_INDEX_3 = 3;
    public static final int STYLEABLE_21_INDEX_2 = 2;
    public static final int STYLEABLE_28_INDEX_5 = 5;
    public static final int STYLEABLE_32_INDEX_5 = 5;
    public static final int STYLEABLE_32_INDEX_59 = 59;
    public static final int STYLEABLE_3_INDEX_5 = 5;
    public static final int STYLEABLE_4_INDEX_40 = 40;
    public static final int STYLEABLE_14_INDEX_4 = 4;
    public static final int STYLEABLE_28_INDEX_6 = 6;
    public static final int STYLEABLE_32_INDEX_6 = 6;
    public static final int STYLEABLE_32_INDEX_60 = 60;
    public static final int STYLEABLE_3_INDEX_6 = 6;
    /**
     * Position 41 is the last of STYLEABLE_4's 42 entries and holds 2130904033. Used on a shorter
     * array such as STYLEABLE_3, this index throws ArrayIndexOutOfBoundsException.
     */
    public static final int STYLEABLE_4_INDEX_41 = 41;
    public static final int STYLEABLE_14_INDEX_5 = 5;
    public static final int STYLEABLE_22_INDEX_0 = 0;
    public static final int STYLEABLE_28_INDEX_7 = 7;
    public static final int STYLEABLE_32_INDEX_7 = 7;
    public static final int STYLEABLE_32_INDEX_61 = 61;
    public static final int STYLEABLE_3_INDEX_7 = 7;
    public static final int STYLEABLE_14_INDEX_6 = 6;
    public static final int STYLEABLE_22_INDEX_1 = 1;
    public static final int STYLEABLE_32_INDEX_8 = 8;
    public static final int STYLEABLE_32_INDEX_62 = 62;
    public static final int STYLEABLE_3_INDEX_8 = 8;
    public static final int STYLEABLE_5_INDEX_0 = 0;
    public static final int STYLEABLE_14_INDEX_7 = 7;
    public static final int STYLEABLE_22_INDEX_2 = 2;
    public static final int STYLEABLE_29_INDEX_0 = 0;
    public static final int STYLEABLE_32_INDEX_9 = 9;
    public static final int STYLEABLE_32_INDEX_63 = 63;
    public static final int STYLEABLE_3_INDEX_9 = 9;
    public static final int STYLEABLE_5_INDEX_1 = 1;
    public static final int STYLEABLE_14_INDEX_8 = 8;
    public static final int STYLEABLE_29_INDEX_1 = 1;
    public static final int STYLEABLE_32_INDEX_10 = 10;
    /**
     * Position 64 is the last of STYLEABLE_32's 65 entries and holds 2130903960.
     */
    public static final int STYLEABLE_32_INDEX_64 = 64;
    public static final int STYLEABLE_3_INDEX_10 = 10;
    public static final int STYLEABLE_5_INDEX_2 = 2;
    public static final int STYLEABLE_14_INDEX_9 = 9;
    public static final int STYLEABLE_23_INDEX_0 = 0;
    public static final int STYLEABLE_29_INDEX_2 = 2;
    public static final int STYLEABLE_32_INDEX_11 = 11;
    public static final int STYLEABLE_3_INDEX_11 = 11;
    public static final int STYLEABLE_5_INDEX_3 = 3;
    public static final int STYLEABLE_14_INDEX_10 = 10;
    public static final int STYLEABLE_23_INDEX_1 = 1;
    public static final int STYLEABLE_29_INDEX_3 = 3;
    public static final int STYLEABLE_32_INDEX_12 = 12;
    public static final int STYLEABLE_33_INDEX_0 = 0;
    public static final int STYLEABLE_3_INDEX_12 = 12;
    public static final int STYLEABLE_5_INDEX_4 = 4;
    public static final int STYLEABLE_14_INDEX_11 = 11;
    public static final int STYLEABLE_23_INDEX_2 = 2;
    public static final int STYLEABLE_29_INDEX_4 = 4;
    public static final int STYLEABLE_32_INDEX_13 = 13;
    public static final int STYLEABLE_33_INDEX_1 = 1;
    public static final int STYLEABLE_3_INDEX_13 = 13;
    public static final int STYLEABLE_5_INDEX_5 = 5;
    public static final int STYLEABLE_14_INDEX_12 = 12;
    public static final int STYLEABLE_29_INDEX_5 = 5;
    public static final int STYLEABLE_32_INDEX_14 = 14;
    /**
     * Position 2 is the last of STYLEABLE_33's three entries and holds 2130903408.
     */
    public static final int STYLEABLE_33_INDEX_2 = 2;
    /**
     * Every array in this class lists its values in ascending order. Inserting a value into an
     * array shifts every later entry up by one, so each INDEX constant of that array at or after
     * the insertion point must be raised to keep naming the same value. final fixes only the array
     * reference: all readers share one array object created during static initialization, and a
     * write to an element is seen by every reader.
     */
    public static final int[] STYLEABLE_1 = new int[] {
        2130903663, 2130903664,
    };
    /**
     * Seven entries, and positions 0 to 6 each have a constant.
     */
    public static final int[] STYLEABLE_2 = new int[] {
        2130903119, 2130903129, 2130903131, 2130903536, 2130903723, 2130903779, 2130904102,
    };
    /**
     * 18 entries. Constants cover positions 0 to 16, and position 17 has none. The last two
     * values, 2130903894 and 2130903897, also form STYLEABLE_20 and occur in STYLEABLE_4,
     * STYLEABLE_9, STYLEABLE_14 and STYLEABLE_32 at different positions.
     */
    public static final int[] STYLEABLE_3 = new int[] {
        16843039, 16843840, 2130903127, 2130903138, 2130903139, 2130903140, 2130903141, 2130903142,
        2130903144, 2130903145, 2130903146, 2130903514, 2130903792, 2130903794, 2130903795, 2130903798,
        2130903894, 2130903897,
    };
    /**
     * 42 entries at positions 0 to 41, each named by a constant except 38. That makes this the
     * second-longest array after STYLEABLE_32.
     */
    public static final int[] STYLEABLE_4 = new int[] {
        16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903199, 2130903200,
        2130903203, 2130903204, 2130903206, 2130903207, 2130903208, 2130903210, 2130903211, 2130903212,
        2130903213, 2130903214, 2130903215, 2130903216, 2130903221, 2130903222, 2130903223, 2130903225,
        2130903235, 2130903236, 2130903237, 2130903238, 2130903239, 2130903240, 2130903241, 2130903409,
        2130903525, 2130903539, 2130903544, 2130903863, 2130903894, 2130903897, 2130903907, 2130904029,
        2130904033,
    };
    /**
     * Seven entries, all named. Values 2130903892 and 2130903917 also appear in STYLEABLE_15, at
     * positions 1 and 2 there rather than 4 and 6.
     */
    public static final int[] STYLEABLE_5 = new int[] {
        2130903198, 2130903217, 2130903218, 2130903219, 2130903892, 2130903915, 2130903917,
    };
    public static final int[] STYLEABLE_6 = new int[] {
        2130903231, 2130903234,
    };
    public static final int[] STYLEABLE_7 = new int[] {
        2130903232, 2130903715, 2130903893,
    };
    public static final int[] STYLEABLE_8 = new int[] {
        2130903136, 2130903137,
    };
    /**
     * 17 entries, with constants for positions 0 to 12, 15 and 16.
     */
    public static final int[] STYLEABLE_9 = new int[] {
        16842766, 2130903127, 2130903128, 2130903150, 2130903394, 2130903409, 2130903437, 2130903438,
        2130903525, 2130903537, 2130903725, 2130903845, 2130903863, 2130903894, 2130903897, 2130903907,
        2130904098,
    };
    /**
     * A single entry, equal to position 0 of STYLEABLE_8.
     */
    public static final int[] STYLEABLE_10 = new int[] {
        2130903136,
    };
    public static final int[] STYLEABLE_11 = new int[] {
        2130903584, 2130903671,
    };
    public static final int[] STYLEABLE_12 = new int[] {
        16843017, 16843264, 2130903480,
    };
    public static final int[] STYLEABLE_13 = new int[] {
        16843296,
    };
    /**
     * 21 entries, with constants for positions 0 to 16, 19 and 20.
     */
    public static final int[] STYLEABLE_14 = new int[] {
        16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903127, 2130903128, 2130903302,
        2130903394, 2130903538, 2130903540, 2130903541, 2130903542, 2130903545, 2130903546, 2130903863,
        2130903894, 2130903897, 2130903949, 2130903950,
    };
    public static final int[] STYLEABLE_15 = new int[] {
        2130903197, 2130903892, 2130903917,
    };
    /**
     * 10 entries, with constants for positions 1 to 4 and 6 to 9.
     */
    public static final int[] STYLEABLE_16 = new int[] {
        16843277, 2130903327, 2130903328, 2130903329, 2130903330, 2130903778, 2130903853, 2130904124,
        2130904125, 2130904126,
    };
    /**
     * 10 entries with positions 0 to 9 all named. The first four values match positions 1 to 4 of
     * STYLEABLE_14.
     */
    public static final int[] STYLEABLE_17 = new int[] {
        16843191, 16843192, 16843193, 16843194, 2130903568, 2130903577, 2130903578, 2130903585,
        2130903586, 2130903590,
    };
    /**
     * Same two values as STYLEABLE_19, but each array creation expression yields its own object,
     * so the two are not == and a write to one leaves the other unchanged.
     */
    public static final int[] STYLEABLE_18 = new int[] {
        2130903181, 2130904099,
    };
    public static final int[] STYLEABLE_19 = new int[] {
        2130903181, 2130904099,
    };
    public static final int[] STYLEABLE_20 = new int[] {
        2130903894, 2130903897,
    };
    /**
     * Three entries, named 0 to 2. Positions 1 and 2 hold the same values as in STYLEABLE_22,
     * while position 0 differs.
     */
    public static final int[] STYLEABLE_21 = new int[] {
        16843958, 16844159, 2130903670,
    };
    public static final int[] STYLEABLE_22 = new int[] {
        16842804, 16844159, 2130903670,
    };
    public static final int[] STYLEABLE_23 = new int[] {
        2130903771, 2130903954, 2130904057,
    };
    public static final int[] STYLEABLE_24 = new int[] {
        2130903715,
    };
    public static final int[] STYLEABLE_25 = new int[] {
        2130903143,
    };
    /**
     * 10 entries, all named. The values run up from 2130903297 with a gap between 2130903301 and
     * 2130903303, so a value cannot be derived from its position.
     */
    public static final int[] STYLEABLE_26 = new int[] {
        2130903297, 2130903298, 2130903299, 2130903300, 2130903301, 2130903303, 2130903304, 2130903305,
        2130903306, 2130903307,
    };
    /**
     * 22 entries, with constants for every position except 1.
     */
    public static final int[] STYLEABLE_27 = new int[] {
        16842766, 16842788, 16843078, 16843486, 16843487, 2130903516, 2130903517, 2130903596, 2130903597,
        2130904037, 2130904038, 2130904039, 2130904040, 2130904041, 2130904047, 2130904048, 2130904049,
        2130904053, 2130904080, 2130904081, 2130904082, 2130904084,
    };
    public static final int[] STYLEABLE_28 = new int[] {
        16843039, 2130903074, 2130903104, 2130903124, 2130903127, 2130903128, 2130903394, 2130903721,
    };
    /**
     * 26 entries, with positions 0 to 25 all named. The run of consecutive values breaks after
     * 2130903995, so positions 23 to 25 hold 2130903997 to 2130903999.
     */
    public static final int[] STYLEABLE_29 = new int[] {
        2130903973, 2130903974, 2130903975, 2130903976, 2130903977, 2130903978, 2130903979, 2130903980,
        2130903981, 2130903982, 2130903983, 2130903984, 2130903985, 2130903986, 2130903987, 2130903988,
        2130903989, 2130903990, 2130903991, 2130903992, 2130903993, 2130903994, 2130903995, 2130903997,
        2130903998, 2130903999,
    };
    /**
     * 16 entries, with constants for positions 0 to 10, 12 and 14.
     */
    public static final int[] STYLEABLE_30 = new int[] {
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
        16843108, 16843692, 16844165, 2130903468, 2130903477, 2130904004, 2130904032,
    };
    public static final int[] STYLEABLE_31 = new int[] {
        2130904030,
    };
    /**
     * 65 entries, the longest array here, with constants for positions 0 to 54 and 57 to 64.
     */
    public static final int[] STYLEABLE_32 = new int[] {
        16842766, 16842906, 16843039, 16843071, 16843088, 2130903156, 2130903157, 2130903158, 2130903159,
        2130903160, 2130903161, 2130903162, 2130903163, 2130903164, 2130903165, 2130903166, 2130903308,
        2130903309, 2130903310, 2130903311, 2130903312, 2130903313, 2130903401, 2130903402, 2130903403,
        2130903404, 2130903405, 2130903406, 2130903412, 2130903413, 2130903414, 2130903415, 2130903416,
        2130903417, 2130903418, 2130903421, 2130903520, 2130903521, 2130903522, 2130903523, 2130903530,
        2130903531, 2130903532, 2130903533, 2130903802, 2130903803, 2130903804, 2130903805, 2130903806,
        2130903822, 2130903823, 2130903824, 2130903841, 2130903842, 2130903843, 2130903894, 2130903897,
        2130903935, 2130903936, 2130903937, 2130903938, 2130903939, 2130903958, 2130903959, 2130903960,
    };
    public static final int[] STYLEABLE_33 = new int[] {
        16842804, 2130903407, 2130903408,
    };
    /**
     * Seven entries, all named. Its last value, 2130903127, also appears in STYLEABLE_3,
     * STYLEABLE_9, STYLEABLE_14 and STYLEABLE_28.
     */
    public static final int[] STYLEABLE_34 = new int[] {
        16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903127,
    };

}

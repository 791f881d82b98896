package app.resources;

/** Resource ids of the 0x09 resource type. */
public final class ResourceIdsType09 {

    /**
     * The decimal value must equal the hex in the name: 0x7F090002 = 2130706432 + 589824 + 2 =
     * 2131296258.
     */
    public static final int ID_7F090002 = 2131296258;
    public static final int ID_7F090016 = 2131296278;

}

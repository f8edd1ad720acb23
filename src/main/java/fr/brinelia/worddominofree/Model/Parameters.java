package fr.brinelia.worddominofree.Model;

/**
 * Build and run settings. Application fills the store links and the purchase flag at start.
 */
public class Parameters {
    /**
     * The banner test shows that campaigns whose version differs from this platform are not
     * stored.
     */
    public static Platform platform = Platform.google;
    public static boolean freeVersion = true;
    public static boolean testVersion = false;
    /**
     * Reported in every analytics map built by Helper.getFlurryParams.
     */
    public static boolean fullVersionBought = false;
    /**
     * Application sets both links at start. The tests expect this app's market address here.
     */
    public static String linkToStore = "";
    public static String linkToStoreFull = "";
    /** This app's id in the campaign list. */
    public static String appId = "worddominofree";
    /** Address of the cross-promotion banner list. */
    public static String bannersUrl = "https://cdn.example/banners/bannieres_android.json";
}

package com.sylarel.snappy.advertisement.appyjump;

/**
 * The house ad last served (AppyjumpRequester fills it): what AdsActivity and the banner show and
 * where a tap on it leads.
 */
public class Response {
    /** What the ad shows; NO_AD when the server had none. */
    public static AdType adType = AdType.NO_AD;
    /** The ad's HTML. */
    public static String text = "";
    /** Size of the ad in dp. */
    public static int bannerWidth = 0;
    public static int bannerHeight = 0;
    /** True when a tap on the ad opens its target at once. */
    public static boolean skipPreflight = false;
    /** WEB: a tap opens clickUrl; OTHER: the app page internalClickUrl. */
    public static UrlType urlType = UrlType.OTHER;
    public static String clickUrl = "";
    public static String internalClickUrl = "";
    /** URL requested when the ad is tapped. */
    public static String tracker = "";
    /** Impression URLs requested when the ad is shown, joined by "##". */
    public static String beacons = "";
}

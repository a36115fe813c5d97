/*
 * Stand-in of the house-ad (Appyjump) server, which is not available here: it answers an ad
 * request with the ad it holds for the requested type ("Banner", "Interstitial", "Video"), or
 * with none. It starts out holding one small HTML banner; code running the app (a test) may
 * remove it. It runs in the app's process; nothing goes over the network.
 */
package adserver;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class AdServer {

    /** One ad as the server hands it out. */
    public static final class Ad {
        /** What the ad shows: "TEXT", "IMAGE" or "VIDEO". */
        public final String kind;
        /** The HTML the ad view loads. */
        public final String html;
        /** Size of the ad in dp. */
        public final int width;
        public final int height;
        /** True when a tap on the ad opens its target at once. */
        public final boolean skipPreflight;
        /** "web": the tap opens clickUrl; anything else: the app page internalClickUrl. */
        public final String urlType;
        public final String clickUrl;
        public final String internalClickUrl;
        /** URL requested when the ad is tapped ("" for none). */
        public final String tracker;
        /** Impression URLs requested when the ad is shown, joined by "##" ("" for none). */
        public final String beacons;

        public Ad(String kind, String html, int width, int height, boolean skipPreflight, String urlType,
                  String clickUrl, String internalClickUrl, String tracker, String beacons) {
            this.kind = kind;
            this.html = html;
            this.width = width;
            this.height = height;
            this.skipPreflight = skipPreflight;
            this.urlType = urlType;
            this.clickUrl = clickUrl;
            this.internalClickUrl = internalClickUrl;
            this.tracker = tracker;
            this.beacons = beacons;
        }
    }

    private static final Map<String, Ad> ADS = new HashMap<>();

    static {
        reset();
    }

    private AdServer() {
    }

    /** Back to the start: only the default HTML banner is held. */
    public static synchronized void reset() {
        ADS.clear();
        ADS.put("banner", new Ad("TEXT",
                "<html><body style=\"margin:0;background:#1e88e5;color:#ffffff;font-family:sans-serif;"
                        + "text-align:center;line-height:50px\">Made with Snappy</body></html>",
                320, 50, false, "web", "", "", "", ""));
    }

    /** Stops serving ads of type. */
    public static synchronized void remove(String type) {
        ADS.remove(key(type));
    }

    /** The ad held for type, or null when none is held; page names the app page asking. */
    public static synchronized Ad request(String type, String page) {
        return ADS.get(key(type));
    }

    private static String key(String type) {
        return type == null ? "" : type.toLowerCase(Locale.ROOT);
    }
}

package com.sylarel.snappy.advertisement.appyjump;

import android.util.Log;

import adserver.AdServer;

/**
 * Asks the house-ad server for an ad and keeps it in Response; isAppyAdsVisible is true while a
 * served ad is on screen and not yet tapped or closed.
 */
public class AppyjumpRequester {
    public static boolean isAppyAdsVisible = false;

    /**
     * Requests the ad of type ("Banner", "Interstitial", "Video") for page. Returns false, with
     * Response.adType NO_AD, when the server has none.
     */
    static boolean request(String type, String page) {
        AdServer.Ad ad = AdServer.request(type, page);
        AdType kind = AdType.NO_AD;
        if (ad != null && ad.html != null && ad.html.length() > 0) {
            try {
                kind = AdType.valueOf(String.valueOf(ad.kind).toUpperCase(java.util.Locale.ROOT));
            } catch (IllegalArgumentException e) {
                kind = AdType.TEXT;
            }
        }
        Response.adType = kind;
        if (kind == AdType.NO_AD) {
            Response.text = "";
            Log.i("Appyjump", "No " + type + " ad for " + page);
            return false;
        }
        Response.text = ad.html;
        Response.bannerWidth = ad.width;
        Response.bannerHeight = ad.height;
        Response.skipPreflight = ad.skipPreflight;
        UrlType urlType = UrlType.getValue(ad.urlType);
        Response.urlType = urlType == null ? UrlType.OTHER : urlType;
        Response.clickUrl = ad.clickUrl == null ? "" : ad.clickUrl;
        Response.internalClickUrl = ad.internalClickUrl == null ? "" : ad.internalClickUrl;
        Response.tracker = ad.tracker == null ? "" : ad.tracker;
        Response.beacons = ad.beacons == null ? "" : ad.beacons;
        return true;
    }
}

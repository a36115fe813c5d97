/* Stand-in for the Tune (MobileAppTracking) SDK (not served from Maven Central): only the members this app calls.
   It tracks nothing and sends nothing; it keeps the values it is given. */
package com.tune;

import android.content.Context;

/** The attribution tracker: set up once with {@link #init}, then reached through {@link #getInstance()}. */
public class Tune {
    private static Tune instance;

    private final String advertiserId;
    private final String conversionKey;
    private volatile String androidId;

    private Tune(String advertiserId, String conversionKey) {
        this.advertiserId = advertiserId;
        this.conversionKey = conversionKey;
    }

    public static synchronized Tune init(Context context, String advertiserId, String conversionKey) {
        instance = new Tune(advertiserId, conversionKey);
        return instance;
    }

    /** The tracker set up by {@link #init}, or null before that. */
    public static synchronized Tune getInstance() {
        return instance;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getAdvertiserId() {
        return advertiserId;
    }
}

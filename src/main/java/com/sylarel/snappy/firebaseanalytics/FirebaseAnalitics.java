package com.sylarel.snappy.firebaseanalytics;

import android.app.Activity;
import android.util.Log;

/**
 * Screen-view reporting: the app carries no analytics SDK (an outside service), so a
 * screen view is logged.
 */
public class FirebaseAnalitics {

    private static final String TAG = "FirebaseAnalitics";

    /** Records that activity shows the screen screenName (of class screenClass). */
    public static void sendCurrentScreen(Activity activity, String screenName, String screenClass) {
        Log.i(TAG, "screen_view: " + screenName + " (" + screenClass + ")"
                + (activity != null ? " in " + activity.getClass().getSimpleName() : ""));
    }
}

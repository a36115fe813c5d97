/* Stand-in for the Tune (MobileAppTracking) SDK (not served from Maven Central): only the members this app calls.
   The lifecycle hooks track nothing. */
package com.tune.ma.application;

import android.app.Activity;

/** Lifecycle hooks that an activity calls by hand for session tracking. */
public class TuneActivity extends Activity {
    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }
}

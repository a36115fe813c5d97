/* Stand-in for Google's Instance ID (play-services-iid/gcm, not served from Maven Central): only the members this app calls. */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A service told when the tokens of this install must be fetched again: a start intent with the
 * action {@link #ACTION_TOKEN_REFRESH} calls {@link #onTokenRefresh()}.
 */
public class InstanceIDListenerService extends Service {
    /** Action of the start intent that asks for a token refresh (declare it in the service's intent-filter). */
    public static final String ACTION_TOKEN_REFRESH = "com.google.android.gms.iid.InstanceID";

    /** Called when the tokens of this install are no longer valid. */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_TOKEN_REFRESH.equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

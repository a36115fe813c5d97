/*
 * On a token refresh, clears the cached push token and starts GCMRegister, which then fetches a
 * new token because the cache is empty.
 */
package com.sylarel.snappy.pushNotification;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.iid.InstanceIDListenerService;

public class GCMTokenRefreshListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {

        SharedPreferences sp = getSharedPreferences("SylarelGCMPRef", MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("gcmDeviceAccessToken", "");
        edit.commit();
        // commit() has finished before execute(), so the task reads the cleared value rather than
        // the old token.
        new GCMRegister(this).execute();
	}
}

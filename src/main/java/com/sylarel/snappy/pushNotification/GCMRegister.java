/*
 * Obtains the device's push token on a background thread, preferring the cached value. Whatever it
 * ends with is written back to the cache and then handed to the listener on the UI thread.
 */
package com.sylarel.snappy.pushNotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarel.snappy.OntaskCompleted;
import com.sylarel.snappy.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

/**
 * Returns the cached device token from "SylarelGCMPRef", or fetches one when none is cached, then
 * stores it and passes it to Listener.
 */
public class GCMRegister extends AsyncTask<String, String, String> {
    /**
     * Optional callback; when it is null the token is only cached and logged.
     */
    public OntaskCompleted Listener = null;
    private Context context;
    private SharedPreferences sp;
    private String id = "";

    public GCMRegister(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Preferences are opened on the UI thread before doInBackground reads them.
        sp = context.getSharedPreferences("SylarelGCMPRef", Context.MODE_PRIVATE);
    }

    @Override
    protected String doInBackground(String... arg) {
        id = sp.getString("gcmDeviceAccessToken", "");
        InstanceID instanceID = InstanceID.getInstance(context);
        // An empty cached value means no token is held. If the fetch throws IOException the result
        // stays empty, so the next run tries again.
        if ("".equals(id)) {
            try {
                id = instanceID.getToken(context.getString(R.string.gcm_sender_id), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    @Override
    protected void onPostExecute(String result) {

        // The result is written back even when it came from the cache, and commit() stores it
        // synchronously before the listener is called.
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("gcmDeviceAccessToken", result);
        edit.commit();
        Log.i("GCMPushReceiverService", result);
        if (Listener != null)
            Listener.SyntaskResult(result);
    }
}

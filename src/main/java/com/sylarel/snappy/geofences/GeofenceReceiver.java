/*
 * Handles geofence broadcasts from Google Play services: errors are logged, only ENTER transitions
 * go on, and each triggering geofence gets its own notification. notifyFence looks for the message
 * first in HomeActivity's static map, then in the stored fence, then in one shared stored string.
 * It then builds the tap intent and posts a notification whose id is the request id's hash, so a
 * later entry into the same region replaces the earlier notification.
 */
package com.sylarel.snappy.geofences;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.sylarel.snappy.HomeActivity;
import com.sylarel.snappy.R;
import com.sylarel.snappy.pushNotification.NotificationHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Target of the geofencing PendingIntent HomeActivity registers (getGeofencePendingIntent). On
 * entering a region "GeoFence&lt;point&gt;T&lt;fence&gt;" it posts that fence's message (from
 * HomeActivity.GEOFENCE_NOTIFICATION, or the stored geofences when the process was restarted).
 * Tapping the notification opens HomeActivity with extraValues
 * "GeofenceMsg@@==@@message@@==@@internal link@@==@@image@@==@@url", which HomeActivity routes
 * to GeofencesActivity.
 */
public class GeofenceReceiver extends BroadcastReceiver {
    private static final String TAG = "GeofenceReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // An intent without geofencing data gives no event and is ignored.
        if (event == null) {
            return;
        }
        if (event.hasError()) {
            Log.e(TAG, "Geofencing error " + GeofenceStatusCodes.getStatusCodeString(event.getErrorCode()));
            return;
        }
        // Dwell and exit transitions are dropped.
        if (event.getGeofenceTransition() != Geofence.GEOFENCE_TRANSITION_ENTER) {
            return;
        }
        List<Geofence> fences = event.getTriggeringGeofences();
        if (fences == null) {
            return;
        }
        // Entering several regions at once posts one notification per region.
        for (Geofence fence : fences) {
            notifyFence(context, fence.getRequestId());
        }
    }

    private void notifyFence(Context context, String requestId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Read even when the map holds the message, because the link, image and url come only from
        // the stored fence.
        JSONObject fence = storedFence(prefs, requestId);
        String message = HomeActivity.GEOFENCE_NOTIFICATION.get(requestId);
        if (TextUtils.isEmpty(message)) {
            // When the request id matches no stored fence, the single geofenceNotifocation string
            // is used instead.
            message = fence != null ? fence.optString("fenceMessage") : prefs.getString("geofenceNotifocation", "");
        }
        if (TextUtils.isEmpty(message)) {
            Log.i(TAG, "No message for " + requestId);
            return;
        }
        // Missing keys give "", so extraValues keeps its five parts.
        String internalUrl = fence != null ? fence.optString("fenceMsgInternalUrl") : "";
        String image = fence != null ? fence.optString("fenceMsgImage") : "";
        String url = fence != null ? fence.optString("fenceMsgUrl") : "";
        // For example, message "Sale", no internal link, image "a.png" and url "u" give
        // "GeofenceMsg@@==@@Sale@@==@@@@==@@a.png@@==@@u".
        String extraValues = "GeofenceMsg@@==@@" + message + "@@==@@" + internalUrl + "@@==@@" + image + "@@==@@" + url;

        // GeofencesActivity shows the fence whose fenceMessage equals this text.
        HomeActivity.notificationText = message;

        Intent open = new Intent(context, HomeActivity.class);
        open.putExtra("frompushnotification", "true");
        open.putExtra("message", message);
        open.putExtra("extraValues", extraValues);
        open.putExtra("pageorderid", "");
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Used as both the PendingIntent request code and the notification id, so each region
        // keeps one tap intent and one notification; two ids with equal hashes would share them.
        int id = requestId.hashCode();
        // UPDATE_CURRENT replaces the extras of an earlier intent with the same id; FLAG_IMMUTABLE
        // is added on Android M and later.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, open, flags);

        // Only the constructor runs, before the notification on channel "high" is built; the
        // instance is not kept.
        new NotificationHelper(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "high")
                .setSmallIcon(R.drawable.icon_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }

    /** fencingData[i] of the stored geofences for the request id "GeoFence&lt;j&gt;T&lt;i&gt;", or null. */
    private JSONObject storedFence(SharedPreferences prefs, String requestId) {
        try {
            // The fence index is the digits after the last T, e.g. "GeoFence2T5" gives 5. An
            // unparsable index or a missing fencingData array ends in the catch; an index out of
            // range makes optJSONObject return null.
            int t = requestId.lastIndexOf('T');
            int index = Integer.parseInt(requestId.substring(t + 1));
            JSONArray fences = new JSONObject(prefs.getString("geofenceVal", "")).getJSONArray("fencingData");
            return fences.optJSONObject(index);
        } catch (Exception e) {
            return null;
        }
    }
}

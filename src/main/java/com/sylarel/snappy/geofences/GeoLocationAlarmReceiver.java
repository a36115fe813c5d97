package com.sylarel.snappy.geofences;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Target of the repeating alarm HomeActivity.getGPSLocation sets (every two minutes). While the
 * stored geofences ("geofenceVal" in the default preferences) hold fences, each alarm starts
 * GPSTrackerService, which takes a fresh fix and has GeofenceService check the fences; with no
 * fences left the alarm is cancelled.
 */
public class GeoLocationAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!hasFences(context)) {
            Log.i("GeoLocationAlarm", "No geofences stored, alarm cancelled");
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent alarm = PendingIntent.getBroadcast(context, 0,
                    new Intent(context, GeoLocationAlarmReceiver.class), 0);
            if (alarmManager != null) {
                alarmManager.cancel(alarm);
            }
            alarm.cancel();
            return;
        }
        Intent service = new Intent(context, GPSTrackerService.class);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(service);
            } else {
                context.startService(service);
            }
        } catch (RuntimeException e) {
            Log.e("GeoLocationAlarm", "Cannot start GPSTrackerService", e);
        }
    }

    static boolean hasFences(Context context) {
        String stored = PreferenceManager.getDefaultSharedPreferences(context).getString("geofenceVal", "");
        try {
            JSONArray fences = new JSONObject(stored).optJSONArray("fencingData");
            return fences != null && fences.length() > 0;
        } catch (Exception e) {
            return false;
        }
    }
}

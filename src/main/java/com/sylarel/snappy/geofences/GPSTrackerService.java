/*
 * Runs one location round per start: onStartCommand goes foreground at once, registers this
 * service as the listener on whichever of the GPS and network providers is enabled, and arms a
 * timeout on a main-thread handler. Whichever comes first, the first fix or the timeout, runs
 * finishTracking. It unregisters, starts GeofenceService when fences are stored and that service
 * is not already running, then stops this service. No position is handed on directly; the check
 * relies on the fix the providers now hold as last known.
 */
package com.sylarel.snappy.geofences;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.sylarel.snappy.R;
import com.sylarel.snappy.epub.IOUtils;
import com.sylarel.snappy.pushNotification.NotificationHelper;
import com.sylarel.snappy.utils.StaticData;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Started by GeoLocationAlarmReceiver: asks the GPS and network providers for a fresh position
 * (at most FIX_TIMEOUT_MS), then has GeofenceService check the stored geofences with it, and stops.
 * HomeActivity does not set its alarm again while this service runs.
 */
public class GPSTrackerService extends Service implements LocationListener {
    private static final String TAG = "GPSTrackerService";
    /**
     * Id of the foreground notification; stopForeground(true) in stopTracker removes it again.
     */
    private static final int NOTIFICATION_ID = 4;
    /**
     * Upper bound on the wait for a new fix; after 60 000 ms the round finishes with whatever last
     * known fix the providers already hold.
     */
    private static final long FIX_TIMEOUT_MS = 60 * 1000;

    private LocationManager locationManager;
    /**
     * Main-looper handler, so the timeout runs on the same thread as the location callbacks
     * registered with Looper.getMainLooper().
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True from a successful request until finishTracking; keeps a second start from registering
     * the listener and the timeout twice.
     */
    private boolean tracking = false;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "No new fix in time, checking with the last known one");
            finishTracking();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Called before any early return because a service started with startForegroundService on
        // Android O and later must go foreground promptly, including on the repeat-start and
        // no-permission paths.
        startForeground(NOTIFICATION_ID, buildNotification());
        // A round is already running: its request and timeout stay in place and this start adds
        // nothing.
        if (tracking) {
            return START_NOT_STICKY;
        }
        // Either fine or coarse permission is enough; with neither, the service stops without
        // starting GeofenceService.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "No location permission");
            stopTracker();
            return START_NOT_STICKY;
        }
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean requested = false;
        // Both providers may register this listener; the first fix from either one ends the round.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (locationManager != null && locationManager.isProviderEnabled(provider)) {
                    // minTime 0 and minDistance 0 ask for updates as soon as possible.
                    locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
                    requested = true;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.w(TAG, provider + ": " + e);
            }
        }
        // No provider could be asked: the geofence check runs at once, on whatever last known fix
        // GPSTracker finds.
        if (!requested) {
            finishTracking();
            return START_NOT_STICKY;
        }
        tracking = true;
        // Armed only after a request succeeded; finishTracking and onDestroy both remove it.
        handler.postDelayed(timeout, FIX_TIMEOUT_MS);
        return START_NOT_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.i(TAG, "Fix " + location.getLatitude() + "," + location.getLongitude());
        // Only the first fix matters; finishTracking unregisters the listener, so later fixes do
        // not arrive.
        finishTracking();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /** The fix is now the providers' last known one, which GeofenceService reads through GPSTracker. */
    private void finishTracking() {
        // Timeout and updates are cancelled first, so neither a late fix nor the timer can run
        // this method a second time.
        handler.removeCallbacks(timeout);
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        tracking = false;
        // Skipped when no fences are stored or a GeofenceService is still running, so this path
        // does not start a second check while one is under way.
        if (GeoLocationAlarmReceiver.hasFences(this) && !isGeofenceServiceRunning()) {
            // Must run before the start, so the manifest is in place when GeofenceService begins.
            ensureManifestLoaded();
            Intent check = new Intent(this, GeofenceService.class);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(check);
                } else {
                    startService(check);
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "Cannot start GeofenceService", e);
            }
        }
        // Reached on every path through this method, so one round ends with the service stopped.
        stopTracker();
    }

    private void stopTracker() {
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Same cleanup as finishTracking, for when the system destroys the service before a round
        // has finished.
        handler.removeCallbacks(timeout);
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    private boolean isGeofenceServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (GeofenceService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * GeofenceService reads its texts from StaticData.jsonObject. When the alarm started this
     * process without HomeActivity, the manifest is read as HomeActivity reads it: the cached
     * files/manifast.json, else the asset www/manifest.json.
     */
    private void ensureManifestLoaded() {
        // Already loaded, by HomeActivity or an earlier round: nothing to read.
        if (StaticData.jsonObject != null && StaticData.jsonObject.length() > 0) {
            return;
        }
        String text = null;
        // Resolves to a "files" folder inside the app's own files directory, not the files
        // directory itself.
        File cached = new File(getFilesDir().getAbsolutePath() + "/files/", "manifast.json");
        try {
            if (cached.exists()) {
                text = read(new FileInputStream(cached));
            }
            // An empty cache file, or one holding just the text null, falls back to the bundled
            // asset.
            if (TextUtils.isEmpty(text) || text.trim().equalsIgnoreCase("null")) {
                text = read(getAssets().open("www/manifest.json"));
            }
            // If reading or parsing fails, StaticData.jsonObject is left unchanged and only the
            // error is logged.
            StaticData.jsonObject = new JSONObject(text);
        } catch (Exception e) {
            Log.e(TAG, "Manifest not readable", e);
        }
    }

    /**
     * Returns the whole stream as UTF-8 text and closes it in every case, even when reading
     * throws.
     */
    private static String read(InputStream in) throws IOException {
        try {
            return IOUtils.toString(in, "UTF-8");
        } finally {
            in.close();
        }
    }

    private Notification buildNotification() {
        String title = getString(R.string.app_name);
        String text = "";
        // Only the constructor runs, before a notification on channel "low" is built; the instance
        // is not kept.
        new NotificationHelper(this);
        // The manifest may not be loaded yet when the alarm started this process, so the app name
        // and an empty text are the fallbacks.
        JSONObject language = StaticData.jsonObject != null ? StaticData.jsonObject.optJSONObject("languageSetting") : null;
        if (language != null) {
            if (!TextUtils.isEmpty(language.optString("location_notification_title"))) {
                title = language.optString("location_notification_title");
            }
            // Taken even when empty; optString gives "" for a missing key.
            text = language.optString("location_notification_text");
        }
        return new NotificationCompat.Builder(this, "low")
                .setSmallIcon(R.drawable.icon_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(true)
                .build();
    }
}

package com.sylarel.snappy.geofences;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

/**
 * The device's latest known position from the LocationManager, read when the tracker is made: the
 * most accurate of the fixes the GPS, network and passive providers hold, preferring a fix less
 * than two minutes old. GPSTrackerService keeps those fixes fresh.
 */
public class GPSTracker {
    private static final long FRESH_MS = 2 * 60 * 1000;
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private Location location;

    public GPSTracker(Context context) {
        location = lastKnownLocation(context);
    }

    static Location lastKnownLocation(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        long now = System.currentTimeMillis();
        for (String provider : PROVIDERS) {
            try {
                Location candidate = manager.getLastKnownLocation(provider);
                if (candidate == null) {
                    continue;
                }
                if (best == null) {
                    best = candidate;
                    continue;
                }
                boolean candidateFresh = now - candidate.getTime() < FRESH_MS;
                boolean bestFresh = now - best.getTime() < FRESH_MS;
                if (candidateFresh && !bestFresh) {
                    best = candidate;
                } else if (candidateFresh == bestFresh) {
                    if (candidate.getAccuracy() < best.getAccuracy()
                            || (candidate.getAccuracy() == best.getAccuracy() && candidate.getTime() > best.getTime())) {
                        best = candidate;
                    }
                }
            } catch (SecurityException | IllegalArgumentException e) {
                Log.w("GPSTracker", provider + ": " + e);
            }
        }
        return best;
    }

    /** True when a position is known. */
    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    /** Horizontal accuracy of the fix in metres, 0 when none is known. */
    public float getAccuracy() {
        return location != null ? location.getAccuracy() : 0;
    }
}

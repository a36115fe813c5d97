package com.sylarel.snappy.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

/**
 * Location updates asked for by a page: started on creation for the given listener, stopped by
 * {@link #stopLocationData()} when the page closes.
 */
public class LocationData {

    private final LocationManager locationManager;
    private LocationListener listener;

    @SuppressLint("MissingPermission")
    public LocationData(Context context, LocationListener listener) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.listener = listener;
        try {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 10, listener);
        } catch (Exception e) {
            Log.e("LocationData", "Cannot start location updates", e);
        }
    }

    public void stopLocationData() {
        if (locationManager != null && listener != null) {
            locationManager.removeUpdates(listener);
            listener = null;
        }
    }
}

package com.sylarel.snappy.geofences;

/**
 * One point of a geofence from the manifest's geoFencing.fencingData[i].geoFence[j]: its name,
 * coordinates and radius (all as the manifest's strings), the radius unit ("MI", "KM" or other)
 * and its index j in the fence.
 */
public class FenceLatLngInfo {
    private final String destination;
    private final String latitude;
    private final String longitude;
    private final String radius;
    private final String regionDistanceType;
    private final String index;

    public FenceLatLngInfo(String destination, String latitude, String longitude, String radius,
                           String regionDistanceType, String index) {
        this.destination = destination;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.regionDistanceType = regionDistanceType;
        this.index = index;
    }

    public String getDestination() {
        return destination;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getRadius() {
        return radius;
    }

    public String getRegionDistanceType() {
        return regionDistanceType;
    }
}

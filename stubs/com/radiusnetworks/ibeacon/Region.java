/* Stand-in for the Radius Networks Android iBeacon library (not served from Maven Central): only the members this app calls. */
package com.radiusnetworks.ibeacon;

import java.util.Locale;

/** The beacons to range: those whose UUID, major and minor equal the given ones; a null part matches any value. */
public class Region {
    private final String uniqueId;
    private final String proximityUuid;
    private final Integer major;
    private final Integer minor;

    public Region(String uniqueId, String proximityUuid, Integer major, Integer minor) {
        this.uniqueId = uniqueId;
        this.proximityUuid = proximityUuid == null ? null : proximityUuid.toLowerCase(Locale.ROOT);
        this.major = major;
        this.minor = minor;
    }

    /** Whether {@code beacon} lies in this region. */
    public boolean matchesIBeacon(IBeacon beacon) {
        return (proximityUuid == null || proximityUuid.equals(beacon.getProximityUuid()))
                && (major == null || major == beacon.getMajor())
                && (minor == null || minor == beacon.getMinor());
    }

    public String getUniqueId() {
        return uniqueId;
    }
}

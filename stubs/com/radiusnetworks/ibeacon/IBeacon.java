/* Stand-in for the Radius Networks Android iBeacon library (not served from Maven Central): only the members this app calls,
   plus a constructor to describe a beacon that is fed in. */
package com.radiusnetworks.ibeacon;

/** One beacon as seen by a ranging scan. */
public class IBeacon {
    private final String proximityUuid;
    private final int major;
    private final int minor;
    private final int txPower;
    private final int rssi;

    /**
     * @param proximityUuid the beacon's UUID, e.g. "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6"
     * @param txPower the calibrated signal strength at 1 m, in dBm
     * @param rssi the received signal strength, in dBm
     */
    public IBeacon(String proximityUuid, int major, int minor, int txPower, int rssi) {
        this.proximityUuid = proximityUuid == null ? null : proximityUuid.toLowerCase(java.util.Locale.ROOT);
        this.major = major;
        this.minor = minor;
        this.txPower = txPower;
        this.rssi = rssi;
    }

    public String getProximityUuid() {
        return proximityUuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getTxPower() {
        return txPower;
    }

    public int getRssi() {
        return rssi;
    }
}

/* Stand-in for the Radius Networks Android iBeacon library (not served from Maven Central): only the members this app calls. */
package com.radiusnetworks.ibeacon;

/** Something (an activity or service) that ranges beacons through {@link IBeaconManager}. */
public interface IBeaconConsumer {
    /** Called once {@link IBeaconManager#bind} has connected the consumer; ranging may start then. */
    void onIBeaconServiceConnect();
}

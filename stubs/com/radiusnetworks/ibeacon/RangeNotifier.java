/* Stand-in for the Radius Networks Android iBeacon library (not served from Maven Central): only the members this app calls. */
package com.radiusnetworks.ibeacon;

import java.util.Collection;

/** Told, for each ranged region, which beacons a scan saw in it. */
public interface RangeNotifier {
    void didRangeBeaconsInRegion(Collection<IBeacon> iBeacons, Region region);
}

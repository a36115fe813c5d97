/* Stand-in for the Radius Networks Android iBeacon library (not served from Maven Central): only the members this app calls,
   plus reportBeacons(), through which the beacons a scan sees are fed in (there is no Bluetooth scanner here). */
package com.radiusnetworks.ibeacon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Ranges beacons for the app. {@link #bind} connects a consumer (its {@code onIBeaconServiceConnect}
 * runs on the main thread); ranging regions may be started once bound. Every call of
 * {@link #reportBeacons} is one scan: for each ranged region, the range notifier is told the
 * beacons of that scan that lie in it.
 */
public class IBeaconManager {
    private static IBeaconManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Region> rangedRegions = new CopyOnWriteArrayList<>();
    private volatile RangeNotifier rangeNotifier;
    private volatile boolean bound;

    private IBeaconManager() {
    }

    /** The one manager of this process. The context is not kept (it may not be attached yet). */
    public static synchronized IBeaconManager getInstanceForApplication(Context context) {
        if (instance == null) {
            instance = new IBeaconManager();
        }
        return instance;
    }

    public void setRangeNotifier(RangeNotifier notifier) {
        this.rangeNotifier = notifier;
    }

    /** Connects {@code consumer}; its {@code onIBeaconServiceConnect()} is posted to the main thread. */
    public void bind(final IBeaconConsumer consumer) {
        main.post(new Runnable() {
            @Override
            public void run() {
                bound = true;
                consumer.onIBeaconServiceConnect();
            }
        });
    }

    /**
     * Starts ranging {@code region} (in place of a ranged region with the same unique id).
     *
     * @throws RemoteException if no consumer is bound yet
     */
    public void startRangingBeaconsInRegion(Region region) throws RemoteException {
        if (!bound) {
            throw new RemoteException("The IBeaconManager is not bound to the service");
        }
        // a region with the unique id of one already ranged replaces it
        for (Region ranged : rangedRegions) {
            if (ranged.getUniqueId().equals(region.getUniqueId())) {
                rangedRegions.remove(ranged);
            }
        }
        rangedRegions.add(region);
    }

    /**
     * One scan that saw {@code beacons}: the range notifier is called, on the calling thread, once
     * for every ranged region with the beacons of the scan in that region (possibly none).
     */
    public void reportBeacons(Collection<IBeacon> beacons) {
        RangeNotifier notifier = rangeNotifier;
        if (notifier == null) {
            return;
        }
        for (Region region : rangedRegions) {
            List<IBeacon> inRegion = new ArrayList<>();
            for (IBeacon beacon : beacons) {
                if (region.matchesIBeacon(beacon)) {
                    inRegion.add(beacon);
                }
            }
            notifier.didRangeBeaconsInRegion(inRegion, region);
        }
    }
}

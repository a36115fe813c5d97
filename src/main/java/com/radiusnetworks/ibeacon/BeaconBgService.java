package com.radiusnetworks.ibeacon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

/**
 * The app's own background beacon service (it lives in the library's package but is not part of
 * the library). HomeActivity starts it with the action "start" when it goes to the background and
 * stops it with "stop". While it runs it stays bound to the IBeaconManager and keeps the app's
 * region "MyRangingUniqueId" (every beacon) ranged, so the ranging results keep reaching the range
 * notifier HomeActivity set (beaconNotification), which posts the notification of a configured
 * beacon in range and then stops this service.
 */
public class BeaconBgService extends Service implements IBeaconConsumer {
    private static final String TAG = "BeaconBgService";
    /** The region HomeActivity.onIBeaconServiceConnect ranges. */
    private static final String REGION_ID = "MyRangingUniqueId";

    private IBeaconManager iBeaconManager;
    private boolean ranging = false;
    private boolean stopped = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is a restart by the system after the process was killed: keep ranging.
        String action = intent != null ? intent.getAction() : "start";
        if ("stop".equals(action)) {
            Log.i(TAG, "stop");
            stopped = true;
            stopSelf();
            return START_NOT_STICKY;
        }
        stopped = false;
        if (iBeaconManager == null) {
            iBeaconManager = IBeaconManager.getInstanceForApplication(this);
            iBeaconManager.bind(this);
        }
        return START_STICKY;
    }

    @Override
    public void onIBeaconServiceConnect() {
        // The connection arrives later on the main thread; a stop in between wins.
        if (ranging || stopped) {
            return;
        }
        try {
            iBeaconManager.startRangingBeaconsInRegion(new Region(REGION_ID, null, null, null));
            ranging = true;
            Log.i(TAG, "Ranging in the background");
        } catch (RemoteException e) {
            Log.e(TAG, "Cannot range beacons", e);
        }
    }

    @Override
    public void onDestroy() {
        stopped = true;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

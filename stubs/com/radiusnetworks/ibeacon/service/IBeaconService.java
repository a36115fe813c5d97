/* Stand-in for the Radius Networks Android iBeacon library (not served from Maven Central): only the members this app calls. */
package com.radiusnetworks.ibeacon.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The library's scanning service. There is no Bluetooth scanner here: a start request just stops it again. */
public class IBeaconService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

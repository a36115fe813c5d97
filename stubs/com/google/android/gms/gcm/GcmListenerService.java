/* Stand-in for Google Cloud Messaging (play-services-gcm, not served from Maven Central): only the members this app calls,
   plus deliver(), the way a message reaches the app's listener service here. */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A service that receives push messages. A message arrives as a start intent with the action
 * {@link #ACTION_RECEIVE}; its extras are the message data, and the extra {@link #EXTRA_FROM} names
 * the sender. Each message is handed to {@link #onMessageReceived} on a background thread.
 */
public class GcmListenerService extends Service {
    /** Action of the start intent that carries a message (declare it in the service's intent-filter). */
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    /** Extra of the start intent that names the sender of the message. */
    public static final String EXTRA_FROM = "from";

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /** Called on a background thread for every message; {@code data} holds the message fields. */
    public void onMessageReceived(String from, Bundle data) {
    }

    /**
     * Delivers a message to this app's listener service: starts the service of {@code context}'s
     * package that handles {@link #ACTION_RECEIVE}, with {@code data} as extras.
     *
     * @return the intent that was sent to start the service
     */
    public static Intent deliver(Context context, String from, Bundle data) {
        Intent intent = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services != null && !services.isEmpty() && services.get(0).serviceInfo != null) {
            intent.setComponent(new ComponentName(context.getPackageName(), services.get(0).serviceInfo.name));
        }
        if (data != null) {
            intent.putExtras(data);
        }
        intent.putExtra(EXTRA_FROM, from);
        context.startService(intent);
        return intent;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        Bundle extras = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        final String from = extras.getString(EXTRA_FROM);
        extras.remove(EXTRA_FROM);
        final Bundle data = extras;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    onMessageReceived(from, data);
                } finally {
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }
}

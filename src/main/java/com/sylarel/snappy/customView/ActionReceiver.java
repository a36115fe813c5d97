package com.sylarel.snappy.customView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

/**
 * The "cancel" action of a NotificationView notification: removes the notification whose id the
 * broadcast carries as "noti_id".
 */
public class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra("noti_id", -1);
        if (id != -1) {
            NotificationManagerCompat.from(context).cancel(id);
        }
    }
}

/*
 * Wraps a context and, on Android O and later, registers three notification channels, "high",
 * "default" and "low". They differ in importance and light colour but share public lock-screen
 * visibility and the same bundled sound. Below O the constructor only wraps the context.
 */
package com.sylarel.snappy.pushNotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import com.sylarel.snappy.R;

public class NotificationHelper extends ContextWrapper {

    public static final String PRIMARY_CHANNEL ="high";
    public static final String DEFAULT_CHANNEL = "default";
    public static final String SECONDARY_CHANNEL = "low";
    /**
     * Instance fields are initialised after super() returns, so these names are ready when the
     * constructor body uses them. They are the channel names users see in system settings.
     */
    public String PRIMARY_TEXT = "Primary Notification";
    public String DEFAULT_TEXT = "Default Notification";
    public String SECONDARY_TEXT = "Secondary Notification";
    private NotificationManager manager;

    @android.annotation.TargetApi(Build.VERSION_CODES.O)
    public NotificationHelper(Context base) {
        super(base);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel1 = new NotificationChannel(PRIMARY_CHANNEL, PRIMARY_TEXT, NotificationManager.IMPORTANCE_HIGH);
            channel1.setLightColor(Color.RED);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            Uri res = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.nottification);
            channel1.setSound(res, audioAttributes);
            channel1.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // Android keeps the sound and importance of a channel that already exists under the
            // same id, so edits here take effect only when the channel is newly created.
            getManager().createNotificationChannel(channel1);

            NotificationChannel channel = new NotificationChannel(DEFAULT_CHANNEL, DEFAULT_TEXT, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setSound(res, audioAttributes);
            getManager().createNotificationChannel(channel);

            channel = new NotificationChannel(SECONDARY_CHANNEL, SECONDARY_TEXT, NotificationManager.IMPORTANCE_LOW);
            channel.setLightColor(Color.BLUE);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setSound(res, audioAttributes);
            getManager().createNotificationChannel(channel);
        }
    }

    private NotificationManager getManager() {
        // The manager is looked up once and cached. The class-based lookup needs API 23; older
        // versions fetch it by service name and cast.
        if (manager == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                manager = getSystemService(NotificationManager.class);
            } else {
                manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
        }
        return manager;
    }
}

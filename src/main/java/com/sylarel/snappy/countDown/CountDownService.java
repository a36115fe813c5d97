/*
 * Shows a message passed in the start intent, either as an on-screen activity or as a system
 * notification. The choice depends on whether this app's process is at foreground importance. That
 * check runs in ForegroundCheckTask, and onStartCommand waits for its result before choosing. In
 * the background case the notification opens HomeActivity on a cleared task. Any exception,
 * including a null intent on a restart, is caught, so nothing is shown and the service keeps
 * running.
 */
package com.sylarel.snappy.countDown;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.sylarel.snappy.HomeActivity;
import com.sylarel.snappy.R;
import com.sylarel.snappy.customView.NotificationForeground;
import com.sylarel.snappy.utils.StaticData;
import com.mnative.nativeutil.Utils;

import java.util.List;

public class CountDownService extends Service {
    private String notifyString;
    private Context context;
    private String appName;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("== services is start :");
        try {
            // Both extras may be absent, and getStringExtra then returns null, so the title or
            // text shown is simply empty.
            notifyString = intent.getStringExtra("notifyText");
            appName = intent.getStringExtra("APPNAME");

            // get() blocks until doInBackground returns, so the branch below always uses a
            // finished foreground check.
            boolean inForeground = new ForegroundCheckTask().execute(this).get();
            if (inForeground) {
                Intent displayIntent = new Intent(this, NotificationForeground.class);
                // NEW_TASK is required when an activity is started from a Service context rather
                // than an Activity.
                displayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                displayIntent.putExtra("message", notifyString);
                startActivity(displayIntent);
            } else {
                NotificationManager notifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                Intent homeIntent = new Intent(CountDownService.this, HomeActivity.class);

                // CLEAR_TASK with NEW_TASK discards the existing task, so tapping the notification
                // starts HomeActivity as a fresh root.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, replacing its
                // extras on each call.
                PendingIntent pIntent = PendingIntent.getActivity(CountDownService.this, 0, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                BitmapFactory.decodeResource(getResources(), R.drawable.icon_launcher);
                // Posted on the channel id "low"; the tint comes from the config's
                // pushNotificationIconColor through Utils.getObjColor.
                Notification notification = new NotificationCompat.Builder(getApplicationContext(), "low")
                        .setContentTitle(appName)
                        .setContentText(notifyString)
                        .setSmallIcon(R.drawable.icon_notification)
                        .setColor(Utils.getObjColor(StaticData.jsonObject.optString("pushNotificationIconColor")))
                        .setContentIntent(pIntent)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setAutoCancel(true).build();
                // The fixed id 1 makes every new message replace the previous notification instead
                // of stacking.
                notifyManager.notify(1, notification);
            }
        } catch (Exception e) {
            System.out.println("==== exception in servoces :" + e);
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service is only started.
        return null;
    }

    class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Context... params) {
            final Context context = params[0].getApplicationContext();
            // The application context is stored on the service field before the check uses it.
            CountDownService.this.context = context;
            return isAppOnForeground(CountDownService.this.context);
        }

        private boolean isAppOnForeground(Context context) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses =
                    activityManager.getRunningAppProcesses();
            // A null process list is treated as background, so the notification path is taken.
            if (appProcesses == null) {
                return false;
            }
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Only a process whose name equals the package name counts.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }
    }
}

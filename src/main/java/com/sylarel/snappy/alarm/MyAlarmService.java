/*
 * Turns an alarm's radio-stream data, passed as string extras, into a foreground notification that
 * reopens HomeActivity with the same data when tapped. On each start it saves the audio index,
 * resets and then sets the "NotifAudio" flag in the "MyPrefs" preferences, and takes the page
 * identifiers from those preferences rather than from HomeActivity's static fields. MyReceiver
 * starts it once for each due alarm, and each start replaces the previous notification because the
 * id never changes. Static helpers cancel the notification whose id is stored under "alarmkey" and
 * check for an existing pending intent. Removing the task or destroying the service takes the
 * notification down.
 */
package com.sylarel.snappy.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.sylarel.snappy.HomeActivity;
import com.sylarel.snappy.R;
import com.sylarel.snappy.radioStream.NotificationBuilder;
import com.sylarel.snappy.utils.StaticData;
import com.mnative.nativeutil.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class MyAlarmService extends Service {

    /**
     * Same preferences file name that MyReceiver declares, so both classes read and write one
     * "MyPrefs" store.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    SharedPreferences sharedpreferences;
    private String videoId, videoInfo, songAppName, checkAudioType, pageIndetify, pageIId;
    private String radiostreamImageUrl, radiostreamChannelname, radiostreamAudioIndex, lable;
    private String pageName;
    private String enableAutoPlayCheck;
    private String disableAutoalbum;
    private static final String TAG = "Hello";
    public boolean isRunning  = false;
    private String radiostreamUrl ;
    public String NotifAudio;
    Timer timer = new Timer();
    /**
     * Period for Timerstart in milliseconds: 8*1000 = 8000 ms, so the task repeats every eight
     * seconds.
     */
    static final int updatetime = 8*1000 ;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, never bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        System.out.println("== services is start :" );
        // A sticky restart after the process was killed brings no intent and so no alarm to show.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        try {
            sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            videoId = intent.getStringExtra("videoId");
            System.out.println("=== video id in services class : "+videoId);
            videoInfo = intent.getStringExtra("videoInfo");

            radiostreamUrl = intent.getStringExtra("songArray");
            System.out.println("====== radiostreamUrl in MyAlarmService : "+ radiostreamUrl);
            radiostreamImageUrl = intent.getStringExtra("imageurl");
            System.out.println("====== radiostreamImageUrl in MyAlarmService : "+ radiostreamImageUrl);
            radiostreamChannelname = intent.getStringExtra("channalName");
            System.out.println("====== radiostreamChannelname in MyAlarmService : "+ radiostreamChannelname);
            radiostreamAudioIndex = intent.getStringExtra("songlinkindex");
            System.out.println("====== radiostreamAudioIndex in MyAlarmService : "+ radiostreamAudioIndex);
            lable = intent.getStringExtra("lable");
            System.out.println("====== lable in MyAlarmService : "+ lable);
            enableAutoPlayCheck = intent.getStringExtra("enableAutoPlay");
            disableAutoalbum = intent.getStringExtra("autoUpdateAlbumCheck");
            pageName = intent.getStringExtra("pageName");
            songAppName = intent.getStringExtra("appname");
            System.out.println("====== appName in MyAlarmService : "+ songAppName);
            checkAudioType = intent.getStringExtra("AUDIOTYPE");
            System.out.println("====== checkAudioType in MyAlarmService : "+ checkAudioType);

            // commit writes synchronously, so the getString further down already sees "NotifAudio"
            // reset to "false" and the stored index.
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("radiostreamAudioIndex", radiostreamAudioIndex);
            editor.putString("NotifAudio", "false");
            editor.commit();

            // These static values are only logged, then overwritten by the preference values
            // below, which fall back to "" when a key is missing.
            pageIndetify = HomeActivity.pageIdentify;
            pageIId = HomeActivity.pageIdentifyId;

            System.out.println("====== pageIndetify in MyAlarmService : "+ pageIndetify);
            System.out.println("====== pageIId in MyAlarmService : "+ pageIId);

           pageIndetify = sharedpreferences.getString("pageIdentify","");
           pageIId = sharedpreferences.getString("pageIdentifyId","");

            System.out.println("====== pageIndetify in MyAlarmService1 : "+ pageIndetify);
            System.out.println("====== pageIId in MyAlarmService : 1"+ pageIId);

            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            // Forwards every received extra under the same key, except "videoId", "videoInfo" and
            // "lable", so HomeActivity gets the stream data MyReceiver sent.
            Intent notificationIntent = new Intent(this, HomeActivity.class).putExtra("extraValues","RadioPage")
                    .putExtra("frompushnotification","true");
            notificationIntent.putExtra("FROMAUDIOPAGE","CustomAudio");
            notificationIntent.putExtra("songArray", radiostreamUrl);
            notificationIntent.putExtra("imageurl", radiostreamImageUrl);
            notificationIntent.putExtra("channalName", radiostreamChannelname);
            notificationIntent.putExtra("songlinkindex", radiostreamAudioIndex);
            notificationIntent.putExtra("enableAutoPlay", enableAutoPlayCheck);
            notificationIntent.putExtra("autoUpdateAlbumCheck", disableAutoalbum);
            notificationIntent.putExtra("pageName", pageName);
            notificationIntent.putExtra("appname", songAppName);
            notificationIntent.putExtra("AUDIOTYPE", checkAudioType);
            notificationIntent.putExtra("pageIndetify", pageIndetify);
            notificationIntent.putExtra("pageIId", pageIId);
            notificationIntent.putExtra("extraValues","RadioPage");
            notificationIntent.putExtra("frompushnotification","true");
            notificationIntent.putExtra("pageorderid", "");

            // NEW_TASK together with CLEAR_TASK drops any existing task, so a tap starts
            // HomeActivity in a fresh stack instead of resuming the old one.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // With request code 0 and FLAG_UPDATE_CURRENT every alarm shares one PendingIntent and
            // overwrites its extras, so a tap delivers the data of the latest alarm only.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.icon_launcher);

            // On Android 8.0 and later a notification is shown only under a channel that has been
            // created with this id.
            String NOTIFICATION_CHANNEL_ID = "low";

            // Title is the app name and text is the alarm label. Any exception while building,
            // including one from the static JSON colour lookup, jumps to the catch and skips
            // startForeground.
            final Notification notification = new NotificationCompat.Builder(getApplicationContext(),NOTIFICATION_CHANNEL_ID)
                    .setContentTitle(songAppName)
                    .setContentText(lable)
                    .setLargeIcon(bm)
                    .setSmallIcon(getNotificationIcon())
                    .setColor(Utils.getObjColor(StaticData.jsonObject.optString("pushNotificationIconColor")))
                    .setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setAutoCancel(true).build();

            // Right after the reset at the top this finds "false" and flips the flag to "true"
            // just before the notification goes up.
            NotifAudio = sharedpreferences.getString("NotifAudio", "");
            if(NotifAudio.equalsIgnoreCase("false")){

                SharedPreferences.Editor editor1 = sharedpreferences.edit();
                editor1.putString("NotifAudio", "true");
                editor1.commit();

            }


            // Fixed id 1, so a second alarm replaces the first alarm's notification rather than
            // adding one.
            startForeground(1, notification);
        }catch (Exception e){

            System.out.println("==== exception in servoces :"+e);
            e.printStackTrace();
        }

        // The default result is START_STICKY, so a killed service is restarted with a null intent,
        // which the check at the top handles.
        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * Reads the id from the default shared preferences, not from "MyPrefs"; if nothing is stored
     * it cancels id 0.
     */
    public static void removeAlarmNotification(Context context) {

        int alarmKey = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getInt("alarmkey", 0);
        System.out.println("====== ll in remove notification : "+alarmKey);
        NotificationManager notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyMgr.cancel(alarmKey);

    }

    private int getNotificationIcon() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            return R.drawable.icon_notification;
        }

        return R.drawable.icon_notification ;
    }

    public static void generateNotification(Context context) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify();
    }

    /**
     * FLAG_NO_CREATE returns an existing matching PendingIntent or null without creating one, so
     * the result is true only while an activity PendingIntent for this intent with request code 0
     * exists.
     */
    public static boolean isNotificationVisible(Context context) {

        Intent notificationIntent = new Intent(context, NotificationBuilder.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_NO_CREATE);
        return pendingIntent != null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

        super.onTaskRemoved(rootIntent);
        stopForeground(true);
        stopSelf();
    }

    /**
     * Runs a logging task on the shared timer with no initial delay and then every updatetime
     * milliseconds.
     */
    private void Timerstart() {

        /* timer.schedule(task, initial delay, delay);
         * task - the task to schedule.
         * initial delay - amount of time in milliseconds before first execution.
         * delay - amount of time in milliseconds between subsequent executions.
         */
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                System.out.println(" Your Service is now runing " );

            }
        }, 0, updatetime);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        stopSelf();
    }


}

/*
 * Handles an alarm broadcast by checking which stored alarms for the received audio index are due,
 * and starting MyAlarmService for each one. It formats the current time to the minute in the
 * device's 12- or 24-hour style, then parses it back. This gives a minute-precision Date to
 * compare each alarm's stored epoch-millisecond time against. Every row that is switched "ON" and
 * not already past gets its own service start carrying the broadcast's extras, so several matching
 * rows start the service several times. Any exception, such as a row with a non-numeric time,
 * stops the loop and is only printed.
 */
package com.sylarel.snappy.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import com.sylarel.snappy.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MyReceiver extends BroadcastReceiver {

    /**
     * Alarm rows for the current broadcast's audio index, reloaded on every onReceive.
     */
    ArrayList<DataItems> arrayList;
    String txtlabledata = "";
    /**
     * Static, yet reassigned from DataBaseTest.getInstance on each broadcast.
     */
    static DataBaseTest databaseHelper;
    SharedPreferences sharedpreferences;
    private String videoId, songAppName, checkAudioType, videoInfo,pageIndetify, pageIId;
    private String millisdate;
    private String radiostreamImageUrl, radiostreamChannelname, radiostreamAudioIndex;
    private String pageName;
    public static final String MyPREFERENCES = "MyPrefs" ;
    private String enableAutoPlayCheck;
    private String disableAutoalbum;
    private String radiostreamUrl;
    private String lablee;


    @Override
    public void onReceive(Context context, Intent intent) {

        try {

            System.out.println("== reciever catched" );

            sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

            videoId = intent.getStringExtra("videoId");
            radiostreamUrl = intent.getStringExtra("songArray");
            System.out.println("====== radiostreamUrl in MyReceiver : "+radiostreamUrl);
            radiostreamImageUrl = intent.getStringExtra("imageurl");
            System.out.println("====== radiostreamImageUrl in MyReceiver : "+ radiostreamImageUrl);
            radiostreamChannelname = intent.getStringExtra("channalName");
            System.out.println("====== radiostreamChannelname in MyReceiver : "+ radiostreamChannelname);
            // The label arrives as "lableText" and is passed on to the service as "lable", which
            // becomes the notification text.
            txtlabledata= intent.getStringExtra("lableText");
            System.out.println("====== lable in MyReceiver : "+ txtlabledata);
            radiostreamAudioIndex = intent.getStringExtra("songlinkindex");
            System.out.println("====== radiostreamAudioIndex in MyReceiver : "+ radiostreamAudioIndex);
            // Always forwarded as an empty string.
            videoInfo = "";

            System.out.println("== reciever catched videoid : " +videoId);

            enableAutoPlayCheck = intent.getStringExtra("enableAutoPlay");
            disableAutoalbum = intent.getStringExtra("autoUpdateAlbumCheck");
            pageName = intent.getStringExtra("pageName");

            songAppName = intent.getStringExtra("appname");
            System.out.println("====== appName 1 in reciever : "+ songAppName);
            checkAudioType = intent.getStringExtra("AUDIOTYPE");
            System.out.println("====== checkAudioType 1 in reciever : "+ checkAudioType);

            pageIndetify = intent.getStringExtra("pageIndetify");
            pageIId = intent.getStringExtra("pageIId");


            int alarmKey = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getInt("alarmkey", 0);
            System.out.println("====== ll in remove notification in reciever: "+alarmKey);


            Calendar calendar = Calendar.getInstance();
            System.out.println("=== Current time => " + calendar.getTime());

            String stimereceiver = null;
            if (DateFormat.is24HourFormat(context)) {
                stimereceiver = Utils.simpleDateFormatUtil("HH:mm", null, calendar.getTime());
            } else {
                stimereceiver = Utils.simpleDateFormatUtil("hh:mm a", null, calendar.getTime());
            }
            System.out.println("=== get current time is in reciever: " + stimereceiver);

            String sdatereceiver = Utils.simpleDateFormatUtil("dd-MM-yyyy", null, calendar.getTime());
            System.out.println("=== formatted date in reciever : "+sdatereceiver);

            // A char added to a String is appended as text, giving for example "dd-MM-yyyy 07:30
            // PM" in 12-hour style or "dd-MM-yyyy 19:30" in 24-hour style.
            String currenttpparse = sdatereceiver + ' ' + stimereceiver;
            System.out.println("=== currenttpparse in reciever : "+currenttpparse);

           Date date = Utils.simpleDateFormatUtil("dd-MM-yyyy hh:mm",null,currenttpparse);
            System.out.println("===== current dat set in reciever : " +date);


             Date currentTime;
            // Parsing with the same pattern used for formatting yields the current minute with
            // seconds and milliseconds dropped, e.g. 19:30:45 becomes 19:30:00.
            if (DateFormat.is24HourFormat(context)) {

                currentTime = Utils.simpleDateFormatUtil("dd-MM-yyyy HH:mm",null,currenttpparse);

            } else {

                currentTime = Utils.simpleDateFormatUtil("dd-MM-yyyy hh:mm a",null,currenttpparse);

            }
            System.out.println("=== dat set in reciever : " +currentTime );

            databaseHelper = DataBaseTest.getInstance(context);
            // Each row's datetime is read below as a string of epoch milliseconds.
            arrayList = databaseHelper.getAlarmDetailsList(radiostreamAudioIndex);

            System.out.println("===== arrayList size in reciever : "+arrayList.size());

            for (int i = 0; i < arrayList.size(); i++) {

                String buttonstatus = arrayList.get(i).getButtonstatus();
                System.out.println("==== buttonstatus buttonstatus : "+buttonstatus);

                String datetime = arrayList.get(i).getDatetime();
                System.out.println("==== datetime datetime in reciever : "+datetime);

                // A non-numeric value throws NumberFormatException, and the catch below then skips
                // all remaining rows.
                long convertdatelong = (Long.parseLong(datetime));
                System.out.println("==== convertdatelong in reciever 1 : "+convertdatelong);

                // Because currentTime is truncated to the minute, an alarm at 19:30:20 counts as
                // "after" a current time of 19:30:45, so it is still due during its own minute.
                Date date1 = new Date(convertdatelong);
                System.out.println("==== date in reciever 2 : "+date1);

                // Start the alarm service for switched-on alarms that are due now or later
                if (buttonstatus.equalsIgnoreCase("ON") && (date1.equals(currentTime) || date1.after(currentTime))) {

                    // One start per matching row, each carrying the same broadcast extras.
                    Intent serviceIntent = new Intent(context, MyAlarmService.class);
                    serviceIntent.putExtra("videoId", videoId);
                    serviceIntent.putExtra("videoInfo", videoInfo);
                    serviceIntent.putExtra("songArray", radiostreamUrl);
                    serviceIntent.putExtra("imageurl", radiostreamImageUrl);
                    serviceIntent.putExtra("channalName", radiostreamChannelname);
                    serviceIntent.putExtra("songlinkindex", radiostreamAudioIndex);
                    serviceIntent.putExtra("lable", txtlabledata);
                    serviceIntent.putExtra("enableAutoPlay", enableAutoPlayCheck);
                    serviceIntent.putExtra("autoUpdateAlbumCheck", disableAutoalbum);
                    serviceIntent.putExtra("pageName", pageName);
                    serviceIntent.putExtra("appname",songAppName);
                    serviceIntent.putExtra("AUDIOTYPE", checkAudioType);

                    serviceIntent.putExtra("pageIndetify",pageIndetify);
                    serviceIntent.putExtra("pageIId",pageIId);

                    // From Android 8.0 a service started this way must call startForeground
                    // promptly, which MyAlarmService does in onStartCommand.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(serviceIntent);
                    }else{
                        context.startService(serviceIntent);
                    }

                }
            }


        }catch (Exception e){
            // Failures are only printed, so the broadcast ends quietly and no further alarms are
            // started.
            e.printStackTrace();
        }

    }
}

/*
 * Runs as a foreground service that, once a minute, reads the device position and checks it
 * against geofences parsed from the JSON stored in default preferences under "geofenceVal". It
 * posts a notification when the device is inside a fence whose schedule matches. onCreate starts a
 * Handler loop whose runnable calls InitializeGeofenceTask, which refreshes latitude and longitude
 * through GPSTracker and then runs VerifyGeofence. VerifyGeofence rebuilds GeoInfo from the JSON
 * on every tick, tests each point with isValidationCircle and the schedule helpers, and checks two
 * preference histories so a message is not repeated. ShowNotification records the message, posts
 * it and calls stopSelf.
 */
package com.sylarel.snappy.geofences;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.sylarel.snappy.HomeActivity;
import com.sylarel.snappy.R;
import com.sylarel.snappy.utils.StaticData;
import com.mnative.nativeutil.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeofenceService extends Service {
    /**
     * Raw fence JSON, read once in onCreate and re-parsed on every tick, so a later change to the
     * preference is not seen by a running service.
     */
    private String GeoinfoString =null;
    /**
     * Rebuilt on each tick by VerifyGeofence; ShowNotification and the schedule helpers index into
     * it with the loop index i, so those indices are only meaningful during the current tick.
     */
    List<GeofenceClass> GeoInfo = new ArrayList <GeofenceClass>();
    /**
     * Preference key of the shown-date history, and below it the key of the shown-message history;
     * both hold entries joined by "Next>>>>", newest first, and are written together so their
     * positions line up.
     */
    private static String LastShownNoti_Date="NOTI_DATE";
    private static String LastShownNoti_Data="NOTI_DATA";

    GPSTracker gps;
    /**
     * Last position fix; both stay 0 until a first fix arrives and keep their old values whenever
     * GPS cannot give a location.
     */
    private double longitude,latitude;
    Runnable runnableCode;
    Handler handler;

    /**
     * Delay between the end of one check and the start of the next: 60000 ms, one minute.
     */
    private  static int REFRESH_TIMING= 60000; //in milliseconds

    @Override
    public void onDestroy() {
        // handler is only created when GeoinfoString is non-null; removing the callbacks stops the
        // runnable from reposting itself after the service is gone.
        if (handler != null) {
            handler.removeCallbacks(runnableCode);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        GeoinfoString=preferences.getString("geofenceVal","");
        Log.i("GeofenceService","val " + GeoinfoString);

        if(GeoinfoString!=null)
        {
            // A Handler built without a Looper binds to the thread running onCreate, so every
            // check, including JSON parsing and preference reads, runs on that thread.
            handler = new Handler();
            runnableCode = new Runnable() {
                @Override
                public void run() {
                    InitializeGeofenceTask();
                    // Reposting after the check finishes means each check starts one minute after
                    // the previous one ended, not on a fixed clock.
                    handler.postDelayed(runnableCode, REFRESH_TIMING);
                }
            };
            // The first check runs right away instead of waiting a full interval.
            handler.post(runnableCode);
        }
        else
            Log.i("GeofenceService","Geofences is inactivity");


        Intent intent = new Intent(this, HomeActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap icon = BitmapFactory.decodeResource(getResources(),R.drawable.icon_launcher);
        // Title and text come from the "languageSetting" object of the app-wide
        // StaticData.jsonObject.
        String content_title=StaticData.jsonObject.optJSONObject("languageSetting").optString("location_notification_title");
        String content_text=StaticData.jsonObject.optJSONObject("languageSetting").optString("location_notification_text");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "low");
        builder.setContentTitle(content_title);
        builder.setContentText(content_text);
        builder.setSmallIcon(getNotificationIcon());
        builder.setLargeIcon(icon);
        builder.setColor(Utils.getObjColor(StaticData.jsonObject.optString("pushNotificationIconColor")));
        builder.setContentIntent(pendingIntent);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        // Foreground id 1 differs from id 0 used for fence alerts, so posting an alert never
        // replaces this ongoing notification.
        startForeground(1, notification);
    }

    /**
     * The position is refreshed before verification so VerifyGeofence tests the fix from this
     * tick.
     */
    private void InitializeGeofenceTask() {
        getLocation();
        VerifyGeofence();
    }
    private void getLocation()
    {
        // A new tracker is created on each tick; latitude and longitude change only when it
        // reports that a location is available.
        gps = new GPSTracker(getApplicationContext());
        // check if GPS enabled
        if(gps.canGetLocation())
        {
            latitude = gps.getLatitude();
            longitude =gps.getLongitude();

            Log.i("GeofenceService", "Lat " + latitude + " Long " + longitude);
        }
    }

    private void VerifyGeofence()
    {
        // Clearing first is needed because getdata appends, so without it every tick would add
        // another copy of each fence.
        GeoInfo.clear();
        Date date = Calendar.getInstance().getTime();
        // Day string used both for the once-per-day rule of anyTime fences and as the value
        // recorded in the date history.
        String formatedDate= com.sylarel.snappy.utils.Utils.simpleDateFormatUtil("MM/dd/yyyy",null,date);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        getdata(GeoinfoString);

        // Exact zero means no fix yet, so nothing is checked until the first location arrives.
        if(this.latitude!=0 && this.longitude!=0) {
            for (int i = 0; i < GeoInfo.size(); i++) {
                GeofenceClass gfc = GeoInfo.get(i);
                List<FenceLatLngInfo> latLngList = gfc.getLatLngInfo();
                Log.i("GeofenceService","LatLngSize . "+latLngList.size());
                for (int j = 0; j < latLngList.size(); j++) {
                    FenceLatLngInfo fenceInfo = latLngList.get(j);
                    if (isValidationCircle(fenceInfo.getRegionDistanceType(),fenceInfo.getRadius(),fenceInfo.getLatitude(),fenceInfo.getLongitude())) {
                        Log.i("GeofenceService","In Notification Range...Checking other Param... ");
                        if (gfc.getScheduleType().equalsIgnoreCase("anyTime")) {
                            Log.i("GeofenceService","In Notification Range..Sch ...anytype ");
                            // The history key is fenceMessage plus destination; for anyTime the
                            // alert is skipped only if that key was recorded with today's date,
                            // e.g. "Sale"+"Mall" shown on 03/01/2024 is shown again on 03/02/2024.
                            if (isStoredNotified((gfc.getFenceMessage()+latLngList.get(j).getDestination()))&&isOnSameDate(formatedDate,(gfc.getFenceMessage()+latLngList.get(j).getDestination()))) {
                                Log.i("GeofenceService","Already shown Message: "+gfc.getFenceMessage());
                            } else {
                                ShowNotification(i,gfc.getFenceMessage()+latLngList.get(j).getDestination(),formatedDate);
                            }
                        }
                        else if (gfc.getScheduleType().equalsIgnoreCase("scheduleDateTime")) {
                            Log.i("GeofenceService","In Notification Range..sch...scheduleDateTime ");
                            // For scheduleDateTime the alert needs the current time inside the
                            // fence's date range, and a key recorded on any earlier date
                            // suppresses it for good.
                            if (isSameDateandtime(i))
                            {
                                if (isStoredNotified((gfc.getFenceMessage()+latLngList.get(j).getDestination()))){
                                    Log.i("GeofenceService","Already shown Message: "+gfc.getFenceMessage());
                                }else {
                                    ShowNotification(i,(gfc.getFenceMessage()+latLngList.get(j).getDestination()),formatedDate);
                                }
                            }
                        }
                        else if (gfc.getScheduleType().equalsIgnoreCase("scheduleOpenCloseTime")) {
                            // For scheduleOpenCloseTime the alert needs the current time inside
                            // today's weekday window; as with dated schedules, it is shown at most
                            // once per key.
                            if(isSamescheduleOpenCloseTime(i))
                            {
                                if (isStoredNotified((gfc.getFenceMessage()+latLngList.get(j).getDestination()))){
                                    Log.i("GeofenceService","Already shown Message: "+gfc.getFenceMessage());
                                }else {
                                    ShowNotification(i,(gfc.getFenceMessage()+latLngList.get(j).getDestination()),formatedDate);
                                }
                            }
                        }
                        else{
                            Log.i("GeofenceService","Unknown Schedule");
                        }
                    }else{
                        Log.i("GeofenceService","Not In Notification Range");
                    }
                }
            }
        }

    }

    private boolean isStoredNotified(String s) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // With no history, the default "Next>>>>" splits into an empty array because split drops
        // trailing empty strings, so no message matches.
        String history=preferences.getString(LastShownNoti_Data,"Next>>>>");
        String[] shownMessages=history.split("Next>>>>");
        for (int j = 0; j < shownMessages.length; j++)
        {
            Log.i("GeofenceService","comparing...  "+shownMessages[j]+"&& "+s);
            // The comparison ignores case, so "SaleMall" matches a stored "salemall".
            if(shownMessages[j].equalsIgnoreCase(s)){
                Log.i("GeofenceService","comparing... TRUE ...  ");
                return true;
            }
        }
        return false;
    }
    /**
     * Checks whether message msg was recorded on date s. ShowNotification prepends to both
     * histories together, so entry j of the dates is the date of entry j of the messages.
     */
    private boolean isOnSameDate(String s, String msg) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String history=preferences.getString(LastShownNoti_Date,"Next>>>>");
        String[] shownDates=history.split("Next>>>>");
        String[] msgs=preferences.getString(LastShownNoti_Data,"Next>>>>").split("Next>>>>");
        // Both bounds are checked so a shorter history cannot cause an index past the end of
        // either array.
        for (int j = 0; j < shownDates.length && j < msgs.length; j++)
        {
            if(shownDates[j].equalsIgnoreCase(s) && msgs[j].equalsIgnoreCase(msg)){
                return true;
            }
        }
        return false;
    }

    private  void ShowNotification(int index,String msg,String date)
    {
        Log.i("GeofenceService","Msg  "+msg);
        GeofenceClass geoClss = GeoInfo.get(index);
        //Store Date / message
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Entries are prepended with a trailing separator: the first alert "A" stores "ANext>>>>",
        // the next "B" gives "BNext>>>>ANext>>>>", which splits to [B, A].
        String prevData=preferences.getString(LastShownNoti_Data,"");
        String prevDate=preferences.getString(LastShownNoti_Date,"");

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(LastShownNoti_Date,date+"Next>>>>"+prevDate);
        editor.putString(LastShownNoti_Data,msg+"Next>>>>"+prevData);
        // commit writes synchronously, so later points checked in the same VerifyGeofence pass
        // already see this entry and do not alert twice.
        editor.commit();

        Log.i("GeofenceService","Msg  geoClss.getFenceMsgUrl() "+geoClss.getFenceMsgUrl());
        // Extras are joined by "@@==@@" in the order tag, message, internal URL, image URL, URL;
        // the receiver in HomeActivity has to split them in that same order.
        String contentIntent ="GeofenceMsg@@==@@"+geoClss.getFenceMessage()+"@@==@@"+geoClss.getFenceMsgInternalUrl()+"@@==@@"+geoClss.getFenceMsgImage()+"@@==@@"+geoClss.getFenceMsgUrl();
        Intent intent = new Intent(GeofenceService.this, HomeActivity.class);
        intent.putExtra("extraValues", contentIntent).putExtra("pageorderid", "").putExtra("frompushnotification", "true");
        // Request code 0 with FLAG_UPDATE_CURRENT makes every alert share one PendingIntent, so
        // posting a new alert replaces the extras seen by an earlier one.
        PendingIntent pendingIntent = PendingIntent.getActivity(GeofenceService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        final Bitmap Bitmapicon = BitmapFactory.decodeResource(getResources(),R.drawable.icon_launcher);
        // The image field comes from optString and is empty when absent; only a non-blank value
        // triggers a download.
        if (geoClss.getFenceMsgImage().trim().length()>0)
        {
            // The image is fetched in doInBackground, off the calling thread; onPostExecute then
            // builds and posts the notification back on the main thread.
            new AsyncTask<String, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(String... url) {

                    URL imageUrl = null;
                    Bitmap bitmap = null;
                    try {
                        imageUrl = new URL(geoClss.getFenceMsgImage());
                        HttpURLConnection conn = (HttpURLConnection)imageUrl.
                                openConnection();
                        conn.setDoInput(true);
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        // decodeStream gives null when the data is not an image, and any I/O error
                        // also leaves bitmap null, which onPostExecute turns into the launcher
                        // icon.
                        bitmap = BitmapFactory.decodeStream(is);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return bitmap;
                }
                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    super.onPostExecute(bitmap);
                    Bitmap icon = null;
                    if (bitmap != null) {
                        icon = bitmap;
                    }
                    else {
                        icon = Bitmapicon;
                    }
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "high");
                    builder.setContentTitle(getResources().getString(R.string.app_name));
                    builder.setContentText(geoClss.getFenceMessage());
                    builder.setSmallIcon(getNotificationIcon());
                    builder.setLargeIcon(icon);
                    builder.setColor(Utils.getObjColor(StaticData.jsonObject.optString("pushNotificationIconColor")));
                    builder.setContentIntent(pendingIntent);
                    builder.setDefaults(Notification.DEFAULT_SOUND);
                    // The Notification built here is discarded; the one actually posted is built
                    // again in the notify call below.
                    builder.setAutoCancel(true).build();

                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Every fence alert uses id 0, so a new alert replaces the previous one in
                        // the shade.
                        int notificationId = 0;
                        notificationManager.notify(notificationId, builder.build());
                    }
                    // stopSelf ends the service after the alert; onDestroy then removes the
                    // pending runnable, so no further checks run until the service is started
                    // again.
                    stopSelf();
                }
            }.execute();
        }
        else
        {
            // Same notification as the image branch, minus the large icon, posted without waiting
            // for any download.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "high");
            builder.setContentTitle(getResources().getString(R.string.app_name));
            builder.setContentText(geoClss.getFenceMessage());
            builder.setSmallIcon(getNotificationIcon());
            builder.setColor(Utils.getObjColor(StaticData.jsonObject.optString("pushNotificationIconColor")));
            builder.setContentIntent(pendingIntent);
            builder.setDefaults(Notification.DEFAULT_SOUND);
            builder.setAutoCancel(true).build();

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                int notificationId = 0;
                notificationManager.notify(notificationId, builder.build());
            }

            stopSelf();
        }
    }

    /**
     * Gives the small icon shared by the foreground notification and the fence alerts; the same
     * resource is returned on every SDK level.
     */
    private int getNotificationIcon() {

        int notificationIcon=R.drawable.icon_notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        return notificationIcon;
    }

    private boolean isSameDateandtime(int index) {
        GeofenceClass geoClss = GeoInfo.get(index);
        // Dated schedules are evaluated only when the device's default time zone equals the
        // fence's push time zone; otherwise this returns false.
        if(TimeZone.getDefault().equals(geoClss.getPushTimeZone()))
        {
            Date date = Calendar.getInstance().getTime();
            // The pattern must match the one in StringtoDate so both sides of the comparison parse
            // the same way.
            String formatedDate= com.sylarel.snappy.utils.Utils.simpleDateFormatUtil("MM/dd/yyyy HH:mm:ss",null,date);
            if(isCurrentDateRange(formatedDate,geoClss.getPushScheduleDate(),geoClss.getPushScheduleDateEnd()))
            {
                return true;
            }
            else {
                Log.i("GeofenceService","Date and Time...Mismatched ");
                return false;
            }

        }
        else {
            Log.i("GeofenceService","Timezone...Mismatched ");
            return false;
        }
    }

    private Boolean isCurrentDateRange(String formatedDate, String start, String end) {
        // Parse the strings to dates
        Date s = StringtoDate(start);
        Date e = StringtoDate(end);
        Date c = StringtoDate(formatedDate);
        // Example: start 03/01 10:00:00, now 03/05 12:00:00, end 03/10 09:00:00 gives -1 times -1,
        // a positive 1, so true; now equal to start or end gives 0 and false.
        int startCompare = s.compareTo(c);
        int endCompare = c.compareTo(e);
        // A positive product means the current date lies strictly between start and end
        return ((startCompare * endCompare) > 0);
    }

    private Date StringtoDate(String s) {

        // Locale.ENGLISH keeps parsing of stored schedule strings independent of the device
        // language.
        return com.sylarel.snappy.utils.Utils.simpleDateFormatUtil("MM/dd/yyyy HH:mm:ss",Locale.ENGLISH,s);
    }

    private boolean isSamescheduleOpenCloseTime(int index) {
        GeofenceClass geoClss = GeoInfo.get(index);
        if(TimeZone.getDefault().equals(geoClss.getPushTimeZone()))
        {

            Calendar calendar = Calendar.getInstance();
            // Calendar's weekday picks which per-day window string from the fence is checked.
            switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    return CompareValue(geoClss.getPushScheduleSun());
                case Calendar.MONDAY:
                    return CompareValue(geoClss.getPushScheduleMon());
                case Calendar.TUESDAY:
                    return CompareValue(geoClss.getPushScheduleTue());
                case Calendar.WEDNESDAY:
                    return CompareValue(geoClss.getPushScheduleWed());
                case Calendar.THURSDAY:
                    return CompareValue(geoClss.getPushScheduleThur());
                case Calendar.FRIDAY:
                    return CompareValue(geoClss.getPushScheduleFri());
                case Calendar.SATURDAY:
                    return CompareValue(geoClss.getPushScheduleSat());
            }
        }
        else {
            Log.i("GeofenceService","Timezone...Mismatched ");
            return  false;
        }
        return false;
    }

    private boolean CompareValue(String v) {
        Date date = Calendar.getInstance().getTime();
        String formatedTime= com.sylarel.snappy.utils.Utils.simpleDateFormatUtil("HH:mm:ss",Locale.ENGLISH,date);

        // Only the first two hyphen parts are used, with the second as start and the first as end:
        // "18:00:00-09:00:00" gives start 09:00:00 and end 18:00:00; a value with no hyphen makes
        // tmp[1] throw ArrayIndexOutOfBoundsException.
        String[] tmp =v.split("-");
        String start = tmp[1];
        String end = tmp[0];
        return isTimeBetween(formatedTime,start,end );
    }

    private Boolean isTimeBetween(String formatedTime, String start, String end) {
        Date current = StringtoTime(formatedTime);
        Date istartTime=StringtoTime(start);
        Date iendTime=StringtoTime(end);
        // Both ends are exclusive, e.g. 09:00:00 itself is outside 09:00:00 to 18:00:00; since all
        // three times parse on the same base day, a window whose start is later than its end never
        // matches.
        return current.after(istartTime) && current.before(iendTime);

    }

    private Date StringtoTime(String s) {

        // Parses a time of day only, so the result carries no real calendar date and is only
        // comparable with other values from this method.
        return com.sylarel.snappy.utils.Utils.simpleDateFormatUtil("HH:mm:ss",Locale.ENGLISH,s);
    }


    //Store json data into list
    public void getdata(String Info){
        try {
            JSONObject jsonObject = new JSONObject(Info);
            // getJSONArray throws JSONException when "fencingData" is missing; the catch logs it,
            // and fences already appended before a failure stay in GeoInfo.
            JSONArray array = jsonObject.getJSONArray("fencingData");
            if(array !=null)
            {
                //Outer loop over the fencing entries
                for (int i = 0; i<array.length(); i++)
                {
                    List <FenceLatLngInfo> listA = new ArrayList<FenceLatLngInfo>();
                    JSONObject object = array.getJSONObject(i);

                    //Geo Fence Loop

                    JSONArray geoFence = object.getJSONArray("geoFence");
                    // Each entry must have a "geoFence" array; every point's fields come from
                    // optString, which yields an empty string for absent keys.
                    for (int j =0 ; j<geoFence.length();j++)
                    {
                        JSONObject newobj = geoFence.getJSONObject(j);
                        // The point's position within its fence's array is stored as a string id.
                        FenceLatLngInfo fInfo= new FenceLatLngInfo(
                                newobj.optString("destination"),
                                newobj.optString("latitude"),
                                newobj.optString("longitude"),
                                newobj.optString("radius"),
                                newobj.optString("regionDistanceType"),
                                String.valueOf(j)
                        );
                        listA.add(fInfo);
                    }

                    Log.i("geofenceTest",object.optString("fenceMessage")+ "-"+object.optString("fenceMsgInternalUrl"));

                    // Absent keys become empty strings; note the end date is read from
                    // "ScheduleDateEnd" with a capital S, unlike the other schedule keys.
                    GeofenceClass geofenceClass = new GeofenceClass(
                            object.optString("fenceMessage"), object.optString("fenceMsgUrl") ,
                            object.optString("fenceMsgInternalUrl"), object.optString("fenceMsgImage") ,object.optString("fenceMsgSound"),
                            object.optString("timezone") ,
                            object.optString("scheduleDate"),object.optString("ScheduleDateEnd"),object.optString("scheduleMon"),
                            object.optString("scheduleTue") ,object.optString("scheduleWed"),object.optString("scheduleThur") ,
                            object.optString("scheduleFri") ,object.optString("scheduleSat") ,
                            object.optString("scheduleSun") ,object.optString("scheduleType") ,
                            listA

                    );
                    GeoInfo.add(geofenceClass);
                }
            }
            // Runs only when parsing completed, logging every parsed point for inspection.
            checkValueAdded();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("GeofenceService","Json Extraction Failed");
        }
    }

    /**
     * Logs each fence and point pair with its i.j position; it changes no state.
     */
    void checkValueAdded (){
        // Log the parsed geofence list
        Log.i("GeofenceServiceTest ","GeoInfo Size "+ GeoInfo.size());
        for (int i = 0; i<GeoInfo.size(); i++){
            for (int j = 0; j<GeoInfo.get(i).getLatLngInfo().size(); j++){
                Log.i("GeofenceServiceTest ",i+"."+j+": GeoInfo Size "+ GeoInfo.get(i).getLatLngInfo().size());
                Log.i("GeofenceServiceTest ","Message: "+ GeoInfo.get(i).getFenceMessage() + "Lat Lng"+ GeoInfo.get(i).getLatLngInfo().get(j).getLatitude()+" , "+GeoInfo.get(i).getLatLngInfo().get(j).getLongitude());
            }
        }
    }


    /**
     * Compares the distance to a fence point with its radius in one unit; the conversions treat
     * DistanceCalculator.distance as metres, and Double.parseDouble throws NumberFormatException
     * on blank or non-numeric fields, which nothing here catches.
     */
    private Boolean isValidationCircle(String regionDistanceType,String sradius,String slatitude,String slongitude) {
        double radius=0,distance =0;

        Log.i("GeofenceService","Distance type " + regionDistanceType);
        if (regionDistanceType.equalsIgnoreCase("MI")){
            Log.i("GeofenceService","Distance type a" + regionDistanceType);
            // Miles: metres are divided by 1609.344, e.g. 2000 m gives about 1.24 mi, outside a
            // radius of "1".
            radius = Double.parseDouble(sradius);
            distance= DistanceCalculator.distance(
                    Double.parseDouble(slatitude),
                    Double.parseDouble(slongitude),
                    this.latitude,
                    this.longitude)
                    / 1609.344;
        } else if  (regionDistanceType.equalsIgnoreCase("KM")){
            // Kilometres: the radius is scaled to metres instead, e.g. "2" becomes 2000, so a
            // point 1500 m away is inside.
            radius = Double.parseDouble(sradius)*1000f;
            distance= DistanceCalculator.distance(
                    Double.parseDouble(slatitude),
                    Double.parseDouble(slongitude),
                    this.latitude,
                    this.longitude);
        }
        else {
            // Any other type, including an empty one, treats the radius as kilometres and divides
            // the distance by 1000.
            radius = Double.parseDouble(sradius);
            distance= DistanceCalculator.distance(
                    Double.parseDouble(slatitude),
                    Double.parseDouble(slongitude),
                    this.latitude,
                    this.longitude)
                    / 1000;
        }
        Log.i(" Distance Radius",slatitude+" : "+slongitude+ " Distance Radius "+ distance +" Radius "+ radius+" : "+
                latitude+" : "+longitude);

        // The boundary is inclusive: a distance exactly equal to the radius counts as inside.
        if (distance <= radius){
            return  true;
        }
        else
        {
            return false;
        }

    }


}

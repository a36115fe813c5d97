/*
 * A class that builds and posts a system notification from push data. The constructor first stores
 * pageid and ORDERPAGESTATUS in the "MyPrefs" preferences, which NotificationForeground reads
 * later. When an image URL is given, the picture is downloaded on a background thread and
 * myNotification runs on the main thread when it finishes. Otherwise myNotification runs at once
 * with no bitmap. myNotification builds the title, the tap intent, a cancel action and the layout,
 * chooses a sound, and posts everything under one id taken from a static counter.
 */
package com.sylarel.snappy.customView;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.sylarel.snappy.HomeActivity;
import com.sylarel.snappy.R;
import com.sylarel.snappy.utils.StaticData;
import com.mnative.nativeutil.Utils;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class NotificationView {
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Static, so every instance draws from one sequence 1, 2, 3 and so on. The value serves both
     * as the notification id and as the PendingIntent request code, which keeps each
     * notification's intents separate within a process.
     */
    private static final AtomicInteger counter = new AtomicInteger(0);
    SharedPreferences sharedpreferences;
    Utils utils = new Utils();

    public NotificationView(Context context, String NotifAudio, String pageid, String externalUrl, String imageurl, String message, String ORDERPAGESTATUS, String appidauction) {

        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedpreferences.edit();
        editor.putString("pageorderid",pageid);
        editor.putString("ORDERPAGESTATUS",ORDERPAGESTATUS);
        // commit() writes synchronously, so the values are stored before any notification can be
        // tapped.
        editor.commit();

        if (!imageurl.equalsIgnoreCase("noImage")) {
            // doInBackground runs off the main thread and onPostExecute runs on it. Any failure
            // returns null, and the notification is then posted without a picture.
            new AsyncTask<String, Void, Bitmap>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                }

                @Override
                protected Bitmap doInBackground(String... strings) {

                    URL url = null;
                    try {
                        url = new URL(imageurl);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        InputStream input = connection.getInputStream();
                        // decodeStream returns null for data that isn't a decodable image, which
                        // also leads to a notification without a picture.
                        return BitmapFactory.decodeStream(input);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Bitmap aBitmap) {
                    super.onPostExecute(aBitmap);

                    myNotification(context, NotifAudio, pageid, externalUrl, aBitmap, message, ORDERPAGESTATUS, appidauction);
                }
            }.execute();
        } else {
            myNotification(context, NotifAudio, pageid, externalUrl, null, message, ORDERPAGESTATUS, appidauction);
        }
    }

    private void myNotification(Context context, String NotifAudio, String pageid, String externalUrl, Bitmap aBitmap, String message, String ORDERPAGESTATUS, String appidauction) {
        // The title defaults to the app_name resource and is replaced by appData.appName; an
        // absent appName gives an empty title, and any exception restores the resource value.
        String contenttitle = context.getString(R.string.app_name);
        long time = System.currentTimeMillis();
        int smallIcon=0,noId = 0;
        try {
            smallIcon = getNotificationIcon();
            noId= getID();

            time = System.currentTimeMillis();
            if (StaticData.jsonObject != null) {
                if (!TextUtils.isEmpty(StaticData.jsonObject.toString())) {
                    JSONObject jsonObj = StaticData.jsonObject.getJSONObject("appData");
                    contenttitle = jsonObj.optString("appName");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            contenttitle = context.getString(R.string.app_name);
        }

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_launcher);
        RemoteViews remoteViews= new RemoteViews(context.getPackageName(), R.layout.custom_notication);
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("frompushnotification","true");
        intent.putExtra("message",message );

        // extraValues is added only when the external URL is non-empty, while auctionaid always
        // receives the same value.
        if(!TextUtils.isEmpty(externalUrl))
            intent.putExtra("extraValues", externalUrl);

        intent.putExtra("orderPagestatus",ORDERPAGESTATUS);
        intent.putExtra("pageorderid",pageid);
        intent.putExtra("orderPagestatus",ORDERPAGESTATUS);
        intent.putExtra("auctionaid",externalUrl);
        intent.putExtra("auctionappid",appidauction);
        // NEW_TASK combined with CLEAR_TASK makes HomeActivity start in a fresh task, replacing
        // any existing activities in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NotificationManagerCompat nm = NotificationManagerCompat.from(context);

        // The request code is noId, so each notification gets its own PendingIntent instead of
        // having its extras replaced through FLAG_UPDATE_CURRENT.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, noId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context,"high");
        notificationBuilder.setContentTitle(contenttitle)
                .setContentText("" + message)
                .setSmallIcon(getNotificationIcon())
                .setLargeIcon(bitmap)
                .setAutoCancel(true)
                .setWhen(time)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(new NotificationCompat.BigTextStyle().bigText("" + message))
                .addAction(R.drawable.ic_cancel, "cancel", getDismissIntent(context ,noId));


        Notification bigText = new NotificationCompat.BigTextStyle()
                .bigText(message)
                .build();

        remoteViews= new RemoteViews(context.getPackageName(), R.layout.custom_notication);

        notificationBuilder.setContentIntent(resultPendingIntent);

        if(StaticData.jsonObject!=null){
            notificationBuilder.setColor(utils.getObjColor(StaticData.jsonObject.optString("pushNotificationIconColor")));
        }

        // A pageid without "http" uses the standard layout, expanded to a big picture when a
        // bitmap exists. Otherwise the custom RemoteViews layout shows pageid as link text next to
        // the title, the message and the image.
        if (pageid.equals("noUrl") || !pageid.contains("http")) {

            if (aBitmap != null) {
                notificationBuilder.setSmallIcon(smallIcon);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(aBitmap));
                    // The notify call at the end of the method reposts under the same noId,
                    // replacing this notification with the sound settings applied.
                    nm.notify(noId, notificationBuilder.build());
                }
            }
        }else {


            notificationBuilder.setContent(remoteViews);
            remoteViews.setTextViewText(R.id.textViewUrl, Html.fromHtml("<a href='" + pageid + "'>" + pageid + "</a>"));

            remoteViews.setImageViewResource(R.id.imageSmall, smallIcon);
            remoteViews.setTextViewText(R.id.textViewTitle, contenttitle);
            remoteViews.setTextViewText(R.id.textViewMessage, message);
            if (aBitmap != null) {
                remoteViews.setImageViewBitmap(R.id.imageBig, aBitmap);
                notificationBuilder.setSmallIcon(smallIcon);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (bigText != null) {
                        notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(aBitmap));
                    }
                    nm.notify(noId, notificationBuilder.build());
                }
            }
        }
        // A sound not bundled in res/raw takes the default sound below, as "default" does.
        if (NotifAudio.length() > 0 && !NotifAudio.equals("default") && context.getResources().getIdentifier(NotifAudio.split("\\.")[0], "raw", context.getPackageName()) != 0) {
            String soundName = NotifAudio.split("\\.")[0];

            int ressource = getId(soundName, R.raw.class);

            Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + ressource);
            notificationBuilder.setSound(soundUri);

        } else {
            // Each setDefaults call replaces the defaults flags, and only one ringer mode matches:
            // silent gives lights only, vibrate gives vibration only, and normal gives the default
            // sound only.
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
            }
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)
                notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
            }
        }
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            nm.notify(noId, notificationBuilder.build());
        }
    }

    /**
     * Reads the static int field named resourceName from class c, such as R.raw; for a static
     * field, getInt ignores its argument. A missing field becomes a RuntimeException, but the
     * caller reaches this only after getIdentifier has found the resource.
     */
    public static int getId(String resourceName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(resourceName);
            return idField.getInt(idField);
        } catch (Exception e) {
            throw new RuntimeException("No resource ID found for: "
                    + resourceName + " / " + c, e);
        }
    }

    /**
     * Both paths return icon_notification.
     */
    private int getNotificationIcon() {
        int smallIcon =R.drawable.icon_notification;
        if(isAndroid5() ){
            smallIcon = R.drawable.icon_notification;
        }
        return smallIcon;
    }
    private boolean isAndroid5() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public int getID() {
        return counter.incrementAndGet();
    }

    /**
     * Broadcasts to ActionReceiver with the notification id under "noti_id". FLAG_CANCEL_CURRENT
     * cancels any earlier PendingIntent with the same request code before creating the new one.
     */
    private PendingIntent getDismissIntent(Context context,int id) {

            Intent intent = new Intent(context,ActionReceiver.class);
            intent.putExtra("noti_id", id);

        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private PendingIntent getPendingIntent(Context context, String webUrl, String internalUrl, String message, int noId) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!webUrl.equals("noUrl")) {
            intent.putExtra("Ext_URL", webUrl);
        }else {
            intent.putExtra("Ext_URL", "");
        }

        intent.putExtra("INT_URL", internalUrl);
        intent.putExtra("message", message);
        intent.putExtra("notification_id",noId);
        intent.putExtra("from_notification",true);

        return PendingIntent.getActivity(context, 0, intent,PendingIntent.FLAG_CANCEL_CURRENT);
    }
}

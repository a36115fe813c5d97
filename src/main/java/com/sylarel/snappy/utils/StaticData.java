/*
 * Static helpers shared across the app, tied together by a little static state. jsonObject holds
 * the manifest: doEncryption reads its key from it, and getLanguageText reads dialog labels from
 * it. MUSIC_NOTIFICATION_ID links UpdateNotificationMusic, isNotificationVisible and
 * removeNotification. Images arrive through getBitmapDataofAnyUrl, which calls
 * downloadBytesOffMainThread and then downloadBytes, or through saveImageWithRefresh, which writes
 * into getStorageDirectory and then asks the media scanner to index the file. Methods that catch
 * failures log them and return null, "", false or nothing, while writeContent throws IOException
 * to its caller.
 */
package com.sylarel.snappy.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.sylarel.snappy.HomeActivity;
import com.sylarel.snappy.R;
import com.sylarel.snappy.epub.IOUtils;
import com.sylarel.snappy.pushNotification.NotificationHelper;
import com.sylarel.snappy.radioStream.RemoteControlReciever;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * App-wide settings and helpers. {@link #jsonObject} holds the parsed www/manifest.json (set by
 * HomeActivity when it reads the bundled or cached manifest); the other static Strings are copies
 * of manifest values that HomeActivity fills in while it reads the manifest.
 */
public class StaticData {

    private static final String TAG = "StaticData";

    /** Id of the music notification built by {@link #UpdateNotificationMusic}. */
    public static final int MUSIC_NOTIFICATION_ID = 1011;

    /**
     * Starts as an empty object, so until HomeActivity replaces it every optJSONObject lookup here
     * finds nothing and callers get their defaults. The null checks still matter because the field
     * is public and can be set to null.
     */
    public static JSONObject jsonObject = new JSONObject();
    public static boolean IS_TEST_FLIGHT_JS_ADDED = false;

    /**
     * These copies start as "" rather than null, so readers can call String methods on them before
     * the manifest has been read.
     */
    public static String appId = "";
    public static String defaultDateFormat = "";
    public static String googlePlacesApiKey = "";
    public static String googleDeveloperKey = "";
    public static String twitterConsumerKey = "";
    public static String twitterConsumerSecret = "";
    public static String webserviceUrlV2AWS = "";
    public static String androidAppLink = "";
    public static String appleAppLink = "";
    public static String fallback = "";
    public static String videoConfernceApiEndPoint = "";
    public static String EwalletPayPalId = "";
    public static String PayPalAmount = "";

    // Artist and track of the audio playing now, shown by the music notification.
    public static String artistname = "";
    public static String artisttrack = "";

    /** Reads an asset (e.g. "www/manifest.json") as UTF-8 text; null when it cannot be read. */
    public static String getJSONFromAsset(Context context, String fileName) {
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            // The return value is computed before the finally block runs, so the stream is closed
            // on success as well as when opening or reading throws.
            return IOUtils.toString(is, "UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "Cannot read asset " + fileName, e);
            return null;
        } finally {
            closeQuietly(is);
        }
    }

    /** Writes content as UTF-8 to the file named fileName in directory dir, replacing it. */
    public static void writeContent(String dir, String fileName, String content) throws IOException {
        File folder = new File(dir);
        if (!folder.exists()) {
            // The result of mkdirs is not checked. If the folder still cannot be made, the
            // FileOutputStream below throws and the IOException reaches the caller.
            folder.mkdirs();
        }
        // FileOutputStream without append truncates any existing file of that name. If opening
        // throws, no writer exists yet, which is why the try begins only after this line.
        Writer writer = new OutputStreamWriter(new FileOutputStream(new File(folder, fileName)), StandardCharsets.UTF_8);
        try {
            // A null content writes an empty file instead of throwing.
            writer.write(content == null ? "" : content);
        } finally {
            // Closing the writer flushes the bytes the encoder still buffers; without it the file
            // could end up short.
            writer.close();
        }
    }

    /**
     * Encrypts a value the app sends (device id, eWallet data). The key is the first 16 bytes of
     * SHA-256 over the UTF-8 bytes of appData.encryptionKey from the manifest; AES/CBC/PKCS5Padding
     * with an IV of 16 zero bytes; the result is Base64 without line breaks. Returns "" when the
     * value cannot be encrypted.
     */
    public static String doEncryption(String value) {
        try {
            // When appData or its encryptionKey is missing, key is the empty string and encryption
            // still goes ahead with the key derived from it.
            String key = "";
            if (jsonObject != null && jsonObject.optJSONObject("appData") != null) {
                key = jsonObject.optJSONObject("appData").optString("encryptionKey");
            }
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            // Cutting the 32-byte SHA-256 digest down to 16 bytes gives an AES-128 key.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(new byte[16]));
            // PKCS5 padding always adds 1 to 16 bytes. A 10-byte value gives 16 bytes of
            // ciphertext (24 Base64 characters), a 16-byte value gives 32 bytes (44 characters),
            // and a null value is encrypted as the empty string, giving one 16-byte block.
            byte[] encrypted = cipher.doFinal((value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "Encryption failed", e);
            // Callers get "" rather than an exception, so an empty result is the only sign that
            // encryption failed.
            return "";
        }
    }

    /** A dialog with one OK button; the callback, when given, gets success("ok") on OK. */
    public static void showAlertDialog(Context context, String title, String message, final SylarelCallback<String> callback) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (title != null) {
                builder.setTitle(title);
            }
            builder.setMessage(message);
            // The dialog is not cancelable, so the back key or an outside touch cannot close it
            // without the callback firing; OK is the only way out.
            builder.setCancelable(false);
            // The label comes from the manifest's languageSetting.ok_mcom when that is non-empty,
            // otherwise "OK".
            builder.setPositiveButton(getLanguageText("ok_mcom", "OK"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.success("ok");
                    }
                }
            });
            builder.create().show();
        } catch (Exception e) {
            // Any exception from building or showing the dialog, such as one from a context that
            // cannot host a window, is logged instead of thrown, and the callback then never
            // fires.
            Log.e(TAG, "Cannot show dialog: " + message, e);
        }
    }

    /**
     * A Yes/No question about leaving a process under way (e.g. "Do you want to cancel payment
     * process?"). "Yes" (leave it) reports failure("yes"); "No" (carry on) reports success("no").
     */
    public static void showYesAndNoAlertDialog(Context context, String title, String message, final SylarelCallback<String> callback) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (title != null) {
                builder.setTitle(title);
            }
            builder.setMessage(message);
            builder.setCancelable(false);
            // These labels are fixed English strings and are not looked up through getLanguageText
            // as in showAlertDialog.
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (callback != null) {
                        // The positive button reports failure, so callers treat failure("yes") as
                        // abandoning the process and success("no") as carrying on.
                        callback.failure("yes");
                    }
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.success("no");
                    }
                }
            });
            builder.create().show();
        } catch (Exception e) {
            Log.e(TAG, "Cannot show dialog: " + message, e);
        }
    }

    public static void showShortToast(Context context, String message) {
        // There is no try here, unlike in the dialogs. Toast.makeText needs a thread with a
        // Looper, normally the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /** True when the device has a connected network. */
    public static boolean isConnectingToInternet(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            // getActiveNetworkInfo returns null when no network is active, which reads as offline.
            // isConnected then tells a connected network from one that is still connecting.
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            Log.e(TAG, "Cannot read the network state", e);
            return false;
        }
    }

    /** The app's label, falling back to R.string.app_name. */
    public static String getAppName(Context context) {
        try {
            CharSequence label = context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
            if (label != null && label.length() > 0) {
                return label.toString();
            }
        } catch (Exception e) {
            Log.e(TAG, "Cannot read the app label", e);
        }
        // Reached when the label is empty or when reading it threw.
        return context.getString(R.string.app_name);
    }

    /**
     * The folder for files the app saves for the user (recordings, shared images): the app's
     * external files folder, or its internal files folder when there is no external storage.
     */
    public static File getStorageDirectory(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files folder is used instead.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static int getPxfromDensity(Context context, int dp) {
        // applyDimension multiplies by the display density and Math.round rounds half up. For
        // example, 3 dp at density 1.5 is 4.5, which gives 5 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int getSpfromDensity(Context context, int sp) {
        // Same as getPxfromDensity but with the scaled density, which also follows the user's
        // font-size setting.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and the height is then
        // reported as 0.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /** Downloads and decodes the image at url; null when it cannot be had. */
    public static Bitmap getBitmapDataofAnyUrl(final String url, Context context) {
        byte[] data = downloadBytesOffMainThread(url);
        if (data == null) {
            return null;
        }
        // decodeByteArray returns null for bytes it cannot decode as an image, so a successful
        // download can still yield null.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static Bitmap getBitmapScale(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap == null || newWidth <= 0 || newHeight <= 0) {
            // A null bitmap or a non-positive size returns the input unchanged instead of
            // throwing; the true filter flag asks for smoothed scaling.
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /** Logs the Base64 SHA-1 key hash of the app's signing certificate (the Facebook key hash). */
    public static void getHashKey(String packageName, Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return;
            }
            for (Signature signature : info.signatures) {
                // In Java's security providers "SHA" names SHA-1; one hash is logged for each
                // signature the package reports.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.NO_WRAP));
            }
        } catch (Exception e) {
            Log.e(TAG, "Cannot compute the key hash", e);
        }
    }

    /**
     * Posts a notification with the message (beacon offers). Tapping it brings HomeActivity to
     * the front with "isFromNoti" set. It sounds only when the app is not in front
     * (appInFront false).
     */
    public static void showNotification(Context context, String message, int notificationId, boolean appInFront) {
        try {
            new NotificationHelper(context);
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra("isFromNoti", true);
            intent.putExtra("beaconNotiMessage", message);
            // With SINGLE_TOP and CLEAR_TOP, a HomeActivity already in the task is reused and the
            // activities above it are closed, so the extras arrive through onNewIntent rather than
            // in a new instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // notificationId doubles as the request code, so each id gets its own PendingIntent.
            // FLAG_UPDATE_CURRENT replaces the extras of an existing one, so reposting under the
            // same id carries the newest message.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationHelper.DEFAULT_CHANNEL)
                    .setSmallIcon(R.drawable.icon_notification)
                    .setContentTitle(getAppName(context))
                    .setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
            if (!appInFront) {
                // When the app is in front no defaults are set, so the notification is posted
                // without the default sound.
                builder.setDefaults(Notification.DEFAULT_SOUND);
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A null manager throws here, and the catch logs it, so the notification is skipped
            // without reaching the caller.
            manager.notify(notificationId, builder.build());
        } catch (Exception e) {
            Log.e(TAG, "Cannot post the notification", e);
        }
    }

    /** True while the music notification is showing (below API 23, which lists them, it may be). */
    public static boolean isNotificationVisible(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // getActiveNotifications exists only from API 23, so older devices always report true
            // and callers treat the notification as present.
            return true;
        }
        // Only the id is compared, so any notification of this app posted under
        // MUSIC_NOTIFICATION_ID counts as the music one.
        for (StatusBarNotification notification : manager.getActiveNotifications()) {
            if (notification.getId() == MUSIC_NOTIFICATION_ID) {
                return true;
            }
        }
        return false;
    }

    /** Removes the music notification. */
    public static void removeNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Cancelling an id that is not showing does nothing.
            manager.cancel(MUSIC_NOTIFICATION_ID);
        }
    }

    /**
     * (Re)builds the music notification for the track: its play/pause button broadcasts action
     * ("Download_Play" or "Download_Pause") and its close button "Download_Cancelled", both to
     * RemoteControlReciever.
     */
    public static void UpdateNotificationMusic(Context context, String action, String artist, String track, Bitmap cover) {
        try {
            new NotificationHelper(context);
            // The statics are set before the builder, so they hold the new track even if posting
            // the notification fails.
            artistname = artist == null ? "" : artist;
            artisttrack = track == null ? "" : track;
            // equalsIgnoreCase also accepts "download_play"; a null action compares false and is
            // handled like a pause action.
            boolean playAction = "Download_Play".equalsIgnoreCase(action);
            // With action "Download_Play" (paused), the notification shows a Play button and can
            // be swiped away. With "Download_Pause" (playing), it shows Pause and setOngoing(true)
            // keeps it from being swiped. setOnlyAlertOnce stops repeated rebuilds under the same
            // id from alerting again.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationHelper.SECONDARY_CHANNEL)
                    .setSmallIcon(R.drawable.icon_notification)
                    .setContentTitle(artisttrack.length() > 0 ? artisttrack : getAppName(context))
                    .setContentText(artistname)
                    .setOnlyAlertOnce(true)
                    .setOngoing(!playAction)
                    .addAction(playAction ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause,
                            playAction ? "Play" : "Pause", remoteControlIntent(context, action, 1))
                    .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Close",
                            remoteControlIntent(context, "Download_Cancelled", 2));
            if (cover != null) {
                builder.setLargeIcon(cover);
            }
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting under the fixed id replaces the previous music notification instead of
            // adding another.
            manager.notify(MUSIC_NOTIFICATION_ID, builder.build());
        } catch (Exception e) {
            Log.e(TAG, "Cannot post the music notification", e);
        }
    }

    /**
     * The request code and the action together identify the PendingIntent; UpdateNotificationMusic
     * uses 1 for play/pause and 2 for close.
     */
    public static PendingIntent remoteControlIntent(Context context, String action, int requestCode) {
        Intent intent = new Intent(context, RemoteControlReciever.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Asks other players to pause: the music-service pause command and a transient audio focus request. */
    @SuppressWarnings("deprecation")
    public static void stopAllMediaPlayer(Context context) {
        try {
            // This broadcast is a command that only some music players listen for; players that
            // ignore it are reached only through the audio focus request below.
            Intent pause = new Intent("com.android.music.musicservicecommand");
            pause.putExtra("command", "pause");
            context.sendBroadcast(pause);
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // AUDIOFOCUS_GAIN_TRANSIENT asks the current focus holder to pause rather than
                // stop; with a null listener this code gets no callback when focus changes.
                audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
        } catch (Exception e) {
            Log.e(TAG, "Cannot stop other players", e);
        }
    }

    /**
     * Downloads the image at imageURL into {@link #getStorageDirectory} and has the media scanner
     * pick it up so galleries show it. True when the file was written.
     */
    public static boolean saveImageWithRefresh(String imageURL, Activity activity) {
        if (imageURL == null || imageURL.trim().isEmpty()) {
            return false;
        }
        String name = imageURL.substring(imageURL.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        // Each character other than a letter, digit, dot, underscore or hyphen becomes "_", so "my
        // pic" becomes "my_pic", which then gets ".jpg" below.
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.isEmpty() || name.startsWith(".")) {
            // A URL ending in "/" leaves an empty name, giving "Image_" and then "Image_.jpg". A
            // name such as ".png" becomes "Image_.png", so the file does not start with a dot.
            name = "Image_" + name;
        }
        if (!name.contains(".")) {
            name = name + ".jpg";
        }
        // The millisecond prefix keeps two saves of the same URL from overwriting each other.
        File file = new File(getStorageDirectory(activity), System.currentTimeMillis() + "_" + name);
        // A failed download or an empty file is deleted, so no zero-byte image is left for
        // galleries to find.
        if (!FileDownloader.download(imageURL.trim(), file.getPath()) || file.length() == 0) {
            file.delete();
            return false;
        }
        // With null MIME types the scanner infers the type from the extension, and with a null
        // callback the method returns without waiting for the scan.
        MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
        return true;
    }

    private static String getLanguageText(String key, String fallbackText) {
        if (jsonObject != null && jsonObject.optJSONObject("languageSetting") != null) {
            String text = jsonObject.optJSONObject("languageSetting").optString(key);
            // optString gives "" for a missing key, so the isEmpty check is what triggers the
            // fallback.
            if (text != null && !text.isEmpty()) {
                return text;
            }
        }
        return fallbackText;
    }

    /** Downloads url; on the main thread the download runs on a worker thread that is waited for. */
    private static byte[] downloadBytesOffMainThread(final String url) {
        // Off the main thread, the download runs directly on the calling thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return downloadBytes(url);
        }
        final AtomicReference<byte[]> result = new AtomicReference<>();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                result.set(downloadBytes(url));
            }
        });
        worker.start();
        try {
            // The wait is capped at 30 seconds. If the worker has not finished by then, result is
            // still empty and null is returned while the worker carries on in the background.
            worker.join(30000);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so the caller can see it, and whatever result holds
            // at that point, often null, is returned.
            Thread.currentThread().interrupt();
        }
        return result.get();
    }

    private static byte[] downloadBytes(String url) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            // Integer division groups status codes by hundreds: 200 and 206 give 2 and are read,
            // while 304 gives 3 and 404 gives 4, so both return null.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // The loop reads 8 KB chunks until read returns -1, collecting the whole body in
            // memory.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, "Cannot download " + url, e);
            return null;
        } finally {
            // This runs on every path, including the early null return, so the stream and the
            // connection are released either way.
            closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }


    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                // A failure to close is ignored, since by then the data has already been read or
                // the call has already failed.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}

/*
 * Handles each incoming push message. It raises the stored badge count, checks on a background
 * task whether the app's process is in the foreground, and splits the "settings" payload into
 * image URL, external URL, internal route and message. When the app is in the foreground and the
 * route is not "congratulate", the message is shown at once: through NotificationView for
 * "foodcourt_customer", or otherwise by launching NotificationForeground with the URLs and text.
 * In every other case the whitespace-flattened text goes to NotificationView. Any exception while
 * parsing or showing is logged and the message is dropped.
 */
package com.sylarel.snappy.pushNotification;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.sylarel.snappy.customView.NotificationForeground;
import com.sylarel.snappy.customView.NotificationView;
import com.google.android.gms.gcm.GcmListenerService;

import java.util.List;

public class GCMPushReceiverService extends GcmListenerService {
    /**
     * Set by ForegroundCheckTask to the application context just before the foreground check runs.
     */
    private Context context;
    /**
     * acceptStatus can be set both by the optional payload fields and by the "route|status" form
     * of the internal URL; when both apply, the later assignment wins.
     */
    String restaurantOrderStatus, acceptStatus, internalUrll;

    @Override
    public void onMessageReceived(String from, Bundle data) {
        Log.i("GCMPushReceiverService", "Received message " + data);
        try {
            // The badge count is raised before any parsing, so a message that later fails to parse
            // still counts.
            new NotificationCount(this).incNotificationCount();
            ForegroundCheckTask task = new ForegroundCheckTask();
            // get() blocks this callback until the process check has finished on the background
            // thread.
            Boolean isForeground = task.execute(this).get();
            String toast = data.getString("price");
            String pushSettings = data.getString("settings");
            Log.i("GCMPushReceiverService", "Toast1 " + toast);
            // A limit of -1 keeps trailing empty fields, so
            // "img#pushAttr#noUrl#pushAttr#home#pushAttr#" still yields four entries, the last
            // being an empty message. Fewer than four entries throws at the index reads below and
            // ends in the catch.
            String[] pushenv = pushSettings.split("#pushAttr#", -1);
            for (int i = 0; i < pushenv.length; i++) {
                Log.i("GCMPushReceiverService", "Toast val " + pushenv[i]);
            }
            String image_url, ExternalUrl, InternalUrl, notificationMessage, orderStatus;
            image_url = pushenv[0];
            ExternalUrl = pushenv[1];
            InternalUrl = pushenv[2];
            notificationMessage = pushenv[3];
            String r, longi, lati;
            // Fields past the fourth are optional, but once any is present at least nine entries
            // are needed, because indexes up to 8 are read.
            if (pushenv.length > 4) {
                orderStatus = pushenv[4];
                r = pushenv[5];
                acceptStatus = pushenv[6];
                lati = pushenv[7];
                longi = pushenv[8];
            }
            if (InternalUrl.equalsIgnoreCase("foodcourt_customer")) {

            }
            // A route such as "order|accepted" becomes route "order" with acceptStatus "accepted".
            // "order|" leaves a single part after split and throws at index 1.
            if (InternalUrl.contains("|")) {
                String internalUrlParts[] = InternalUrl.split("\\|");
                InternalUrl = internalUrll = internalUrlParts[0];
                acceptStatus = internalUrlParts[1];
                orderStatus = restaurantOrderStatus;
            }

            if (isForeground && !InternalUrl.equalsIgnoreCase("congratulate")) {
                if (InternalUrl.equalsIgnoreCase("foodcourt_customer")) {
                    new NotificationView(this, "", ExternalUrl, InternalUrl,
                            image_url, toast, acceptStatus,"");
                } else {

                    Intent openDialog = new Intent(this, NotificationForeground.class);
                    openDialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The sentinel "noUrl" is passed on as an empty external URL.
                    if (!ExternalUrl.equals("noUrl"))
                        openDialog.putExtra("Ext_URL" , ExternalUrl);
                    else
                        openDialog.putExtra("Ext_URL" , "");
                    openDialog.putExtra("INT_URL" , InternalUrl);
                    openDialog.putExtra("message", toast);
                    startActivity(openDialog);
                }
            } else {
                // Newlines are removed without adding a space, then runs of whitespace collapse to
                // one space: "Your order\n  is ready" becomes "Your order is ready".
                toast = toast.replace("\n", "");
                toast = toast.replaceAll("\\s+", " ");
                new NotificationView(this, "", ExternalUrl, InternalUrl,
                        image_url, toast, acceptStatus,"");
            }
        } catch (Exception e) {
            Log.e("GCMPushReceiverService", "Cannot Parse ..." + e);
        }
    }

    class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Context... params) {
            GCMPushReceiverService.this.context = params[0].getApplicationContext();
            return isAppOnForeground(GCMPushReceiverService.this.context);
        }

        /**
         * Returns true only when a running process named after this package has foreground
         * importance; a null process list counts as background.
         */
        private boolean isAppOnForeground(Context context) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }
    }
}

/*
 * handlePushNotification cancels the tapped notification at once, then routes on the UI thread.
 * Routing reads the INT_URL and Ext_URL extras and three saved preferences. It either runs one
 * JavaScript call in HomeActivity's web view, opens the geofence screen, or does nothing. Every
 * string put into a script goes through q, and any exception while routing is logged and dropped.
 */
package com.sylarel.snappy.customView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.sylarel.snappy.HomeActivity;
import com.sylarel.snappy.geofences.GeofencesActivity;

import org.json.JSONObject;

/**
 * Opens what a tapped notification points at, for the intents marked "from_notification" (the
 * notification's "INT_URL" internal link, "Ext_URL" web address and "message", as
 * NotificationView builds them). HomeActivity.onNewIntent hands such intents here. The routing is
 * the one of NotificationForeground's OK button, run without the dialog; the notification
 * ("notification_id") is removed.
 */
public class ActionableNotificationForeground {
    private static final String TAG = "ActionableNotification";
    /**
     * The preferences file read for ORDERPAGESTATUS, restPageIdentifier and pageorderid.
     */
    public static final String MyPREFERENCES = "MyPrefs";

    public void handlePushNotification(final Activity activity, final Intent intent) {
        if (activity == null || intent == null) {
            return;
        }
        // The -1 default means the intent named no notification, so nothing is cancelled.
        int notificationId = intent.getIntExtra("notification_id", -1);
        if (notificationId != -1) {
            NotificationManagerCompat.from(activity).cancel(notificationId);
        }
        // WebView calls such as loadUrl must run on the UI thread; the catch keeps a malformed
        // payload from crashing the activity.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    route(activity, intent);
                } catch (Exception e) {
                    Log.e(TAG, "Cannot route notification", e);
                }
            }
        });
    }

    private void route(Activity activity, Intent intent) {
        SharedPreferences prefs = activity.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Missing extras become "", so the contains and equals checks below never meet null.
        String internalUrl = intent.getStringExtra("INT_URL");
        String externalUrl = intent.getStringExtra("Ext_URL");
        if (internalUrl == null) {
            internalUrl = "";
        }
        if (externalUrl == null) {
            externalUrl = "";
        }
        Log.i(TAG, "INT_URL " + internalUrl);
        String orderStatus;
        // "name|status" carries the order status after the page name.
        if (internalUrl.contains("|")) {
            // "foodcourt_restaurantowner|2" gives page "foodcourt_restaurantowner" and status "2";
            // "name|" splits to one part (trailing empties are dropped), so the status is "".
            String[] parts = internalUrl.split("\\|");
            internalUrl = parts[0];
            orderStatus = parts.length > 1 ? parts[1] : "";
        } else {
            orderStatus = prefs.getString("ORDERPAGESTATUS", "");
        }
        String restPageIdentifier = prefs.getString("restPageIdentifier", "");
        String pageOrderId = prefs.getString("pageorderid", "");

        // Branch order matters: exact food-court names first, then substring tests, so a link
        // holding both "http" and "hyperlocal" opens the web view.
        if (internalUrl.equalsIgnoreCase("foodcourt_restaurantowner")) {
            js("restaurantowner(" + q(restPageIdentifier) + ", " + q(orderStatus) + ", " + q(pageOrderId) + ");");
        } else if (internalUrl.equalsIgnoreCase("foodcourt_customer")) {
            js("openfoodcourtpagefromnotification(" + q(restPageIdentifier) + ", " + q(pageOrderId) + ");");
        } else if (internalUrl.equalsIgnoreCase("congratulate")) {
            js("Appyscript.datingnotification(0);");
        } else if (internalUrl.contains("GeofenceMsg")) {
            // The text before the first "@@==@@" must be exactly "GeofenceMsg", otherwise nothing
            // opens; the whole link goes on as "Extras".
            if (internalUrl.contains("@@==@@") && internalUrl.split("@@==@@")[0].equals("GeofenceMsg")) {
                Intent geofence = new Intent(activity, GeofencesActivity.class);
                geofence.putExtra("Extras", internalUrl);
                activity.startActivity(geofence);
            }
        } else if (internalUrl.contains("http")) {
            js("Appyscript.openWebView(" + q(internalUrl) + ",'Notification','','false');");
        } else if (internalUrl.contains("hyperlocal")) {
            js("openHyperlocalNotification(" + q(internalUrl) + ");");
        } else if (!internalUrl.contains("noPageid")) {
            if (internalUrl.contains("#pushCoupon#") && internalUrl.contains("news")) {
                // "news_4#pushCoupon#90" is sent as "90#pushCoupon#news_4".
                String[] data = internalUrl.split("#pushCoupon#");
                js("getNewsDetailById(" + q(data[data.length - 1] + "#pushCoupon#" + data[0]) + ");");
            } else if (internalUrl.contains("demanddelivery")) {
                // The fields come from Ext_URL split on "###": "abc###3" calls
                // dDCallBackFromNative('abc','3'), "abc###8" opens demand delivery, and a
                // reschedule needs four fields with the third or fourth "1"; anything else runs
                // nothing.
                String[] values = externalUrl.split("###");
                if (values.length > 1 && values[1].equals("3")) {
                    js("dDCallBackFromNative(" + q(values[0]) + "," + q(values[1]) + ");");
                } else if (values.length > 1 && values[1].equals("8")) {
                    js("Appyscript.openDemandDelivery()");
                } else if (values.length > 3 && (values[2].equals("1") || values[3].equals("1"))) {
                    js("dDCallBackFromNativeReschedule(" + q(values[0]) + "," + q(values[1]) + "," + q(values[2]) + "," + q(values[3]) + ");");
                }
            } else if (internalUrl.contains("---")) {
                // Social comments: fields joined by "---"; likes and follows open nothing.
                String[] values = internalUrl.split("---");
                // At least nine fields are needed; fields 2, 0 and 6 are passed in that order.
                if (values.length > 8 && !values[8].equals("like") && !values[8].equals("follow")) {
                    js("pushnotifySocialComment(" + q(values[2]) + ", " + q(values[0]) + ", " + q(values[6]) + ");");
                }
            } else if (internalUrl.length() > 0) {
                js("internallink(" + q(internalUrl) + ");");
            }
        } else if (externalUrl.startsWith("http://") || externalUrl.startsWith("https://") || externalUrl.startsWith("www.")) {
            if (!externalUrl.startsWith("http")) {
                externalUrl = "http://" + externalUrl;
            }
            js("openWebPage(" + q(externalUrl) + ")");
        } else {
            // Reached when the link holds "noPageid" and Ext_URL is not a web address.
            js("Appyscript.notificationPage()");
        }
    }

    private static void js(String script) {
        // Before HomeActivity has made its web view, the script is silently dropped.
        if (HomeActivity.cordovaWebView != null) {
            HomeActivity.cordovaWebView.loadUrl("javascript:" + script);
        }
    }

    /** A quoted JavaScript string literal. */
    private static String q(String value) {
        return JSONObject.quote(value == null ? "" : value).replace("%", "\\u0025");
    }
}

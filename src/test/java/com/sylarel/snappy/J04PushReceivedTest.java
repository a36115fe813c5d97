/*
 * Checks push handling. push packs price and settings into a bundle, delivers it through
 * GcmListenerService, then starts GCMPushReceiverService with the intent that delivery queued. The
 * service raises the NotifPref badge count and, depending on the process importance set by
 * appInFront and on the "#pushAttr#"-separated settings fields, posts a notification on the "high"
 * channel or starts NotificationForeground. The static helpers are shared with
 * J05NotificationRoutingTest. Further tests cover the token refresh service storing a freshly
 * fetched token, and a push given to HomeActivity.onNewIntent naming an unbundled sound.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.iid.InstanceIDListenerService;
import com.sylarel.snappy.customView.NotificationForeground;
import com.sylarel.snappy.pushNotification.GCMPushReceiverService;
import com.sylarel.snappy.pushNotification.GCMTokenRefreshListenerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** J04: a push message reaches GCMPushReceiverService: badge count, then a system notification or the in-app dialog. */
@RunWith(RobolectricTestRunner.class)
public class J04PushReceivedTest extends AppTestSupport {

    /**
     * Four fields in order; the extras checked later show the second becomes pageorderid and the
     * third extraValues.
     */
    static final String SETTINGS = "noImage#pushAttr#noUrl#pushAttr#website_1#pushAttr#Hello";

    private NotificationManager notifications;

    @Before
    public void clearBadge() {
        // Clearing NotifPref resets the badge, so a single push yields "1".
        app.getSharedPreferences("NotifPref", 0).edit().clear().commit();
        notifications = app.getSystemService(NotificationManager.class);
    }

    /** What ActivityManager reports for this app's process: in front or not. */
    static void appInFront(Application app, boolean front) {
        // A single process entry for this app's pid, with foreground or cached importance, is what
        // the service sees when it decides whether the app is in front.
        ActivityManager.RunningAppProcessInfo info =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        info.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(info));
    }

    /** The push service handles the message the GCM stand-in delivers, as the system starts it. */
    static void push(Application app, String price, String settings) {
        Bundle data = new Bundle();
        data.putString("price", price);
        data.putString("settings", settings);
        // deliver queues a start of the listener service rather than running it, so the queued
        // intent is read back and the service is driven by hand with create and startCommand.
        GcmListenerService.deliver(app, "100000000001", data);
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(GCMPushReceiverService.class, started).create().startCommand(0, 1);
    }

    /** A push in the background posts a notification on the "high" channel that opens HomeActivity with the page. */
    static Notification pushInBackground(Application app, String settings) throws Exception {
        appInFront(app, false);
        // The text carries a newline and extra spaces; the content text checked later is "Big sale
        // today", so whitespace runs are collapsed to single spaces.
        push(app, "Big\n   sale today", settings);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Waits for exactly one posted notification, so callers must ensure none were posted
        // before.
        waitFor(() -> shadowOf(nm).size() == 1);
        return shadowOf(nm).getAllNotifications().get(0);
    }

    @Test
    public void pushInBackgroundRaisesBadgeAndPostsNotification() throws Exception {
        launch();
        Notification n = pushInBackground(app, SETTINGS);

        // One push raises the count from empty to "1", stored as a string.
        assertEquals("1", app.getSharedPreferences("NotifPref", 0).getString("NotificationCount", ""));
        assertNotNull(notifications.getNotificationChannel("high"));
        assertNotNull(notifications.getNotificationChannel("low"));
        assertEquals("high", n.getChannelId());
        assertEquals("Snappy", shadowOf(n).getContentTitle().toString());
        assertEquals("Big sale today", shadowOf(n).getContentText().toString());
        // The saved intent of the content PendingIntent shows where a tap leads.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("true", open.getStringExtra("frompushnotification"));
        assertEquals("website_1", open.getStringExtra("extraValues"));
        assertEquals("noUrl", open.getStringExtra("pageorderid"));
    }

    @Test
    public void pushWhoseLastOrderFieldsAreEmptyIsStillShown() throws Exception {
        launch();
        // Appends more fields, the last two empty; the notification must still be built with the
        // same text.
        Notification n = pushInBackground(app, SETTINGS + "#pushAttr#3#pushAttr#r1#pushAttr#1#pushAttr##pushAttr#");
        assertEquals("Big sale today", shadowOf(n).getContentText().toString());
    }

    @Test
    public void pushInFrontOpensTheDialog() throws Exception {
        appInFront(app, true);
        // In front, the second field goes to the dialog as Ext_URL and the third as INT_URL, and
        // no notification is posted.
        push(app, "Big sale today", "noImage#pushAttr#https://shop.example/offer#pushAttr#noPageid#pushAttr#Hello");

        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationForeground.class.getName(), dialog.getComponent().getClassName());
        assertEquals("https://shop.example/offer", dialog.getStringExtra("Ext_URL"));
        assertEquals("noPageid", dialog.getStringExtra("INT_URL"));
        assertEquals("Big sale today", dialog.getStringExtra("message"));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void congratulateAndShortSettings() throws Exception {
        appInFront(app, true);
        // "congratulate" takes the notification path even in front; "noUrl" gives an empty Ext_URL elsewhere
        push(app, "You have a match", "noImage#pushAttr#noUrl#pushAttr#congratulate#pushAttr#Hi");
        waitFor(() -> shadowOf(notifications).size() == 1);
        // fewer than four fields: the badge is raised, nothing is shown
        push(app, "Broken", "noImage#pushAttr#noUrl");
        // The second push raises the count to "2" while the notification count stays 1 and no
        // activity is started.
        waitFor(() -> "2".equals(app.getSharedPreferences("NotifPref", 0).getString("NotificationCount", "")));
        assertEquals(1, shadowOf(notifications).size());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void tokenRefreshFetchesTheTokenAgain() throws Exception {
        // A stale stored token that the refresh must replace.
        app.getSharedPreferences("SylarelGCMPRef", 0).edit().putString("gcmDeviceAccessToken", "stale").commit();
        // The expected token is fetched the same way the app would, using the sender id from
        // resources.
        String expected = InstanceID.getInstance(app).getToken(app.getString(R.string.gcm_sender_id), "GCM", null);

        Robolectric.buildService(GCMTokenRefreshListenerService.class,
                new Intent(InstanceIDListenerService.ACTION_TOKEN_REFRESH)).create().startCommand(0, 1);

        // The service stores the new token asynchronously, replacing "stale".
        waitFor(() -> expected.equals(app.getSharedPreferences("SylarelGCMPRef", 0).getString("gcmDeviceAccessToken", "")));
        assertTrue(expected.length() > 0);
    }

    /** A push naming a sound the app does not bundle still posts its notification (with the default sound). */
    @Test
    public void pushWithAnUnbundledSoundStillPostsItsNotification() throws Exception {
        HomeActivity home = launch();
        // Notifications posted during launch are cleared so exactly one is counted below.
        notifications.cancelAll();

        // Here the first settings field names a sound file; given price and settings, onNewIntent
        // posts the notification before returning, so no wait is needed.
        home.onNewIntent(new Intent(app, HomeActivity.class).putExtra("price", "Sale")
                .putExtra("settings", "chime.mp3#pushAttr#noImage#pushAttr#noPageid#pushAttr#noPageid"));

        assertEquals(1, shadowOf(notifications).size());
    }
}

package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.sylarel.snappy.customView.NotificationForeground;
import com.sylarel.snappy.geofences.GeofencesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J05: the intent a notification carries is routed to the page function or screen its extras name. */
@RunWith(RobolectricTestRunner.class)
public class J05NotificationRoutingTest extends AppTestSupport {

    /** The page script with the \\uXXXX escapes of SplashActivity and HomeActivity turned back. */
    static String plain(String script) {
        // Matches a backslash, "u" and exactly four lowercase hex digits; escapes written with
        // uppercase digits are left untouched.
        Matcher m = Pattern.compile("\\\\u([0-9a-f]{4})").matcher(script);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        return m.appendTail(sb).toString();
    }

    private static void idle(long millis) {
        // Runs main-looper tasks that fall due within the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void notificationForAnInternalPageOpensItInTheRunningApp() throws Exception {
        HomeActivity home = launch();
        Notification n = J04PushReceivedTest.pushInBackground(app, J04PushReceivedTest.SETTINGS);

        // Replays the tap's intent into the already running activity.
        home.onNewIntent(shadowOf(n.contentIntent).getSavedIntent());

        assertEquals("javascript:internallink('website_1');", lastPageUrl(home));
    }

    /** The intent of the notification a push in the background posts. */
    private Intent tapOf(String settings) throws Exception {
        // Earlier notifications are cancelled because pushInBackground waits for exactly one.
        app.getSystemService(NotificationManager.class).cancelAll();
        return shadowOf(J04PushReceivedTest.pushInBackground(app, settings).contentIntent).getSavedIntent();
    }

    @Test
    public void notificationTappedWithTheAppClosedIsRoutedThroughTheSplash() throws Exception {
        launch();
        HomeActivity home = tappedWithAppClosed(tapOf("noImage#pushAttr#https://shop.example/offer#pushAttr#noPageid#pushAttr#Hello"));
        // Lets delayed main-thread work run before the page URL is read.
        idle(100);
        // An external URL opens through openWebPage; plain undoes escapes the script may carry.
        assertEquals("javascript:openWebPage('https://shop.example/offer')", plain(lastPageUrl(home)));

        // "noUrl" is no URL: the internal page as in the running app, or the notification page
        home = tappedWithAppClosed(tapOf("noImage#pushAttr#noUrl#pushAttr#website_3#pushAttr#Weekend sale"));
        assertEquals("javascript:internallink('website_3');", plain(lastPageUrl(home)));
        home = tappedWithAppClosed(tapOf("noImage#pushAttr#noUrl#pushAttr#noPageid#pushAttr#Weekend sale"));
        // With neither URL nor page id the notification page opens and a NotificationForeground
        // notice is started; its OK below leaves the page URL unchanged.
        assertEquals("javascript:Appyscript.notificationPage()", lastPageUrl(home));
        NotificationForeground notice = Robolectric.buildActivity(NotificationForeground.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        notice.findViewById(R.id.okbutton).performClick();
        assertEquals("javascript:Appyscript.notificationPage()", lastPageUrl(home));
    }

    @Test
    public void pushHandedToTheLauncherWithEmptyTrailingFieldsStillOpensTheSplashForIt() throws Exception {
        // Nine fields, the last three empty.
        String settings = "noImage#pushAttr#noUrl#pushAttr#website_3#pushAttr#Hello#pushAttr#1#pushAttr#place_1#pushAttr##pushAttr##pushAttr#";
        // The push extras ride on the launcher intent, as when the app is started from a push.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                launcherIntent().putExtra("price", "Weekend sale").putExtra("settings", settings)).setup().get();
        Intent splash;
        // Skips other activities the launch started until the SplashActivity intent is found.
        while ((splash = shadowOf(home).getNextStartedActivity()) != null
                && !SplashActivity.class.getName().equals(splash.getComponent().getClassName())) {
            // other screens the launch opens
        }
        // The splash receives notif "true" and the complete, unsplit settings string.
        assertEquals("true", splash.getStringExtra("notif"));
        assertEquals(settings, splash.getStringExtra("extraValues"));
    }

    @Test
    public void okOfTheInAppDialogOpensTheGeofenceScreenOrTheWebView() throws Exception {
        HomeActivity home = launch();
        // Drops the launch's splash so the next started activity is the push dialog.
        shadowOf(home).getNextStartedActivity(); // the splash of the launch
        // A geofence payload in "@@==@@"-separated parts, placed as the third settings field.
        String geofence = "GeofenceMsg@@==@@Welcome to the Snappy store@@==@@website_1@@==@@@@==@@";
        J04PushReceivedTest.appInFront(app, true);
        J04PushReceivedTest.push(app, "Welcome", "noImage#pushAttr#noUrl#pushAttr#" + geofence + "#pushAttr#Hi");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        NotificationForeground dialog = Robolectric.buildActivity(NotificationForeground.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        dialog.findViewById(R.id.okbutton).performClick();

        Intent screen = shadowOf(dialog).getNextStartedActivity();
        assertEquals(GeofencesActivity.class.getName(), screen.getComponent().getClassName());
        // The whole geofence payload is passed through as Extras.
        assertEquals(geofence, screen.getStringExtra("Extras"));

        // An INT_URL holding a web address with an empty Ext_URL is opened through openWebView.
        Intent web = new Intent(app, NotificationForeground.class).putExtra("INT_URL", "https://shop.example/offer")
                .putExtra("Ext_URL", "").putExtra("message", "Offer");
        dialog = Robolectric.buildActivity(NotificationForeground.class, web).setup().get();
        dialog.findViewById(R.id.okbutton).performClick();

        // the bridge method in the form it is written: openWebView(url, header, pageType, fromNotification, navigation, hardware)
        assertEquals("javascript:SylaRelNative.openWebView('https://shop.example/offer','Notification','','false','','');",
                lastPageUrl(home));
    }

    @Test
    public void actionableNotificationAndEmptyExtras() throws Exception {
        HomeActivity home = launch();
        shadowOf(home).getNextStartedActivity(); // the splash of the launch

        // An intent without extras changes nothing: the start page stays loaded and no activity is
        // started.
        home.onNewIntent(new Intent(app, HomeActivity.class));
        assertEquals("file:///android_asset/www/index.html", lastPageUrl(home));
        assertNull(shadowOf(home).getNextStartedActivity());

        // With from_notification set, INT_URL is routed to internallink in double quotes, unlike
        // the single-quoted form of the push path.
        home.onNewIntent(new Intent(app, HomeActivity.class).putExtra("from_notification", true)
                .putExtra("INT_URL", "website_2").putExtra("Ext_URL", "noUrl").putExtra("notification_id", 7));
        assertEquals("javascript:internallink(\"website_2\");", lastPageUrl(home));
    }

    /** OK of a food-court notice opens only the owner's or the customer's page. */
    @Test
    public void okOfAFoodCourtNoticeOpensOnlyItsPage() throws Exception {
        HomeActivity home = launch();
        // Clears the dialog's preferences so a value saved by another test cannot change the
        // route.
        app.getSharedPreferences(NotificationForeground.MyPREFERENCES, 0).edit().clear().commit();
        String[][] pages = {{"foodcourt_restaurantowner", "javascript:restaurantowner('', '', '');"},
                {"foodcourt_customer", "javascript:openfoodcourtpagefromnotification('', '');"}};
        // Each page id gets a fresh dialog, and OK must load exactly that page's script.
        for (String[] page : pages) {
            Intent notice = new Intent(app, NotificationForeground.class).putExtra("INT_URL", page[0])
                    .putExtra("Ext_URL", "").putExtra("message", "Order ready");
            Robolectric.buildActivity(NotificationForeground.class, notice).setup().get().findViewById(R.id.okbutton).performClick();
            assertEquals(page[1], lastPageUrl(home));
        }
    }
}

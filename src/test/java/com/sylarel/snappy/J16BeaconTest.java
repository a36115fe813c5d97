/*
 * Tests beacon handling in HomeActivity once stopSplash has run. Beacons reported through
 * IBeaconManager, each given a UUID, major, minor, transmit power and received strength, open a
 * page in the web view when the app is in front. When its process is marked background, they post
 * notification 905 instead. A beacon that is too far, or that has another major, changes nothing.
 * Two tests follow the "start" and "stop" actions sent to BeaconBgService as HomeActivity pauses
 * and is destroyed; they set Bluetooth, location mode and the static isBluetoothPermissionAsked
 * flag (reached by reflection) beforehand.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.radiusnetworks.ibeacon.BeaconBgService;
import com.radiusnetworks.ibeacon.IBeacon;
import com.radiusnetworks.ibeacon.IBeaconManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

/** J16: the beacons of the manifest's appybeacon list, ranged once the page has closed the splash. */
@RunWith(RobolectricTestRunner.class)
public class J16BeaconTest extends AppTestSupport {

    /**
     * The beacon UUID these tests treat as listed in the manifest.
     */
    private static final String LISTED = "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6";

    /** stopSplash leaves the splash's static count at "page ready" for no splash: back to its start. */
    @After
    public void splashCountBack() {
        SplashActivity.timer_count = 1;
    }

    @Test
    public void listedBeaconNearOpensItsPageWhileTheAppIsInFront() throws Exception {
        HomeActivity home = launch();
        bridge(home).stopSplash();
        ShadowLooper.idleMainLooper();

        // 1.1 m away (tx -59 dBm at 1 m, seen at -60 dBm)
        IBeaconManager.getInstanceForApplication(app).reportBeacons(Collections.singletonList(new IBeacon(LISTED, 1, 1, -59, -60)));

        // Polled rather than asserted once, because the page call arrives after the report
        // returns.
        waitFor(() -> "javascript:internallink('foodcourt_2');".equals(lastPageUrl(home)));
    }

    @Test
    public void listedBeaconNearPostsItsMessageWhileTheAppIsBehind() throws Exception {
        HomeActivity home = launch();
        bridge(home).stopSplash();
        ShadowLooper.idleMainLooper();
        // Marks the process as background before the report, which leads to a notification instead
        // of a page load.
        inBackground();

        IBeaconManager.getInstanceForApplication(app).reportBeacons(Collections.singletonList(new IBeacon(LISTED, 1, 1, -59, -60)));

        waitFor(() -> notification(905) != null);
        assertEquals("You are near the Snappy food court", notification(905).extras.getString(Notification.EXTRA_TEXT));

        // the tap opens the beacon's page
        home.onNewIntent(shadowOf(notification(905).contentIntent).getSavedIntent());
        assertEquals("javascript:internallink('foodcourt_2');", lastPageUrl(home));
    }

    @Test
    public void farOrUnlistedBeaconsDoNothing() throws Exception {
        HomeActivity home = launch();
        bridge(home).stopSplash();
        ShadowLooper.idleMainLooper();
        // Recorded before the call, so the check is that no page load followed it.
        String page = lastPageUrl(home);

        // the listed beacon 35 m away, and a beacon of another major near
        home.beaconNotification(Arrays.asList(new IBeacon(LISTED, 1, 1, -59, -90), new IBeacon(LISTED, 2, 1, -59, -60)));
        // Runs anything the direct call posted to the main looper.
        ShadowLooper.idleMainLooper();

        assertEquals(page, lastPageUrl(home));
        assertNull(notification(905));
    }

    @Test
    public void aHomeScreenMadeAfterTheLastOneStoppedTheRangingAtDestroyStartsItAgain() throws Exception {
        // With the Bluetooth question marked as asked, Bluetooth on and high-accuracy location,
        // pause has nothing to ask and must start ranging. The static start flag is reset, since
        // earlier tests may have set it.
        setBluetoothAsked(true);
        HomeActivity.alreadyStartedBeaconService = false;
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class, launcherIntent()).setup();
        inBackground();
        first.pause();
        assertEquals("start", nextBeaconServiceAction());

        // An entry for BeaconBgService among the running services makes the destroy see ranging as
        // running, so it sends "stop". The list is emptied afterwards.
        ActivityManager.RunningServiceInfo ranging = new ActivityManager.RunningServiceInfo();
        ranging.service = new ComponentName(app, BeaconBgService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(ranging));
        first.stop().destroy();
        assertEquals("stop", nextBeaconServiceAction());
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.emptyList());

        // A second home screen must start ranging again, which shows the first one's destroy left
        // no state that blocks a new start.
        ActivityController<HomeActivity> second = Robolectric.buildActivity(HomeActivity.class, launcherIntent()).setup();
        inBackground();
        second.pause();
        assertEquals("start", nextBeaconServiceAction());
    }

    /**
     * Skips other services in the queue and returns the action of the first BeaconBgService
     * intent, or null if none is queued.
     */
    private String nextBeaconServiceAction() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null
                && !BeaconBgService.class.getName().equals(started.getComponent().getClassName())) {
            // other services
        }
        return started == null ? null : started.getAction();
    }

    @Test
    public void pauseStartsTheBackgroundRangingWithBluetoothAndLocationOnElseAsksForBluetooth() throws Exception {
        // Not yet asked, and Bluetooth off, so the pause must show the Bluetooth dialog instead of
        // starting ranging.
        setBluetoothAsked(false);
        HomeActivity.alreadyStartedBeaconService = false;
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launcherIntent()).setup();
        inBackground();

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);

        controller.pause();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Turn on Bluetooth to get offers from nearby beacons.", shadowOf(dialog).getMessage().toString());

        // Resuming and pausing again with Bluetooth now on reaches the start.
        controller.resume();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        controller.pause();

        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null
                && !BeaconBgService.class.getName().equals(started.getComponent().getClassName())) {
            // other services of the launch
        }
        assertEquals("start", started.getAction());
    }

    /**
     * A single process entry for the package with background importance. The activity reads this
     * to tell whether the app is in front.
     */
    private void inBackground() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /**
     * Sets the static flag on HomeActivity by reflection (null target, since the field is static).
     */
    private static void setBluetoothAsked(boolean asked) throws Exception {
        java.lang.reflect.Field f = HomeActivity.class.getDeclaredField("isBluetoothPermissionAsked");
        f.setAccessible(true);
        f.setBoolean(null, asked);
    }
}

/*
 * Drives the geofence feature under Robolectric along two routes. In the first, a manifest with
 * fences is cached, a newer copy is served, and consent and location permission are granted on the
 * home screen; the GeofenceService that this starts is then created at a simulated GPS fix, and
 * its notification (id 0) is tapped through HomeActivity into GeofencesActivity. In the second,
 * fences built by fences() and fence() go straight to the service through the "geofenceVal"
 * preference, varying distance, schedule hours and the stored notification history. Notifications
 * are read from the shadow NotificationManager. Started services are drained from the shadow
 * application's queue, so each lookup consumes what it inspects.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.sylarel.snappy.geofences.GeofenceService;
import com.sylarel.snappy.geofences.GeofencesActivity;
import com.sylarel.snappy.imageviewer.ImageGalleryActivity;
import com.sylarel.snappy.utils.StaticData;
import com.sylarel.snappy.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/** J15: geofences from the manifest, the one-minute position check of GeofenceService, the geofence screen. */
@RunWith(RobolectricTestRunner.class)
public class J15GeofenceTest extends AppTestSupport {

    /**
     * Both location permissions. at() grants them before every simulated fix, so the service is
     * allowed to read the position.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /** stopSplash leaves the splash's static count at "page ready" for no splash: back to its start. */
    @After
    public void splashCountBack() {
        // Runs after every test, failing ones included, because the field is static and outlives a
        // single test.
        SplashActivity.timer_count = 1;
    }

    /**
     * The steps must run in this order, because each one uses state left by the one before:
     * refresh, consent, permission, service, notification, tap, screen, gallery, link, then the
     * tap with the app closed.
     */
    @Test
    public void grantedLocationStartsTheServiceWhoseNotificationOpensTheGeofenceScreen() throws Exception {
        // The bundled manifest, combined with the test server's base URL, so the image set below
        // is served locally and can be compared exactly.
        JSONObject manifest = new JSONObject(BackendServer.withBaseUrl(assetManifest(), server.baseUrl()));
        // The first entry of fencingData gets a known image URL, which the geofence screen must
        // later pass to the gallery unchanged.
        JSONObject fence = manifest.getJSONObject("geoFencing").getJSONArray("fencingData").getJSONObject(0);
        String image = server.baseUrl() + "uploads/none/fence.png";
        fence.put("fenceMsgImage", image);
        // The app starts from this cached copy. The served copy differs only by version "99", so
        // the refresh on launch is taken as newer.
        writeCachedManifest(manifest.toString());
        // the server has a newer version: the refresh writes it and starts the fences
        manifest.getJSONObject("appData").put("version", "99");
        server.setManifest(manifest.toString());

        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launcherIntent()).setup();
        HomeActivity home = controller.get();
        // Ends the splash through the page bridge. The idle that follows lets the consent dialog
        // show.
        bridge(home).stopSplash();
        ShadowLooper.idleMainLooper();
        // The consent text is read from the loaded manifest, so the loop clicks the positive
        // button of that alert only, among all dialogs shown so far.
        String consentText = StaticData.jsonObject.getJSONObject("languageSetting").getString("geofence_consent_alert");
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog && consentText.equals(shadowOf((AlertDialog) shown).getMessage().toString())) {
                ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        // The activity's own request is granted in the shadow. The result is then delivered by
        // hand, with every entry 0, which is PackageManager.PERMISSION_GRANTED.
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        int[] granted = new int[asked.length];
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode, asked, granted);

        // the fences are parsed for the geofencing client, and the refreshed manifest starts the service
        assertEquals("Welcome to the Snappy store", HomeActivity.GEOFENCE_NOTIFICATION.get("GeoFence0T0"));
        // The one-element array lets the lambda keep the intent it found. Each poll drains other
        // started services on its way to it.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = startedService(GeofenceService.class)) != null);

        at(37.4221, -122.0840);
        // Robolectric only records startService calls, so the service is created from the recorded
        // intent. Because the fix was set just before, the first check sees it.
        Robolectric.buildService(GeofenceService.class, started[0]).create();
        waitFor(() -> notification(0) != null);
        Notification posted = notification(0);
        assertEquals("Welcome to the Snappy store", posted.extras.getString(Notification.EXTRA_TEXT));

        // posted once: the next check a minute later finds it in the history
        notificationManager().cancelAll();
        // Advancing the paused clock by one minute runs the next scheduled check.
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        // Null after the cancel shows the check did not post the same message again.
        assertNull(notification(0));

        // the tap reaches the running HomeActivity, which opens the geofence screen
        controller.newIntent(shadowOf(posted.contentIntent).getSavedIntent());
        Intent screen = shadowOf(home).getNextStartedActivity();
        assertEquals(GeofencesActivity.class.getName(), screen.getComponent().getClassName());
        // Built from the intent HomeActivity started, so the screen reads the same extras.
        GeofencesActivity geofences = Robolectric.buildActivity(GeofencesActivity.class, screen).setup().get();
        assertEquals("Welcome to the Snappy store", ((TextView) geofences.findViewById(R.id.text_header)).getText().toString());
        geofences.findViewById(R.id.imageView).performClick();
        Intent gallery = shadowOf(geofences).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The extra is exactly the URL that was put into fenceMsgImage on the manifest.
        assertEquals(image, gallery.getStringExtra("bigImageUrls"));
        View link = geofences.findViewById(R.id.viewButton);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        // The link's call is read back from the home page's web view.
        assertEquals("javascript:internallink('website_1');", lastPageUrl(home));

        // the same tap with the app closed: the splash opens the geofence screen
        tappedWithAppClosed(shadowOf(posted.contentIntent).getSavedIntent());
        // With no running activity, the splash's start is read from the application shadow, not
        // from an activity.
        assertEquals(GeofencesActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A refresh whose geoFencing object is empty still replaces the stored section, and no
     * GeofenceService is started.
     */
    @Test
    public void refreshedManifestWithoutFencingDataIsTakenAndStartsNoService() throws Exception {
        HomeActivity home = launch();
        JSONObject manifest = new JSONObject(BackendServer.withBaseUrl(assetManifest(), server.baseUrl()));
        manifest.put("geoFencing", new JSONObject());
        // Cleared so that services started during launch are not counted against the refresh.
        shadowOf(app).clearStartedServices();

        // Calls the success callback directly, with the manifest request's name, as a network
        // reply would.
        home.onSuccess(manifest, "Manifast.php");

        // "{}" shows the empty object was stored exactly as sent.
        assertEquals("{}", StaticData.jsonObject.getJSONObject("geoFencing").toString());
        assertNull(startedService(GeofenceService.class));
    }

    @Test
    public void noNotificationOutsideTheRadius() throws Exception {
        // 0.078° north of the fence point (37.4220) is about 0.078 × 111 km ≈ 8.7 km, far beyond a
        // radius of 1 mile (≈ 1.6 km).
        at(37.50, -122.0841);
        startService(fences(fence("Far store", "anyTime", "", "1", "MI")));

        // One idle runs the service's first check.
        ShadowLooper.idleMainLooper();

        assertNull(notification(0));
    }

    @Test
    public void openCloseTimeFenceFiresOnlyWithinItsHoursOfToday() throws Exception {
        // The local hour chooses the closed window, so it never contains the current time.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // the value is read as "end-start"
        String allDay = "23:59:59-00:00:00";
        // Read as end-start: before noon this is 22:00–23:00, from noon on it is 01:00–02:00, and
        // neither contains the current hour. allDay spans 00:00:00–23:59:59.
        String otherHours = hour < 12 ? "23:00:00-22:00:00" : "02:00:00-01:00:00";
        // 300 m from the fences of 1 km
        at(37.4247, -122.0841);
        // Both fences share the point and radius, so only the schedule decides which message
        // reaches notification 0.
        startService(fences(fence("Open now", "scheduleOpenCloseTime", allDay, "1", "KM"),
                fence("Closed now", "scheduleOpenCloseTime", otherHours, "1", "KM")));

        ShadowLooper.idleMainLooper();

        assertEquals("Open now", notification(0).extras.getString(Notification.EXTRA_TEXT));
    }

    /**
     * Gives the service a loaded manifest as after a launch. The fences go into the "geofenceVal"
     * preference with commit(), so they are written before onCreate reads them.
     */
    private ServiceController<GeofenceService> startService(JSONObject geoFencing) throws Exception {
        StaticData.jsonObject = new JSONObject(assetManifest());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("geofenceVal", geoFencing.toString()).commit();
        // Only create() runs, which starts the checks. The controller is returned so a test can
        // destroy the service.
        return Robolectric.buildService(GeofenceService.class).create();
    }

    /** In front with its icon; an anyTime message of an earlier day shows again whatever else showed today; the check ends with the service. */
    @Test
    public void anyTimeMessageOfAnEarlierDayShowsAgainAndTheCheckEndsWithTheService() throws Exception {
        String today = Utils.simpleDateFormatUtil("MM/dd/yyyy", null, new Date());
        // NOTI_DATA and NOTI_DATE are parallel lists split by "Next>>>>". Each entry is a fence
        // message followed by its destination: "Other store" is dated today, "Near store" an
        // earlier day in MM/dd/yyyy.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("NOTI_DATA", "Other storestoreNext>>>>Near storestoreNext>>>>")
                .putString("NOTI_DATE", today + "Next>>>>01/01/2020Next>>>>").commit();
        at(37.4221, -122.0840);
        ServiceController<GeofenceService> service = startService(fences(fence("Near store", "anyTime", "", "1", "MI")));
        // A small icon on the last foreground notification shows the service went into the
        // foreground from create().
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification().getSmallIcon());

        ShadowLooper.idleMainLooper();
        assertEquals("Near store", notification(0).extras.getString(Notification.EXTRA_TEXT));

        // After destroy, with the posts cancelled and the history removed, a minute with nothing
        // posted can only mean the repeating check stopped with the service.
        service.destroy();
        notificationManager().cancelAll();
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("NOTI_DATA").remove("NOTI_DATE").commit();
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertNull(notification(0));
    }

    /**
     * Wraps fences in {"fencingData": [...]}, the shape of the manifest's geoFencing object.
     */
    private static JSONObject fences(JSONObject... fences) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject f : fences) {
            list.put(f);
        }
        return new JSONObject().put("fencingData", list);
    }

    /**
     * Every day key gets the same hours. The timezone is the device default, so schedule hours
     * compare with the test's local clock. There is one point at 37.4220, -122.0841, with the
     * given radius and unit.
     */
    private static JSONObject fence(String message, String scheduleType, String hours, String radius, String unit) throws Exception {
        JSONObject f = new JSONObject().put("fenceMessage", message).put("fenceMsgImage", "").put("fenceMsgUrl", "")
                .put("fenceMsgInternalUrl", "").put("timezone", TimeZone.getDefault().getID()).put("scheduleType", scheduleType);
        for (String day : new String[] {"Mon", "Tue", "Wed", "Thur", "Fri", "Sat", "Sun"}) {
            f.put("schedule" + day, hours);
        }
        JSONObject point = new JSONObject().put("destination", "store").put("latitude", "37.4220").put("longitude", "-122.0841")
                .put("radius", radius).put("regionDistanceType", unit);
        return f.put("geoFence", new JSONArray().put(point));
    }

    /**
     * Grants location, then feeds a GPS fix to the shadow LocationManager. The accuracy is 5 m and
     * the time is now, so the fix is current for the next check.
     */
    private void at(double lat, double lng) {
        shadowOf(app).grantPermissions(LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Null when nothing is posted under that id.
     */
    private Notification notification(int id) {
        return shadowOf(notificationManager()).getNotification(id);
    }

    /**
     * Consumes every started intent up to and including the match, returning null once the queue
     * is empty. A second call therefore won't return the same intent again.
     */
    private Intent startedService(Class<?> service) {
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(service.getName())) {
                return next;
            }
        }
        return null;
    }
}

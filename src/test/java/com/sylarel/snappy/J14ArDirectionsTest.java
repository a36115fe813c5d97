/*
 * Robolectric tests of the AR walking-directions screen opened through the bridge's
 * getDirectionAR. openAr declares a compass and accelerometer and adds an orientation sensor. It
 * then launches HomeActivity and builds ArActivity from the intent that HomeActivity starts.
 * Positions are simulated as GPS fixes on the LocationManager, and the fused-provider shadow
 * forwards each fix to the registered LocationCallback, so walkTo, given in metres, drives the
 * screen's location updates. compass sends an orientation event with a chosen azimuth and reads
 * the arrow drawable that results. Tests that depend on the route loading wait with the inherited
 * waitFor.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.sylarel.snappy.ArNavigation.ArActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * J14: walking directions over the camera. The host has no Google Play services: the fused
 * location provider and its settings check are played by the shadows below, on top of
 * Robolectric's LocationManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {J14ArDirectionsTest.ShadowFusedLocation.class, J14ArDirectionsTest.ShadowLocationSettings.class},
        instrumentedPackages = "com.google.android.gms.location")
public class J14ArDirectionsTest extends AppTestSupport {

    private static final double LAT = 37.4220;
    private static final double LNG = -122.0841;
    /** Metres per degree of latitude (and of longitude at LAT). */
    private static final double M_LAT = 111195.0;
    // A degree of longitude shrinks by cos(latitude): at 37.422° the cosine is about 0.794, giving
    // about 88,300 m per degree.
    private static final double M_LNG = M_LAT * Math.cos(Math.toRadians(LAT));

    @Test
    public void walkingRouteGuidesStepByStepToTheDestination() throws Exception {
        // The destination is 200 m north and 150 m east of the start.
        ArActivity ar = openAr();
        // the route: 200 m north to the corner, then 150 m east
        waitFor(() -> !distance(ar).isEmpty());
        // Before any walking, the direction text already holds the instruction for the corner
        // turn: two strings joined without a space.
        assertEquals("Turn right and head eastDestination will be ahead", text(ar, R.id.direction)); // the next instruction
        // The first leg heads north, so facing east (90) shows the left arrow and facing north (0)
        // shows the forward arrow.
        assertEquals(R.drawable.left, compass(ar, 90));
        assertEquals(R.drawable.forward_2, compass(ar, 0));

        // A fix 12.5 m short of the corner is followed by one 60 m along the eastbound leg.
        walkTo(200 - 12.5, 0);
        walkTo(200, 60);
        assertEquals("Turn right and head eastDestination will be ahead", text(ar, R.id.direction));
        assertEquals("from 12 m", distance(ar));
        // On the eastbound leg, facing east now shows the forward arrow.
        assertEquals(R.drawable.forward_2, compass(ar, 90));

        // At 5 m short of the destination, the direction text switches to the destination string
        // and a dialog is shown.
        walkTo(200, 150 - 5);
        assertEquals(ar.getString(R.string.destination), text(ar, R.id.direction));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void forwardArrowOnlyWithinFifteenDegreesOfABearingNearNorthAndBackWhenFacingAway() throws Exception {
        ArActivity ar = openAr();
        // head is private; setting it to a single bearing of 30 makes showImage compare against
        // that bearing alone.
        Field head = ArActivity.class.getDeclaredField("head");
        head.setAccessible(true);
        head.set(ar, new ArrayList<>(Collections.singletonList(30)));

        // With bearing 30, heading 100 is 70° off and shows left, 40 is 10° off and shows forward,
        // and 300 shows right.
        ar.showImage(100);
        assertEquals(R.drawable.left, image(ar));
        ar.showImage(40);
        assertEquals(R.drawable.forward_2, image(ar));
        ar.showImage(300);
        assertEquals(R.drawable.right, image(ar));

        // facing away from an eastbound segment
        head.set(ar, new ArrayList<>(Collections.singletonList(90)));
        ar.showImage(270);
        assertEquals(R.drawable.back_2, image(ar));
    }

    @Test
    public void firstRunAsksLocationOnceCameraIsGrantedAndUsesItOnlyThen() throws Exception {
        // The destination is 200 m north, and no permissions are granted first, so the screen has
        // to ask for them.
        ArActivity ar = openAr(String.valueOf(LAT + 200 / M_LAT), String.valueOf(LNG));
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // No location listener is registered before the camera and location permissions are
        // granted.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());

        granted(ar, 200, Manifest.permission.CAMERA);
        // Granting the camera (request 200) makes the screen ask for location under request 201.
        assertEquals(201, shadowOf(ar).getLastRequestedPermission().requestCode);
        granted(ar, 201, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLooper.idleMainLooper();
        walkTo(0, 0);
        waitFor(() -> !distance(ar).isEmpty());
    }

    /** The user grants the request: the answer comes back as the system hands it (ending the request in flight). */
    private static void granted(ArActivity ar, int requestCode, String... permissions) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // Clears Activity's private in-flight flag, as the system does when it delivers an answer;
        // without this, Activity would not start the follow-up location request while one is still
        // marked in flight.
        Field inFlight = android.app.Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
        inFlight.setAccessible(true);
        inFlight.setBoolean(ar, false);
        ar.onRequestPermissionsResult(requestCode, permissions, new int[permissions.length]); // all PERMISSION_GRANTED (0)
    }

    @Test
    public void noRouteIsToldToTheUser() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        openAr(String.valueOf(LAT), String.valueOf(LNG)); // already there: the service finds no route
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // When no route comes back, the screen shows this message in a dialog.
        assertEquals("Not able to get route.", message.getText().toString());
    }

    private ArActivity openAr() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The destination offsets of 200 m north and 150 m east are converted to degrees with the
        // constants above.
        return openAr(String.valueOf(LAT + 200 / M_LAT), String.valueOf(LNG + 150 / M_LNG));
    }

    private ArActivity openAr(String... end) throws Exception {
        // The features and the orientation sensor give the screen a heading source, and give
        // compass() a sensor to send events from.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        HomeActivity home = launch();
        shadowOf(home).clearNextStartedActivities();
        // The start is the fixed LAT/LNG. Robolectric does not start the target screen, so it is
        // built by hand from the intent HomeActivity started.
        bridge(home).getDirectionAR(String.valueOf(LAT), String.valueOf(LNG), end[0], end[1]);

        Intent started = shadowOf(home).getNextStartedActivity();
        ArActivity ar = Robolectric.buildActivity(ArActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        // A first fix at the start gives the screen a position to route from.
        walkTo(0, 0);
        return ar;
    }

    /** A fix north and east of the start, in metres. */
    private void walkTo(double north, double east) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Metres are divided by metres per degree; for example, 200 m north adds about 0.0018°.
        fix.setLatitude(LAT + north / M_LAT);
        fix.setLongitude(LNG + east / M_LNG);
        fix.setAccuracy(3);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
    }

    private SensorManager sensors() {
        return (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    }

    private int compass(ArActivity ar, float azimuth) {
        Sensor orientation = sensors().getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // For the orientation sensor, the first value is the azimuth in degrees; pitch and roll
        // are zero.
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[] {azimuth, 0, 0}).setTimestamp(System.nanoTime()).build());
        return image(ar);
    }

    private static int image(ArActivity ar) {
        // Reads which drawable resource the arrow ImageView was last set from.
        return shadowOf(((ImageView) ar.findViewById(R.id.image)).getDrawable()).getCreatedFromResId();
    }

    private static String text(ArActivity ar, int id) {
        return ((TextView) ar.findViewById(id)).getText().toString();
    }

    private static String distance(ArActivity ar) {
        return text(ar, R.id.distance);
    }

    /** Google Play services' fused provider: the fixes of the GPS provider of the LocationManager. */
    @Implements(FusedLocationProviderClient.class)
    public static class ShadowFusedLocation {
        /**
         * Maps each callback to the listener made for it, so removeLocationUpdates can unregister
         * that same listener.
         */
        private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

        @Implementation
        protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
            // Wraps each GPS fix as a one-element LocationResult for the callback.
            LocationListener listener = location -> {
                List<Location> fixes = Collections.singletonList(location);
                callback.onLocationResult(LocationResult.create(fixes));
            };
            listeners.put(callback, listener);
            // A zero interval and zero distance mean every simulated fix is delivered, on the
            // caller's looper.
            manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f, listener, looper);
            // Returns an already-completed task, as a successful request would.
            return Tasks.forResult(null);
        }

        @Implementation
        protected Task<Void> removeLocationUpdates(LocationCallback callback) {
            LocationListener listener = listeners.remove(callback);
            // A callback that was never registered is ignored.
            if (listener != null) {
                manager().removeUpdates(listener);
            }
            return Tasks.forResult(null);
        }

        private static LocationManager manager() {
            return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        }
    }

    /** Google Play services' location settings check: satisfied. */
    @Implements(SettingsClient.class)
    public static class ShadowLocationSettings {
        @Implementation
        protected Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
            // Returns a completed task with an empty response, so the settings check always
            // succeeds.
            return Tasks.forResult(new LocationSettingsResponse());
        }
    }
}

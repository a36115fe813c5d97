/*
 * Tests the permission calls of the bridge on HomeActivity. Permission requests are recorded by
 * the shadow activity, and each result is fed back by hand through onRequestPermissionsResult. The
 * bridge answers by loading javascript URLs that call the success or failure function the page
 * named. The main permissions (storage and coarse location) decide whether the bridge requests
 * anything at all. The same result path also applies an orientation set earlier through the
 * merge-app call.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** J33: permissions the page asks for, answered through the page's success or failure function. */
@RunWith(RobolectricTestRunner.class)
public class J33PagePermissionsTest extends AppTestSupport {

    /**
     * Without these permissions, the second test shows that the bridge records no request.
     */
    private static final String[] MAIN = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * One-element results, because each request here asks for one permission.
     */
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED};

    @Test
    public void requestPermissionCallsThePagesFunctionForTheAnswer() {
        // Granted before launch so that the requests below are made at all.
        shadowOf(app).grantPermissions(MAIN);
        HomeActivity home = launch();

        bridge(home).requestPermission(Manifest.permission.CAMERA, "cameraOk", "cameraRefused");
        PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // Page requests use HomeActivity's PERMISSIONS_JS_REQUEST code.
        assertEquals(HomeActivity.PERMISSIONS_JS_REQUEST, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        // The result is delivered by hand; a grant loads the success function named by the page.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, GRANTED);
        assertEquals("javascript:cameraOk();", lastPageUrl(home));

        bridge(home).requestPermission(Manifest.permission.RECORD_AUDIO, "micOk", "micRefused");
        // A denial loads the failure function.
        home.onRequestPermissionsResult(HomeActivity.PERMISSIONS_JS_REQUEST, new String[]{Manifest.permission.RECORD_AUDIO}, DENIED);
        assertEquals("javascript:micRefused();", lastPageUrl(home));

        // held already: the success function at once
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A permission already held calls the success function at once, with no result needed.
        bridge(home).requestPermission(Manifest.permission.CAMERA, "cameraHeld", "cameraRefused");
        assertEquals("javascript:cameraHeld();", lastPageUrl(home));
    }

    @Test
    public void locationRequestsNeedCoarseLocationAndOtherRequestsTheMainPermissions() {
        HomeActivity home = launch();

        bridge(home).requestPermission(Manifest.permission.CAMERA, "cameraOk", "cameraRefused");
        bridge(home).requestLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION, "locOk", "locRefused");
        // With no main permissions, neither call records a request.
        assertNull(shadowOf(home).getLastRequestedPermission());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Coarse location held is enough for the fine-location request to be made.
        bridge(home).requestLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION, "locOk", "locRefused");
        PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, asked.requestedPermissions);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, DENIED);
        assertEquals("javascript:locRefused();", lastPageUrl(home));
    }

    @Test
    public void isPermissionAllowAnswersAndCallsBack() {
        HomeActivity home = launch();
        // Several permissions are passed as one comma-separated string.
        String both = Manifest.permission.CAMERA + "," + Manifest.permission.RECORD_AUDIO;

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // One missing permission makes the answer false and calls the failure function.
        assertFalse(bridge(home).isPermissionAllow(both, "allowed", "notAllowed"));
        assertEquals("javascript:notAllowed();", lastPageUrl(home));

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With all of them held, the answer is true and the success function is called.
        assertTrue(bridge(home).isPermissionAllow(both, "allowed", "notAllowed"));
        assertEquals("javascript:allowed();", lastPageUrl(home));
    }

    @Test
    public void askPermissionDialogLeadsToTheAppSettings() {
        HomeActivity home = launch();
        shadowOf(home).clearNextStartedActivities();

        // The dialog shows the argument as its message.
        bridge(home).askPermissionDialog("The camera is needed to scan codes");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The camera is needed to scan codes", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the click's work before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app's own package.
        assertEquals("package:com.sylarel.snappy", settings.getDataString());
    }

    @Test
    public void mergeAppOrientationOverridesTheManifestWhenSetOrientationRuns() {
        HomeActivity home = launch();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation()); // setOrientations "Off"

        // "On" is only stored here; the new orientation appears after the main-permission result
        // below, which is when setOrientation runs.
        bridge(home).getOrientationFromMergeApp("On");
        shadowOf(app).grantPermissions(MAIN);
        home.onRequestPermissionsResult(HomeActivity.PERMISSIONS_MAIN_ACCESS, MAIN, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, home.getRequestedOrientation());
    }
}

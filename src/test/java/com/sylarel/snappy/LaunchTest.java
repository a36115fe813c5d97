/*
 * Tests the start of the app. Launching loads the bundled index page, sets up the bridge, the
 * manifest and webserviceUrl, and starts SplashActivity. stopSplash finishes the splash, after
 * which the manifest's geofences bring up a consent dialog; its OK requests fine location first. A
 * second test shows that a cached manifest that is not valid JSON is deleted and the asset
 * manifest used instead.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.sylarel.snappy.utils.StaticData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** J01: the launcher starts HomeActivity, which loads the page, shows the splash and sets itself up. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestSupport {

    @Test
    public void launcherLoadsPageShowsSplashAndStopSplashSetsUp() throws Exception {
        SplashActivity.timer_count = 1; // static: an earlier stopSplash in this JVM leaves it at 2
        HomeActivity home = launch();

        assertEquals("file:///android_asset/www/index.html", lastPageUrl(home));
        assertNotNull(bridge(home));
        assertEquals("snappy-demo-app", StaticData.jsonObject.getJSONObject("appData").getString("appId"));
        // webserviceUrl is expected to be the loopback backend's base URL, trailing slash
        // included.
        assertEquals(server.baseUrl(), HomeActivity.webserviceUrl);

        Intent splashIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        assertFalse(splash.isFinishing());

        bridge(home).stopSplash();
        // The splash finishes asynchronously, so the test polls instead of asserting at once.
        waitFor(splash::isFinishing);

        // the manifest has geofences: the consent dialog comes first, its OK asks for the permissions
        AlertDialog consent = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(StaticData.jsonObject.getJSONObject("languageSetting").getString("geofence_consent_alert"),
                shadowOf(consent).getMessage().toString());
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the work posted by the click happen before the permission
        // request is read.
        ShadowLooper.idleMainLooper();
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
    }

    @Test
    public void brokenCachedManifestIsDeletedAndTheAssetRead() throws Exception {
        // Text that cannot parse as JSON stands for a corrupt cached manifest.
        writeCachedManifest("{ not json");

        HomeActivity home = launch();

        assertFalse(cachedManifest().exists());
        assertEquals("snappy-demo-app", StaticData.jsonObject.getJSONObject("appData").getString("appId"));
        assertEquals("file:///android_asset/www/index.html", lastPageUrl(home));
    }
}

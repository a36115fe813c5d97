/*
 * Checks the manifest refresh that follows the location permission grant. The server's manifest is
 * written to the cached file and loaded into StaticData.jsonObject, a newer major release raises
 * the update dialog, and the push token is registered with the backend. Each test fixes the device
 * id and clears dialog state in device(), then prepares the server's or the cached manifest. It
 * then either launches through launchAndAllow or calls onSuccess directly. Network answers arrive
 * asynchronously, so results are polled with waitFor and read back through updateDialog and
 * cachedText.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import com.google.android.gms.iid.InstanceID;
import com.sylarel.snappy.utils.StaticData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/** J02: after the main permission, the manifest is refreshed from Manifast.php, the push token registered, a newer version offered. */
@RunWith(RobolectricTestRunner.class)
public class J02ManifestRefreshTest extends AppTestSupport {

    @Before
    public void device() {
        // A fixed ANDROID_ID makes the device part of the backend's registration key predictable;
        // the key checked later embeds "device-j02".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-j02");
        // Clears Robolectric's record of alert dialogs so a dialog from an earlier test does not
        // satisfy or spoil the lookups here.
        ShadowAlertDialog.reset();
    }

    /** The user allows the location permissions the app asked for after stopSplash. */
    private HomeActivity launchAndAllow() {
        // Launching asks for the permissions; the grant and the result callback below stand in for
        // the user's answer.
        HomeActivity home = launch();
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Granting in the shadow application first means any permission check made inside the
        // callback sees both permissions granted.
        shadowOf(app).grantPermissions(perms);
        // Calls the result handler directly with the request code it expects and both results
        // granted, as the system would after the user allows.
        home.onRequestPermissionsResult(4548, perms, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        return home;
    }

    /** The force-update dialog (Google Play services' own notice may be shown too). */
    private static AlertDialog updateDialog() {
        // Scans every dialog shown so far and matches on the exact message text, because other
        // alert dialogs may be showing too; null means no update dialog, which the last test
        // asserts.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && "A new version of Snappy is available.".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private String cachedText() throws Exception {
        // Reads the whole cached file as UTF-8; throws if the file is absent, so pollers must
        // catch.
        return new String(Files.readAllBytes(cachedManifest().toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void newerManifestIsCachedReadTokenRegisteredAndUpdateDemanded() throws Exception {
        // Starts from the bundled asset manifest and bumps it one step: version "2",
        // manifestVersion 2 and isMajorRelease "true".
        JSONObject newer = new JSONObject(assetManifest());
        newer.getJSONObject("appData").put("version", "2");
        newer.getJSONObject("appData").getJSONObject("androidVersionData").put("manifestVersion", 2).put("isMajorRelease", "true");
        server.setManifest(newer.toString());

        launchAndAllow();
        // The dialog only appears after the refresh response has been handled, so the test polls
        // for it.
        waitFor(() -> updateDialog() != null);

        // Both the file on disk and the in-memory StaticData copy must carry version 2.
        assertEquals("2", new JSONObject(cachedText()).getJSONObject("appData").getString("version"));
        assertEquals("2", StaticData.jsonObject.getJSONObject("appData").getString("version"));
        AlertDialog update = updateDialog();
        // a major release gives no "Not Now"
        assertEquals(View.GONE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        // The backend keys each registration by this string, which contains the device id set in
        // device().
        String key = "snappy-demo-app/device-j02snappy-demo-app";
        waitFor(() -> server.deviceTokens().containsKey(key));
        Map<String, String> registered = server.deviceTokens().get(key);
        // The registered token must equal what InstanceID returns for the same sender and scope,
        // showing the app sent the token InstanceID issues.
        assertEquals(InstanceID.getInstance(app).getToken("100000000001", "GCM", null), registered.get("deviceToken"));
        assertEquals("Android", registered.get("deviceType"));
    }

    @Test
    public void onAFreshInstallTheRefreshedManifestIsCachedAndRead() throws Exception {
        // Launch creates the cached file; deleting it and its folder models a fresh install with
        // no cache directory.
        HomeActivity home = launch();
        File folder = cachedManifest().getParentFile();
        // The assertion also proves both existed after launch; onSuccess must then recreate the
        // folder before writing.
        assertTrue(cachedManifest().delete() && folder.delete());
        JSONObject newer = new JSONObject(assetManifest());
        newer.getJSONObject("appData").put("appName", "Newer");

        // Calls the response callback directly with the endpoint name, bypassing the network.
        home.onSuccess(newer, "Manifast.php");

        assertEquals("Newer", new JSONObject(cachedText()).getJSONObject("appData").getString("appName"));
        assertEquals("Newer", StaticData.jsonObject.getJSONObject("appData").getString("appName"));
    }

    @Test
    public void noNewerManifestRewritesTheBundledOne() throws Exception {
        // The cached copy points at this test's server and differs from the asset only by appName
        // "Old", so an overwrite is detectable.
        JSONObject old = new JSONObject(backend.BackendServer.withBaseUrl(assetManifest(), server.baseUrl()));
        old.getJSONObject("appData").put("appName", "Old");
        writeCachedManifest(old.toString());

        launchAndAllow();

        // the server holds version 1, the app's: it answers "null", and the bundled manifest is written back
        waitFor(() -> {
            try {
                // A missing or half-written file counts as not yet matched, so polling continues
                // instead of failing.
                return cachedText().equals(assetManifest());
            } catch (Exception e) {
                return false;
            }
        });
        // installed version 1 is not older than the manifest's 1: no dialog
        assertNull(updateDialog());
    }
}

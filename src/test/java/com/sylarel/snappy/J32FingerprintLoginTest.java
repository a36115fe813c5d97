/*
 * Tests fingerprint login through the bridge on a simulated device. Before each test, permissions
 * and the fingerprint feature are granted and device() sets a sensor with one enrolled print.
 * Tests then change the sensor, the enrollment, the permissions or the keyguard state. They check
 * the biometric prompt, the javascript URL the page receives, the toast texts from the app's
 * languageSetting and the boolean answers the bridge returns.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

/** J32: fingerprint login: the prompt, its outcome to the page, the failure messages, availability. */
@RunWith(RobolectricTestRunner.class)
public class J32FingerprintLoginTest extends HomeClosingTestSupport {

    @Before
    public void fingerprintDevice() {
        // Both the older and the newer fingerprint permissions are granted.
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT, Manifest.permission.USE_BIOMETRIC);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        device(true, true);
    }

    /**
     * enrolled sets one default fingerprint or none.
     */
    private void device(boolean sensor, boolean enrolled) {
        FingerprintManager fingerprints = (FingerprintManager) app.getSystemService(Context.FINGERPRINT_SERVICE);
        ((ShadowFingerprintManager) Shadow.extract(fingerprints)).setIsHardwareDetected(sensor);
        ((ShadowFingerprintManager) Shadow.extract(fingerprints)).setDefaultFingerprints(enrolled ? 1 : 0);
    }

    /**
     * Expected texts are read from the app's loaded languageSetting, so the assertions follow its
     * wording instead of fixed strings.
     */
    private static String language(String key) throws Exception {
        return com.sylarel.snappy.utils.StaticData.jsonObject.getJSONObject("languageSetting").getString(key);
    }

    @Test
    public void promptSuccessLogsIn() throws Exception {
        HomeActivity home = launch();
        bridge(home).checkFringerPrintLogin("15");
        // Idling lets the prompt be shown on the main thread before it is inspected.
        ShadowLooper.idleMainLooper();
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
        assertEquals(language("confirm_fingerprint_to_continue"), ShadowBiometricPrompt.getCurrentPrompt().getTitle().toString());

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        ShadowLooper.idleMainLooper();
        // A successful prompt makes the page load touchidlogindone.
        assertEquals("javascript:touchidlogindone();", lastPageUrl(home));
    }

    @Test
    public void deviceProblemsShowTheirMessages() throws Exception {
        HomeActivity home = launch();
        // Each step changes one condition; the last step keeps no enrolled print but expects the
        // permission message, so permissions are checked before enrollment.
        device(false, false);
        bridge(home).checkFringerPrintLogin("15");
        assertEquals(language("your_device_does_not_have_a_fingerprint_sensor"), ShadowToast.getTextOfLatestToast());

        device(true, false);
        bridge(home).checkFringerPrintLogin("15");
        assertEquals(language("register_at_least_one_fingerprint_in_settings"), ShadowToast.getTextOfLatestToast());

        shadowOf(app).denyPermissions(Manifest.permission.USE_FINGERPRINT, Manifest.permission.USE_BIOMETRIC);
        bridge(home).checkFringerPrintLogin("15");
        assertEquals(language("fingerprint_authentication_permission_not_enabled"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void availabilityIsToldToThePage() throws Exception {
        HomeActivity home = launch();
        bridge(home).getAvailabilityInfoForTouch();
        ShadowLooper.idleMainLooper();
        // An available sensor with an enrolled print is reported through touchidverified.
        assertEquals("javascript:touchidverified();", lastPageUrl(home));

        // no fingerprint and no screen lock: the message, and the page is not told
        device(true, false);
        // No enrolled print and no secure lock screen.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(false);
        // Loading a harmless URL first means the unchanged URL below shows the page received no
        // new call.
        webView(home).loadUrl("javascript:0;");
        bridge(home).getAvailabilityInfoForTouch();
        ShadowLooper.idleMainLooper();
        assertEquals("Register at least one fingerprint in Settings", ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:0;", lastPageUrl(home));
    }

    @Test
    public void pageLearnsWhetherFingerprintLoginIsAllowed() throws Exception {
        HomeActivity home = launch();
        AtomicBoolean allowed = new AtomicBoolean();
        // the page calls the bridge on its own thread
        Thread page = new Thread(() -> allowed.set(bridge(home).isAllowFingerPrint()));
        page.start();
        page.join();
        assertTrue(allowed.get());

        device(true, false);
        // Without an enrolled print, fingerprint login is not allowed.
        assertFalse(bridge(home).isAllowFingerPrint());
    }
}

/*
 * Checks the JavaScript bridge that HomeActivity gives its web page: the device values its getters
 * return, the toasts its message methods show, the reset of a stored notification count, and the
 * header, background and blurred-header image URLs picked for the screen size and orientation.
 * Each test launches the app and reaches the page's interface through bridge. The image tests
 * first write a cached manifest whose appData names one image URL per size bucket. They fix the
 * screen with Robolectric qualifiers and, where the pick depends on orientation or density, change
 * the qualifiers and ask again.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.sylarel.snappy.pocketTools.BarcodeScannerActivity;
import com.sylarel.snappy.utils.AppHeaderBG;
import com.sylarel.snappy.utils.SharePreferenceSylarel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import backend.BackendServer;

/** J34: the device values the page reads, its toasts, the badge reset and the header images. */
@RunWith(RobolectricTestRunner.class)
public class J34DeviceInfoTest extends AppTestSupport {

    @Test
    public void gettersReturnTheDeviceValues() {
        // ANDROID_ID is set to a known value before launch so getDeviceId can be checked; the
        // expected result is that value with the app id "snappy-demo-app" appended.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The push token is stored before launch, so getDeviceToken can only return it by reading
        // this stored value.
        SharePreferenceSylarel.getSharePreferenceSylarel(app).setGCMDeviceAccessToken("push-token-7");
        HomeActivity home = launch();
        HomeActivity.CordovaWebViewInterface page = bridge(home);

        assertEquals("a1b2c3snappy-demo-app", page.getDeviceId());
        assertEquals("com.sylarel.snappy", page.getPackageName());
        assertEquals(Build.VERSION.SDK_INT, page.getDeviceApiLevel());
        assertEquals(Build.VERSION.SDK_INT, page.getBuildVersion());
        assertEquals(Build.MODEL, page.getDeviceModel());
        // getDeviceLanguage is expected to give the language-country tag of Robolectric's default
        // locale, while getDefaultLanguage gives only the language part.
        assertEquals("en-US", page.getDeviceLanguage());
        assertEquals(Locale.getDefault().getLanguage(), page.getDefaultLanguage());
        assertEquals("push-token-7", page.getDeviceToken());

        // Robolectric starts with an active network; clearing the active NetworkInfo turns the
        // result false, so the check follows getActiveNetworkInfo.
        assertTrue(page.checkNetworkAvailability());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(page.checkNetworkAvailability());
    }

    @Test
    public void toastsShowThePagesMessagesAndUpdateNotiClearsTheCount() {
        HomeActivity home = launch();
        HomeActivity.CordovaWebViewInterface page = bridge(home);

        // The boolean picks the duration: true gives LENGTH_LONG and false gives LENGTH_SHORT.
        page.showToast("Saved", true);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        page.showToast("Sent", false);
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        page.ShowError("No stock");
        assertEquals("No stock", ShadowToast.getTextOfLatestToast());
        page.AddTocartToastMsg("Added to cart");
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast());

        // The count is stored as the string "4" in the "NotifPref" file, and updateNoti is
        // expected to write the string "0" back under the same key.
        app.getSharedPreferences("NotifPref", 0).edit().putString("NotificationCount", "4").commit();
        page.updateNoti();
        assertEquals("0", app.getSharedPreferences("NotifPref", 0).getString("NotificationCount", null));
    }

    /** 720 x 1400 px: the 1280_44 landscape header and the 480_44 portrait one. */
    @Test
    @Config(qualifiers = "w360dp-h700dp-xhdpi")
    public void headerImagesArePickedForTheScreenSize() throws Exception {
        // withBaseUrl points the asset manifest's server URLs at the loopback backend; the test
        // then switches appData to the image header.
        JSONObject manifest = new JSONObject(BackendServer.withBaseUrl(assetManifest(), server.baseUrl()));
        // Four header buckets are offered. Although the screen is 720 px wide and a header_720_44
        // exists, portrait is expected to use header_480_44, and landscape header_1280_44.
        manifest.getJSONObject("appData").put("headerBarType", "image")
                .put("nav_header_image_name", "https://img.example/nav.png")
                .put("customHeaderImage", new JSONObject()
                        .put("header_480_44", "https://img.example/h480.png")
                        .put("header_720_44", "https://img.example/h720.png")
                        .put("header_1280_44", "https://img.example/h1280.png")
                        .put("header_1536_88", "https://img.example/h1536.png"));
        // Writing the cached manifest before launch makes the app read these settings instead of
        // the asset's.
        writeCachedManifest(manifest.toString());

        // getHeaderBGImg returns JSON text, which is parsed to read the picked URLs.
        JSONObject header = new JSONObject(bridge(launch()).getHeaderBGImg());

        assertEquals("image", header.getString("headerBarType"));
        assertEquals("https://img.example/h480.png", header.getString("headerPortImgURL"));
        assertEquals("https://img.example/h1280.png", header.getString("headerLandImgURL"));
    }

    /** A screen under the image header shows the landscape header image when the device is turned or opened turned. */
    @Test
    @Config(qualifiers = "w360dp-h700dp-xhdpi")
    public void turnedScreenShowsTheLandscapeHeaderImage() throws Exception {
        // No bodies are put on this server, so each image request gets a 404; the test only checks
        // which paths the screen asked for.
        LoopbackFiles files = new LoopbackFiles();
        try {
            JSONObject manifest = new JSONObject(BackendServer.withBaseUrl(assetManifest(), server.baseUrl()));
            manifest.getJSONObject("appData").put("headerBarType", "image").put("customHeaderImage", new JSONObject()
                    .put("header_480_44", files.url("/port.png")).put("header_1280_44", files.url("/land.png")));
            writeCachedManifest(manifest.toString());
            // HomeActivity is launched first so the cached manifest is loaded before the scanner
            // screen opens.
            launch();
            Intent open = new Intent(app, BarcodeScannerActivity.class);
            BarcodeScannerActivity screen = Robolectric.buildActivity(BarcodeScannerActivity.class, open).setup().get();
            // Images load on background threads, so the test polls until the portrait request
            // arrives.
            waitFor(() -> files.asked.contains("/port.png"));

            // Changing the qualifiers does not notify the open activity, so the test delivers the
            // new configuration to the screen by hand.
            RuntimeEnvironment.setQualifiers("land");
            screen.onConfigurationChanged(app.getResources().getConfiguration());
            waitFor(() -> files.asked.contains("/land.png"));

            // Clearing the list ensures the next wait is met by the newly opened screen's own
            // request, not by the earlier one.
            files.asked.clear();
            // The qualifiers are still "land", so this screen opens already turned.
            Robolectric.buildActivity(BarcodeScannerActivity.class, open).setup();
            waitFor(() -> files.asked.contains("/land.png"));
        } finally {
            // The server is stopped in finally so that a timed-out wait does not leave it running.
            files.stop();
        }
    }

    /** Backgrounds and blurred headers for the common screens: each size its own bucket, the same in either orientation. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxxhdpi")
    public void backgroundsAndBlurredHeadersArePickedForTheScreenSize() throws Exception {
        // Seven background buckets, portrait and landscape shapes for phones and tablets.
        JSONObject backgrounds = new JSONObject();
        for (String key : new String[] {"bg_720_1280", "bg_960_1600", "bg_1242_2208", "bg_2208_1242",
                "bg_1024_768", "bg_1334_750", "bg_2048_1536"}) {
            backgrounds.put(key, "https://img.example/" + key + ".png");
        }
        JSONObject manifest = new JSONObject(BackendServer.withBaseUrl(assetManifest(), server.baseUrl()));
        // innerNavbarBlurImage set to 1 turns the blurred header on; only two blur buckets are
        // offered.
        manifest.getJSONObject("appData").put("headerBarType", "image").put("innerNavbarBlurImage", 1)
                .put("customHeaderImageBlur", new JSONObject()
                        .put("header_980_88", "https://img.example/b980.png")
                        .put("header_1536_88", "https://img.example/b1536.png"))
                .put("backgroundType", "custom_image").put("customBackgroundImage", backgrounds);
        writeCachedManifest(manifest.toString());
        // The same page object is read after each qualifier change made by screen.
        HomeActivity.CordovaWebViewInterface page = bridge(launch());

        // 1440 x 2560 portrait: the 1242 x 2208 bucket, not the 720 x 1280 image of its 9:16 shape
        assertEquals("https://img.example/bg_1242_2208.png", new JSONObject(page.getHeaderBGImg()).getString("bgPortImgURL"));

        // 1920 x 1080 landscape: in no portrait bucket, so the 720 x 1280 image of its shape; nothing trades places
        JSONObject header = screen("w640dp-h360dp-land-xxhdpi", page);
        // Turning the phone leaves the portrait pick unchanged, and landscape takes bg_1334_750.
        assertEquals("https://img.example/bg_720_1280.png", header.getString("bgPortImgURL"));
        assertEquals("https://img.example/bg_1334_750.png", header.getString("bgLandImgURL"));
        // Both blurred headers are also expected in either orientation: b980 for portrait and
        // b1536 for landscape.
        assertEquals("https://img.example/b980.png", header.getString("headerPortImgURLBlur"));
        assertEquals("https://img.example/b1536.png", header.getString("headerLandImgURLBlur"));

        // the tablets' landscape buckets: 2048 x 1536 and 1024 x 768
        assertEquals("https://img.example/bg_2048_1536.png", screen("w1024dp-h768dp-land-xhdpi", page).getString("bgLandImgURL"));
        // At mdpi (1x) the same 1024 x 768 dp screen is 1024 x 768 px, half of the xhdpi case
        // above, so it takes the smaller landscape bucket.
        assertEquals("https://img.example/bg_1024_768.png", screen("w1024dp-h768dp-land-mdpi", page).getString("bgLandImgURL"));
    }

    /** The header JSON the page reads after the app picks the images on a screen of these qualifiers. */
    private JSONObject screen(String qualifiers, HomeActivity.CordovaWebViewInterface page) throws Exception {
        // The new qualifiers take effect first, then getScreenResolution on a fresh AppHeaderBG
        // redoes the pick; the test expects getHeaderBGImg to return what that call chose.
        RuntimeEnvironment.setQualifiers(qualifiers);
        new AppHeaderBG(app).getScreenResolution(app);
        return new JSONObject(page.getHeaderBGImg());
    }
}

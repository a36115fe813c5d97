package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.sylarel.snappy.utils.SharePreferenceSylarel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import backend.BackendServer;

/** J34: the device values the page reads, its toasts, the badge reset and the header images. */
@RunWith(RobolectricTestRunner.class)
public class J34DeviceInfoTest extends AppTestSupport {

    @Test
    public void gettersReturnTheDeviceValues() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        SharePreferenceSylarel.getSharePreferenceSylarel(app).setGCMDeviceAccessToken("push-token-7");
        HomeActivity home = launch();
        HomeActivity.CordovaWebViewInterface page = bridge(home);

        assertEquals("a1b2c3snappy-demo-app", page.getDeviceId());
        assertEquals("com.sylarel.snappy", page.getPackageName());
        assertEquals(Build.VERSION.SDK_INT, page.getDeviceApiLevel());
        assertEquals(Build.VERSION.SDK_INT, page.getBuildVersion());
        assertEquals(Build.MODEL, page.getDeviceModel());
        assertEquals("en-US", page.getDeviceLanguage());
        assertEquals(Locale.getDefault().getLanguage(), page.getDefaultLanguage());
        assertEquals("push-token-7", page.getDeviceToken());

        assertTrue(page.checkNetworkAvailability());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(page.checkNetworkAvailability());
    }

    @Test
    public void toastsShowThePagesMessagesAndUpdateNotiClearsTheCount() {
        HomeActivity home = launch();
        HomeActivity.CordovaWebViewInterface page = bridge(home);

        page.showToast("Saved", true);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        page.showToast("Sent", false);
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        page.ShowError("No stock");
        assertEquals("No stock", ShadowToast.getTextOfLatestToast());
        page.AddTocartToastMsg("Added to cart");
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast());

        app.getSharedPreferences("NotifPref", 0).edit().putString("NotificationCount", "4").commit();
        page.updateNoti();
        assertEquals("0", app.getSharedPreferences("NotifPref", 0).getString("NotificationCount", null));
    }

    /** 720 x 1400 px: the 1280_44 landscape header and the 480_44 portrait one. */
    @Test
    @Config(qualifiers = "w360dp-h700dp-xhdpi")
    public void headerImagesArePickedForTheScreenSize() throws Exception {
        JSONObject manifest = new JSONObject(BackendServer.withBaseUrl(assetManifest(), server.baseUrl()));
        manifest.getJSONObject("appData").put("headerBarType", "image")
                .put("nav_header_image_name", "https://img.example/nav.png")
                .put("customHeaderImage", new JSONObject()
                        .put("header_480_44", "https://img.example/h480.png")
                        .put("header_720_44", "https://img.example/h720.png")
                        .put("header_1280_44", "https://img.example/h1280.png")
                        .put("header_1536_88", "https://img.example/h1536.png"));
        writeCachedManifest(manifest.toString());

        JSONObject header = new JSONObject(bridge(launch()).getHeaderBGImg());

        assertEquals("image", header.getString("headerBarType"));
        assertEquals("https://img.example/h480.png", header.getString("headerPortImgURL"));
        assertEquals("https://img.example/h1280.png", header.getString("headerLandImgURL"));
    }
}

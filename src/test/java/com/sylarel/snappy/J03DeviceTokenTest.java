/*
 * Checks the device auth-token flow. hitTokenApi and refreshToken post the device id to
 * generateAuthTokenSecure.php, while the splash posts to generateAuthToken.php. The issued token
 * lands in SylarelApplication.deviceEncryptedToken, and getToken hands it to the page as a
 * javascript: URL. The request targets the server named in the bundled manifest, so setup installs
 * a default ProxySelector that reroutes that host and port to the test backend. Teardown restores
 * the old selector, clears HomeActivity.webserviceUrl_V3 and destroys any splash. issued finds the
 * token the backend recorded for an endpoint, and tests poll with waitFor because answers arrive
 * asynchronously.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;

import com.android.volley.RequestQueue;
import com.sylarel.snappy.utils.StaticData;
import com.sylarel.snappy.utils.volleyUtil.DALRemote;

import org.apache.cordova.engine.SystemWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** J03: the device auth token is requested with the encrypted device id and handed to the page. */
@RunWith(RobolectricTestRunner.class)
public class J03DeviceTokenTest extends AppTestSupport {

    /**
     * The selector in force before this test, put back in restoreProxy so other tests connect
     * normally.
     */
    private ProxySelector previous;
    /**
     * Only the splash test sets it; when non-null the splash must be destroyed after the test.
     */
    private ActivityController<SplashActivity> splash;

    /**
     * hitTokenApi posts to the server of the bundled www/manifest.json (a fixed loopback address):
     * requests to that address are carried to this test's backend.
     */
    @Before
    public void carryBundledServerToBackend() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-j03");
        // Starting with no token makes the later waits for a matching or non-empty value
        // meaningful.
        SylarelApplication.deviceEncryptedToken = "";
        // The bundled manifest's webserviceUrlV2AWS gives the host and port to intercept.
        URI bundled = URI.create(new JSONObject(assetManifest()).getJSONObject("appData").getString("webserviceUrlV2AWS"));
        previous = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only a request matching both host and port goes through an HTTP proxy at the
                // backend's port on that host; every other URI connects directly.
                if (uri.getHost().equals(bundled.getHost()) && uri.getPort() == bundled.getPort()) {
                    return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(bundled.getHost(), server.port())));
                }
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            // Connection failures are ignored; there is no other route to try.
            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    @After
    public void restoreProxy() {
        ProxySelector.setDefault(previous);
        HomeActivity.webserviceUrl_V3 = ""; // the token request set it from the bundled manifest; later tests' servers differ
        if (splash != null) {
            splash.destroy(); // its timer would take a later test's stopSplash
        }
    }

    /**
     * Returns the first issued-token entry whose recorded endpoint matches. The key is the token
     * and the value holds the request fields; null while none exists, which waitFor treats as not
     * done.
     */
    private Map.Entry<String, Map<String, String>> issued(String endpoint) {
        for (Map.Entry<String, Map<String, String>> t : server.authTokens().entrySet()) {
            if (t.getValue().get("endpoint").equals(endpoint)) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void hitTokenApiGetsATokenThatGetTokenHandsToThePage() throws Exception {
        HomeActivity home = launch();

        // hitTokenApi is the caller of the secure endpoint.
        bridge(home).hitTokenApi();
        waitFor(() -> issued("generateAuthTokenSecure.php") != null);
        String token = issued("generateAuthTokenSecure.php").getKey();
        assertEquals("device-j03", issued("generateAuthTokenSecure.php").getValue().get("deviceId"));
        // The static field is filled only once the app has handled the response, which can lag
        // behind the server recording the token.
        waitFor(() -> token.equals(SylarelApplication.deviceEncryptedToken));

        bridge(home).getToken();
        // getToken passes the stored token to the page's getTokenFromService through a javascript:
        // URL.
        assertEquals("javascript:getTokenFromService('" + token + "');", lastPageUrl(home));

        // refreshToken asks again with a new one-time password: a new token replaces the old one
        bridge(home).refreshToken();
        // Waits for a value that both differs from the first token and is non-empty.
        waitFor(() -> !token.equals(SylarelApplication.deviceEncryptedToken) && !SylarelApplication.deviceEncryptedToken.isEmpty());
        assertTrue(HomeActivity.isRefresh);
        // After the refresh the backend still holds a single token, the new one having replaced
        // the old.
        assertEquals(1, server.authTokens().size());
    }

    @Test
    public void getTokenOnTheBridgeThreadOfATestFlightLaunchLoadsTheTestFlightScriptOnTheMainThread() throws Exception {
        HomeActivity home = launch();
        // The extra marks a TestFlight launch; a preset token is in place for getToken to use.
        home.getIntent().putExtra("isFromTestFlight", true);
        SylarelApplication.deviceEncryptedToken = "tok-tf";
        HomeActivity.CordovaWebViewInterface page = bridge(home);
        List<String> loads = new CopyOnWriteArrayList<>();
        // The static web view is swapped for one that records each loaded URL, prefixing those
        // loaded off the main looper; finally puts the original back.
        SystemWebView shown = HomeActivity.cordovaWebView;
        HomeActivity.cordovaWebView = new SystemWebView(home) {
            @Override
            public void loadUrl(String url) {
                loads.add((Looper.myLooper() == Looper.getMainLooper() ? "" : "off the main thread: ") + url);
            }
        };
        // A thread named like the WebView's JavaScript bridge thread calls getToken off the main
        // thread, as a page call would.
        HandlerThread javaBridge = new HandlerThread("JavaBridge");
        javaBridge.start();
        try {
            CountDownLatch called = new CountDownLatch(1);
            new Handler(javaBridge.getLooper()).post(() -> { page.getToken(); called.countDown(); });
            // After getToken returns on that thread, main-looper tasks due within 2.5 seconds are
            // run so any posted or delayed load executes.
            assertTrue(called.await(10, TimeUnit.SECONDS));
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            // Stopping and joining the thread ensures no load can still arrive from it before the
            // checks.
            javaBridge.quitSafely();
            javaBridge.join();
        } finally {
            HomeActivity.cordovaWebView = shown;
        }
        // The TestFlight script call carrying appId and webserviceUrl_V3 must have been loaded.
        assertTrue(loads.toString(), loads.contains("javascript:testflight(  '" + StaticData.appId + "','" + HomeActivity.webserviceUrl_V3 + "')"));
        // No load may have come from the bridge thread.
        assertTrue(loads.toString(), loads.stream().noneMatch(url -> url.startsWith("off")));
    }

    @Test
    public void splashAsksForTheTokenAndAnEmptyDeviceIdGetsNone() throws Exception {
        HomeActivity home = launch();
        // Builds the splash from the intent the launch queued and runs its lifecycle through
        // setup.
        splash = Robolectric.buildActivity(SplashActivity.class, org.robolectric.Shadows.shadowOf(home).getNextStartedActivity()).setup();
        waitFor(() -> issued("generateAuthToken.php") != null);
        assertEquals("device-j03", issued("generateAuthToken.php").getValue().get("deviceId"));
        // The token issued for the splash's endpoint must become the app's stored token.
        waitFor(() -> issued("generateAuthToken.php").getKey().equals(SylarelApplication.deviceEncryptedToken));

        // the server refuses an empty device id: the page gets no token
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        // Clearing the token means getToken below has nothing to hand over unless a new token
        // arrives.
        SylarelApplication.deviceEncryptedToken = "";
        AtomicBoolean answered = new AtomicBoolean();
        // A refused request leaves no token to wait for, so completion is detected through the
        // request queue's finished event instead.
        DALRemote.getRequestQueue(app).addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                answered.set(true);
            }
        });
        bridge(home).hitTokenApi();
        waitFor(answered::get);
        bridge(home).getToken();
        // With no token, getToken loads nothing, so the last URL is still the start page.
        assertEquals("file:///android_asset/www/index.html", lastPageUrl(home));
    }
}

package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The host's part of a job test: the backend replacement on a free loopback port, the app's
 * settings (the cached manifest the app reads first) pointed at it, and HomeActivity started from
 * the launcher intent of the manifest.
 */
public abstract class AppTestSupport {

    protected static final File MANIFEST = new File("src/main/assets/www/manifest.json");

    protected BackendServer server;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = BackendServer.start(0, MANIFEST);
        writeCachedManifest(BackendServer.withBaseUrl(assetManifest(), server.baseUrl()));
    }

    @After
    public void stopBackend() {
        if (server != null) {
            server.stop();
        }
    }

    protected static String assetManifest() throws Exception {
        return new String(Files.readAllBytes(MANIFEST.toPath()), StandardCharsets.UTF_8);
    }

    protected File cachedManifest() {
        return new File(app.getFilesDir(), "files/manifast.json");
    }

    protected void writeCachedManifest(String json) throws Exception {
        File cached = cachedManifest();
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** The MAIN/LAUNCHER intent the manifest declares, as a launcher resolves it. */
    protected Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        return new Intent(main).setClassName(app, found.get(0).activityInfo.name);
    }

    protected HomeActivity launch() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcherIntent()).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    protected static WebView webView(HomeActivity home) {
        return (WebView) home.findViewById(R.id.cordovaWebView);
    }

    /** The bridge the page calls as SylaRelNative. */
    protected static HomeActivity.CordovaWebViewInterface bridge(HomeActivity home) {
        return (HomeActivity.CordovaWebViewInterface) shadowOf(webView(home)).getJavascriptInterface("SylaRelNative");
    }

    /**
     * A notification tapped while the app is closed: HomeActivity starts afresh from the tapped
     * intent and hands it to the splash, which routes it once the page stops the splash.
     */
    protected static HomeActivity tappedWithAppClosed(Intent tapped) throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tapped).setup().get();
        Intent splashIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        bridge(home).stopSplash();
        waitFor(splash::isFinishing);
        return home;
    }

    /** What the native side last loaded into the page. */
    protected static String lastPageUrl(HomeActivity home) {
        return shadowOf(webView(home)).getLastLoadedUrl();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}

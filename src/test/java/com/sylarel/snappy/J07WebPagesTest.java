/*
 * Tests the in-app web pages that the page's bridge opens: the website screen, the Flipkart
 * screen, the HTML screen and the fragment laid over the home page. Each test starts HomeActivity,
 * calls a bridge method and takes the intent it started from the Robolectric queue. It then checks
 * the extras, builds the target screen from that intent and inspects the title, the WebView's last
 * loaded URL or the fragment's arguments. Delayed work is driven by idling the main looper for set
 * times. The last test checks that a page opened before the main permission answer only starts
 * once that answer arrives.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** J07: in-app web pages opened by the page (screens, the fragment over the page, the browser). */
@RunWith(RobolectricTestRunner.class)
public class J07WebPagesTest extends AppTestSupport {

    /**
     * The permissions treated as the main request; the last test passes them to
     * onRequestPermissionsResult in this order, with one grant result for each.
     */
    private static final String[] MAIN = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Grants the main permissions before launch so bridge calls start their screens at once
     * instead of waiting for the permission answer, as they do in the last test.
     */
    private HomeActivity launchGranted() {
        shadowOf(app).grantPermissions(MAIN);
        HomeActivity home = launch();
        shadowOf(home).clearNextStartedActivities(); // the splash
        return home;
    }

    /**
     * Reads the header title from text_Tittle; each screen tested here is expected to have that
     * view, or the cast call fails with a NullPointerException.
     */
    private static String title(android.app.Activity screen) {
        return ((TextView) screen.findViewById(R.id.text_Tittle)).getText().toString();
    }

    /**
     * Looks the overlay fragment up by its tag; returns null while none has been added, which the
     * delay check in the second test relies on.
     */
    private static Fragment pageFragment(androidx.fragment.app.FragmentActivity host) {
        return host.getSupportFragmentManager().findFragmentByTag("WebViewFragment");
    }

    @Test
    public void openWebViewOpensTheWebsiteScreenWhoseBackResetsThePage() {
        HomeActivity home = launchGranted();

        bridge(home).openWebView("example.org/news", "News", "rss", "false", "1", "");

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(WebsiteViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://example.org/news", intent.getStringExtra("url"));
        assertEquals("News", intent.getStringExtra("headerData"));
        assertEquals("News", intent.getStringExtra("headerName"));
        assertEquals("1", intent.getStringExtra("EnableNavigation"));
        // True on this path, where permissions were granted before the call; the last test expects
        // false when the page waits for the permission answer.
        assertTrue(intent.getBooleanExtra("isShowNaviagtion", false));
        assertEquals("rss", intent.getStringExtra("fromPage"));

        // setup() runs create, start and resume, so the fragment is attached and its WebView has
        // loaded the URL before the checks.
        WebsiteViewActivity screen = Robolectric.buildActivity(WebsiteViewActivity.class, intent).setup().get();
        assertEquals("News", title(screen));
        assertEquals(Color.WHITE, ((TextView) screen.findViewById(R.id.text_Tittle)).getCurrentTextColor());
        Fragment fragment = pageFragment(screen);
        assertEquals("1", fragment.getArguments().getString("EnableNavigation"));
        WebView page = fragment.getView().findViewById(R.id.webView);
        assertEquals("http://example.org/news", shadowOf(page).getLastLoadedUrl());

        // With a back history, one back press should step the page back once and still finish the
        // screen; the reset script reaches the home page within the next second of looper time.
        shadowOf(page).setCanGoBack(true);
        screen.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("javascript:Appyscript.resetCSS();", lastPageUrl(home));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void flipkartLinksNotificationsAndHtmlPagesGoToTheirOwnScreens() {
        HomeActivity home = launchGranted();

        // A link on the fkrt.it host goes to the Flipkart screen with its https scheme kept.
        bridge(home).openWebView("https://fkrt.it/abc", "Deals", "website", "false", "", "");
        Intent flipkart = shadowOf(home).getNextStartedActivity();
        assertEquals(FlipkartWebViewActivity.class.getName(), flipkart.getComponent().getClassName());
        assertEquals("https://fkrt.it/abc", flipkart.getStringExtra("url"));
        FlipkartWebViewActivity shop = Robolectric.buildActivity(FlipkartWebViewActivity.class, flipkart).setup().get();
        assertEquals("Deals", title(shop));

        // openWebViewhtml loads the scheme-prefixed URL straight into WebviewActivity's own
        // webView, with no fragment involved.
        bridge(home).openWebViewhtml("example.org/terms", "Terms", "website", "");
        Intent html = shadowOf(home).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), html.getComponent().getClassName());
        WebviewActivity terms = Robolectric.buildActivity(WebviewActivity.class, html).setup().get();
        assertEquals("Terms", title(terms));
        assertEquals("http://example.org/terms",
                shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());

        // from a notification: the page goes into the fragment over the web view after 3 s
        bridge(home).openWebView("https://example.org/offer", "Offer", "website", "true", "", "");
        // Idling two seconds and then one more shows that the fragment does not appear before two
        // seconds have passed but does by three.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(pageFragment(home));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("https://example.org/offer", pageFragment(home).getArguments().getString("url"));
        // The notification path adds the fragment to the home page and starts no screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void flipkartScreenLoadsAWwwAddressAsAWebPageAndRawHtmlWhole() {
        // Only the permission state is needed here; the returned HomeActivity is not used.
        launchGranted();
        FlipkartWebViewActivity shop = Robolectric.buildActivity(FlipkartWebViewActivity.class,
                new Intent(app, FlipkartWebViewActivity.class).putExtra("url", "www.flipkart.com/deals")).setup().get();
        assertEquals("http://www.flipkart.com/deals", shadowOf(flipkartPage(shop)).getLastLoadedUrl());

        // Text that is not an address is loaded as page data; the percent sign and the fragment
        // mark check that the markup arrives whole and unaltered.
        String html = "<p style=\"color:#c00\">50% off</p><a href=\"#top\">Top</a>";
        shop = Robolectric.buildActivity(FlipkartWebViewActivity.class,
                new Intent(app, FlipkartWebViewActivity.class).putExtra("url", html)).setup().get();
        assertEquals(html, shadowOf(flipkartPage(shop)).getLastLoadDataWithBaseURL().data);
    }

    /**
     * Finds the WebView by position as the first child of frameLayout, so any view placed before
     * it in that frame changes what this returns.
     */
    private static WebView flipkartPage(FlipkartWebViewActivity shop) {
        return (WebView) ((FrameLayout) shop.findViewById(R.id.frameLayout)).getChildAt(0);
    }

    @Test
    public void openWebSiteViewSendsMapsAndNativeBrowserOutAndBottomPagesToTheFragment() {
        HomeActivity home = launchGranted();
        // AdvtStatus is a static field, set here so this test does not depend on what an earlier
        // test left in it.
        HomeActivity.AdvtStatus = com.sylarel.snappy.advertisement.Ads_req_type.NOADS;

        // Arguments are read by position. A Google Maps address leaves the app as an ACTION_VIEW
        // intent, and the fourth argument set to "true" (next call) does the same for any site.
        bridge(home).openWebSiteView("https://maps.google.com/?q=1,2", "false", "1", "false", "Map", "false", "2", "", "false");
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("https://maps.google.com/?q=1,2", map.getDataString());

        bridge(home).openWebSiteView("https://example.org", "false", "1", "true", "Site", "false", "2", "", "false");
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());

        // The second argument set to "true" routes to WebsiteViewActivity with
        // websiteAuthCheckCheck "0" and the header shown.
        bridge(home).openWebSiteView("https://example.org/in", "true", "1", "false", "Site", "false", "2", "", "false");
        Intent site = shadowOf(home).getNextStartedActivity();
        assertEquals(WebsiteViewActivity.class.getName(), site.getComponent().getClassName());
        assertEquals("0", site.getStringExtra("websiteAuthCheckCheck"));
        assertEquals("false", site.getStringExtra("hideHeader"));
        assertTrue(site.getBooleanExtra("isShowNaviagtion", false));
        assertEquals("Site", site.getStringExtra("headerName"));

        // The sixth argument set to "true" puts the page in the fragment over the home page; the
        // main looper must be idled so the posted fragment work runs.
        bridge(home).openWebSiteView("https://example.org/tab", "false", "1", "false", "Tab", "true", "2", "", "false");
        ShadowLooper.idleMainLooper();
        assertEquals("https://example.org/tab", pageFragment(home).getArguments().getString("url"));
        assertNull(shadowOf(home).getNextStartedActivity());

        // Hiding and showing toggle the visibility of the fragment's container, fl_forFragment,
        // between GONE and VISIBLE.
        bridge(home).hideWebViewFragment();
        assertEquals(View.GONE, home.findViewById(R.id.fl_forFragment).getVisibility());
        bridge(home).showWebViewFragment();
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_forFragment).getVisibility());
    }

    @Test
    public void image360TablesAndWebDataOpenTheWebsiteScreenOrTheFragment() {
        HomeActivity home = launchGranted();

        // A 360 image opens the website screen with URL sharing "Off", and that screen asks for
        // landscape orientation.
        bridge(home).open360ImageView("https://example.org/360", "Tour", "false");
        Intent tour = shadowOf(home).getNextStartedActivity();
        assertEquals("Off", tour.getStringExtra("shareUrlCheck"));
        WebsiteViewActivity screen = Robolectric.buildActivity(WebsiteViewActivity.class, tour).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());

        bridge(home).openTable("https://example.org/table", "Book", "false");
        Intent table = shadowOf(home).getNextStartedActivity();
        assertEquals("https://example.org/table", table.getStringExtra("url"));
        assertEquals("Book", table.getStringExtra("headerName"));

        // With "true" as the last argument, the web data goes to the fragment, whose arguments
        // carry the header name.
        bridge(home).loadWebData("https://example.org/div", "Div", "true");
        ShadowLooper.idleMainLooper();
        assertEquals("Div", pageFragment(home).getArguments().getString("headerName"));
    }

    @Test
    public void beforeTheMainPermissionAnswerThePageWaitsForIt() {
        // Launches without granting, so the main permission request is still open when the page
        // asks for a screen.
        HomeActivity home = launch();
        shadowOf(home).clearNextStartedActivities();

        bridge(home).openWebView("https://example.org/late", "Late", "website", "false", "", "");
        // While the permission answer is pending, the page is held and nothing is started.
        assertNull(shadowOf(home).getNextStartedActivity());

        shadowOf(app).grantPermissions(MAIN);
        // The answer uses the activity's own request code and one grant for each permission in
        // MAIN.
        home.onRequestPermissionsResult(HomeActivity.PERMISSIONS_MAIN_ACCESS, MAIN, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent late = shadowOf(home).getNextStartedActivity();
        if (late.getComponent() == null) { // the system's permission screen, asked for after it
            late = shadowOf(home).getNextStartedActivity();
        }
        assertEquals("https://example.org/late", late.getStringExtra("url"));
        // On this delayed path the navigation flag is expected false, unlike the immediate path in
        // the first test.
        assertFalse(late.getBooleanExtra("isShowNaviagtion", true));
    }
}

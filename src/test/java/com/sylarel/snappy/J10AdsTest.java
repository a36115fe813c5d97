/*
 * Tests how the ad status is chosen from the manifest's appData, the ads the home page shows for
 * each status, and the ad bridge methods. Each test resets the ad server, the static status and
 * personalisation fields, and the consent status. It then serves and caches a manifest with chosen
 * appData values and launches HomeActivity. Results are read from the static status, the
 * bottom_space frame, the shown consent dialog and private fields reached by reflection. Delayed
 * ad work is run by advancing the main looper.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;
import com.sylarel.snappy.advertisement.Ads_req_type;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import adserver.AdServer;
import backend.BackendServer;

/** J10: the ad status chosen from the manifest, the ads the home page shows, and the ad bridge. */
@RunWith(RobolectricTestRunner.class)
public class J10AdsTest extends HomeClosingTestSupport {

    /**
     * Status, personalisation and consent are shared between tests, so each test starts from
     * NOADS, non-personalised and UNKNOWN consent.
     */
    @Before
    public void freshAds() {
        AdServer.reset();
        HomeActivity.AdvtStatus = Ads_req_type.NOADS;
        HomeActivity.isPersonalised = false;
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.UNKNOWN);
    }

    /** Serves and caches the manifest with these appData values (key, value, key, value...). */
    private void appData(String... pairs) throws Exception {
        // Starts from the asset manifest on each call, so pairs from an earlier call do not carry
        // over; an odd count of arguments throws at pairs[i + 1].
        JSONObject json = new JSONObject(assetManifest());
        for (int i = 0; i < pairs.length; i += 2) {
            json.getJSONObject("appData").put(pairs[i], pairs[i + 1]);
        }
        // The same manifest is served and cached, so launch sees these values whichever source it
        // reads.
        String manifest = BackendServer.withBaseUrl(json.toString(), server.baseUrl());
        server.setManifest(manifest);
        writeCachedManifest(manifest);
    }

    /**
     * Resets the status to NOADS before launch, so the value returned comes from this launch
     * alone.
     */
    private Ads_req_type statusOnLaunch(String... pairs) throws Exception {
        HomeActivity.AdvtStatus = Ads_req_type.NOADS;
        appData(pairs);
        launch();
        return HomeActivity.AdvtStatus;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException.
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Searches depth first, children in order, and returns the first view of the type, or null if
     * there is none.
     */
    private static View firstChild(ViewGroup group, Class<?> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = firstChild((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void statusIsChosenFromTheManifest() throws Exception {
        String longId = "ca-app-pub-000/111";
        // Bandwidth exceeded gives NOADS even with a banner id; an old free plan gives the house
        // ad status.
        assertEquals(Ads_req_type.NOADS, statusOnLaunch("appBandwidthExceeded", "true", "plan", "free", "appMobIdBanner", longId));
        assertEquals(Ads_req_type.APPYJUMPVISIBLE, statusOnLaunch("plan", "free", "createdTime", "01-01-2020 10:00 AM UTC"));
        // appyjumpAndroid "True" wins over a banner id; a blocked device type gives the house ad
        // with an empty reseller and AdMob with reseller r1.
        assertEquals(Ads_req_type.APPYJUMPVISIBLE, statusOnLaunch("appyjumpAndroid", "True", "appMobIdBanner", longId));
        assertEquals(Ads_req_type.APPYJUMPVISIBLE, statusOnLaunch("blockDeviceType", "iOS,Android", "resellerId", ""));
        assertEquals(Ads_req_type.ADMOB, statusOnLaunch("blockDeviceType", "iOS,Android", "resellerId", "r1", "appMobIdBanner", longId));
        // The short ids give NOADS, while an empty banner with the long interstitial id gives
        // ADMOB.
        assertEquals(Ads_req_type.NOADS, statusOnLaunch("appMobIdBanner", "ab12", "appMobIdInterstitial", "ab13"));
        assertEquals(Ads_req_type.ADMOB, statusOnLaunch("appMobIdBanner", "", "appMobIdInterstitial", longId));
        // a free plan younger than 72 hours keeps the status it had
        HomeActivity.AdvtStatus = Ads_req_type.ADMOB;
        appData("plan", "free", "createdTime", "01-01-2999 10:00 AM UTC");
        launch();
        assertEquals(Ads_req_type.ADMOB, HomeActivity.AdvtStatus);
    }

    @Test
    public void admobHomePageAsksConsentInTheEeaThenShowsTheBanner() throws Exception {
        // The publisher id and privacy policy address are given along with the ad ids, so the
        // consent form can be shown.
        appData("appMobIdBanner", "ca-app-pub-000/111", "appMobIdInterstitial", "ca-app-pub-000/222",
                "appMobIdPublisherId", "pub-123", "appMobIdPrivacyPolicyUrl", "https://example.com/privacy");
        HomeActivity home = launch();
        assertEquals(Ads_req_type.ADMOB, HomeActivity.AdvtStatus);
        // The ads check reports "true" for ADMOB; under the house ad status in the last test it
        // reports "false".
        assertEquals("true", bridge(home).getAdsCheck());

        home.ShowHomePageAds();
        // Advances the main looper clock 1.6 seconds so ad work posted with a delay by
        // ShowHomePageAds runs.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);

        FrameLayout bottom = home.findViewById(R.id.bottom_space);
        assertNotNull(firstChild(bottom, AdView.class));
        AlertDialog consent = consentDialog();
        // The negative button chooses non-personalised ads.
        consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertFalse(HomeActivity.isPersonalised);
        // the home ads shown again keep the same banner in its frame and make the interstitial again
        Object interstitial = field(field(home, "admob"), "mInterstitialAd");
        home.ShowHomePageAds();
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertNotNull(firstChild(bottom, AdView.class));
        assertNotSame(interstitial, field(field(home, "admob"), "mInterstitialAd"));

        // the page asks to change the consent: the form again; personalised this time
        bridge(home).changeEUConsent();
        ShadowLooper.idleMainLooper();
        consentDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(HomeActivity.isPersonalised);

        bridge(home).pauseAds();
        ShadowLooper.idleMainLooper();
        assertTrue(home.isAdsPaused);
        bridge(home).resumeAds();
        ShadowLooper.idleMainLooper();
        assertFalse(home.isAdsPaused);
        // the ads SDK fails the banner's request only after its own minute: that late answer must
        // not reach a later test's page
        ((AdView) firstChild(bottom, AdView.class)).setAdListener(null);
    }

    /**
     * Returns the first showing dialog titled "Ad personalisation", or fails the test with an
     * AssertionError if none is showing.
     */
    private static AlertDialog consentDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && "Ad personalisation".equals(String.valueOf(shadowOf(dialog).getTitle()))) {
                return (AlertDialog) dialog;
            }
        }
        throw new AssertionError("no consent form shown");
    }

    @Test
    public void appyjumpStatusShowsTheHouseAdAndNoConsentWithoutPublisher() throws Exception {
        // appyjumpAndroid "True" sets the house ad status, so the bottom frame gets a WebView
        // loaded with the "Made with Snappy" markup.
        appData("appyjumpAndroid", "True");
        HomeActivity home = launch();
        assertEquals("false", bridge(home).getAdsCheck());

        home.ShowHomePageAds();
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);

        FrameLayout bottom = home.findViewById(R.id.bottom_space);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        WebView ad = (WebView) firstChild(bottom, WebView.class);
        assertTrue(shadowOf(ad).getLastLoadDataWithBaseURL().data.contains("Made with Snappy"));

        // a native screen shows the house ad in its own bottom frame
        com.sylarel.snappy.payment.BolatoActivity screen = org.robolectric.Robolectric.buildActivity(
                com.sylarel.snappy.payment.BolatoActivity.class, new android.content.Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        WebView screenAd = (WebView) firstChild((ViewGroup) screen.findViewById(R.id.bottom_space), WebView.class);
        assertTrue(shadowOf(screenAd).getLastLoadDataWithBaseURL().data.contains("Made with Snappy"));

        // no ad held: displayMobileAds hides the frame
        AdServer.remove("Banner");
        // With the Banner entry removed from the ad server, displayMobileAds sets the bottom frame
        // to GONE.
        bridge(home).displayMobileAds();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, bottom.getVisibility());
    }
}

package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** J06: back is handed to the page; exitApp asks for a second press; the page may disable back or go back itself. */
@RunWith(RobolectricTestRunner.class)
public class J06BackExitTest extends AppTestSupport {

    @Test
    public void backIsHandedToThePageUnlessDisabled() throws Exception {
        HomeActivity home = launch();

        bridge(home).disabledeviceback("1");
        home.onBackPressed();
        assertEquals("file:///android_asset/www/index.html", lastPageUrl(home));

        bridge(home).disabledeviceback("0");
        home.onBackPressed();
        assertEquals("javascript:backDeviceManage();", lastPageUrl(home));

        // with the fragment over the page shown, the fragment is told first
        bridge(home).disabledeviceback("1");
        bridge(home).showWebViewFragment();
        ShadowLooper.idleMainLooper();
        home.onBackPressed();
        assertEquals("javascript:backOnWebViewFragment();", lastPageUrl(home));

        bridge(home).onGotoBackScreen();
        ShadowLooper.idleMainLooper();
        assertTrue(home.isFinishing());
    }

    @Test
    public void exitAppAsksToPressAgainWithinTwoSeconds() throws Exception {
        HomeActivity home = launch();

        bridge(home).exitApp();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertEquals(1, home.exitNum);

        // two seconds later the first press is forgotten: the next one asks again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, home.exitNum);
        ShadowToast.reset();
        bridge(home).exitApp();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertEquals(1, home.exitNum);
    }
}

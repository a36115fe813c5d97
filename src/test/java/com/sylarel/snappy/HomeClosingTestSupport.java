package com.sylarel.snappy;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * AppTestSupport whose launched HomeActivity screens are closed after the test, so the page-load
 * timeout Cordova keeps for each (20 s of real time; no page finishes loading here) cannot show its
 * error dialog during a later test.
 */
public abstract class HomeClosingTestSupport extends AppTestSupport {

    private final List<ActivityController<HomeActivity>> launched = new ArrayList<>();

    @Override
    protected HomeActivity launch() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, launcherIntent()).setup();
        ShadowLooper.idleMainLooper();
        launched.add(home);
        return home.get();
    }

    @After
    public void closeHome() {
        for (ActivityController<HomeActivity> home : launched) {
            home.pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper();
    }
}

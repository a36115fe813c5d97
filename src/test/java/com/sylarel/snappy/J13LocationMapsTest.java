/*
 * Robolectric tests of the location and map entries of the page bridge on a launched HomeActivity,
 * and of the screens those entries start. Each test first sets up the world: granted permissions,
 * a simulated fix, the location-mode setting, or activities registered in the package manager. It
 * then reads the bridge's return value, the next started intent, or the last page URL. Several
 * tests write HomeActivity's static position fields applatitude and applongititude directly. The
 * tracking and PubNub tests push messages with PubNub.deliver, keyed by subscribe key and channel,
 * and idle the main looper so the posted update runs.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;

import com.google.gson.JsonParser;
import com.pubnub.api.PubNub;
import com.sylarel.snappy.restaurant.FetcherMapActivity;
import com.sylarel.snappy.restaurant.ResturantDeliveryBoyTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** J13: the device position for the page, location settings, and the map pages and screens. */
@RunWith(RobolectricTestRunner.class)
public class J13LocationMapsTest extends AppTestSupport {

    @Test
    public void launchWithLocationGrantedGivesThePageThePosition() throws Exception {
        // Permissions are granted and the fix simulated before launch, so the position is already
        // available while the activity starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(37.422);
        fix.setLongitude(-122.0841);
        fix.setAccuracy(8);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        HomeActivity home = launch();

        // Both bridge calls return latitude and longitude joined by a comma.
        assertEquals("37.422,-122.0841", bridge(home).getCurrentLocation());
        assertEquals("37.422,-122.0841", bridge(home).getCurrentLocationDating());
        // The accuracy 8 is kept as a String in the static apphorizotalAcc, in float form: 8.0.
        assertEquals("8.0", HomeActivity.apphorizotalAcc);
    }

    @Test
    public void locationSettingIsOpenedAndItsReturnAsksThePageForThePosition() throws Exception {
        HomeActivity home = launch();
        // isLocationEnabled follows the secure LOCATION_MODE setting: off gives false and high
        // accuracy gives true.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        assertFalse(bridge(home).isLocationEnabled());
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        assertTrue(bridge(home).isLocationEnabled());
        // Registers a settings activity with a filter for ACTION_LOCATION_SOURCE_SETTINGS, so the
        // settings intent has an activity that resolves it.
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.LocationSettings");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter filter = new IntentFilter(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, filter);

        bridge(home).openLocationSetting();
        ShadowLooper.idleMainLooper();

        Intent opened;
        // Other screens may have been started for a result before this one, so the loop skips them
        // until the settings intent appears.
        do {
            opened = shadowOf(home).getNextStartedActivityForResult().intent;
        } while (!Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(opened.getAction()));
        // The settings screen returns cancelled with no data; on that return the activity asks the
        // page for the position again.
        shadowOf(home).receiveResult(opened, Activity.RESULT_CANCELED, null);
        assertEquals("javascript:Appyscript.getCurrentPosition(false);", lastPageUrl(home));
    }

    @Test
    public void mapPagesOpenWithTheirPlace() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = launch();
        // These values are written after launch, so openMap builds its URL from them. The label
        // and flag arguments do not appear in the URL.
        HomeActivity.applatitude = "12.5";
        HomeActivity.applongititude = "77.25";
        // Drops the screens started during launch, so next() sees only the ones started below.
        shadowOf(home).clearNextStartedActivities();

        bridge(home).openMap("Outlet", "false");
        // openMap builds a Google Maps URL from the stored position, with map type m and zoom 16,
        // and opens it in the in-app web screen.
        assertEquals("https://maps.google.com/maps?q=12.5,77.25&t=m&z=16", next(home, WebsiteViewActivity.class).getStringExtra("url"));

        bridge(home).openMapView("Main Street 1", "Shop", "false");
        // openMapView puts the address into q exactly as given, with its spaces left unencoded.
        assertEquals("https://maps.google.com/maps?q=Main Street 1&t=m&z=16", next(home, WebsiteViewActivity.class).getStringExtra("url"));

        // Registers a maps activity with a geo: filter so openMapViewGoogle has an activity to
        // hand off to.
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addDataScheme("geo");
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, geo);
        bridge(home).openMapViewGoogle("12.5", "77.25", "Hotel", "Main Street 1");
        Intent google = shadowOf(home).getNextStartedActivity();
        // The geo URI uses zoom 10 and the coordinates as both centre and query; the name and
        // address do not appear, and the intent is pinned to the maps package.
        assertEquals(Uri.parse("geo:12.5,77.25?z=10&q=12.5,77.25"), google.getData());
        assertEquals("com.google.android.apps.maps", google.getPackage());
    }

    @Test
    public void cityForThePageIsEmptyWithoutAPositionOrAnAddress() throws Exception {
        HomeActivity home = launch();
        HomeActivity.applatitude = null;
        HomeActivity.applongititude = null;
        // With no stored position, the city comes back as an empty string rather than null.
        assertEquals("", bridge(home).getCurrentLocationFirstTime());

        HomeActivity.applatitude = "12.5";
        HomeActivity.applongititude = "77.25";
        // the geocoder knows no address here
        assertEquals("", bridge(home).getCurrentLocationFirstTime());
    }

    @Test
    public void mapScreensGetTheirPlaces() throws Exception {
        HomeActivity home = launch();
        shadowOf(home).clearNextStartedActivities();

        bridge(home).showServicePageMapNew("https://maps.example/listing/7");
        assertEquals("https://maps.example/listing/7", next(home, DirectoryMapMarkerActivity.class).getStringExtra("urlData"));

        // The first coordinate pair becomes the drop-off and the second the pickup.
        bridge(home).getRestaurantMap("12.6,77.3", "12.5,77.25", "c1", "v1", "o9", "app1", "Order o9");
        Intent fetcher = next(home, FetcherMapActivity.class);
        assertEquals("12.6,77.3", fetcher.getStringExtra("dropoff"));
        assertEquals("12.5,77.25", fetcher.getStringExtra("pickup"));

        bridge(home).trackRestaurantDeliveryBoy("12.6", "77.3", "Ann", "12.55", "77.28", "b1", "Bob", "555", "12.5", "77.25",
                "Deli", "Track", "pub", "sub", "orders");
        Intent track = next(home, ResturantDeliveryBoyTrack.class);
        assertEquals("12.55", track.getStringExtra("deliveryBoylat"));

        // the tracking screen follows the delivery boy's positions on the order's channel
        ResturantDeliveryBoyTrack screen = org.robolectric.Robolectric.buildActivity(ResturantDeliveryBoyTrack.class, track).setup().get();
        // On start, the tracking screen already shows the delivery boy's starting coordinates.
        android.widget.TextView positions = screen.findViewById(R.id.positionsText);
        assertTrue(positions.getText().toString().contains("12.55,77.28"));
        // The message goes to the subscribe key and channel passed to the screen; its klt and klg
        // fields add a new position.
        PubNub.deliver("sub", "orders", JsonParser.parseString("{\"klt\":\"12.57\",\"klg\":\"77.29\"}"));
        ShadowLooper.idleMainLooper();
        assertTrue(positions.getText().toString().contains("12.57,77.29"));
    }

    @Test
    public void pubNubPositionsReachThePage() throws Exception {
        HomeActivity home = launch();
        // Subscribes with the subscribe key and uses the demand id as the channel, so deliver
        // below must use the same two values.
        bridge(home).initPubNub("pub-key", "sub-key", "demand-7");

        PubNub.deliver("sub-key", "demand-7", JsonParser.parseString("{\"klt\":\"12.51\",\"klg\":\"77.26\"}"));
        ShadowLooper.idleMainLooper();

        // The position reaches the page through evaluateJavascript, not a loaded URL, so it is
        // read from the last evaluated script.
        assertEquals("getLatLongDemand(\"12.51\",\"77.26\");", shadowOf(webView(home)).getLastEvaluatedJavascript());
    }

    /**
     * Takes the next plainly started intent and fails unless it targets the given screen class.
     */
    private static Intent next(HomeActivity home, Class<?> screen) {
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }
}

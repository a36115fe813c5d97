/*
 * Robolectric tests drive the auction calls of the home screen's bridge and check the screens they
 * start. Each test launches HomeActivity through start(), then either calls a bridge method or
 * delivers a push intent through the kept activity controller. It then takes the next started
 * intent, checks its target class with open() and reads the new screen through header() and
 * rows(). The static helpers open, header and rows are also imported by the other J31 tests. The
 * bridge leaves its results in static fields of Constants and Global, and the fake server must
 * hold an auction before the push that fetches it.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mnative.Auction.view.AuctionActivity;
import com.mnative.Auction.view.AuctionDetails;
import com.mnative.Auction.view.AutionWinListActivity;
import com.mnative.Auction.view.ThanksOrderActivity;
import com.mnative.nativeutil.Global;
import com.sylarel.snappy.recipe.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/** J31: the auction pages the bridge opens, and the auction notification's Auction.php path. */
@RunWith(RobolectricTestRunner.class)
public class J31AuctionTest extends AppTestSupport {

    /**
     * App id shared by the bridge calls, the push extras and the fake server, so that the server
     * lookups find the stored auction.
     */
    static final String APP = "snappy-demo-app";

    /**
     * Kept so that later steps can deliver push intents to the running activity through newIntent.
     */
    private ActivityController<HomeActivity> home;

    /**
     * Idling the main looper lets work posted during launch run before the started-activity record
     * is cleared, so each later getNextStartedActivity sees only what the test itself triggered.
     */
    private HomeActivity start() {
        home = Robolectric.buildActivity(HomeActivity.class, launcherIntent()).setup();
        ShadowLooper.idleMainLooper();
        shadowOf(home.get()).clearNextStartedActivities();
        return home.get();
    }

    /**
     * Fails with "no screen opened" on a null intent and on a wrong target class, then builds the
     * screen from that same intent so its own setup reads the extras.
     */
    static <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertNotNull("no screen opened", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Any screen checked this way must contain a TextView with the feature_header_text id.
     */
    static String header(Activity screen) {
        return ((TextView) screen.findViewById(R.id.feature_header_text)).getText().toString();
    }

    /**
     * One string per adapter item, in adapter order; a list with no items gives an empty result,
     * and the list must have an adapter set.
     */
    static List<String> rows(Activity screen) {
        ListView list = screen.findViewById(R.id.feature_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    /** The intent of an auction push as NotificationView builds it (the auction id rides in extraValues). */
    private Intent auctionPush(String state, String auctionId) {
        // The tests use orderPagestatus "1" for the details path and "2" or "3" for the win list,
        // with the same auction id in both extraValues and auctionaid.
        return new Intent(app, HomeActivity.class).putExtra("frompushnotification", "true")
                .putExtra("message", "Auction update").putExtra("extraValues", auctionId)
                .putExtra("orderPagestatus", state).putExtra("pageorderid", "auction_1")
                .putExtra("auctionaid", auctionId).putExtra("auctionappid", APP);
    }

    @Test
    public void openAuctionSetsThePageAndShowsItsPlans() {
        HomeActivity activity = start();

        // The page identifier carries a folder suffix after "--"; the assertions below expect the
        // part before it in pageIdentifier and the whole string in folderPageIdentifier.
        bridge(activity).openAuction("{\"pageIapDetails\":{\"androidYearlyBundleId\":\"gold.yearly\","
                        + "\"yearlySubscriptionPrice\":\"9.99\",\"yearlySubscriptionCurrency\":\"USD\"}}",
                APP, "auction_1--folder_4", "ann@example.com", "u1", "Ann", "", "en", "Bids", "555");

        assertEquals("auction_1", Constants.pageIdentifier);
        assertEquals("auction_1--folder_4", Constants.folderPageIdentifier);
        assertEquals("555", Constants.userphoneno);
        assertEquals("gold.yearly", Global.pageData.getPageIapDetails().getAndroidYearlyBundleId());
        AuctionActivity screen = open(shadowOf(activity).getNextStartedActivity(), AuctionActivity.class);
        assertEquals("Subscription plans", header(screen));
        // Price and currency from pageIapDetails make the single row: "9.99" and "USD" give
        // "Yearly: 9.99 USD".
        assertEquals(List.of("Yearly: 9.99 USD"), rows(screen));
    }

    @Test
    public void auctionPushFetchesTheAuctionAndOpensItsDetails() throws Exception {
        // Stored under the app and page ids before the push, because the push path fetches the
        // auction from the server.
        server.putAuction(APP, "auction_1", "{\"id\":\"A7\",\"title\":\"Old clock\",\"bid\":\"120\"}");
        HomeActivity activity = start();

        home.newIntent(auctionPush("1", "A7"));
        // the page (told by Appyscript.auctionnotificationval) answers with the auction page's data and the user
        bridge(activity).initializeAuctionnotification("{}", APP, "auction_1", "ann@example.com", "u1", "Ann", "", "en", "Bids");
        // With no "--" part in "auction_1", the folder identifier is expected to be empty.
        assertEquals("", Constants.folderPageIdentifier);
        // Idling one second runs delayed main-thread work; waitFor then polls until the server
        // fetch has finished and the details screen has been started.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent details = shadowOf(activity).getNextStartedActivity();
        // The single fetched auction sits at position 0, and the details header shows it as 1 of
        // 1.
        assertEquals(0, details.getIntExtra("Itemposition", -1));
        AuctionDetails screen = open(details, AuctionDetails.class);
        assertEquals("Auction 1/1", header(screen));
        // Each field of the auction JSON becomes one "key: value" row, in field order.
        assertEquals(List.of("id: A7", "title: Old clock", "bid: 120"), rows(screen));
    }

    @Test
    public void endedAuctionPushOpensTheWinList() throws Exception {
        server.putAuction(APP, "auction_1", "{\"id\":\"A8\",\"winner\":\"Ann\"}");
        HomeActivity activity = start();

        home.newIntent(auctionPush("2", "A8"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // State "2" starts the win list at once, but its rows arrive after the fetch, hence the
        // wait.
        AutionWinListActivity list = open(shadowOf(activity).getNextStartedActivity(), AutionWinListActivity.class);
        waitFor(() -> !rows(list).isEmpty());
        // Here all fields of one auction are joined by a newline into a single row.
        assertEquals(List.of("id: A8\nwinner: Ann"), rows(list));

        // an auction the server does not hold: the list says so
        home.newIntent(auctionPush("3", "A9"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A9 is not stored on the server, so the list ends with the "No auction found" header
        // instead of rows.
        AutionWinListActivity empty = open(shadowOf(activity).getNextStartedActivity(), AutionWinListActivity.class);
        waitFor(() -> header(empty).equals("No auction found"));
    }

    @Test
    public void velocityPaymentOutcomes() {
        HomeActivity activity = start();

        // The success callback must start ThanksOrderActivity; the error callback below starts
        // nothing that is checked and shows only the toast.
        bridge(activity).velocitySucessAuction();
        open(shadowOf(activity).getNextStartedActivity(), ThanksOrderActivity.class);

        bridge(activity).velocityErrorAuction();
        assertEquals("Invalid Card Details", ShadowToast.getTextOfLatestToast());
    }
}

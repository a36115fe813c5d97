/*
 * Tests the loyalty card bridge call and the redeem observer. When the page lists several cards,
 * the bridge opens LoyaltyHomeActivity with the parsed page as a parcelable extra. When it lists
 * one card, the bridge asks the fake server for that card's uses and answers the web page, either
 * by evaluating a script or by loading a javascript URL, without opening any screen. Page JSON
 * that fails to parse opens nothing. The last test feeds RedeemInfo answers straight to
 * RedeemInfoObserver instances built from a parsed page, and checks the screen, dialog or toast
 * each answer leads to.
 */
package com.sylarel.snappy;

import static com.sylarel.snappy.J31AuctionTest.header;
import static com.sylarel.snappy.J31AuctionTest.open;
import static com.sylarel.snappy.J31AuctionTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.google.gson.Gson;
import com.sylarel.snappy.loyaltycard.LoyaltyConstant;
import com.sylarel.snappy.loyaltycard.model.LoyaltyPageResponse;
import com.sylarel.snappy.loyaltycard.model.RedeemInfo;
import com.sylarel.snappy.loyaltycard.view.activity.LoyaltyHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J31: the loyalty card page: several cards listed, one card checked against its uses, and the redeem outcomes. */
@RunWith(RobolectricTestRunner.class)
public class J31LoyaltyCardTest extends AppTestSupport {

    private static final String APP = "snappy-demo-app";
    /**
     * Page id used both in the bridge calls and as the key of the server's stored card answers.
     */
    private static final String PAGE = "loyalty_6";

    private HomeActivity start() {
        HomeActivity home = launch();
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /**
     * cards may hold several comma-joined card objects; every page also carries the expiry message
     * that the redeem test expects in its dialog.
     */
    private static String page(String cards) {
        return "{\"list\":[" + cards + "],\"languageSetting\":{\"loyaltyexpiremsg\":\"Card expired\"}}";
    }

    private static void openCard(HomeActivity home, String card) {
        // Passes "undefined" as the user id and uses the same page id twice.
        bridge(home).openLoyaltyCard(page(card), APP, PAGE, "Ann", "", "", "undefined", PAGE);
    }

    /**
     * Reads scripts run through evaluateJavascript, unlike lastPageUrl, which reads loaded URLs;
     * the bridge answers through both routes.
     */
    private static String lastScript(HomeActivity home) {
        return shadowOf(webView(home)).getLastEvaluatedJavascript();
    }

    @Test
    public void severalCardsOpenTheLoyaltyPage() {
        HomeActivity home = start();

        bridge(home).openLoyaltyCard(page("{\"cardno\":\"C1\",\"fld_card_name\":\"Coffee\"},{\"cardno\":\"C2\",\"fld_card_name\":\"Tea\"}"),
                APP, PAGE, "Ann", "ann@example.com", "", "u1", PAGE);

        Intent intent = shadowOf(home).getNextStartedActivity();
        // pageData is a parcelable list whose first element carries the languageSetting map.
        LoyaltyPageResponse handed = intent.<LoyaltyPageResponse>getParcelableArrayListExtra("pageData").get(0);
        assertEquals("Card expired", handed.getLanguageSettingMap().get("loyaltyexpiremsg"));
        LoyaltyHomeActivity screen = open(intent, LoyaltyHomeActivity.class);
        assertEquals("User: Ann", header(screen));
        // One row per card name, in list order.
        assertEquals(List.of("Coffee", "Tea"), rows(screen));
    }

    @Test
    public void oneCardIsCheckedAgainstItsUsesOnTheServer() throws Exception {
        // Answers keyed by card number: U1 has two uses, K1 has none but one coupon.
        server.putLoyaltyCard(APP, PAGE, "U1", "{\"list\":[{\"usedvalue\":\"5\"},{\"usedvalue\":\"10\"}]}");
        server.putLoyaltyCard(APP, PAGE, "K1", "{\"list\":[],\"coupons\":[\"FREE10\"]}");
        HomeActivity home = start();

        // a user card worth 20 with 15 used: the page validates it with its uses
        openCard(home, "{\"cardno\":\"U1\",\"lc_type\":\"user\",\"lc_value\":\"20\"}");
        // Uses 5 + 10 = 15 are below the value 20, so the page gets the use list as a quoted
        // string.
        waitFor(() -> "cardValidation('[{\"usedvalue\":\"5\"},{\"usedvalue\":\"10\"}]');".equals(lastScript(home)));

        // worth 15 with 15 used: the usage limit
        openCard(home, "{\"cardno\":\"U1\",\"lc_type\":\"USER\",\"lc_value\":\"15\"}");
        // With value 15 and 15 used, the usage-limit URL is loaded instead; the uppercase "USER"
        // type takes the same path as "user".
        waitFor(() -> "javascript:loyaltyCardUsageLimit('');".equals(lastPageUrl(home)));

        // a coupon card: the whole answer with its coupons
        openCard(home, "{\"cardno\":\"K1\",\"lc_type\":\"COUPON\"}");
        waitFor(() -> lastScript(home).startsWith("cardValidation({"));
        // A coupon card gets the whole server answer unquoted, with "status":true placed first.
        assertEquals("cardValidation({\"status\":true,\"list\":[],\"coupons\":[\"FREE10\"]});", lastScript(home));

        // a card the server does not know: the usage limit
        webView(home).loadUrl("about:blank");
        // The blank page loaded just before replaces the earlier usage-limit URL, so the wait
        // below can only pass after this unknown card.
        openCard(home, "{\"cardno\":\"X9\",\"lc_type\":\"USER\",\"lc_value\":\"15\"}");
        waitFor(() -> "javascript:loyaltyCardUsageLimit('');".equals(lastPageUrl(home)));
        // None of the single-card outcomes starts a screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void malformedPageDataOpensNothing() {
        HomeActivity home = start();

        // The JSON is cut off inside the first card.
        bridge(home).openLoyaltyCard("{\"list\":[{\"cardno\":", APP, PAGE, "Ann", "", "", "u1", PAGE);

        // The page id is still recorded, so it is stored before parsing fails.
        assertEquals(PAGE, LoyaltyConstant.Rest.getPageId());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void redeemAnswersOpenTheCardOrTell() {
        HomeActivity home = start();
        // Two cards of 10 stamps: S1 has a use limit of 1, S2 has none (0).
        LoyaltyPageResponse response = new Gson().fromJson(page("{\"cardno\":\"S1\",\"fld_card_name\":\"Coffee\","
                + "\"card_no_of_stamps\":\"10\",\"carduseslimit\":\"1\"},{\"cardno\":\"S2\",\"fld_card_name\":\"Tea\","
                + "\"card_no_of_stamps\":\"10\",\"carduseslimit\":\"0\"}"), LoyaltyPageResponse.class);
        // Each observer is bound to one card and to that card's index in the page list.
        RedeemInfoObserver coffee = new RedeemInfoObserver(home, response.getList().get(0), response, PAGE, 0, new ArrayList<>());
        RedeemInfoObserver tea = new RedeemInfoObserver(home, response.getList().get(1), response, PAGE, 1, new ArrayList<>());

        // A redeem count equal to the 10 stamps, with the free card not yet taken, leads to the
        // congratulation redirect.
        coffee.onChanged(redeem("\"status\":1,\"redeemCount\":10,\"isFreeRedeemedCard\":0"));
        Intent congratulation = shadowOf(home).getNextStartedActivity();
        assertEquals("congratulation", congratulation.getStringExtra("redirectType"));
        assertEquals("Congratulations! You have earned a free reward.", header(open(congratulation, LoyaltyHomeActivity.class)));

        // 4 of 10 stamps: the details show the stamp count, today's redeem count with its date,
        // and the card number.
        coffee.onChanged(redeem("\"status\":1,\"redeemCount\":4,\"isFreeRedeemedCard\":0,\"todayDate\":\"2026-01-02\",\"todayRedeemedCount\":1"));
        LoyaltyHomeActivity details = open(shadowOf(home).getNextStartedActivity(), LoyaltyHomeActivity.class);
        assertEquals(List.of("Stamps: 4 / 10", "Today (2026-01-02): 1", "S1"), rows(details));

        // the free card taken: a card without a use limit starts again, one with a limit has expired
        tea.onChanged(redeem("\"status\":1,\"redeemCount\":10,\"isFreeRedeemedCard\":1,\"todayDate\":\"2026-01-03\",\"todayRedeemedCount\":2"));
        // Tea, with no use limit, restarts at 0 of 10 after its free card is taken.
        assertEquals("Stamps: 0 / 10", rows(open(shadowOf(home).getNextStartedActivity(), LoyaltyHomeActivity.class)).get(0));
        coffee.onChanged(redeem("\"status\":1,\"redeemCount\":10,\"isFreeRedeemedCard\":1"));
        // Coffee, with a limit of 1, shows the page's expiry message in an alert instead.
        assertEquals("Card expired", shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Status 0 shows the answer's msg as a toast and starts nothing.
        coffee.onChanged(redeem("\"status\":0"));
        assertEquals("Stamp not added", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Every answer gets the same msg field, so only a failed status makes it visible.
     */
    private static RedeemInfo redeem(String fields) {
        return new Gson().fromJson("{\"msg\":\"Stamp not added\"," + fields + "}", RedeemInfo.class);
    }
}

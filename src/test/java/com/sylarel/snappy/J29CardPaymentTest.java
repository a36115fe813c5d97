/*
 * Tests the card path started by goForCreditCardPayment: the card is checked, a token is obtained,
 * and the page type decides whether the token is handed to the page or a charge is made through
 * stripe-java. Charges go to an HttpServer on the loopback address that each test starts and
 * stops. That server records every decoded form body and answers success or a card error depending
 * on chargeStatus. Invalid cards and declines end in page-specific callbacks with null.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.stripe.Stripe;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * J29: card payment: the card checked, a token from the Stripe stand-in, handed to the page or
 * charged through StripePaymentAsync (stripe-java, pointed at a loopback charge service here).
 */
@RunWith(RobolectricTestRunner.class)
public class J29CardPaymentTest extends HomeClosingTestSupport {

    private static final String CARD = "4242424242424242";

    private HttpServer charges;
    /**
     * The charge handler runs on the server's threads, which is why the list is synchronized and
     * the status is volatile.
     */
    private final List<String> chargeForms = Collections.synchronizedList(new ArrayList<String>());
    private volatile int chargeStatus = 200;

    @Before
    public void startChargeService() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the API base is set.
        charges = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        charges.createContext("/v1/charges", exchange -> {
            chargeForms.add(URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8"));
            // Status 200 returns a charge with id ch_1; any other status returns a card error with
            // that same status code.
            byte[] body = (chargeStatus == 200
                    ? "{\"id\":\"ch_1\",\"object\":\"charge\",\"status\":\"succeeded\"}"
                    : "{\"error\":{\"type\":\"card_error\",\"message\":\"Your card was declined.\"}}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(chargeStatus, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        charges.start();
        // Points stripe-java at the loopback service; with retries off, each charge is sent once
        // and chargeForms counts real attempts.
        Stripe.overrideApiBase("http://127.0.0.1:" + charges.getAddress().getPort());
        Stripe.setMaxNetworkRetries(0);
    }

    @After
    public void stopChargeService() {
        charges.stop(0);
        // Restores the live base so later tests do not reach a stopped server.
        Stripe.overrideApiBase(Stripe.LIVE_API_BASE);
    }

    /**
     * Pays order ord-5 with expiry month 12, CVC 123 and fixed keys; only the number, year,
     * amount, currency and page type vary.
     */
    private void pay(HomeActivity home, String number, String year, String amount, String currency, String pageType) {
        bridge(home).goForCreditCardPayment(number, "12", year, "123", "Ann", amount, "ord-5", "pk_test_1", "sk_test_1",
                currency, "Order 5", pageType, "");
    }

    @Test
    public void validCardTokenGoesToThePageOrIsCharged() throws Exception {
        HomeActivity home = launch();
        pay(home, CARD, "2040", "12.50", "USD", "food");
        ShadowLooper.idleMainLooper();
        // The food page type gets a token and no charge, so the token call returns synchronously
        // once the looper runs.
        assertTrue(lastPageUrl(home), lastPageUrl(home).matches(
                "javascript:foodpaymentByStripeinjs\\('tok_\\w+','12.50','USD','ord-5','Order 5','food'\\);"));

        // The formbuilder page type charges in the background, so the test waits for the callback
        // with the charge id.
        pay(home, CARD, "2040", "12.50", "USD", "formbuilder");
        waitFor(() -> lastPageUrl(home).startsWith("javascript:stripePaymentCallbackInFormbuilder"));
        assertEquals("javascript:stripePaymentCallbackInFormbuilder('ch_1');", lastPageUrl(home));
        // 12.50 USD is charged as 1250 minor units.
        assertTrue(chargeForms.get(0), chargeForms.get(0).contains("amount=1250"));
        assertTrue(chargeForms.get(0).contains("currency=USD"));
    }

    @Test
    public void anInvalidCardSentFromTheBridgeThreadIsAnsweredOnTheMainThread() throws Exception {
        HomeActivity home = launch();
        String before = lastPageUrl(home);
        Thread bridgeThread = new Thread(() -> pay(home, "4242424242424241", "2040", "5", "USD", "food"));
        bridgeThread.start();
        bridgeThread.join();
        // The card check runs on the bridge thread, but its answer is posted, so the page only
        // changes after the main looper runs.
        assertEquals(before, lastPageUrl(home)); // the web view is left to the main thread

        // Running the main looper delivers the posted answer to the page.
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:foodSubmitOrderByStripe(null);", lastPageUrl(home));
    }

    @Test
    public void chargedAmountIsInTheCurrencysMinorUnits() throws Exception {
        HomeActivity home = launch();
        // Each case is amount, currency and the expected charged amount; for example 1.234 KWD
        // goes to 1234, 2.5 OMR to 2500, and 150 JPY stays 150.
        String[][] cases = {{"10", "MGA", "10"}, {"1.234", "KWD", "1234"}, {"2.5", "OMR", "2500"}, {"150", "JPY", "150"},
                {"9.99", "GBP", "999"}, {"0.07", "EUR", "7"}};
        for (String[] c : cases) {
            chargeForms.clear();
            pay(home, CARD, "2040", c[0], c[1], "dinein_not_listed");
            waitFor(() -> !chargeForms.isEmpty());
            // The trailing "&" makes the match exact, so an expected "10" cannot match "1000".
            assertTrue(c[1] + ": " + chargeForms.get(0), chargeForms.get(0).contains("amount=" + c[2] + "&"));
        }
    }

    @Test
    public void declinedChargeAndInvalidCardsSendTheNullCallbacks() throws Exception {
        HomeActivity home = launch();
        // A 402 from the charge service is a decline, and the accommodation page type receives
        // hotelSubmitOrderByStripe(null).
        chargeStatus = 402;
        pay(home, CARD, "2040", "5", "USD", "accommodation");
        waitFor(() -> lastPageUrl(home).startsWith("javascript:hotelSubmitOrderByStripe"));
        assertEquals("javascript:hotelSubmitOrderByStripe(null);", lastPageUrl(home));

        // The number differs from CARD only in its last digit and is rejected before any token, so
        // the null callback comes back on this thread.
        pay(home, "4242424242424241", "2040", "5", "USD", "food");
        assertEquals("javascript:foodSubmitOrderByStripe(null);", lastPageUrl(home));
        // An expired year on a login page reports "expdate" through the signup callback.
        pay(home, CARD, "2001", "5", "USD", "login");
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:callbackAfterPaymentOnSingup('expdate',null);", lastPageUrl(home));
        pay(home, "4242424242424241", "2040", "5", "USD", "anything");
        assertEquals("javascript:stripePaymentCallbackInFormbuilder(null);", lastPageUrl(home));
    }
}

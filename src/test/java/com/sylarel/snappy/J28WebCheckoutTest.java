/*
 * Covers the web checkouts the page opens through the bridge, and chiefly the PayU screen.
 * openPayU starts SylarelPayUActivity through the bridge. The PostingWebView shadow records the
 * form that screen posts, so the test can compare it with a SHA-512 hash computed here. Each test
 * then simulates what the checkout page would do: finishing on a success URL, calling the
 * PayUMoney JavaScript interface, or the user pressing back. It asserts which javascript: callback
 * reaches the home page, which depends on the page type passed in. Tests first consume the splash
 * start so the next started activity is the checkout.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sylarel.snappy.payment.BolatoActivity;
import com.sylarel.snappy.payment.PayFastActivity;
import com.sylarel.snappy.payment.PaypalActivity;
import com.sylarel.snappy.payment.PesapalActivity;
import com.sylarel.snappy.payment.SylarelPayUActivity;
import com.sylarel.snappy.payment.BrainTree.PayPalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

/** J28: the PayU checkout (posted form, hash, status callbacks) and the other web checkouts the bridge opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = J28WebCheckoutTest.PostingWebView.class)
public class J28WebCheckoutTest extends HomeClosingTestSupport {

    /** The web view, keeping the form a page posts (the framework's WebView posts nothing here). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * The last URL and body passed to postUrl, kept so tests can read what the screen
         * submitted; the body is decoded as UTF-8.
         */
        String postedUrl;
        String postedData;

        /**
         * Replaces postUrl so the form is recorded instead of being sent anywhere.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = new String(postData, StandardCharsets.UTF_8);
        }
    }

    private static final String BASE = "https://shop.example";

    /**
     * Opens the PayU screen for order ord-9 with fixed customer data and the given page type, with
     * the final flag false. It checks the started component and builds that activity fully, so its
     * setup has already posted the form.
     */
    private SylarelPayUActivity openPayU(HomeActivity home, String pageType) {
        bridge(home).openPayuView("10.00", "ord-9", "snappy-demo-app", "Ann", "Lee", "ann@example.com", "5550100",
                "mkey", "msalt", BASE, pageType, "Pay", false);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SylarelPayUActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SylarelPayUActivity.class, started).setup().get();
    }

    private static WebView payUView(SylarelPayUActivity payU) {
        return payU.findViewById(R.id.wv_payU);
    }

    /**
     * Lowercase hex of the SHA-512 digest, two digits per byte, so byte 0x0a becomes "0a" and the
     * result is 128 characters.
     */
    private static String sha512(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void payUPostsTheSignedFormAndTellsThePageOnTheSuccessUrl() throws Exception {
        HomeActivity home = launch();
        // Consumes the splash start so the next started activity is the checkout.
        shadowOf(home).getNextStartedActivity(); // the splash
        SylarelPayUActivity payU = openPayU(home, "food");

        PostingWebView web = Shadow.extract(payUView(payU));
        assertEquals("https://secure.payu.in/_payment", web.postedUrl);
        // The expected hash covers key, txnid, amount, the fixed product text, first name and
        // email, then empty fields, then the salt, all joined with pipes.
        String hash = sha512("mkey|ord-9|10.00|Purchased Product.|Ann|ann@example.com|||||||||||msalt");
        // The success URL carries the order and app id under the base URL, while the failure URL
        // carries neither. The phone is posted but is not part of the hash.
        assertEquals("key=mkey&txnid=ord-9&amount=10.00&productinfo=Purchased Product.&firstname=Ann&email=ann@example.com"
                + "&phone=5550100&surl=" + BASE + "/services/payu-success/orderId/ord-9/appId/snappy-demo-app"
                + "&furl=" + BASE + "/services/payu-failure&hash=" + hash + "&service_provider=payu_paisa", web.postedData);

        // Simulates the gateway redirecting back to the success URL.
        web.getWebViewClient().onPageFinished(payUView(payU), BASE + "/services/payu-success/orderId/ord-9/appId/snappy-demo-app");
        // Idles five seconds of main-looper time so posted and delayed work can run before the
        // page URL is checked.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("javascript:foodUpdateStatusFromNativeSide('Success','ord-9');", lastPageUrl(home));
        assertTrue(payU.isFinishing());
    }

    @Test
    public void eWalletEcomPaymentMarksTheOrderPaidOnTheAppServer() throws Exception {
        HomeActivity home = launch();
        shadowOf(home).getNextStartedActivity();
        // The app server's URL with its trailing slash removed, so joined paths do not get a
        // double slash.
        String base = server.baseUrl().substring(0, server.baseUrl().length() - 1); // the reseller URL, no trailing slash
        // Same order as openPayU but with pageType "ecom" and the final flag true, which must also
        // record an eWallet update on the server.
        bridge(home).openPayuView("10.00", "ord-9", "snappy-demo-app", "Ann", "Lee", "ann@example.com", "5550100",
                "mkey", "msalt", base, "ecom", "Pay", true);
        SylarelPayUActivity payU = Robolectric.buildActivity(SylarelPayUActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(payUView(payU)).getWebViewClient().onPageFinished(payUView(payU), base + "/services/payu-success/orderId/ord-9/appId/snappy-demo-app");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Waits rather than asserting at once, because the server call has to finish before the
        // screen closes.
        waitFor(payU::isFinishing);
        assertEquals("javascript:updateStatusFromNativeSide('Success','ord-9');", lastPageUrl(home));
        // The server must have recorded an ewalletUpdate for this order.
        assertEquals("ord-9", server.records("ewalletUpdate").get(0).get("orderId"));
    }

    @Test
    public void payUMoneyPageCallsSuccessFromItsOwnThread() throws Exception {
        HomeActivity home = launch();
        shadowOf(home).getNextStartedActivity();
        SylarelPayUActivity payU = openPayU(home, "Login");
        // Fetches the object the screen registered under the "PayUMoney" name and checks that
        // success carries @JavascriptInterface, the condition for the page to be able to call it.
        final Object payUMoney = shadowOf(payUView(payU)).getJavascriptInterface("PayUMoney");
        final java.lang.reflect.Method success = payUMoney.getClass().getMethod("success", long.class, String.class);
        assertNotNull(success.getAnnotation(JavascriptInterface.class));
        success.setAccessible(true); // the interface class is private; the web view calls it all the same

        // Calls success off the main thread, the way the web view's JavaScript bridge does, so the
        // screen must hand its work to the main looper.
        Thread page = new Thread(() -> {
            try {
                success.invoke(payUMoney, 1L, "pay-1");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        page.start();
        page.join();
        // Only after the thread ends and the main looper runs may the page callback appear; a
        // "Login" page type maps to callbackAfterPaymentOnSingup.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("javascript:callbackAfterPaymentOnSingup('success','ord-9');", lastPageUrl(home));
        assertTrue(payU.isFinishing());
    }

    @Test
    public void backAsksThenSendsTheCancelStatus() throws Exception {
        HomeActivity home = launch();
        shadowOf(home).getNextStartedActivity();
        SylarelPayUActivity payU = openPayU(home, "customEvent");

        // Back does not leave at once; it shows a confirmation dialog.
        payU.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to cancel payment process?", shadowOf(ask).getMessage().toString());
        // Answering no keeps the screen open and sends nothing.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(payU.isFinishing());

        // Answering yes sends a Cancel status; for the customEvent page type it goes to
        // ce_paymentCallBack with "payu".
        payU.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:ce_paymentCallBack('Cancel','payu');", lastPageUrl(home));
        assertTrue(payU.isFinishing());
    }

    @Test
    public void otherCheckoutsOpenWithTheDataHanded() throws Exception {
        HomeActivity home = launch();
        shadowOf(home).getNextStartedActivity();

        // Opens the PayPal screen with raw form HTML, which that screen loads as page data rather
        // than as a URL.
        bridge(home).openPaypal("<form id=f></form>", "food", "PayPal", "ord-1");
        Intent paypal = shadowOf(home).getNextStartedActivity();
        assertEquals(PaypalActivity.class.getName(), paypal.getComponent().getClassName());
        PaypalActivity screen = Robolectric.buildActivity(PaypalActivity.class, paypal).setup().get();
        WebView view = screen.findViewById(R.id.webView);
        assertEquals("<form id=f></form>", shadowOf(view).getLastLoadDataWithBaseURL().data);
        // the page the checkout reaches on the app's server tells the page the status
        shadowOf(view).getWebViewClient().onPageFinished(view, HomeActivity.baseUrl + "/paypal/success?x=1");
        assertEquals("javascript:foodUpdateStatusFromNativeSide('Success','ord-1');", lastPageUrl(home));

        bridge(home).openPayFast("<form></form>", "ecom", "PayFast", "ord-2");
        assertEquals(PayFastActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        bridge(home).openPesapal("<form></form>", "food", "Pesapal", "ord-3");
        assertEquals("ord-3", shadowOf(home).getNextStartedActivity().getStringExtra("orderId"));
        // commonPaymentWebview reuses PesapalActivity and passes its success URL as the
        // commonSuccessUrl extra.
        bridge(home).commonPaymentWebview("https://pay.example/x", "ecom", "Pay", "ord-4", "https://ok.example/", "https://no.example/", "https://bad.example/");
        Intent common = shadowOf(home).getNextStartedActivity();
        assertEquals(PesapalActivity.class.getName(), common.getComponent().getClassName());
        assertEquals("https://ok.example/", common.getStringExtra("commonSuccessUrl"));

        // Set directly before loadWebDataBolato is called.
        home.isMainPermissionLoaded = true;
        bridge(home).loadWebDataBolato("https://bank.example/slip.pdf", "Boleto", "false");
        Intent bolato = shadowOf(home).getNextStartedActivity();
        assertEquals(BolatoActivity.class.getName(), bolato.getComponent().getClassName());
        assertEquals("https://bank.example/slip.pdf", bolato.getStringExtra("url"));
    }

    @Test
    public void braintreeShowsTheTokenAndAuthorizeTellsThePageItCannotPay() throws Exception {
        HomeActivity home = launch();
        shadowOf(home).getNextStartedActivity();

        // Braintree opens the PayPalActivity in the BrainTree package with the client token in the
        // loaded page.
        bridge(home).initializeBraintree("client-token-1", "Card payment", "ecom");
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PayPalActivity.class.getName(), started.getComponent().getClassName());
        PayPalActivity screen = Robolectric.buildActivity(PayPalActivity.class, started).setup().get();
        String page = shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("client-token-1"));
        // The loaded page carries the token but no script tag.
        assertFalse(page.contains("<script"));
        // Cancelling here reports Cancel with an empty order id.
        screen.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:updateStatusFromNativeSide('Cancel','');", lastPageUrl(home));

        // Authorize.net is refused: the page is told to hide its indicator and shows an alert.
        bridge(home).payViaAuthorize("5.00", "4111 1111 1111 1111", "12", "2030", "123", "Ann", "Lee", "1 Road", "Town", "ST", "12345");
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:Appyscript.hideIndicator();Appyscript.alert('Authorize.net payments cannot be made from this app.');",
                lastPageUrl(home));
    }
}

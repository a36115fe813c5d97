/*
 * Robolectric tests of the Google in-app purchase path, checked by the last javascript: URL loaded
 * into the page. They cover the bridge's paymentViaGoogleIAP and restorePurchases, and
 * HomeActivity.onPurchasesUpdated. The billing library keeps owned purchases in a static field
 * OWNED, keyed by SKU type, which the tests reach by reflection. A test makes a product paid by
 * adding a Purchase built from JSON to the list for its type. Purchase and BillingResult are built
 * through their non-public constructors. The map is static, so the after-method empties both
 * lists; otherwise one test's purchase would carry into the next.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * J12: Google in-app purchase through the billing stand-in (unpaid; a test makes it paid by adding
 * a purchase to its owned list) and the page callbacks for the outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class J12InAppPurchaseTest extends HomeClosingTestSupport {

    /**
     * Page data for restore: the yearly and monthly subscription ids, the monthly price and
     * currency, and a one-time id. The restored callback below repeats the monthly price and
     * currency given here.
     */
    private static final String PAGE_DATA = "{\"pageIapDetails\":{\"androidYearlyBundleId\":\"year.sub\","
            + "\"androidMonthlyBundleId\":\"month.sub\",\"monthlySubscriptionPrice\":\"4.99\","
            + "\"monthlySubscriptionCurrency\":\"USD\",\"inAppAndroidBundleId\":\"one.time\"}}";

    @SuppressWarnings("unchecked")
    private static List<Purchase> owned(String skuType) throws Exception {
        // The field is static, so get(null) reads it. The unchecked cast expects a map from each
        // SKU type to a list that tests can change.
        Field field = BillingClient.class.getDeclaredField("OWNED");
        field.setAccessible(true);
        return ((Map<String, List<Purchase>>) field.get(null)).get(skuType);
    }

    /** Test only: the store holds a paid purchase. */
    private static Purchase paid(String skuType, String json) throws Exception {
        Constructor<Purchase> make = Purchase.class.getDeclaredConstructor(String.class);
        make.setAccessible(true);
        Purchase purchase = make.newInstance(json);
        // Adding to the returned list makes the billing client report this purchase as owned for
        // that type.
        owned(skuType).add(purchase);
        return purchase;
    }

    private static BillingResult result(int code) throws Exception {
        Constructor<BillingResult> make = BillingResult.class.getDeclaredConstructor(int.class, String.class);
        make.setAccessible(true);
        // Builds a result that carries only the response code, with an empty message.
        return make.newInstance(code, "");
    }

    @After
    public void nothingPaid() throws Exception {
        // Clears both SUBS and INAPP; a purchase left here would make later tests see the product
        // as already owned.
        owned(BillingClient.SkuType.SUBS).clear();
        owned(BillingClient.SkuType.INAPP).clear();
    }

    private void buy(HomeActivity home, String id, String pageType, String paymentType) {
        // Price 4.99 USD, user u1 and the app id are fixed here; only the product id, page type
        // and payment type vary between tests.
        bridge(home).paymentViaGoogleIAP(id, "pk", "frompage", pageType, paymentType, "4.99", "USD", "u1", "snappy-demo-app");
        // Idles the main looper 600 ms ahead, so delayed steps of the purchase flow run before the
        // caller asserts.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    @Test
    public void unpaidPurchaseOnlyClosesTheIndicator() throws Exception {
        HomeActivity home = launch();
        buy(home, "month.sub", "login", "Monthly");
        // With nothing owned and no purchase result delivered, the only page call is the one that
        // hides the indicator.
        assertEquals("javascript:Appyscript.hideIndicator();", lastPageUrl(home));
    }

    @Test
    public void alreadyOwnedSubscriptionIsHandedToThePage() throws Exception {
        HomeActivity home = launch();
        paid(BillingClient.SkuType.SUBS, "{\"orderId\":\"GPA.1\",\"productId\":\"month.sub\",\"purchaseToken\":\"t1\"}");
        buy(home, "month.sub", "dating", "Monthly");
        // The owned purchases are sent in their toString form, so the JSON quotes arrive escaped
        // inside the double-quoted argument.
        assertEquals("javascript:callbackAfterIAPSubscribe(\"[Purchase. Json: {\\\"orderId\\\":\\\"GPA.1\\\",\\\"productId\\\":\\\"month.sub\\\",\\\"purchaseToken\\\":\\\"t1\\\"}]\");",
                lastPageUrl(home));
    }

    @Test
    public void completedPurchaseSendsTheCallbackOfThePageType() throws Exception {
        HomeActivity home = launch();
        buy(home, "one.time", "dating", "onetime");
        Purchase purchase = paid(BillingClient.SkuType.INAPP, "{\"orderId\":\"GPA.2\",\"productId\":\"one.time\",\"purchaseToken\":\"t2\"}");
        // Delivers the store's answer by hand, as the billing client would after its purchase
        // screen.
        home.onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK), Collections.singletonList(purchase));
        // Argument order is status, order id, product id, IAP, page type, payment type, price,
        // currency and purchase token. The dating page type selects this callback name.
        assertEquals("javascript:callbackAfterPaymentOnDating('success','GPA.2', 'one.time', 'IAP', 'dating','onetime','4.99','USD','t2');",
                lastPageUrl(home));
        ShadowLooper.idleMainLooper();
        // After idling, the one-time purchase is gone from the owned list, which shows the flow
        // consumed it.
        assertEquals(0, owned(BillingClient.SkuType.INAPP).size()); // consumed

        buy(home, "one.time", "login", "onetime");
        home.onPurchasesUpdated(result(BillingClient.BillingResponseCode.ERROR), null);
        // An error code with no purchases sends the failure callback for the login page type, with
        // null as its second argument.
        assertEquals("javascript:callbackAfterPaymentOnSingup('failure','null');", lastPageUrl(home));
    }

    @Test
    public void restoreMapsTheHeldSubscriptionToThePage() throws Exception {
        HomeActivity home = launch();
        bridge(home).restorePurchases(PAGE_DATA);
        ShadowLooper.idleMainLooper();
        // With no subscription owned, restore reports failure.
        assertEquals("javascript:callbackAfterPaymentOnPage('failure');", lastPageUrl(home));

        paid(BillingClient.SkuType.SUBS, "{\"orderId\":\"GPA.3\",\"productId\":\"month.sub\",\"purchaseToken\":\"t3\"}");
        bridge(home).restorePurchases(PAGE_DATA);
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:callbackAfterPaymentOnPage('success','GPA.3', 'month.sub', 'IAP', 'socialnetwork','Monthly','4.99','USD','t3');",
                lastPageUrl(home));
    }
}

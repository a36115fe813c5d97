/* Stand-in for the Google Play Billing Library 2.x/3.x API (only 4.0.0 and later, which dropped Purchase.getSku and the
   synchronous queryPurchases, are served from Maven Central): only the members this app calls. */
package com.android.billingclient.api;

/** A product offered for sale: its id and type ({@link BillingClient.SkuType}). */
public final class SkuDetails {
    final String sku;
    final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }
}

/* Stand-in for the Google Play Billing Library 2.x/3.x API (only 4.0.0 and later, which dropped Purchase.getSku and the
   synchronous queryPurchases, are served from Maven Central): only the members this app calls. */
package com.android.billingclient.api;

/** The outcome of a billing call: a {@link BillingClient.BillingResponseCode} and a message for developers. */
public final class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}

package com.sylarel.snappy.payment.BrainTree;

import android.text.TextUtils;

import com.sylarel.snappy.payment.WebCheckoutActivity;

/**
 * The Braintree checkout (the bridge's initializeBraintree), titled with "cardNumber" (the bridge's
 * paymentTitle). The bridge hands only the "clientToken" and, as "address", the
 * paymentIdentifier (taken as the page type), and no Braintree library or checkout page is part of
 * the app: the screen shows the data it is handed and takes no payment. Back asks, then reports
 * the cancel status for the page type, as the other web checkouts do.
 */
public class PayPalActivity extends WebCheckoutActivity {

    @Override
    protected String gateway() {
        return "braintree";
    }

    @Override
    protected void loadCheckout() {
        setTitle(getIntent().getStringExtra("cardNumber"));
        pageType = text(getIntent().getStringExtra("address"));
        webView.loadDataWithBaseURL(null, page(text(getIntent().getStringExtra("cardNumber")),
                text(getIntent().getStringExtra("clientToken"))), "text/html", "UTF-8", null);
    }

    /** The handed data as a plain page (no script, nothing fetched). */
    static String page(String title, String clientToken) {
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>"
                + "<body><h3>" + TextUtils.htmlEncode(title) + "</h3>"
                + "<p>Braintree client token:</p><pre style=\"white-space:pre-wrap;word-break:break-all\">"
                + TextUtils.htmlEncode(clientToken) + "</pre></body></html>";
    }
}

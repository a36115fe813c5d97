package com.sylarel.snappy.payment.BrainTree;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.sylarel.snappy.R;
import com.sylarel.snappy.payment.WebCheckoutActivity;

import org.json.JSONObject;

/**
 * The Braintree checkout (the bridge's initializeBraintree): Braintree's web Drop-in, authorised
 * with the "clientToken" it is handed, in a WebView. The payment method's nonce the Drop-in gives
 * is reported to the web page as the successful outcome (the nonce in the order id's place), for
 * the page type the bridge hands as "address" (its paymentIdentifier); an error the Drop-in raises
 * reports the failure. Titled with "cardNumber" (the bridge's paymentTitle).
 */
public class PayPalActivity extends WebCheckoutActivity {
    static final String DROP_IN = "https://js.braintreegateway.com/web/dropin/1.33.7/js/dropin.min.js";

    @Override
    protected String gateway() {
        return "braintree";
    }

    @Override
    protected void loadCheckout() {
        setTitle(getIntent().getStringExtra("cardNumber"));
        pageType = text(getIntent().getStringExtra("address"));
        webView.addJavascriptInterface(new DropInResult(), "BraintreeNative");
        webView.loadDataWithBaseURL(baseUrl.length() > 0 ? baseUrl : null,
                page(text(getIntent().getStringExtra("clientToken")), getString(R.string.screens_pay)),
                "text/html", "UTF-8", null);
    }

    /** The Drop-in page for the client token. */
    static String page(String clientToken, String payLabel) {
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<script src=\"" + DROP_IN + "\"></script></head><body>"
                + "<div id=\"dropin\"></div><button id=\"pay\" style=\"width:100%;padding:12px\">" + payLabel.replace("<", "&lt;") + "</button>"
                + "<script>braintree.dropin.create({authorization: " + JSONObject.quote(clientToken) + ", container: '#dropin'},"
                + " function (err, instance) {"
                + "  if (err) { BraintreeNative.onError(String(err.message || err)); return; }"
                + "  document.getElementById('pay').onclick = function () {"
                + "    instance.requestPaymentMethod(function (err, payload) {"
                + "      if (!err) { BraintreeNative.onNonce(payload.nonce); }"
                + "    });"
                + "  };"
                + "});</script></body></html>";
    }

    /** Called by the Drop-in page (on a WebView thread). */
    class DropInResult {
        @JavascriptInterface
        public void onNonce(final String nonce) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    report(SUCCESS, nonce);
                }
            });
        }

        @JavascriptInterface
        public void onError(final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("BraintreeDropIn", "Drop-in error: " + message);
                    report(FAILURE, orderId);
                }
            });
        }
    }
}

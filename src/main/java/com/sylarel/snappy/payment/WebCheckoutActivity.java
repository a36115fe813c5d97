package com.sylarel.snappy.payment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sylarel.snappy.HomeActivity;
import com.sylarel.snappy.R;
import com.sylarel.snappy.customView.AppCompactView;

/**
 * The web checkout the payment screens share (PesapalActivity, PaypalActivity, PayFastActivity,
 * BrainTree.PayPalActivity, which shows its handed data instead): loads the checkout the page hands over ("htmldata": the gateway's
 * form, shown against "bashUrl", or a URL) in a WebView, watches the pages it reaches, and reports
 * the outcome to the web page the way SylarelPayUActivity does, by "pageType" and "orderId".
 * A page is the outcome when its URL starts with "commonSuccessUrl", "commonCancelUrl" or
 * "paymentFailureUrl", or, without those, when it is a page of the app's own server ("bashUrl",
 * "webserviceUrlV2AWS") whose path says success, cancel or fail (as PayU's payu-success and
 * payu-failure do). Back asks before cancelling. Titled with "pageTitle".
 */
public abstract class WebCheckoutActivity extends AppCompactView {
    protected static final int SUCCESS = 1, CANCEL = 2, FAILURE = 3;

    protected WebView webView;
    protected ProgressBar progressBar;
    protected String baseUrl, pageType, orderId;
    private String webserviceUrl, successUrl, cancelUrl, failureUrl;
    private boolean reported;

    /** The gateway's name, as ce_paymentCallBack gets it. */
    protected abstract String gateway();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NoAdvtActivity();
        setLayoutView(R.layout.screen_web_page);
        setTitle(getIntent().getStringExtra("pageTitle"));
        baseUrl = text(getIntent().getStringExtra("bashUrl"));
        webserviceUrl = text(getIntent().getStringExtra("webserviceUrlV2AWS"));
        pageType = text(getIntent().getStringExtra("pageType"));
        orderId = text(getIntent().getStringExtra("orderId"));
        successUrl = text(getIntent().getStringExtra("commonSuccessUrl"));
        cancelUrl = text(getIntent().getStringExtra("commonCancelUrl"));
        failureUrl = text(getIntent().getStringExtra("paymentFailureUrl"));
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                Log.i("WebCheckout", gateway() + " page " + url);
                int status = statusOf(url);
                if (status != 0) {
                    report(status, orderId);
                }
            }
        });
        loadCheckout();
    }

    /** Loads the checkout: the "htmldata" form (or URL). */
    protected void loadCheckout() {
        String html = text(getIntent().getStringExtra("htmldata")).trim();
        if (html.startsWith("http://") || html.startsWith("https://")) {
            webView.loadUrl(html);
        } else {
            webView.loadDataWithBaseURL(baseUrl.length() > 0 ? baseUrl : null, html, "text/html", "UTF-8", null);
        }
    }

    /** SUCCESS, CANCEL, FAILURE, or 0 for a page on the way. */
    int statusOf(String url) {
        if (url == null) {
            return 0;
        }
        if (successUrl.length() > 0 && url.startsWith(successUrl)) {
            return SUCCESS;
        }
        if (cancelUrl.length() > 0 && url.startsWith(cancelUrl)) {
            return CANCEL;
        }
        if (failureUrl.length() > 0 && url.startsWith(failureUrl)) {
            return FAILURE;
        }
        if (!onServer(url, baseUrl) && !onServer(url, webserviceUrl)) {
            return 0;
        }
        String path = text(Uri.parse(url).getPath()).toLowerCase();
        if (path.contains("success")) {
            return SUCCESS;
        }
        if (path.contains("cancel")) {
            return CANCEL;
        }
        if (path.contains("fail")) {
            return FAILURE;
        }
        return 0;
    }

    private static boolean onServer(String url, String server) {
        if (server.length() == 0) {
            return false;
        }
        String host = Uri.parse(server).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /** Tells the web page the outcome (once), by the page type, and closes the checkout. */
    protected void report(int status, String id) {
        if (reported) {
            return;
        }
        reported = true;
        String js = callback(pageType, status, id, gateway());
        if (js != null && HomeActivity.cordovaWebView != null) {
            HomeActivity.cordovaWebView.loadUrl("javascript:" + js);
        }
        Toast.makeText(this, status == SUCCESS ? R.string.screens_payment_success
                : status == CANCEL ? R.string.screens_payment_cancelled : R.string.screens_payment_failed, Toast.LENGTH_SHORT).show();
        finish();
    }

    /** The page's function for the outcome, as SylarelPayUActivity calls them; null for other page types. */
    static String callback(String pageType, int status, String id, String gateway) {
        boolean ok = status == SUCCESS;
        String word = ok ? "Success" : status == CANCEL ? "Cancel" : "failure";
        String orderId = quote(id);
        if (pageType.equalsIgnoreCase("customEvent")) {
            return "ce_paymentCallBack(" + (ok ? orderId : "'Cancel'") + "," + quote(gateway) + ");";
        } else if (pageType.equalsIgnoreCase("food")) {
            return "foodUpdateStatusFromNativeSide('" + word + "'," + orderId + ");";
        } else if (pageType.equalsIgnoreCase("foodCourt")) {
            return "foodCourtUpdateStatusFromNativeSide('" + word + "'," + orderId + ");";
        } else if (pageType.equalsIgnoreCase("dinein")) {
            return "DineInUpdateStatusFromNativeSide('" + word + "'," + orderId + ");";
        } else if (pageType.equalsIgnoreCase("Login")) {
            return "callbackAfterPaymentOnSingup(" + (ok ? "'success'," + orderId : "'failure','null'") + ");";
        } else if (pageType.equalsIgnoreCase("formbuilder")) {
            return "callbackForPayUInFormbuilderFromNative('" + (ok ? "success" : "failure") + "');";
        } else if (pageType.equalsIgnoreCase("ewallet")) {
            return "ewalletUpdateStatusFromNativeSide('" + (ok ? "Success" : "failure") + "'," + orderId + ");";
        } else if (pageType.equalsIgnoreCase("ecom")) {
            return "updateStatusFromNativeSide('" + word + "'," + orderId + ");";
        } else if (pageType.equalsIgnoreCase("accommodation")) {
            return "hotelUpdateStatusFromNativeSidepayu('" + (ok ? "Success" : "failure") + "'," + orderId + ");";
        }
        return null;
    }

    /** A JavaScript string literal in single quotes. */
    static String quote(String value) {
        StringBuilder out = new StringBuilder("'");
        for (char c : text(value).toCharArray()) {
            if (c == '\'' || c == '\\') {
                out.append('\\').append(c);
            } else if (c == '\n') {
                out.append("\\n");
            } else if (c == '\r') {
                out.append("\\r");
            } else if (c == '<') {
                out.append("\\x3c");
            } else {
                out.append(c);
            }
        }
        return out.append('\'').toString();
    }

    protected static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.screens_cancel_payment)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        report(CANCEL, orderId);
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    @Override
    public void setIcon1OnClick() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}

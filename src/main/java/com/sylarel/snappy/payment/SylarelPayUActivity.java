/*
 * Runs a payment inside a WebView. onCreate reads the order and customer details from the
 * launching intent and builds a form body signed with a SHA-512 hash of those fields plus the
 * salt. It posts that form to the PayU payment endpoint. The caller's page type picks both the
 * success return path, posted as surl, and the JavaScript function later called on HomeActivity's
 * shared web view to report the outcome. A WebViewClient watches finished page URLs: reaching the
 * success URL reports the result and closes the activity, while the indus_response page sets a
 * flag that blocks cancelling. Back presses ask for confirmation through a callback that reports
 * Cancel unless a payment is in progress.
 */
package com.sylarel.snappy.payment;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarel.snappy.HomeActivity;
import com.sylarel.snappy.R;
import com.sylarel.snappy.customView.AppCompactView;
import com.sylarel.snappy.utils.SylarelCallback;
import com.sylarel.snappy.utils.StaticData;
import com.sylarel.snappy.utils.Utils;
import com.sylarel.snappy.utils.volleyUtil.DALRemote;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SylarelPayUActivity extends AppCompactView {
    private static final String TAG = "SylarelPayUActivity";
    String orderid;
    String firstName;
    String lastName;
    String email;
    String mobile;
    String amount;
    private RelativeLayout rl_headerbackground;
    private TextView tv_title;
    private String key;
    /**
     * Secret added last to the hash input; it is hashed but never placed in the post body itself.
     */
    private String salt;
    /**
     * Server root from the intent, trimmed; it is put in front of the success, failure and ecom
     * update URLs.
     */
    private String baseUrl = "";

    String appid;

    String pageType = "";
    /**
     * Path part of the success URL. The same value is posted as surl and later compared with each
     * finished page URL, so the two uses must stay identical or success is never detected.
     */
    private String relativeIPNUrul = "";

    private ProgressBar progressbar;
    /**
     * Set true once the indus_response page finishes and false only on the exact failure URL;
     * while true, cancelling by back press shows a wait notice instead.
     */
    private boolean isPaymentInProgress;
    WebView webviewPayment;
    /**
     * Read only for non-ewallet pages; for an ecom page it routes success through the server
     * update call instead of reporting straight away.
     */
    boolean iseWallet = false;
    String merchantId;
    String userId;
    String userName;
    String payUmoneyAddress;
    String payUmoneyCity;
    String payUmoneyState;
    String payUmoneyZip;
    String countryNameVal;
    String currencyStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide in from the right on entry; the cancel path uses the reverse pair when it closes.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        setLayoutView(R.layout.activity_sylarel_payu);
        configActionBar();
        Intent extras = getIntent();
        // Both pageType and baseUrl must be present in the intent, since trim on a missing extra
        // throws a NullPointerException.
        pageType = extras.getStringExtra("pageType").trim();
        // E-wallet top-ups carry no order id: merchantId, userId and userName take the place of
        // key, orderid and firstName, so orderid stays null on this path.
        if (pageType.equalsIgnoreCase("ewallet")) {
            amount = extras.getStringExtra("amount");
            userId = extras.getStringExtra("userId");
            appid = extras.getStringExtra("appId");
            userName = extras.getStringExtra("userName");
            email = extras.getStringExtra("email");
            mobile = extras.getStringExtra("mobile");
            merchantId = extras.getStringExtra("merchantId");
            salt = extras.getStringExtra("salt");
            baseUrl = extras.getStringExtra("baseUrl").trim();
            payUmoneyAddress = extras.getStringExtra("payUmoneyAddress");
            payUmoneyCity = extras.getStringExtra("payUmoneyCity");
            payUmoneyState = extras.getStringExtra("payUmoneyState");
            payUmoneyZip = extras.getStringExtra("payUmoneyZip");
            countryNameVal = extras.getStringExtra("countryNameVal");
            currencyStr = extras.getStringExtra("currencyStr");

        } else {
            amount = extras.getStringExtra("amount");
            orderid = extras.getStringExtra("orderid");
            iseWallet = extras.getBooleanExtra("iseWallet", false);
            appid = extras.getStringExtra("appId");
            firstName = extras.getStringExtra("firstName");
            lastName = extras.getStringExtra("lastName");
            email = extras.getStringExtra("email");
            mobile = extras.getStringExtra("mobile");
            key = extras.getStringExtra("key");
            salt = extras.getStringExtra("salt");
            baseUrl = extras.getStringExtra("baseUrl").trim();
            pageType = extras.getStringExtra("pageType").trim();
        }
        // Example: formbuilder with orderid 42 and appid 7 gives
        // /paypalmobile/notify-form-builder-payu-money/orderId/42/appId/7. Types with no branch
        // here, such as food, ecom or Login, get the generic payu-success path.
        if (pageType.equalsIgnoreCase("formbuilder")) {
            relativeIPNUrul = "/paypalmobile/notify-form-builder-payu-money/orderId/" + orderid + "/appId/" + appid;
        } else if (pageType.equalsIgnoreCase("customEvent")) {
            relativeIPNUrul = "/eventnotify/payumoney/orderId/" + orderid + "/appId/" + appid;
        } else if (pageType.equalsIgnoreCase("ewallet")) {
            // For ewallet the success path carries the user id and state in place of an order id.
            relativeIPNUrul = "/services/ewallet-payu-success/appId/" + appid + "/userId/" + userId + "/state/" + payUmoneyState;
        } else {
            relativeIPNUrul = "/services/payu-success/orderId/" + orderid + "/appId/" + appid;
        }

        progressbar = findViewById(R.id.progressbar);
        progressbar.setVisibility(View.VISIBLE);
        webviewPayment = findViewById(R.id.wv_payU);
        // JavaScript must be on both for the gateway pages and for the PayUMoney bridge added
        // below, through which page scripts call PayUJavaScriptInterface.success.
        webviewPayment.getSettings().setJavaScriptEnabled(true);
        webviewPayment.getSettings().setDomStorageEnabled(true);
        webviewPayment.getSettings().setLoadWithOverviewMode(true);
        webviewPayment.getSettings().setUseWideViewPort(true);
        // No cache, so each payment attempt fetches the gateway pages fresh.
        webviewPayment.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webviewPayment.getSettings().setSupportMultipleWindows(true);
        webviewPayment.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webviewPayment.addJavascriptInterface(new PayUJavaScriptInterface(), "PayUMoney");
        // Enable zoom
        webviewPayment.getSettings().setBuiltInZoomControls(true);
        webviewPayment.getSettings().setSupportZoom(true);
        // Zoom out if the content width is greater than the width of the viewport
        webviewPayment.setInitialScale(1);
        webviewPayment.requestFocus();
        webviewPayment.requestFocusFromTouch();

        StringBuilder url = new StringBuilder();
        url.append("https://secure.payu.in/_payment");
        // postUrl sends the form as a POST body made of the UTF-8 bytes of the key=value string
        // from the matching builder.
        if (pageType.equalsIgnoreCase("ewallet")) {
            webviewPayment.postUrl(url.toString(), Utils.getBytes(getPostEwalletString(), "utf-8"));
        } else {
            webviewPayment.postUrl(url.toString(), Utils.getBytes(getPostString(), "utf-8"));
        }
        // Result detection comes from this client's page callbacks and from the PayUMoney bridge.
        webviewPayment.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                System.out.println("manoj payu:onPageFinished::" + url);
                // A finished indus_response page marks the payment as in progress; only the exact
                // failure URL clears the flag again.
                if (url != null && url.startsWith("https://secure.payu.in/indus_response")) {
                    isPaymentInProgress = true;
                } else if (url != null && url.equals(baseUrl + "/services/payu-failure")) {
                    isPaymentInProgress = false;
                }
                // Only checked when a page finishes while the spinner shows; it is hidden 3000 ms
                // later, so it stays up while the first gateway page settles.
                if (progressbar.getVisibility() == View.VISIBLE) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressbar.setVisibility(View.GONE);

                        }
                    }, 3000);
                }
                // Success URL reached: report the result to the calling page
                if (url != null && url.equals(baseUrl + relativeIPNUrul)) {
                    // The spinner is shown again, and the report to the calling page runs 5000 ms
                    // later on the main looper.
                    progressbar.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Each page type calls its own JavaScript function on HomeActivity's
                            // shared web view with the order id. For ewallet, orderid is null, so
                            // the concatenation passes the text null.
                            if (pageType.equalsIgnoreCase("customEvent")) {
                                HomeActivity.cordovaWebView.loadUrl("javascript:ce_paymentCallBack('" + orderid + "','payu');");
                                finish();
                            } else if (pageType.equalsIgnoreCase("food")) {
                                HomeActivity.cordovaWebView.loadUrl("javascript:foodUpdateStatusFromNativeSide('Success','" + orderid + "');");
                                finish();
                            } else if (pageType.equalsIgnoreCase("foodCourt")) {
                                HomeActivity.cordovaWebView.loadUrl("javascript:foodCourtUpdateStatusFromNativeSide('Success','" + orderid + "');");
                                finish();
                            } else if (pageType.equalsIgnoreCase("dinein")) {
                                HomeActivity.cordovaWebView.loadUrl("javascript:DineInUpdateStatusFromNativeSide('Success','" + orderid + "');");
                                finish();
                            } else if (pageType.equalsIgnoreCase("Login")) {
                                HomeActivity.cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnSingup('success','" + orderid + "');");
                                finish();
                            } else if (pageType.equalsIgnoreCase("formbuilder")) {
                                HomeActivity.cordovaWebView.loadUrl("javascript:callbackForPayUInFormbuilderFromNative('success');");
                                finish();
                            } else if (pageType.equalsIgnoreCase("ewallet")) {
                                HomeActivity.cordovaWebView.loadUrl("javascript:ewalletUpdateStatusFromNativeSide('Success','" + orderid + "');");
                                finish();
                            } else if (pageType.equalsIgnoreCase("ecom")) {
                                // An ecom order marked iseWallet first tells the server through
                                // restApiRequestForIPN; the page hears of it only when that call
                                // answers.
                                if (iseWallet) {
                                    restApiRequestForIPN();
                                } else {
                                    HomeActivity.cordovaWebView.loadUrl("javascript:updateStatusFromNativeSide('Success','" + orderid + "');");
                                    finish();
                                }
                            } else if (pageType.equalsIgnoreCase("accommodation")) {
                                HomeActivity.cordovaWebView.loadUrl("javascript:hotelUpdateStatusFromNativeSidepayu('Success','" + orderid + "');");
                                finish();
                            } else {
                                // Types with no branch get a plain dialog whose answer goes to
                                // sylarelCallbackTem, which closes the activity on success.
                                StaticData.showAlertDialog(SylarelPayUActivity.this, null, "Your payment has successfully done ", sylarelCallbackTem);
                            }
                        }
                    }, 5000);

                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                // The generic text covers primary errors not listed below; the chosen message is
                // only logged, never shown.
                String message = "SSL Certificate error.";
                switch (error.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED:
                        message = "The certificate authority is not trusted.";
                        break;
                    case SslError.SSL_EXPIRED:
                        message = "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message = "The certificate is not yet valid.";
                        break;
                }

                // Abort the request on any certificate error
                handler.cancel();

                // The user gets no dialog; the load stops and the WebView keeps whatever it last
                // showed.
                Log.e("WebViewFragment", "onReceivedSslError ERROR : " + message);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link and redirect opens in this same WebView; returning true stops the
                // system from handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });

    }

    /**
     * Does nothing when offline, so no request is sent and the activity stays open without
     * reporting.
     */
    private void restApiRequestForIPN() {
        if (StaticData.isConnectingToInternet(this)) {
            String url = baseUrl + "/Ecomm.php";
            Map<String, String> params = new HashMap<>();
            params.put("method", "successEwalletupdate");
            params.put("orderId", orderid);
            // Posts method successEwalletupdate with the order id to Ecomm.php; the answer goes to
            // sylarelCallbackNew.
            DALRemote.apiHitAsJsonRequest(this, url, params, sylarelCallbackNew);
        }
    }

    /**
     * Shared end of the ecom wallet path: reports Success for the order and closes.
     */
    private void notifysuccess_ecom() {
        HomeActivity.cordovaWebView.loadUrl("javascript:updateStatusFromNativeSide('Success','" + orderid + "');");
        finish();
    }

    /**
     * A tap on the header icon goes through the same confirmation as the back key.
     */
    @Override
    public void setIcon1OnClick() {
        onBackPressed();
    }

    private void configActionBar() {

        getSupportActionBar().setHomeButtonEnabled(true);
        Intent extras = getIntent();
        // Title comes from the pageTitle extra; getExtras() must not return null here, since this
        // runs before any other extra is read.
        this.setTitle(extras.getExtras().getString("pageTitle"));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * @return a string containing necessary key(s)=value(s) to pass to payu server.
     */

    private String getPostString() {
        // The order id is sent as txnid. The surl value must equal the URL watched in
        // onPageFinished for the success report to fire.
        StringBuilder postData = new StringBuilder();
        postData.append("key=");
        postData.append(key);
        postData.append("&");
        postData.append("txnid=");
        postData.append(orderid);
        postData.append("&");
        postData.append("amount=");
        postData.append(amount);
        postData.append("&");
        postData.append("productinfo=");
        postData.append("Purchased Product.");
        postData.append("&");
        postData.append("firstname=");
        postData.append(firstName);
        postData.append("&");
        postData.append("email=");
        postData.append(email);
        postData.append("&");
        postData.append("phone=");
        postData.append(mobile);
        postData.append("&");
        postData.append("surl=");
        postData.append(baseUrl + relativeIPNUrul);
        postData.append("&");
        postData.append("furl=");
        postData.append(baseUrl + "/services/payu-failure");
        postData.append("&");


        StringBuilder hash = new StringBuilder();

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-512");
            messageDigest.update(hash.append(key).append("|")
                    .append(orderid).append("|")
                    .append(amount).append("|")
                    .append("Purchased Product.").append("|")
                    .append(firstName).append("|")
                    .append(email).append("|||||||||||")
                    .append(salt).toString().getBytes());

            // A SHA-512 digest is 64 bytes, so the result is a 128-character lowercase hex string.
            String output = bytesToHexString(messageDigest.digest());

            postData.append("hash=");
            postData.append(output);
            postData.append("&");
            Log.i(TAG, "SHA result is " + output);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // service_provider always comes last and has no trailing &.
        postData.append("service_provider=");
        postData.append("payu_paisa");

        return postData.toString();
    }

    /**
     * @return the post data for an e-wallet payment, signed with a SHA-512 hash.
     */
    private String getPostEwalletString() {
        StringBuilder postData = new StringBuilder();
        postData.append("key=");
        postData.append(merchantId);
        postData.append("&");
        postData.append("txnid=");
        postData.append(userId);
        postData.append("&");
        postData.append("amount=");
        postData.append(amount);
        postData.append("&");
        postData.append("productinfo=");
        postData.append("Purchased Product.");
        postData.append("&");
        postData.append("firstname=");
        postData.append(userName);
        postData.append("&");
        postData.append("email=");
        postData.append(email);
        postData.append("&");
        postData.append("phone=");
        postData.append(mobile);
        postData.append("&");
        postData.append("address1=");
        postData.append(payUmoneyAddress);
        postData.append("&");
        postData.append("City=");
        postData.append(payUmoneyCity);
        postData.append("&");
        postData.append("State=");
        postData.append(payUmoneyState);
        postData.append("&");
        postData.append("zipcode=");
        postData.append(payUmoneyZip);
        postData.append("&");
        postData.append("country=");
        postData.append(countryNameVal);
        postData.append("&");
        postData.append("address2=");
        postData.append(currencyStr);
        postData.append("&");

        postData.append("surl=");
        postData.append(baseUrl + relativeIPNUrul);
        postData.append("&");
        postData.append("furl=");
        postData.append(baseUrl + "/services/payu-failure");
        postData.append("&");


        StringBuilder hash = new StringBuilder();

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-512");
            // Hash order follows the posted merchantId, userId, amount, productinfo, userName and
            // email, then the salt.
            messageDigest.update(hash.append(merchantId).append("|")
                    .append(userId).append("|")
                    .append(amount).append("|")
                    .append("Purchased Product.").append("|")
                    .append(userName).append("|")
                    .append(email)
                    .append("|||||||||||")
                    .append(salt)
                    .toString().getBytes());
            String output = bytesToHexString(messageDigest.digest());
            postData.append("hash=");
            postData.append(output);
            postData.append("&");
            Log.i(TAG, "SHA result is " + output);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        postData.append("service_provider=");
        postData.append("payu_paisa");
        return postData.toString();
    }

    /**
     * Turns each digest byte into two hex characters, in the same order as the bytes.
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {

            // Masking with 0xFF keeps negative bytes in 0 to 255 before formatting: byte -5
            // becomes 251, written fb, not a sign-extended ffffff value.
            String hex = Integer.toHexString(0xFF & bytes[i]);

            // One-digit values get a leading zero so every byte takes exactly two characters: 10
            // gives a, written 0a.
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }

    private final class PayUJavaScriptInterface {
        PayUJavaScriptInterface() {

        }

        /*
         * This is not called on the UI thread. Post a runnable to invoke
         * loadUrl on the UI thread.
         */
        @JavascriptInterface
        public void success(long id, final String paymentId) {
            SylarelPayUActivity.this.runOnUiThread(new Runnable() {

                public void run() {
                    // After 2000 ms it reports by page type much as onPageFinished does. The id
                    // and paymentId arguments are not used, and ecom reports directly here without
                    // the wallet update call.
                    Handler timerObj = new Handler();
                    Runnable timerTaskObj = new Runnable() {
                        public void run() {
                            if (pageType.equalsIgnoreCase("customEvent")) {
                                HomeActivity.cordovaWebView.loadUrl("javascript:ce_paymentCallBack('" + orderid + "','payu');");
                                finish();
                            } else if (pageType.equalsIgnoreCase("food")) {
                                HomeActivity.cordovaWebView.loadUrl("javascript:foodUpdateStatusFromNativeSide('Success','" + orderid + "');");
                                finish();
                            } else if (pageType.equalsIgnoreCase("foodCourt")) {
                                HomeActivity.cordovaWebView.loadUrl("javascript:foodCourtUpdateStatusFromNativeSide('Success','" + orderid + "');");
                            } else if (pageType.equalsIgnoreCase("Login")) {
                                HomeActivity.cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnSingup('success','" + orderid + "');");
                                finish();
                            } else if (pageType.equalsIgnoreCase("formbuilder")) {
                                HomeActivity.cordovaWebView.loadUrl("javascript:Appyscript.callbackForPayUInFormbuilderFromNative('success');");
                                finish();
                            } else if (pageType.equalsIgnoreCase("ewallet")) {
                                HomeActivity.cordovaWebView.loadUrl("javascript:ewalletUpdateStatusFromNativeSide('Success','" + orderid + "');");
                                finish();
                            } else if (pageType.equalsIgnoreCase("ecom")) {
                                HomeActivity.cordovaWebView.loadUrl("javascript:updateStatusFromNativeSide('Success','" + orderid + "');");
                                finish();
                            } else if (pageType.equalsIgnoreCase("dinein")) {
                                HomeActivity.cordovaWebView.loadUrl("javascript:DineInUpdateStatusFromNativeSide('Success','" + orderid + "');");
                                finish();
                            } else if (pageType.equalsIgnoreCase("accommodation")) {
                                HomeActivity.cordovaWebView.loadUrl("javascript:hotelUpdateStatusFromNativeSidepayu('Success','" + orderid + "');");
                                finish();
                            } else {
                                StaticData.showAlertDialog(SylarelPayUActivity.this, null, "Your payment has successfully done ", sylarelCallbackTem);
                            }
                        }

                    };
                    timerObj.postDelayed(timerTaskObj, 2000);
                }
            });
        }
    }

    /**
     * Answer to the ecom wallet update: a non-null success result and any failure both report
     * Success and close; a null success result leaves the activity open.
     */
    SylarelCallback<String> sylarelCallbackNew = new SylarelCallback<String>() {
        @Override
        public void success(String result) {
            if (result != null) {
                try {
                    notifysuccess_ecom();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void failure(String result) {
            notifysuccess_ecom();
        }
    };

    @Override
    public void onBackPressed() {

        // Back never closes the activity directly; it asks for confirmation, and sylarelCallback
        // decides what follows.
        StaticData.showYesAndNoAlertDialog(this, null, "Do you want to cancel payment process?", sylarelCallback);
        progressbar.setVisibility(View.GONE);

    }

    /**
     * Answers the cancel question. Its success branch only shows a wait notice while a payment is
     * in progress, and otherwise leaves the payment page open.
     */
    SylarelCallback<String> sylarelCallback = new SylarelCallback<String>() {
        @Override
        public void success(String result) {
            if (isPaymentInProgress) {
                StaticData.showAlertDialog(SylarelPayUActivity.this, null, "Please, wait payment in progress", null);
                progressbar.setVisibility(View.GONE);
            }
        }

        @Override
        public void failure(String result) {
            // When no payment is in progress, reports Cancel or failure through the page type's
            // function, then reaches the finish below with the reverse slide. customEvent passes
            // Cancel where success passed the order id.
            if (isPaymentInProgress) {
                StaticData.showAlertDialog(SylarelPayUActivity.this, null, "Please, wait payment in progress", null);
            } else {
                if (pageType.equalsIgnoreCase("customEvent")) {
                    HomeActivity.cordovaWebView.loadUrl("javascript:ce_paymentCallBack('Cancel','payu');");
                    finish();
                } else if (pageType.equalsIgnoreCase("food")) {
                    HomeActivity.cordovaWebView.loadUrl("javascript:foodUpdateStatusFromNativeSide('Cancel','" + orderid + "');");

                }
                // A separate chain from the pair above, but page types are distinct strings, so at
                // most one JavaScript call runs across both.
                if (pageType.equalsIgnoreCase("foodCourt")) {
                    HomeActivity.cordovaWebView.loadUrl("javascript:foodCourtUpdateStatusFromNativeSide('Cancel','" + orderid + "');");

                } else if (pageType.equalsIgnoreCase("Login")) {
                    HomeActivity.cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnSingup('failure', 'null');");
                    finish();
                } else if (pageType.equalsIgnoreCase("formbuilder")) {
                    HomeActivity.cordovaWebView.loadUrl("javascript:Appyscript.callbackForPayUInFormbuilderFromNative('failure');");
                } else if (pageType.equalsIgnoreCase("ewallet")) {
                    HomeActivity.cordovaWebView.loadUrl("javascript:ewalletUpdateStatusFromNativeSide('failure','" + orderid + "');");
                    finish();
                } else if (pageType.equalsIgnoreCase("ecom")) {
                    HomeActivity.cordovaWebView.loadUrl("javascript:updateStatusFromNativeSide('Cancel','" + orderid + "');");
                } else if (pageType.equalsIgnoreCase("dinein")) {
                    HomeActivity.cordovaWebView.loadUrl("javascript:DineInUpdateStatusFromNativeSide('Cancel','" + orderid + "');");
                } else if (pageType.equalsIgnoreCase("accommodation")) {
                    HomeActivity.cordovaWebView.loadUrl("javascript:hotelUpdateStatusFromNativeSidepayu('failure','" + orderid + "');");
                }
                // Every non-in-progress answer ends here, including page types with no matching
                // branch.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            progressbar.setVisibility(View.GONE);
        }
    };

    /**
     * Answers the plain success dialog. Login and accommodation report success, and any success
     * answer closes the activity; failure reports failure for those two types but leaves the
     * activity open.
     */
    SylarelCallback<String> sylarelCallbackTem = new SylarelCallback<String>() {
        @Override
        public void success(String result) {
            if (pageType.equalsIgnoreCase("Login")) {

                HomeActivity.cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnSingup('success','" + orderid + "');");
            } else if (pageType.equalsIgnoreCase("accommodation")) {
                HomeActivity.cordovaWebView.loadUrl("javascript:hotelUpdateStatusFromNativeSidepayu('success','" + orderid + "');");
            }
            finish();
        }

        @Override
        public void failure(String result) {
            if (pageType.equalsIgnoreCase("Login")) {
                HomeActivity.cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnSingup('failure','null');");
            } else if (pageType.equalsIgnoreCase("accommodation")) {
                HomeActivity.cordovaWebView.loadUrl("javascript:hotelUpdateStatusFromNativeSidepayu('failure', 'null');");
            }
        }
    };

    /**
     * Has the signature of a layout onClick handler, taking the clicked View; it just closes the
     * activity without reporting anything.
     */
    public void close(View view) {
        finish();
    }
}

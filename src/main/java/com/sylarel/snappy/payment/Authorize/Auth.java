package com.sylarel.snappy.payment.Authorize;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sylarel.snappy.HomeActivity;

/**
 * Stand-in for the Authorize.net payment of the bridge's payViaAuthorize: holds its AuthModel
 * and sets the payment up. Authorize.net takes card data only through its SDK with the merchant's
 * API login id and client key; neither is part of the app and the bridge hands none, so setUpSdk
 * tells the page (it closes its indicator and shows an alert) that the payment cannot be made.
 * No card check is made and no payment is ever reported as made.
 */
public class Auth {
    private static Auth instance;
    private AuthModel authModel;

    public static synchronized Auth getInstance(Context context) {
        if (instance == null) {
            instance = new Auth();
        }
        return instance;
    }

    public void setAuthModel(AuthModel authModel) {
        this.authModel = authModel;
    }

    public void setUpSdk() {
        if (authModel != null) {
            Log.i("Auth", "Authorize.net payment of " + authModel.getAmount() + ": no Authorize.net SDK or merchant credentials in the app");
        }
        final String message = "Authorize.net payments cannot be made from this app.";
        // The bridge calls this on its own thread; the web view is used on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (HomeActivity.cordovaWebView != null) {
                    HomeActivity.cordovaWebView.loadUrl("javascript:Appyscript.hideIndicator();Appyscript.alert('" + message.replace("'", "\\'") + "');");
                }
            }
        });
    }
}

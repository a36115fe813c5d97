package com.sylarel.snappy.payment.Authorize;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sylarel.snappy.HomeActivity;

/**
 * The Authorize.net payment of the bridge's payViaAuthorize: holds the card details (AuthModel)
 * and sets the payment up. Authorize.net takes card data only with the merchant's API login id and
 * client key, and the bridge hands none, so setUpSdk checks the details and tells the page (it
 * closes its indicator and shows an alert) what is wrong with them, or that the payment cannot be
 * sent from the app. No payment is ever reported as made.
 */
public class Auth {
    private static Auth instance;
    private final Context context;
    private AuthModel authModel;

    private Auth(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Auth getInstance(Context context) {
        if (instance == null) {
            instance = new Auth(context);
        }
        return instance;
    }

    public void setAuthModel(AuthModel authModel) {
        this.authModel = authModel;
    }

    public void setUpSdk() {
        final String message;
        if (authModel == null) {
            message = "No card details were given.";
        } else if (authModel.invalidField() != null) {
            message = "Please check the " + authModel.invalidField() + ".";
        } else {
            Log.i("Auth", "card ending " + authModel.getCardNumber().substring(authModel.getCardNumber().length() - 4)
                    + ": no Authorize.net merchant credentials in the app");
            message = "Authorize.net payments cannot be made from this app.";
        }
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

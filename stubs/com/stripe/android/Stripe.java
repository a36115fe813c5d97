/* Stand-in for the old Stripe Android SDK API (Stripe(Context).createToken with a TokenCallback; not in the Stripe Android
   versions this app can use): only the members this app calls. The card checks are real; tokens are made locally. */
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import java.util.UUID;

/**
 * Turns a card into a token. No Stripe server is asked: a valid card with a publishable key gets a
 * token id "tok_" + random characters; an invalid card or key gets {@code onError}.
 */
public class Stripe {
    private final Handler main = new Handler(Looper.getMainLooper());

    public Stripe(Context context) {
    }

    public void createToken(final Card card, final String publishableKey, final TokenCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (publishableKey == null || publishableKey.trim().isEmpty()) {
                    callback.onError(new IllegalArgumentException("Invalid publishable key: empty"));
                } else if (publishableKey.startsWith("sk_")) {
                    callback.onError(new IllegalArgumentException("Invalid publishable key: a secret key was given"));
                } else if (card == null || !card.validateCard()) {
                    callback.onError(new IllegalArgumentException("Invalid card"));
                } else {
                    callback.onSuccess(new Token("tok_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24)));
                }
            }
        });
    }
}

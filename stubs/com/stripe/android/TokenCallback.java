/* Stand-in for the old Stripe Android SDK API (Stripe(Context).createToken with a TokenCallback; not in the Stripe Android
   versions this app can use): only the members this app calls. The card checks are real; tokens are made locally. */
package com.stripe.android;

import com.stripe.android.model.Token;

/** Answer to {@link Stripe#createToken}, on the main thread. */
public abstract class TokenCallback {
    public abstract void onSuccess(Token token);

    public abstract void onError(Exception error);
}

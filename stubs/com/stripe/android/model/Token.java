/* Stand-in for the old Stripe Android SDK API (Stripe(Context).createToken with a TokenCallback; not in the Stripe Android
   versions this app can use): only the members this app calls. The card checks are real; tokens are made locally. */
package com.stripe.android.model;

/** A single-use stand-in for a card, to send to the server instead of the card details. */
public class Token {
    private final String id;

    public Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}

package com.sylarel.snappy.payment.Authorize;

/**
 * The details the bridge's payViaAuthorize hands over for an Authorize.net payment. With no
 * Authorize.net SDK in the app (see Auth) only the amount is kept; the card details are not.
 */
public class AuthModel {
    private String amount;

    /** In the bridge's order: amount, card, month, year, CVV, first name, address, last name, city, state, postal code. */
    public void setAllValues(String amount, String cardNumber, String expiryMonth, String expiryYear, String cvv,
                             String firstName, String address, String lastName, String city, String state, String postalCode) {
        this.amount = amount == null ? "" : amount.trim();
    }

    public String getAmount() {
        return amount;
    }
}

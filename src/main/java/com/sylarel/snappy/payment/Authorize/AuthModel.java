package com.sylarel.snappy.payment.Authorize;

/**
 * The card and billing details the bridge's payViaAuthorize hands over for an Authorize.net
 * payment.
 */
public class AuthModel {
    private String amount, cardNumber, expiryMonth, expiryYear, cvv;
    private String firstName, address, lastName, city, state, postalCode;

    /** In the bridge's order: amount, card, month, year, CVV, first name, address, last name, city, state, postal code. */
    public void setAllValues(String amount, String cardNumber, String expiryMonth, String expiryYear, String cvv,
                             String firstName, String address, String lastName, String city, String state, String postalCode) {
        this.amount = trim(amount);
        this.cardNumber = trim(cardNumber).replaceAll("[\\s-]", "");
        this.expiryMonth = trim(expiryMonth);
        this.expiryYear = trim(expiryYear);
        this.cvv = trim(cvv);
        this.firstName = trim(firstName);
        this.address = trim(address);
        this.lastName = trim(lastName);
        this.city = trim(city);
        this.state = trim(state);
        this.postalCode = trim(postalCode);
    }

    private static String trim(String value) {
        return value == null ? "" : value.trim();
    }

    public String getAmount() {
        return amount;
    }
}

package com.sylarel.snappy.payment.Authorize;

import java.util.Calendar;

/**
 * The card and billing details the bridge's payViaAuthorize hands over for an Authorize.net
 * payment, with the checks a card must pass before it can be sent.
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

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }

    public String getExpiryYear() {
        return expiryYear;
    }

    public String getCvv() {
        return cvv;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getAddress() {
        return address;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    /** The first problem with the details ("amount", "card number", "expiry date", "CVV"), or null. */
    public String invalidField() {
        try {
            if (Double.parseDouble(amount) <= 0) {
                return "amount";
            }
        } catch (Exception e) {
            return "amount";
        }
        if (!cardNumber.matches("\\d{13,19}") || !luhn(cardNumber)) {
            return "card number";
        }
        try {
            int month = Integer.parseInt(expiryMonth);
            int year = Integer.parseInt(expiryYear);
            if (year < 100) {
                year += 2000;
            }
            Calendar now = Calendar.getInstance();
            int thisYear = now.get(Calendar.YEAR);
            if (month < 1 || month > 12 || year < thisYear || (year == thisYear && month < now.get(Calendar.MONTH) + 1)) {
                return "expiry date";
            }
        } catch (NumberFormatException e) {
            return "expiry date";
        }
        if (!cvv.matches("\\d{3,4}")) {
            return "CVV";
        }
        return null;
    }

    /** The Luhn check digit test card numbers pass. */
    static boolean luhn(String number) {
        int sum = 0;
        boolean twice = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (twice) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            twice = !twice;
        }
        return sum % 10 == 0;
    }
}

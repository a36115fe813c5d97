/* Stand-in for the old Stripe Android SDK API (Stripe(Context).createToken with a TokenCallback; not in the Stripe Android
   versions this app can use): only the members this app calls. The card checks are real; tokens are made locally. */
package com.stripe.android.model;

import java.util.Calendar;

/**
 * A payment card with its checks: the number (digits, spaces and dashes allowed) must pass the Luhn
 * check and have the length of its brand (15 for American Express, 14 for Diners Club, 16 for the
 * others); the expiry month (1-12) and year (two digits mean 20xx) must not be past; the CVC must
 * be 4 digits for American Express and 3 for the others.
 */
public class Card {
    private final String number;
    private final Integer expMonth;
    private final Integer expYear;
    private final String cvc;
    private String name;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number == null ? null : number.replaceAll("[\\s-]", "");
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc == null ? null : cvc.trim();
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean validateCard() {
        return validateNumber() && validateExpiryDate() && validateCVC();
    }

    public boolean validateNumber() {
        if (number == null || !number.matches("[0-9]+")) {
            return false;
        }
        int length = isAmex() ? 15 : isDinersClub() ? 14 : 16;
        return number.length() == length && luhn(number);
    }

    public boolean validateExpiryDate() {
        if (expMonth == null || expYear == null || expMonth < 1 || expMonth > 12 || expYear < 0) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int year = expYear < 100 ? expYear + 2000 : expYear;
        int thisYear = now.get(Calendar.YEAR);
        int thisMonth = now.get(Calendar.MONTH) + 1;
        return year > thisYear || (year == thisYear && expMonth >= thisMonth);
    }

    public boolean validateCVC() {
        if (cvc == null || !cvc.matches("[0-9]+")) {
            return false;
        }
        return isAmex() ? cvc.length() == 4 : cvc.length() == 3;
    }

    private boolean isAmex() {
        return number != null && (number.startsWith("34") || number.startsWith("37"));
    }

    private boolean isDinersClub() {
        if (number == null) {
            return false;
        }
        return number.startsWith("36") || number.startsWith("38") || number.startsWith("39")
                || number.matches("30[0-5].*");
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        boolean twice = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (twice) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }
}

package com.sylarel.snappy.payment;

/**
 * The Paypal web checkout (see WebCheckoutActivity). Started by the bridge's openPaypal with the PayPal form.
 */
public class PaypalActivity extends WebCheckoutActivity {

    @Override
    protected String gateway() {
        return "paypal";
    }
}

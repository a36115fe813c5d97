package com.sylarel.snappy.payment;

/**
 * The PayFast web checkout (see WebCheckoutActivity). Started by the bridge's openPayFast with the PayFast form.
 */
public class PayFastActivity extends WebCheckoutActivity {

    @Override
    protected String gateway() {
        return "payfast";
    }
}

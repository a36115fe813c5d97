package com.sylarel.snappy.payment;

/**
 * The Pesapal web checkout (see WebCheckoutActivity). Started by the bridge's openPesapal and
 * commonPaymentWebview (the common gateway web view, which also hands its success, cancel and
 * failure URLs).
 */
public class PesapalActivity extends WebCheckoutActivity {

    @Override
    protected String gateway() {
        return "pesapal";
    }
}

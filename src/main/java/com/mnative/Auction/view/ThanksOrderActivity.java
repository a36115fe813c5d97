package com.mnative.Auction.view;

import android.os.Bundle;
import android.widget.TextView;

import com.sylarel.snappy.R;
import com.sylarel.snappy.customView.AppCompactView;

/**
 * Shown by the bridge's velocitySucessAuction when the auction payment went through: a thank-you
 * message under the shared header.
 */
public class ThanksOrderActivity extends AppCompactView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.feature_list_screen);
        setTitle(getString(R.string.feature_thanks_order_title));
        TextView message = findViewById(R.id.feature_header_text);
        message.setText(R.string.feature_thanks_order_message);
    }
}

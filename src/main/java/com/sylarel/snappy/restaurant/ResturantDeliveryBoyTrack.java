package com.sylarel.snappy.restaurant;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylarel.snappy.R;
import com.sylarel.snappy.customView.AppCompactView;

/**
 * Tracks the restaurant order's delivery (the bridge's trackRestaurantDeliveryBoy): shows the
 * delivery boy's, the customer's and the vendor's positions it is handed, opens the delivery
 * boy's or the customer's in the maps app (geo: URI) and dials the delivery boy. Titled with
 * "pageTitle".
 */
public class ResturantDeliveryBoyTrack extends AppCompactView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_map_positions);
        setTitle(getIntent().getStringExtra("pageTitle"));
        Intent intent = getIntent();
        final String boyName = FetcherMapActivity.text(intent.getStringExtra("deliveryboyname"));
        final String boyPosition = position(intent.getStringExtra("deliveryBoylat"), intent.getStringExtra("deliveryBoyLong"));
        final String customerName = FetcherMapActivity.text(intent.getStringExtra("Customername"));
        final String customerPosition = position(intent.getStringExtra("CUSTOMERLAT"), intent.getStringExtra("CUSTOMERLONG"));
        final String phone = FetcherMapActivity.text(intent.getStringExtra("deliveryboyphoneno")).trim();
        ((TextView) findViewById(R.id.positionsText)).setText(
                getString(R.string.screens_delivery_boy) + ": " + boyName + " " + phone + "\n" + boyPosition + "\n\n"
                        + getString(R.string.screens_customer) + ": " + customerName + "\n" + customerPosition + "\n\n"
                        + getString(R.string.screens_vendor) + ": " + FetcherMapActivity.text(intent.getStringExtra("vendorName")) + "\n"
                        + position(intent.getStringExtra("Vendorlat"), intent.getStringExtra("Vendorlong")));
        Button openBoy = (Button) findViewById(R.id.mapButton1);
        openBoy.setText(getString(R.string.screens_open_in_maps, getString(R.string.screens_delivery_boy)));
        openBoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FetcherMapActivity.openMap(ResturantDeliveryBoyTrack.this, boyPosition, boyName);
            }
        });
        Button openCustomer = (Button) findViewById(R.id.mapButton2);
        openCustomer.setText(getString(R.string.screens_open_in_maps, getString(R.string.screens_customer)));
        openCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FetcherMapActivity.openMap(ResturantDeliveryBoyTrack.this, customerPosition, customerName);
            }
        });
        if (phone.length() > 0) {
            Button call = (Button) findViewById(R.id.mapButton3);
            call.setVisibility(View.VISIBLE);
            call.setText(getString(R.string.screens_call, boyName));
            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /** "lat,lng", or "" when either is missing. */
    static String position(String latitude, String longitude) {
        if (latitude == null || longitude == null || latitude.trim().length() == 0 || longitude.trim().length() == 0) {
            return "";
        }
        return latitude.trim() + "," + longitude.trim();
    }
}

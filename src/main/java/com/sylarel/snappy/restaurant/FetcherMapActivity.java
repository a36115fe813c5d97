package com.sylarel.snappy.restaurant;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarel.snappy.R;
import com.sylarel.snappy.customView.AppCompactView;

/**
 * The restaurant order's map (the bridge's getRestaurantMap): shows the pickup and drop-off
 * positions it is handed ("pickup", "dropoff": "lat,lng" or an address) with the order number,
 * and opens either in the maps app (a geo: URI). Titled with "pageTitle".
 */
public class FetcherMapActivity extends AppCompactView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_map_positions);
        setTitle(getIntent().getStringExtra("pageTitle"));
        final String pickup = getIntent().getStringExtra("pickup");
        final String dropoff = getIntent().getStringExtra("dropoff");
        ((TextView) findViewById(R.id.positionsText)).setText(
                getString(R.string.screens_order) + ": " + text(getIntent().getStringExtra("orderId")) + "\n"
                        + getString(R.string.screens_pickup) + ": " + text(pickup) + "\n"
                        + getString(R.string.screens_dropoff) + ": " + text(dropoff));
        Button openPickup = findViewById(R.id.mapButton1);
        openPickup.setText(getString(R.string.screens_open_in_maps, getString(R.string.screens_pickup)));
        openPickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMap(FetcherMapActivity.this, pickup, getString(R.string.screens_pickup));
            }
        });
        Button openDropoff = findViewById(R.id.mapButton2);
        openDropoff.setText(getString(R.string.screens_open_in_maps, getString(R.string.screens_dropoff)));
        openDropoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMap(FetcherMapActivity.this, dropoff, getString(R.string.screens_dropoff));
            }
        });
    }

    static String text(String value) {
        return value == null ? "" : value;
    }

    /** The geo: URI of a "lat,lng" position (with a label), or of a searched address. */
    static Uri geoUri(String position, String label) {
        String value = position == null ? "" : position.trim();
        if (value.matches("-?\\d+(\\.\\d+)?\\s*,\\s*-?\\d+(\\.\\d+)?")) {
            String latLng = value.replaceAll("\\s", "");
            return Uri.parse("geo:" + latLng + "?q=" + latLng + "(" + Uri.encode(label) + ")");
        }
        return Uri.parse("geo:0,0?q=" + Uri.encode(value));
    }

    /** Opens the position in the maps app; nothing to open or no maps app gives a toast. */
    static void openMap(Context context, String position, String label) {
        if (position == null || position.trim().length() == 0) {
            Toast.makeText(context, R.string.screens_no_position, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, geoUri(position, label)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.screens_no_maps_app, Toast.LENGTH_SHORT).show();
        }
    }
}

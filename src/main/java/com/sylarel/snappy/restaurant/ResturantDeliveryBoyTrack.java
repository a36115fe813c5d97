/*
 * Shows three positions taken from intent extras, each built as "lat,lng" by position, and keeps
 * the delivery boy's position current. onCreate reads the extras, draws the text through
 * showPositions, wires the map and dial buttons, then starts a PubNub subscription. Each channel
 * message replaces boyPosition on the UI thread and redraws the text. The first map button reads
 * boyPosition when clicked, so it opens the latest position, while the customer's position is
 * fixed at start.
 */
package com.sylarel.snappy.restaurant;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;
import com.pubnub.api.models.consumer.pubsub.PNSignalResult;
import com.pubnub.api.models.consumer.pubsub.files.PNFileEventResult;
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult;
import com.pubnub.api.models.consumer.pubsub.objects.PNMembershipResult;
import com.pubnub.api.models.consumer.pubsub.objects.PNSpaceResult;
import com.pubnub.api.models.consumer.pubsub.objects.PNUserResult;
import com.sylarel.snappy.R;
import com.sylarel.snappy.customView.AppCompactView;

import java.util.Collections;

/**
 * Tracks the restaurant order's delivery (the bridge's trackRestaurantDeliveryBoy): shows the
 * delivery boy's, the customer's and the vendor's positions it is handed, opens the delivery
 * boy's or the customer's in the maps app (geo: URI) and dials the delivery boy. The delivery
 * boy's position follows the {"klt", "klg"} messages of "pubnubChannel" (under "subscribeKey"),
 * as the page's own tracking (initPubNub) gets them. Titled with "pageTitle".
 */
public class ResturantDeliveryBoyTrack extends AppCompactView {
    /**
     * The delivery boy's "lat,lng", or "" when a coordinate is missing; written only on the UI
     * thread, from onCreate and the message handler's posted Runnable.
     */
    private String boyPosition;
    /**
     * Stays null when the subscribe key or channel is missing.
     */
    private PubNub pubnub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_map_positions);
        setTitle(getIntent().getStringExtra("pageTitle"));
        Intent intent = getIntent();
        final String boyName = FetcherMapActivity.text(intent.getStringExtra("deliveryboyname"));
        // Set before showPositions, which prints this field instead of rebuilding it from the
        // extras.
        boyPosition = position(intent.getStringExtra("deliveryBoylat"), intent.getStringExtra("deliveryBoyLong"));
        final String customerName = FetcherMapActivity.text(intent.getStringExtra("Customername"));
        final String customerPosition = position(intent.getStringExtra("CUSTOMERLAT"), intent.getStringExtra("CUSTOMERLONG"));
        // Trimmed so that a blank number hides the call button below.
        final String phone = FetcherMapActivity.text(intent.getStringExtra("deliveryboyphoneno")).trim();
        showPositions();
        Button openBoy = findViewById(R.id.mapButton1);
        openBoy.setText(getString(R.string.screens_open_in_maps, getString(R.string.screens_delivery_boy)));
        openBoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field, not a captured copy, so a click after a channel update opens
                // the moved position; an empty position gives openMap's toast.
                FetcherMapActivity.openMap(ResturantDeliveryBoyTrack.this, boyPosition, boyName);
            }
        });
        Button openCustomer = findViewById(R.id.mapButton2);
        openCustomer.setText(getString(R.string.screens_open_in_maps, getString(R.string.screens_customer)));
        openCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FetcherMapActivity.openMap(ResturantDeliveryBoyTrack.this, customerPosition, customerName);
            }
        });
        // The call button is made visible only for a non-blank number; otherwise it keeps the
        // visibility the layout gives it.
        if (phone.length() > 0) {
            Button call = findViewById(R.id.mapButton3);
            call.setVisibility(View.VISIBLE);
            call.setText(getString(R.string.screens_call, boyName));
            call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in, and the user
                        // still places the call; with no dialer app the exception is only logged.
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Runs last, so the text view and buttons exist before any message can redraw them.
        followDeliveryBoy(intent.getStringExtra("publishKey"), intent.getStringExtra("subscribeKey"), intent.getStringExtra("pubnubChannel"));
    }

    /**
     * Rebuilds the whole text each time: the delivery boy's name and phone with boyPosition, then
     * the customer and vendor with positions recomputed from the extras. For example, extras
     * "12.5" and "77.1" give the line "12.5,77.1".
     */
    private void showPositions() {
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.positionsText)).setText(
                getString(R.string.screens_delivery_boy) + ": " + FetcherMapActivity.text(intent.getStringExtra("deliveryboyname")) + " "
                        + FetcherMapActivity.text(intent.getStringExtra("deliveryboyphoneno")).trim() + "\n" + boyPosition + "\n\n"
                        + getString(R.string.screens_customer) + ": " + FetcherMapActivity.text(intent.getStringExtra("Customername")) + "\n"
                        + position(intent.getStringExtra("CUSTOMERLAT"), intent.getStringExtra("CUSTOMERLONG")) + "\n\n"
                        + getString(R.string.screens_vendor) + ": " + FetcherMapActivity.text(intent.getStringExtra("vendorName")) + "\n"
                        + position(intent.getStringExtra("Vendorlat"), intent.getStringExtra("Vendorlong")));
    }

    /**
     * A null or empty publishKey still builds the client, because this code only subscribes and
     * never publishes.
     */
    private void followDeliveryBoy(String publishKey, String subscribeKey, String channel) {
        if (TextUtils.isEmpty(subscribeKey) || TextUtils.isEmpty(channel)) {
            return;
        }
        pubnub = new PubNub(new PNConfiguration().setSubscribeKey(subscribeKey).setPublishKey(publishKey));
        pubnub.addListener(new SubscribeCallback() {
            @Override
            public void message(PubNub pubnub, PNMessageResult pnMessageResult) {
                // Expects a JSON object with string fields "klt" and "klg", used as latitude and
                // longitude; for example {"klt":"12.9","klg":"77.6"} becomes "12.9,77.6".
                JsonObject message = pnMessageResult.getMessage().getAsJsonObject();
                final String moved = position(message.get("klt").getAsString(), message.get("klg").getAsString());
                // The field write and the redraw are posted to the UI thread so that views are
                // touched only there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boyPosition = moved;
                        showPositions();
                    }
                });
            }

            // The other event kinds are not used; their methods are empty because
            // SubscribeCallback declares each one.
            @Override
            public void status(PubNub pubnub, PNStatus pnStatus) {
            }

            @Override
            public void presence(PubNub pubnub, PNPresenceEventResult pnPresenceEventResult) {
            }

            @Override
            public void signal(PubNub pubnub, PNSignalResult pnSignalResult) {
            }

            @Override
            public void user(PubNub pubnub, PNUserResult pnUserResult) {
            }

            @Override
            public void space(PubNub pubnub, PNSpaceResult pnSpaceResult) {
            }

            @Override
            public void membership(PubNub pubnub, PNMembershipResult pnMembershipResult) {
            }

            @Override
            public void messageAction(PubNub pubnub, PNMessageActionResult pnMessageActionResult) {
            }

            @Override
            public void file(PubNub pubnub, PNFileEventResult pnFileEventResult) {
            }
        });
        // Subscribes to this single channel; its messages then reach the listener above.
        pubnub.subscribe().channels(Collections.singletonList(channel)).execute();
    }

    /** "lat,lng", or "" when either is missing. */
    static String position(String latitude, String longitude) {
        // Whitespace-only coordinates count as missing, so a half-known position yields "" rather
        // than "12.5,".
        if (latitude == null || longitude == null || latitude.trim().length() == 0 || longitude.trim().length() == 0) {
            return "";
        }
        // For example, " 12.5 " and "77.1" give "12.5,77.1", which FetcherMapActivity.geoUri
        // treats as coordinates.
        return latitude.trim() + "," + longitude.trim();
    }
}

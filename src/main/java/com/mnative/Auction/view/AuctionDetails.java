/*
 * Reads the whole auction list and a position from the intent, and checks the position against the
 * list before using it. The header shows the title with a 1-based counter: position 0 of 3
 * auctions gives "… 1/3". Each row is one "key: value" pair of that auction, in the server's
 * order.
 */
package com.mnative.Auction.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mnative.Auction.auctionModel.subcatAuction.AuctionItem;
import com.sylarel.snappy.R;
import com.sylarel.snappy.customView.AppCompactView;
import com.sylarel.snappy.recipe.Constants;

import java.util.ArrayList;
import java.util.Map;

/**
 * One auction of a getAuctionDetail reply: extras "Listallvalue" (the reply's auctionList) and
 * "Itemposition" (the auction to show). Shows that auction's values.
 */
public class AuctionDetails extends AppCompactView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.feature_list_screen);
        setTitle(TextUtils.isEmpty(Constants.appnameVal) ? getString(R.string.feature_auction_title) : Constants.appnameVal);

        ArrayList<AuctionItem> auctions = getIntent().getParcelableArrayListExtra("Listallvalue");
        // A missing "Itemposition" extra defaults to 0, the first auction.
        int position = getIntent().getIntExtra("Itemposition", 0);
        TextView header = findViewById(R.id.feature_header_text);
        ListView list = findViewById(R.id.feature_list);
        ArrayList<String> rows = new ArrayList<>();
        // A missing list or a position outside 0..size-1 shows the empty message and no rows
        // instead of throwing.
        if (auctions == null || position < 0 || position >= auctions.size()) {
            header.setText(R.string.feature_auction_empty);
        } else {
            header.setText(getString(R.string.feature_auction_title) + " " + (position + 1) + "/" + auctions.size());
            // getValues keeps only text and number values, so nested objects and arrays of the
            // auction are not shown.
            for (Map.Entry<String, String> value : auctions.get(position).getValues().entrySet()) {
                rows.add(value.getKey() + ": " + value.getValue());
            }
        }
        // The adapter is set in both branches, so the empty case shows an empty list.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}

/*
 * onCreate binds an empty list to the rows field, shows a loading header, then posts
 * getAuctionDetail. The reply replaces both lists and refreshes the adapter; a failure only
 * switches the header to the empty message. Tapping a row hands the full auction list and the
 * row's index to AuctionDetails.
 */
package com.mnative.Auction.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.mnative.Auction.auctionModel.subcatAuction.AuctionItem;
import com.mnative.Auction.auctionModel.subcatAuction.SubcatAndList;
import com.mnative.nativeutil.Global;
import com.mnative.nativeutil.NativeInterfaceCallBack;
import com.sylarel.snappy.R;
import com.sylarel.snappy.customView.AppCompactView;
import com.sylarel.snappy.recipe.Constants;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Opened by an auction notification whose status is 2 or 3 (the auction has ended), after the
 * notification handler put the app, page and auction ids into Constants. Asks Auction.php for that
 * auction's detail (the same getAuctionDetail request as HomeActivity.delaisPageApiAuction) and
 * lists the auctions of the reply; a row opens AuctionDetails.
 */
public class AutionWinListActivity extends AppCompactView {

    /**
     * auctions and rows stay index-aligned: row i is built from auction i, which the click handler
     * relies on.
     */
    private final ArrayList<AuctionItem> auctions = new ArrayList<>();
    private final ArrayList<String> rows = new ArrayList<>();
    /**
     * The adapter shows the rows list itself, so rows is changed in place and notifyDataSetChanged
     * is called after.
     */
    private ArrayAdapter<String> adapter;
    private TextView header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.feature_list_screen);
        setTitle(getString(R.string.feature_auction_win_list_title));

        header = findViewById(R.id.feature_header_text);
        header.setText(R.string.feature_auction_loading);
        ListView list = findViewById(R.id.feature_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // The row position indexes auctions directly because of the alignment; the whole
                // list goes along so AuctionDetails can show its "n/total" counter.
                Intent intent = new Intent(AutionWinListActivity.this, AuctionDetails.class);
                intent.putParcelableArrayListExtra("Listallvalue", auctions);
                intent.putExtra("Itemposition", position);
                startActivity(intent);
            }
        });
        // Started last, so the header, adapter and click handler exist by the time the reply
        // arrives.
        loadAuctions();
    }

    /**
     * The ids are read from Constants when the request is built, so they must be set before this
     * screen starts. catId and subCatId go out empty.
     */
    private void loadAuctions() {
        HashMap<String, String> postParam = new HashMap<>();
        postParam.put("method", "getAuctionDetail");
        postParam.put("appId", Constants.app_id);
        postParam.put("pageId", Constants.pageIdentifier);
        postParam.put("auctionId", Constants.auction_id);
        postParam.put("catId", "");
        postParam.put("subCatId", "");
        postParam.put("lang", Constants.language);
        postParam.put("appUserId", Constants.user_id);
        // The empty tag means the request is not tagged, so it cannot be cancelled by tag; the
        // reply comes back on the main thread.
        Global.volleyRawRequest(this, Constants.base_url + "Auction.php", new HashMap<String, String>(), postParam, Request.Method.POST, "", new NativeInterfaceCallBack<String>() {
            @Override
            public void success(String response) {
                showAuctions(response);
            }

            @Override
            public void failure(String error) {
                // On failure the lists keep whatever they held, which is empty on the first load.
                header.setText(R.string.feature_auction_empty);
            }
        });
    }

    /**
     * Clearing first makes a reply replace the list instead of appending to it.
     */
    private void showAuctions(String response) {
        auctions.clear();
        rows.clear();
        try {
            // Like delaisPageApiAuction, a reply without a "data" object holds no auction.
            new JSONObject(response).getJSONObject("data");
            // Bad JSON, a missing "data" object or a parse error is caught here and leaves
            // auctions empty, which the header then reports.
            SubcatAndList reply = new Gson().fromJson(response, SubcatAndList.class);
            auctions.addAll(reply.getData().getAuctionList());
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (AuctionItem auction : auctions) {
            // Each plain value becomes "key: value" on its own line. For
            // {"name":"Lamp","price":5,"meta":{…}} the row is "name: Lamp\nprice: 5", and meta is
            // dropped because it is not a plain value.
            StringBuilder row = new StringBuilder();
            for (Map.Entry<String, String> value : auction.getValues().entrySet()) {
                if (row.length() > 0) {
                    row.append('\n');
                }
                row.append(value.getKey()).append(": ").append(value.getValue());
            }
            rows.add(row.toString());
        }
        header.setText(auctions.isEmpty() ? getString(R.string.feature_auction_empty) : getString(R.string.feature_auction_win_list_title));
        // Needed because rows was changed behind the adapter's back.
        adapter.notifyDataSetChanged();
    }
}

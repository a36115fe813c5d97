/*
 * Builds one list screen in two modes from its intent: the cards of a loyalty page, or the stamp
 * details of one card. onCreate picks the mode, the chosen method fills the header and rows, and
 * only then is the ArrayAdapter attached to rows. Tapping a card in list mode starts this same
 * activity in details mode with a bundle built from that card and its page.
 */
package com.sylarel.snappy.loyaltycard.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarel.snappy.R;
import com.sylarel.snappy.customView.AppCompactView;
import com.sylarel.snappy.loyaltycard.LoyaltyConstant;
import com.sylarel.snappy.loyaltycard.model.CardItem;
import com.sylarel.snappy.loyaltycard.model.LoyaltyPageResponse;

import java.util.ArrayList;

/**
 * The loyalty page. Extras: "pageData" (the page, as a list), and optionally "redirectType" with
 * "bundleData" {loyaltyPageResponse, pageIdentifier, position, cardItem, pageTitle}:
 * "congratulation" shows the card's free reward, "details" shows one card's stamps; without a
 * redirectType the page's cards are listed, and a card opens its details.
 */
public class LoyaltyHomeActivity extends AppCompactView {

    private TextView header;
    /**
     * Text of each list row, filled before the adapter is set; in list mode row i is card i of the
     * page.
     */
    private final ArrayList<String> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.feature_list_screen);
        header = findViewById(R.id.feature_header_text);
        ListView list = findViewById(R.id.feature_list);

        String redirectType = getIntent().getStringExtra("redirectType");
        Bundle bundleData = getIntent().getBundleExtra("bundleData");
        if (bundleData != null) {
            // The bundle holds this app's Parcelables, which it cannot unparcel with the default
            // class loader.
            bundleData.setClassLoader(getClassLoader());
        }
        ArrayList<LoyaltyPageResponse> pageData = getIntent().getParcelableArrayListExtra("pageData");

        // Details need both extras; with either one missing the screen falls back to listing the
        // cards of the first page in "pageData", or of an empty page.
        if (redirectType != null && bundleData != null) {
            showCard(redirectType, bundleData);
        } else {
            final LoyaltyPageResponse page = pageData == null || pageData.isEmpty() ? new LoyaltyPageResponse() : pageData.get(0);
            showCards(page, list);
        }
        // The adapter wraps rows as they are now; rows added later would need
        // notifyDataSetChanged.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    private void showCard(String redirectType, Bundle bundleData) {
        String pageTitle = bundleData.getString("pageTitle");
        setTitle(TextUtils.isEmpty(pageTitle) ? getString(R.string.feature_loyalty_title) : pageTitle);
        LoyaltyPageResponse page = bundleData.getParcelable("loyaltyPageResponse");
        int position = bundleData.getInt("position", 0);
        CardItem card = bundleData.getParcelable("cardItem");
        // An explicit "cardItem" wins; otherwise the card at "position" (default 0) is taken from
        // the page, so position 2 of three cards gives the third, and an out-of-range position
        // leaves no card.
        if (card == null && page != null && position >= 0 && position < page.getList().size()) {
            card = page.getList().get(position);
        }
        // Only "congratulation" changes the header; any other redirectType, "details" included,
        // shows the card's name or, without a card, the page title.
        if ("congratulation".equals(redirectType)) {
            header.setText(R.string.feature_loyalty_congratulation);
        } else {
            header.setText(card == null ? pageTitle : card.getFld_card_name());
        }
        if (card != null) {
            // Rows: the stamp count against the card's total, today's date and count when a date
            // is set, and the card number when there is one.
            rows.add(getString(R.string.feature_loyalty_stamps, card.getRedeemCount(), card.getCard_no_of_stamps()));
            if (!TextUtils.isEmpty(card.getTodayDate())) {
                rows.add(getString(R.string.feature_loyalty_today, card.getTodayDate(), card.getTodayRedeemedCount()));
            }
            if (!TextUtils.isEmpty(card.getCardno())) {
                rows.add(card.getCardno());
            }
        }
    }

    private void showCards(final LoyaltyPageResponse page, ListView list) {
        setTitle(getString(R.string.feature_loyalty_title));
        header.setText(TextUtils.isEmpty(LoyaltyConstant.Rest.getUserName()) ? "" : getString(R.string.feature_user, LoyaltyConstant.Rest.getUserName()));
        for (CardItem card : page.getList()) {
            // A card without a name still gets a row, which keeps row i matched to card i of the
            // page.
            rows.add(card.getFld_card_name() == null ? "" : card.getFld_card_name());
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same extras RedeemInfoObserver opens a card's details with.
                CardItem card = page.getList().get(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("loyaltyPageResponse", page);
                bundle.putString("pageIdentifier", LoyaltyConstant.Rest.getPageId());
                bundle.putInt("position", position);
                bundle.putParcelable("cardItem", card);
                bundle.putString("pageTitle", card.getFld_card_name());
                ArrayList<LoyaltyPageResponse> data = new ArrayList<>();
                data.add(page);
                Intent intent = new Intent(LoyaltyHomeActivity.this, LoyaltyHomeActivity.class);
                intent.putExtra("bundleData", bundle);
                intent.putExtra("redirectType", "details");
                intent.putParcelableArrayListExtra("pageData", data);
                startActivity(intent);
            }
        });
    }
}

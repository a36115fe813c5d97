/*
 * Reads the plans once, in onCreate, from the shared static Global.pageData, so a later change
 * there only shows when the screen is created again. It builds one text row per plan that has a
 * product id, always in the order yearly, monthly, weekly, one-time, and shows them in a plain
 * list.
 */
package com.mnative.Auction.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mnative.Auction.auctionModel.PageData;
import com.mnative.Auction.auctionModel.PageIapDetails;
import com.mnative.nativeutil.Global;
import com.sylarel.snappy.R;
import com.sylarel.snappy.customView.AppCompactView;
import com.sylarel.snappy.recipe.Constants;

import java.util.ArrayList;

/**
 * The auction page opened by the bridge's openAuction: shows the page that openAuction put into
 * Global.pageData (its in-app purchase plans) under the app name it set in Constants.
 */
public class AuctionActivity extends AppCompactView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.feature_list_screen);
        // TextUtils.isEmpty also covers a null appnameVal, so an unset app name falls back to the
        // auction title.
        setTitle(TextUtils.isEmpty(Constants.appnameVal) ? getString(R.string.feature_auction_title) : Constants.appnameVal);

        TextView header = findViewById(R.id.feature_header_text);
        ListView list = findViewById(R.id.feature_list);
        ArrayList<String> rows = new ArrayList<>();
        PageData pageData = Global.pageData;
        // Missing page data or missing plans both leave rows empty rather than failing.
        PageIapDetails plans = pageData == null ? null : pageData.getPageIapDetails();
        if (plans != null) {
            addPlan(rows, R.string.feature_auction_yearly, plans.getAndroidYearlyBundleId(), plans.getYearlySubscriptionPrice(), plans.getYearlySubscriptionCurrency());
            addPlan(rows, R.string.feature_auction_monthly, plans.getAndroidMonthlyBundleId(), plans.getMonthlySubscriptionPrice(), plans.getMonthlySubscriptionCurrency());
            // Weekly and one-time pass a null currency because PageIapDetails holds none for them.
            addPlan(rows, R.string.feature_auction_weekly, plans.getAndroidWeeklyBundleId(), plans.getWeeklySubscriptionPrice(), null);
            addPlan(rows, R.string.feature_auction_one_time, plans.getInAppAndroidBundleId(), plans.getOneTimeSubscriptionPrice(), null);
        }
        // The header says the plans heading only when at least one plan made a row; otherwise it
        // shows the plain auction title.
        header.setText(rows.isEmpty() ? getString(R.string.feature_auction_title) : getString(R.string.feature_auction_plans));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /**
     * Adds nothing for a null or empty product id. With price "9.99" and currency "USD" the row is
     * "<label>: 9.99 USD"; with an empty price it is just the label, and a currency is only added
     * after a price.
     */
    private void addPlan(ArrayList<String> rows, int label, String productId, String price, String currency) {
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        StringBuilder row = new StringBuilder(getString(label));
        if (!TextUtils.isEmpty(price)) {
            row.append(": ").append(price);
            if (!TextUtils.isEmpty(currency)) {
                row.append(' ').append(currency);
            }
        }
        rows.add(row.toString());
    }
}

/*
 * Shows one list screen: a header with the page id, plus rows for the user's name, email and phone
 * held in HyperStoreConstant.Rest, leaving out any that are empty. Factory.launchHyperStore starts
 * it.
 */
package com.sylarel.snappy.hyperstore.home.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarel.snappy.R;
import com.sylarel.snappy.customView.AppCompactView;
import com.sylarel.snappy.hyperstore.utils.HyperStoreConstant;

import java.util.ArrayList;

/**
 * The hyper-store page opened by the bridge's openHyperStore: shows the store page and the user
 * that openHyperStore set in HyperStoreConstant.Rest.
 */
public class HyperStoreHomeActivity extends AppCompactView {

    public static class Factory {

        public static void launchHyperStore(Context context) {
            // No flags are added, so the context passed in should be an Activity; starting from
            // any other context would need FLAG_ACTIVITY_NEW_TASK.
            Intent intent = new Intent(context, HyperStoreHomeActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.feature_list_screen);
        setTitle(getString(R.string.feature_hyper_store_title));

        TextView header = findViewById(R.id.feature_header_text);
        header.setText(getString(R.string.feature_page, HyperStoreConstant.Rest.getPageId()));
        // Rows follow a fixed order of name, email, phone; for example, a user with only a phone
        // gets a single row.
        ArrayList<String> rows = new ArrayList<>();
        if (!TextUtils.isEmpty(HyperStoreConstant.Rest.getUserName())) {
            rows.add(getString(R.string.feature_user, HyperStoreConstant.Rest.getUserName()));
        }
        if (!TextUtils.isEmpty(HyperStoreConstant.Rest.getUserEmail())) {
            rows.add(getString(R.string.feature_email, HyperStoreConstant.Rest.getUserEmail()));
        }
        if (!TextUtils.isEmpty(HyperStoreConstant.Rest.getUserPhone())) {
            // The phone is shown bare, without the label string that name and email get.
            rows.add(HyperStoreConstant.Rest.getUserPhone());
        }
        ListView list = findViewById(R.id.feature_list);
        // Values are read once in onCreate; later changes to HyperStoreConstant.Rest show only
        // when the screen is created again.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}

/*
 * Builds a read-only list screen from the static order-form settings. The header shows the
 * notification text, taken from the intent first and from the stored notification settings second,
 * or the page id when both are empty. The rows give the user's name and email when they are set,
 * then each top-level scalar entry of the page-data JSON, all fed to a plain ArrayAdapter.
 */
package com.sylarel.snappy.orderform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarel.snappy.R;
import com.sylarel.snappy.customView.AppCompactView;
import com.sylarel.snappy.orderform.constants.OrderFormConstants;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The order-form page opened by the bridge's openOrderForm: shows the page data and user that
 * openOrderForm put into OrderFormConstants.AppParams, and the notification (extra
 * "notificationData") it was opened for, if any.
 */
public class OrderFormHomeActivity extends AppCompactView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.feature_list_screen);
        setTitle(getString(R.string.feature_order_form_title));

        TextView header = findViewById(R.id.feature_header_text);
        // The intent extra takes precedence; the stored settings are only a fallback when the
        // extra is missing or empty.
        String notificationData = getIntent().getStringExtra("notificationData");
        if (TextUtils.isEmpty(notificationData)) {
            notificationData = OrderFormConstants.AppParams.getNotificationSettingsData();
        }
        // Example: with no extra and empty stored settings, the formatted page-id string is shown;
        // otherwise the raw notification text is shown as it is.
        header.setText(TextUtils.isEmpty(notificationData) ? getString(R.string.feature_page, OrderFormConstants.AppParams.getPageId()) : notificationData);

        ArrayList<String> rows = new ArrayList<>();
        if (!TextUtils.isEmpty(OrderFormConstants.AppParams.getUserName())) {
            rows.add(getString(R.string.feature_user, OrderFormConstants.AppParams.getUserName()));
        }
        if (!TextUtils.isEmpty(OrderFormConstants.AppParams.getUserEmail())) {
            rows.add(getString(R.string.feature_email, OrderFormConstants.AppParams.getUserEmail()));
        }
        // The page's own plain values, as the web page sent them.
        try {
            // Empty or malformed page data throws a JSONException here; the catch leaves only the
            // user rows, so the list still appears.
            JSONObject pageData = new JSONObject(OrderFormConstants.AppParams.getPageDataString());
            Iterator<String> keys = pageData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = pageData.opt(key);
                // Nested objects and arrays are skipped; strings, numbers, booleans and JSON null
                // (printed as "null") become "key: value" rows, in the order keys() yields them.
                if (!(value instanceof JSONObject) && !(value instanceof org.json.JSONArray)) {
                    rows.add(key + ": " + value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ListView list = findViewById(R.id.feature_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}

/*
 * Shows a pedometer report screen: a header with a date and step count passed in through the
 * launching intent, above a list of saved records loaded from PedoMeterData. onCreate fills the
 * header, picks at most seven records for the list, reads header styling values from the shared
 * app JSON in StaticData, and requests the "content" typeface for the header texts. RecordAdapter
 * renders each record map as a row with the same typeface. Back presses and the first header icon
 * both leave the screen with the reverse slide animation.
 */
package com.sylarel.snappy.pocketTools.pedometer;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarel.snappy.R;
import com.sylarel.snappy.appsheet.extensions.ContextExtensionKt;
import com.sylarel.snappy.customView.AppCompactView;
import com.sylarel.snappy.utils.StaticData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PedometerReportActivity extends AppCompactView {

    private TextView recorddate, record;
    private ListView reportlist;
    private String pm_pedemeter;
    private String pm_date;
    private String pm_steps;
    private RecordAdapter adapter;
    private PedoMeterData meterData;
    /**
     * Header styling values read from the appData JSON in onCreate; each is an empty string when
     * its key is absent, and stays null if reading appData fails before it is reached.
     */
    private String HeaderType;
    private String HeaderTitle;
    private String Basefonturl;
    private String fontList;
    private String headerFont;
    private String Headerbackgroundcolor;
    private String HeaderTextColor;
    private String HeaderbarImage;
    private String appPageFont;
    private String headerBackNav;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entering slide animation; onBackPressed plays the mirrored pair when leaving.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        setLayoutView(R.layout.activity_pedometer_report);

        // All three values come from the launching intent; a missing extra gives null, and the
        // text views then show empty text.
        pm_pedemeter = getIntent().getStringExtra("pm_pedemeter");
        pm_date = getIntent().getStringExtra("pm_date");
        pm_steps = getIntent().getStringExtra("pm_steps");
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle(pm_pedemeter);
        reportlist = findViewById(R.id.reportlistview);
        recorddate = findViewById(R.id.recorddate);
        record = findViewById(R.id.record);
        recorddate.setText(pm_date);
        record.setText(pm_steps);

        meterData = new PedoMeterData(this);
        ArrayList<HashMap<String, String>> listData= new ArrayList<HashMap<String, String>>();
        ArrayList<HashMap<String, String>> listData1= new ArrayList<HashMap<String, String>>();

        // Replaces the empty list created above; the adapter below reads one of these two lists.
        listData = meterData.getAllMessages();

        // Show only the latest seven records, newest first
        if(listData.size() >7) {
            // Walks backward from the last index while i is greater than size minus 8, so it takes
            // exactly seven entries: with 10 records, i runs 9 down to 3. With seven or fewer
            // records, the list is shown whole in its stored order, not reversed.
            for (int i = listData.size() - 1; i > listData.size() - 8; i--) {
                listData1.add(listData.get(i));
            }
            adapter = new RecordAdapter(listData1);
        }
        else{
            adapter = new RecordAdapter(listData);
        }
        reportlist.setAdapter(adapter);

        try {
            // getJSONObject throws if StaticData.jsonObject has no "appData" object, which lands
            // in the catch below and leaves all header fields null.
            JSONObject AppDatalocalObj = StaticData.jsonObject.getJSONObject("appData");
            if (AppDatalocalObj != null) {

                // Every field uses the same pattern: has() guards getString so a missing key
                // yields an empty string instead of an exception, and present values are trimmed.
                HeaderType = (AppDatalocalObj != null && AppDatalocalObj.has("headerBarType") && AppDatalocalObj.getString("headerBarType") != null) ? AppDatalocalObj.getString("headerBarType").trim() : "";
                HeaderTitle = (AppDatalocalObj != null && AppDatalocalObj.has("headerBarTitle") && AppDatalocalObj.getString("headerBarTitle") != null) ? AppDatalocalObj.getString("headerBarTitle").trim() : "";
                Basefonturl = (AppDatalocalObj != null && AppDatalocalObj.has("fontUrl") && AppDatalocalObj.getString("fontUrl") != null) ? AppDatalocalObj.getString("fontUrl").trim() : "";
                fontList = (AppDatalocalObj != null && AppDatalocalObj.has("fontList") && AppDatalocalObj.getString("fontList") != null) ? AppDatalocalObj.getString("fontList").trim() : "";
                headerFont = (AppDatalocalObj != null && AppDatalocalObj.has("headerBarFont") && AppDatalocalObj.getString("headerBarFont") != null) ? AppDatalocalObj.getString("headerBarFont").trim() : "";
                Headerbackgroundcolor = (AppDatalocalObj != null && AppDatalocalObj.has("headerBarBackgroundColor") && AppDatalocalObj.getString("headerBarBackgroundColor") != null) ? AppDatalocalObj.getString("headerBarBackgroundColor").trim() : "";
                HeaderTextColor = (AppDatalocalObj != null && AppDatalocalObj.has("headerBarTextColor") && AppDatalocalObj.getString("headerBarTextColor") != null) ? AppDatalocalObj.getString("headerBarTextColor").trim() : "";
                HeaderbarImage = (AppDatalocalObj != null && AppDatalocalObj.has("nav_header_image_name") && AppDatalocalObj.getString("nav_header_image_name") != null) ? AppDatalocalObj.getString("nav_header_image_name").trim() : "";
                appPageFont = (AppDatalocalObj != null && AppDatalocalObj.has("appPageFont") && AppDatalocalObj.getString("appPageFont") != null) ? AppDatalocalObj.getString("appPageFont").trim() : "";
                headerBackNav = (AppDatalocalObj != null && AppDatalocalObj.has("headerBackNav") && AppDatalocalObj.getString("headerBackNav") != null) ? AppDatalocalObj.getString("headerBackNav").trim() :"";

            } else {
                Log.e("YouTubeActivity", "appData is null");
            }
        } catch (Exception e) {
            Log.e("YouTubeActivity", "Cannot fetch the header Information...");
        }

        // Applies the "content" typeface to the header date and step views once the callback
        // delivers it; list rows get the same face from RecordAdapter.getView.
        ContextExtensionKt.getTypeface(this, "content", null, (typeface, s) -> {
            ((TextView) findViewById(R.id.recorddate)).setTypeface(typeface);
            ((TextView) findViewById(R.id.record)).setTypeface(typeface);
            return null;
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * The first header icon routes through onBackPressed so it closes the screen with the same
     * animation as the back key.
     */
    public void setIcon1OnClick(){
        super.setIcon1OnClick();
        onBackPressed();
    }


    /**
     * Caches a row's two text views so recycled rows skip findViewById.
     */
    public class ViewHolder {

        TextView RecordDate;
        TextView Record;

    }
    /**
     * Adapts a list of maps, each expected to carry the keys "recorddate" and "record", to the
     * report list rows.
     */
    public class RecordAdapter extends BaseAdapter {

        ArrayList<HashMap<String, String>> datalist = new ArrayList<HashMap<String, String>>();

        public RecordAdapter(ArrayList<HashMap<String, String>> data) {

            // Keeps the caller's list object itself, so the row count follows that list's current
            // size.
            datalist = data;
        }

        public int getCount() {
            return datalist.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(PedometerReportActivity.this).inflate(R.layout.pedometer_report_list_item, null);

                holder = new ViewHolder();

                holder.RecordDate = convertView.findViewById(R.id.recorddate);
                holder.Record = convertView.findViewById(R.id.record);

                convertView.setTag(holder);

                ContextExtensionKt.getTypeface(convertView.getContext(), "content", null, (typeface, s) -> {
                    holder.RecordDate.setTypeface(typeface);
                    holder.Record.setTypeface(typeface);
                    return null;
                });
            } else {

                holder = (ViewHolder) convertView.getTag();

            }

            // A map without the key returns null here, which leaves that text view empty.
            holder.RecordDate.setText(datalist.get(position).get("recorddate"));
            holder.Record.setText(datalist.get(position).get("record"));

            return convertView;
        }
    }

}

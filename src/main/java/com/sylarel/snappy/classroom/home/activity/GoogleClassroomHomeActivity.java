/*
 * Builds a list screen for the Google Classroom page. launchGoogleClassroom puts the page response
 * into the intent as a Serializable extra, and onCreate reads it back. The header and the user
 * rows are read from the static GoogleClassroomAppConstants.AppData rather than from the response,
 * so those values must be set before launch or they show as empty.
 */
package com.sylarel.snappy.classroom.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarel.snappy.R;
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse;
import com.sylarel.snappy.classroom.util.GoogleClassroomAppConstants;
import com.sylarel.snappy.customView.AppCompactView;

import java.util.ArrayList;

/**
 * The Google Classroom page opened by the bridge's openGoogleClassRoom with the page it checked
 * (extra "pageData"): shows the page's web client and the user that openGoogleClassRoom set in
 * GoogleClassroomAppConstants.AppData.
 */
public class GoogleClassroomHomeActivity extends AppCompactView {

    private static final String EXTRA_PAGE_DATA = "pageData";

    public static class Companion {

        /**
         * No new-task flag is added, so callers pass an Activity context; the response is
         * serialized into the extra, so GCPageResponse and GoogleClass must stay Serializable.
         */
        public static void launchGoogleClassroom(Context context, GCPageResponse pageResponse) {
            Intent intent = new Intent(context, GoogleClassroomHomeActivity.class);
            intent.putExtra(EXTRA_PAGE_DATA, pageResponse);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.feature_list_screen);
        setTitle(getString(R.string.feature_classroom_title));

        // Without the extra this is null, and the web client row below checks for that.
        GCPageResponse pageResponse = (GCPageResponse) getIntent().getSerializableExtra(EXTRA_PAGE_DATA);
        TextView header = findViewById(R.id.feature_header_text);
        // An unset page id is the empty string from AppData, so the header still formats, just
        // with a blank id.
        header.setText(getString(R.string.feature_page, GoogleClassroomAppConstants.AppData.getPageId()));
        // Rows go in the order name, email, web client id, each skipped when empty; with nothing
        // set the list is empty.
        ArrayList<String> rows = new ArrayList<>();
        if (!TextUtils.isEmpty(GoogleClassroomAppConstants.AppData.getUserName())) {
            rows.add(getString(R.string.feature_user, GoogleClassroomAppConstants.AppData.getUserName()));
        }
        if (!TextUtils.isEmpty(GoogleClassroomAppConstants.AppData.getUserEmail())) {
            rows.add(getString(R.string.feature_email, GoogleClassroomAppConstants.AppData.getUserEmail()));
        }
        // Gson leaves googleclass or webClientId null when the page omits them, hence the chained
        // checks.
        if (pageResponse != null && pageResponse.getGoogleclass() != null && !TextUtils.isEmpty(pageResponse.getGoogleclass().getWebClientId())) {
            rows.add(pageResponse.getGoogleclass().getWebClientId());
        }
        ListView list = findViewById(R.id.feature_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}

/*
 * Builds the app sheet's main page from state that was set before it opens. The header reads the
 * user name or page id from AppsheetConstant.Rest, and the list rows come from the ASIntentData
 * that the application holds. AppsheetUtils labels each row from whatever handleKeyLabel last
 * stored, and falls back to the raw key. The fragment keeps nothing itself, so each onCreateView
 * rebuilds the page from these statics.
 */
package com.sylarel.snappy.appsheet.pagedata.view.fragments.mainfragment.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sylarel.snappy.R;
import com.sylarel.snappy.SylarelApplication;
import com.sylarel.snappy.appsheet.AppsheetUtils;
import com.sylarel.snappy.appsheet.pagedata.model.ascompletedata.ASIntentData;
import com.sylarel.snappy.appsheet.utility.AppsheetConstant;

import java.util.ArrayList;
import java.util.Map;

/**
 * The app sheet's main page: the columns of the sheet that openAppSheet handed to the
 * application (label: value), under the page's user.
 */
public class AppsheetMainFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feature_list_screen, container, false);
        TextView header = view.findViewById(R.id.feature_header_text);
        // TextUtils.isEmpty treats a null user name the same as an empty one. For example,
        // user_name "" with pageId "42" shows the feature_page string formatted with 42.
        header.setText(TextUtils.isEmpty(AppsheetConstant.Rest.getUser_name())
                ? getString(R.string.feature_page, AppsheetConstant.Rest.getPageId())
                : getString(R.string.feature_user, AppsheetConstant.Rest.getUser_name()));

        ArrayList<String> rows = new ArrayList<>();
        ASIntentData intentData = SylarelApplication.getApplicationInstance().getASIntentData();
        if (intentData != null && intentData.getAscolumndata() != null) {
            // Rows keep the LinkedHashMap's insertion order. For example, key date_formate with
            // value dd/MM/yyyy shows as "Date formate: dd/MM/yyyy" once handleKeyLabel has run for
            // those columns.
            for (Map.Entry<String, String> column : intentData.getAscolumndata().entrySet()) {
                rows.add(AppsheetUtils.getLabel(column.getKey()) + ": " + column.getValue());
            }
        }
        ListView list = view.findViewById(R.id.feature_list);
        // When there is no intent data, the list is shown empty rather than failing.
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows));
        return view;
    }
}

/*
 * Builds the recipe screen from shared state: a header naming Constants.pageIdentifier, then a
 * list with rows for the user's name, the user's email and the page status. Each row is added only
 * when its value is non-empty. Everything is read once in onCreate, so values changed after the
 * screen opens are not shown.
 */
package com.sylarel.snappy.recipe.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarel.snappy.R;
import com.sylarel.snappy.customView.AppCompactView;
import com.sylarel.snappy.recipe.Constants;
import com.sylarel.snappy.recipe.RecipeData;
import com.sylarel.snappy.recipe.model.PageData;

import java.util.ArrayList;

/**
 * The recipe page opened by the bridge's openRecipe: shows the page and user that openRecipe put
 * into RecipeData and Constants just before.
 */
public class HomeScreen extends AppCompactView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.feature_list_screen);
        setTitle(getString(R.string.feature_recipe_title));

        TextView header = findViewById(R.id.feature_header_text);
        header.setText(getString(R.string.feature_page, Constants.pageIdentifier));

        ArrayList<String> rows = new ArrayList<>();
        if (!TextUtils.isEmpty(Constants.user_name)) {
            rows.add(getString(R.string.feature_user, Constants.user_name));
        }
        if (!TextUtils.isEmpty(Constants.user_email)) {
            rows.add(getString(R.string.feature_email, Constants.user_email));
        }
        // The page is null when none was stored, so it is checked before its status is read.
        PageData pageData = RecipeData.getInstance().getPageData();
        if (pageData != null && !TextUtils.isEmpty(pageData.getStatus())) {
            rows.add(pageData.getStatus());
        }
        ListView list = findViewById(R.id.feature_list);
        // An empty list is shown when none of the three values is set.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}

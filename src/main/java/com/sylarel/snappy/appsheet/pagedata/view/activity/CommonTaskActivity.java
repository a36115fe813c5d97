package com.sylarel.snappy.appsheet.pagedata.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.sylarel.snappy.R;
import com.sylarel.snappy.customView.AppCompactView;
import com.sylarel.snappy.utils.StaticData;

import java.util.ArrayList;

/**
 * Hosts one app-sheet fragment under the shared header: the fragment class, title, arguments and
 * menu entries come from createTaskIntent.
 */
public class CommonTaskActivity extends AppCompactView {

    private static final String EXTRA_FRAGMENT = "fragmentName";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_BUNDLE = "bundle";
    private static final String EXTRA_MENU = "menuList";

    public static class Companion {

        /**
         * The intent that opens fragmentClass with the arguments bundle under title; the menu
         * entries are handed to the fragment as its "menuList" argument.
         */
        public static Intent createTaskIntent(Context context, Class<? extends Fragment> fragmentClass, String title, Bundle bundle, ArrayList<String> menuList) {
            Intent intent = new Intent(context, CommonTaskActivity.class);
            intent.putExtra(EXTRA_FRAGMENT, fragmentClass.getName());
            intent.putExtra(EXTRA_TITLE, title);
            intent.putExtra(EXTRA_BUNDLE, bundle);
            intent.putStringArrayListExtra(EXTRA_MENU, menuList);
            return intent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.feature_task_activity);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(TextUtils.isEmpty(title) ? StaticData.getAppName(this) : title);

        if (savedInstanceState == null) {
            String fragmentName = getIntent().getStringExtra(EXTRA_FRAGMENT);
            if (fragmentName == null) {
                finish();
                return;
            }
            Bundle arguments = getIntent().getBundleExtra(EXTRA_BUNDLE);
            if (arguments == null) {
                arguments = new Bundle();
            }
            ArrayList<String> menuList = getIntent().getStringArrayListExtra(EXTRA_MENU);
            if (menuList != null) {
                arguments.putStringArrayList(EXTRA_MENU, menuList);
            }
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), fragmentName);
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.feature_task_container, fragment).commit();
        }
    }
}

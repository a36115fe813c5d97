/*
 * Hosts a single fragment named in the launch intent, under a title. Callers build the intent with
 * Companion.createTaskIntent, which stores the fragment's class name, the title and an argument
 * bundle. onCreate sets the title, falling back to the app name when it is empty. On a fresh start
 * it also instantiates the named fragment and places it in the container.
 */
package com.sylarel.snappy.quizpoll.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.sylarel.snappy.R;
import com.sylarel.snappy.customView.AppCompactView;
import com.sylarel.snappy.utils.StaticData;

/**
 * Hosts one fragment (quiz and poll; the app sheet through CommonTaskActivity) under the shared
 * header: the fragment class, title and arguments come from createTaskIntent.
 */
public class GeneralTaskActivity extends AppCompactView {

    private static final String EXTRA_FRAGMENT = "fragmentName";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_BUNDLE = "bundle";

    public static class Companion {

        /** The intent that opens fragmentClass with the arguments bundle under title. */
        public static Intent createTaskIntent(Context context, Class<? extends Fragment> fragmentClass, String title, Bundle bundle) {
            Intent intent = new Intent(context, GeneralTaskActivity.class);
            intent.putExtra(EXTRA_FRAGMENT, fragmentClass.getName());
            intent.putExtra(EXTRA_TITLE, title);
            intent.putExtra(EXTRA_BUNDLE, bundle);
            return intent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.feature_task_activity);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(TextUtils.isEmpty(title) ? StaticData.getAppName(this) : title);

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            String fragmentName = getIntent().getStringExtra(EXTRA_FRAGMENT);
            if (fragmentName == null) {
                // Without a fragment name there is nothing to show, so the screen closes.
                finish();
                return;
            }
            Bundle arguments = getIntent().getBundleExtra(EXTRA_BUNDLE);
            // The default FragmentFactory builds the fragment through its public no-argument
            // constructor.
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), fragmentName);
            // An empty bundle is passed when the intent has no arguments, so the fragment's
            // getArguments() is not null.
            fragment.setArguments(arguments == null ? new Bundle() : arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.feature_task_container, fragment).commit();
        }
    }
}

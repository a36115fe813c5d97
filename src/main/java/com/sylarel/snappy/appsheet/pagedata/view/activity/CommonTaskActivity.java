package com.sylarel.snappy.appsheet.pagedata.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sylarel.snappy.quizpoll.view.activity.GeneralTaskActivity;

import java.util.ArrayList;

/**
 * Hosts one app-sheet fragment under the shared header, as GeneralTaskActivity does; the menu
 * entries of createTaskIntent go with the intent as its "menuList" extra.
 */
public class CommonTaskActivity extends GeneralTaskActivity {

    private static final String EXTRA_MENU = "menuList";

    public static class Companion {

        /** The intent that opens fragmentClass with the arguments bundle and the menu under title. */
        public static Intent createTaskIntent(Context context, Class<? extends Fragment> fragmentClass, String title, Bundle bundle, ArrayList<String> menuList) {
            Intent intent = GeneralTaskActivity.Companion.createTaskIntent(context, fragmentClass, title, bundle == null ? new Bundle() : bundle);
            intent.setClass(context, CommonTaskActivity.class);
            intent.putStringArrayListExtra(EXTRA_MENU, menuList);
            return intent;
        }
    }
}

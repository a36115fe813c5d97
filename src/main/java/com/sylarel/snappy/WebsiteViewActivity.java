/*
 * Hosts a single WebViewFragment full screen, hands it the launch intent's extras, and forwards
 * activity results, permission results, back presses and the share action to it. onCreate reads
 * the app configuration from StaticData. ConfigActionBar then uses that configuration and the
 * intent extras to decide whether the action bar shows, what its title is and whether it has a
 * share icon. Back navigation lets the fragment react first and finishes the activity one second
 * later, after resetting HomeActivity's web view.
 */
package com.sylarel.snappy;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.sylarel.snappy.customView.AppCompactView;
import com.sylarel.snappy.utils.StaticData;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class WebsiteViewActivity extends AppCompactView {
    /**
     * Used directly by onBackPressed and setIcon2OnClick, so it must be assigned in onCreate
     * before either can run.
     */
    WebViewFragment webViewFragment = null;
    /**
     * Snapshot of the shared app configuration; ConfigActionBar reads its home and appData
     * entries.
     */
    JSONObject jsonObject;
    /**
     * The value "1" makes setIcon1OnClick skip the superclass handler; any other value, null or
     * empty included, calls it.
     */
    String enableNavigation;
    /**
     * Only checked for non-null in ConfigActionBar; the extras themselves are read through
     * getIntent().
     */
    Intent launchIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        try {
            // A missing extra defaults to false, which leaves the requested orientation unchanged.
            if (getIntent().getBooleanExtra("isAlwaysLandscapMode", false)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        launchIntent = getIntent();
        NoAdvtActivity();
        setLayoutView(R.layout.activity_website_view);
        try {
            jsonObject = StaticData.jsonObject;
        } catch (Exception e) {

        }
        enableNavigation = getIntent().getStringExtra("EnableNavigation");
        webViewFragment = new WeakReference<>(new WebViewFragment()).get();
        // The fragment receives every intent extra, so whatever it reads comes from the same
        // launch intent.
        webViewFragment.setArguments(getIntent().getExtras());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_forFragment, webViewFragment, "WebViewFragment");
        // Allowing state loss lets the commit go ahead without throwing even if the activity's
        // state was already saved, at the cost that the transaction may not be kept in that saved
        // state.
        fragmentTransaction.commitAllowingStateLoss();
        // Runs last, after the layout is set and the fragment is queued.
        ConfigActionBar();
    }

    @Override
    public void finish() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

    private void ConfigActionBar() {
        try {
            // Hides the bar only when all of these hold: there is exactly one home entry and its
            // pageid is "website", autoLoadFirstPage is "Yes", layout is "slidemenu" or "bottom",
            // and headerBarType is "none". Comparisons ignore case, and the appData values are
            // trimmed. A missing array or object throws, the exception is caught, and the bar
            // stays shown.
            if (this.jsonObject.getJSONArray("home").length() == 1 && this.jsonObject.getJSONArray("home").optJSONObject(0).optString("pageid").equalsIgnoreCase("website") && this.jsonObject.optJSONObject("appData").optString("autoLoadFirstPage").trim().equalsIgnoreCase("Yes") && (this.jsonObject.optJSONObject("appData").optString("layout").trim().equalsIgnoreCase("slidemenu") || this.jsonObject.optJSONObject("appData").optString("layout").trim().equalsIgnoreCase("bottom")) && this.jsonObject.optJSONObject("appData").optString("headerBarType").trim().equalsIgnoreCase("none")) {
                getSupportActionBar().hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not the bar was hidden above.
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle(getIntent().getStringExtra("headerName"));
        try {
            if (this.launchIntent != null) {
                // The share icon is set first, so a missing hideHeader extra, which makes the next
                // test throw, still leaves the icon in place.
                if (getIntent().getExtras().getString("shareUrlCheck") != null && getIntent().getExtras().getString("shareUrlCheck").equalsIgnoreCase("On")) {
                    setIcon2(android.R.drawable.ic_menu_share);
                }
                // This is an exact, case-sensitive match; any other value keeps the bar unless the
                // configuration check already hid it.
                if (getIntent().getStringExtra("hideHeader").equals("true")) {
                    getSupportActionBar().hide();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Forwards to every attached WebViewFragment, not only the one stored in webViewFragment.
        for (Fragment fragment : fragments) {
            if (fragment instanceof WebViewFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The fragment handles the back press first; super.onBackPressed is never called, and
            // the activity ends through the delayed task below.
            this.webViewFragment.onBackPressed();
            // After 1000 ms the task calls stopLocationData on HomeActivity.locationData if it
            // exists, runs Appyscript.resetCSS() in HomeActivity's web view, then finishes.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (HomeActivity.locationData != null) {
                        HomeActivity.locationData.stopLocationData();
                    }
                    HomeActivity.cordovaWebView.loadUrl("javascript:Appyscript.resetCSS();");
                    WebsiteViewActivity.this.finish();
                    // Set right after finish so the closing slide runs opposite to the one chosen
                    // in onCreate.
                    WebsiteViewActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    public void setIcon1OnClick() {
        // Empty and non-"1" values take the same path; only "1" skips the superclass handler
        // before going back.
        if (TextUtils.isEmpty(this.enableNavigation)) {
            super.setIcon1OnClick();
            onBackPressed();
        } else if (this.enableNavigation.equalsIgnoreCase("1")) {
            onBackPressed();
        } else {
            super.setIcon1OnClick();
            onBackPressed();
        }
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void setIcon2OnClick() {
        super.setIcon2OnClick();
        // Delegates sharing to the fragment; this is reached through the share icon that
        // ConfigActionBar may set.
        this.webViewFragment.btnShare();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof WebViewFragment) {
                    // Passes the results on to each attached WebViewFragment; any exception is
                    // printed and swallowed.
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

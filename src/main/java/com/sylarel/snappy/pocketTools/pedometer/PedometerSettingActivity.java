/*
 * Lets the user set a daily step goal and switch the distance unit between kilometers and miles.
 * init binds the views, shows the saved goal from the "state" preferences (10000 when none is
 * saved) and shows one unit button for the unit held by PedometerSettings. Tapping the save label
 * writes the goal back; tapping the visible unit button swaps which button shows and stores the
 * other unit. onCreate must call init before requesting the "content" typeface, because that
 * callback uses the views init looks up.
 */
package com.sylarel.snappy.pocketTools.pedometer;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sylarel.snappy.R;
import com.sylarel.snappy.appsheet.extensions.ContextExtensionKt;
import com.sylarel.snappy.customView.AppCompactView;
import com.sylarel.snappy.utils.StaticData;

import org.json.JSONObject;

public class PedometerSettingActivity extends AppCompactView {

    private SharedPreferences mSettings;
    private PedometerSettings mPedometerSettings;
    private SharedPreferences preferences;
    /**
     * One editor kept for the activity's life and reused by every save tap.
     */
    private SharedPreferences.Editor preference_editor;
    private EditText goal_edit;
    private TextView goal_title, daily_goal_text, stepstitle, Distance_title;
    private ImageButton kilometer, mile;
    /**
     * Labels supplied by the launching intent in onCreate; these initial values are replaced
     * there, by null when an extra is missing.
     */
    private String pm_settings = "";
    private String pm_daily_goal = "";
    private String pm_km = "";
    private String pm_save = "";
    private String pm_ml = "";
    private String pm_goal_set = "";
    private String pm_distance = "s";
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
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        setLayoutView(R.layout.activity_pedometer_setting);

        pm_settings = getIntent().getStringExtra("pm_settings");
        pm_daily_goal = getIntent().getStringExtra("pm_daily_goal");
        pm_km = getIntent().getStringExtra("pm_km");
        pm_save = getIntent().getStringExtra("pm_save");
        pm_ml = getIntent().getStringExtra("pm_ml");
        pm_goal_set = getIntent().getStringExtra("pm_goal_set");
        pm_distance = getIntent().getStringExtra("pm_distance");


        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle(pm_settings);
        // init needs the layout set above and must run before the typeface callback below, which
        // uses the views it binds.
        init();

        try {
            // A missing "appData" object throws here and is caught below, leaving every header
            // field null.
            JSONObject AppDatalocalObj = StaticData.jsonObject.getJSONObject("appData");
            if (AppDatalocalObj != null) {

                // has() guards each getString so a missing key gives an empty string; present
                // values are trimmed.
                HeaderType = (AppDatalocalObj != null && AppDatalocalObj.has("headerBarType") && AppDatalocalObj.getString("headerBarType") != null) ? AppDatalocalObj.getString("headerBarType").trim() : "";
                HeaderTitle = (AppDatalocalObj != null && AppDatalocalObj.has("headerBarTitle") && AppDatalocalObj.getString("headerBarTitle") != null) ? AppDatalocalObj.getString("headerBarTitle").trim() : "";
                Basefonturl = (AppDatalocalObj != null && AppDatalocalObj.has("fontUrl") && AppDatalocalObj.getString("fontUrl") != null) ? AppDatalocalObj.getString("fontUrl").trim() : "";
                fontList = (AppDatalocalObj != null && AppDatalocalObj.has("fontList") && AppDatalocalObj.getString("fontList") != null) ? AppDatalocalObj.getString("fontList").trim() : "";
                headerFont = (AppDatalocalObj != null && AppDatalocalObj.has("headerBarFont") && AppDatalocalObj.getString("headerBarFont") != null) ? AppDatalocalObj.getString("headerBarFont").trim() : "";
                Headerbackgroundcolor = (AppDatalocalObj != null && AppDatalocalObj.has("headerBarBackgroundColor") && AppDatalocalObj.getString("headerBarBackgroundColor") != null) ? AppDatalocalObj.getString("headerBarBackgroundColor").trim() : "";
                HeaderTextColor = (AppDatalocalObj != null && AppDatalocalObj.has("headerBarTextColor") && AppDatalocalObj.getString("headerBarTextColor") != null) ? AppDatalocalObj.getString("headerBarTextColor").trim() : "";
                HeaderbarImage = (AppDatalocalObj != null && AppDatalocalObj.has("nav_header_image_name") && AppDatalocalObj.getString("nav_header_image_name") != null) ? AppDatalocalObj.getString("nav_header_image_name").trim() : "";
                appPageFont = (AppDatalocalObj != null && AppDatalocalObj.has("appPageFont") && AppDatalocalObj.getString("appPageFont") != null) ? AppDatalocalObj.getString("appPageFont").trim() : "";
                headerBackNav = (AppDatalocalObj != null && AppDatalocalObj.has("headerBackNav") && AppDatalocalObj.getString("headerBackNav") != null) ? AppDatalocalObj.getString("headerBackNav").trim() : "";

            } else {
                Log.e("YouTubeActivity", "appData is null");
            }
        } catch (Exception e) {
            Log.e("YouTubeActivity", "Cannot fetch the header Information...");
        }

        // These are the same title views init gave the bold asset face; when this callback
        // applies, it replaces that face with the "content" typeface without the explicit bold
        // style.
        ContextExtensionKt.getTypeface(this, "content", null, (typeface, s) -> {
            goal_title.setTypeface(typeface);
            daily_goal_text.setTypeface(typeface);
            stepstitle.setTypeface(typeface);
            Distance_title.setTypeface(typeface);
            goal_edit.setTypeface(typeface);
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
     * The first header icon closes the screen through onBackPressed, with the same exit animation
     * as the back key.
     */
    public void setIcon1OnClick(){
        super.setIcon1OnClick();
        onBackPressed();
    }
    public void init() {
        // The unit lives in "Pedometerpreference" through PedometerSettings, while the goal lives
        // in the separate "state" file.
        mSettings = getSharedPreferences("Pedometerpreference", MODE_PRIVATE);
        mPedometerSettings = new PedometerSettings(mSettings);
        preferences = getSharedPreferences("state", MODE_PRIVATE);
        preference_editor = preferences.edit();
        // Asset face applied bold to the four title views below.
        Typeface face = Typeface.createFromAsset(getAssets(), "radio_main.ttf");
        goal_title = findViewById(R.id.goal_title);
        daily_goal_text = findViewById(R.id.daily_goal_text);
        stepstitle = findViewById(R.id.stepstitle);
        Distance_title = findViewById(R.id.Distance_title);
        goal_edit = findViewById(R.id.goal_edit);
        kilometer = findViewById(R.id.kilometer);
        mile = findViewById(R.id.mile);
        // Shows the stored goal text, or 10000 when nothing is stored: with no "Goalvalue" key,
        // getString returns the "" default, its length is 0, and the last branch applies.
        if (preferences.getString("Goalvalue", "") == null)
            goal_edit.setText("10000");
        else if (preferences.getString("Goalvalue", "").length() > 0)
            goal_edit.setText(preferences.getString("Goalvalue", ""));
        else
            goal_edit.setText("10000");


        // Only the exact trimmed value "Kilometer" shows the kilometer button; any other stored
        // value, including "mile", shows the mile button. The visible button names the current
        // unit, and tapping it switches to the other.
        if (mPedometerSettings.getpreferencevalue().trim().equals("Kilometer")) {
            kilometer.setVisibility(View.VISIBLE);
            mile.setVisibility(View.GONE);
        } else {
            mile.setVisibility(View.VISIBLE);
            kilometer.setVisibility(View.GONE);
        }

        goal_title.setTypeface(face, Typeface.BOLD);
        daily_goal_text.setTypeface(face, Typeface.BOLD);
        stepstitle.setTypeface(face, Typeface.BOLD);
        Distance_title.setTypeface(face, Typeface.BOLD);
        // The title views show intent labels; stepstitle carries the save label and acts as the
        // save button.
        Distance_title.setText(pm_distance);
        daily_goal_text.setText(pm_daily_goal);
        stepstitle.setText(pm_save);

        stepstitle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty field only shows an inline error and stores nothing. Otherwise the text
                // is saved as typed, without parsing, and apply() updates the in-memory
                // preferences at once and writes to disk asynchronously before the toast shows the
                // pm_goal_set label.
                if (goal_edit.getText().toString().length() == 0)
                    goal_edit.setError("Please Enter Goal");
                else {
                    preference_editor.putString("Goalvalue", goal_edit.getText().toString());
                    preference_editor.apply();
                    StaticData.showShortToast(PedometerSettingActivity.this,pm_goal_set);
                }
            }
        });
        // Kilometer is current, so a tap hides its button, shows the mile one and stores "mile";
        // the lowercase value still reads as not-kilometer in the check in init.
        kilometer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                kilometer.setVisibility(View.GONE);
                mile.setVisibility(View.VISIBLE);
                mPedometerSettings.setKilometerOrMile("mile");
            }
        });
        // Mirror of the kilometer handler: stores "Kilometer" with the exact case the check in
        // init compares against, so the next visit shows the kilometer button.
        mile.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mile.setVisibility(View.GONE);
                kilometer.setVisibility(View.VISIBLE);
                mPedometerSettings.setKilometerOrMile("Kilometer");
            }
        });
    }
}

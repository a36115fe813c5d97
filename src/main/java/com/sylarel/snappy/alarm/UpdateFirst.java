/*
 * Shows a form for a weekly alarm, either new or editing a stored one, and schedules it with
 * AlarmManager when it is saved. onCreate fills the form from intent extras, shared preferences
 * and, in edit mode, the stored time, days and label. onClick then keeps the selection list in
 * step with the weekday boxes and the select-all box. The time picker callback writes hour, minute
 * and format, which setAlarm reads back to build each weekly trigger. Saving sets one repeating
 * alarm per entry in selection, updates the database row in edit mode, and returns the record to
 * the caller with result code 101.
 */
package com.sylarel.snappy.alarm;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.sylarel.snappy.HomeActivity;
import com.sylarel.snappy.R;
import com.sylarel.snappy.appsheet.extensions.ContextExtensionKt;
import com.sylarel.snappy.customView.AppCompactView;
import com.sylarel.snappy.utils.StaticData;
import com.sylarel.snappy.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Activity that is its own click listener: every view registered in onCreate reaches onClick,
 * which branches on the view id. Its state lives in fields shared by onCreate, the picker
 * callbacks and setAlarm, so the order in which those run decides what gets scheduled.
 */
public class UpdateFirst extends AppCompactView implements View.OnClickListener {

    /**
     * Texts of the checked weekday boxes, in the order they were added. onClick adds and removes
     * entries, and the save step sorts the list Monday first and turns it into the stored day
     * string. Because it is a list and not a set, adding a text that is already present keeps both
     * copies, and ArrayList.remove drops only the first equal entry.
     */
    private ArrayList<String> selection = new ArrayList<String>();
    private EditText txtlable;
    /**
     * Trimmed label text read at save time; it goes into the database row, the result intent and
     * every alarm intent.
     */
    private String setLable;
    /**
     * Holds values copied from the launching intent and handed on unchanged to the result intent
     * and to each alarm intent. It also holds the edit-mode inputs timeforupdate, dayforupdate,
     * lableforupdate and getIdCheck, and the lag texts used as widget labels.
     */
    private String disableAutoalbum, videoId, radiostreamUrl, radiostreamImageUrl, radiostreamChannelname,
            radiostreamappCustomName, radiostreamAudioIndex, pageName, enableAutoPlayCheck, checkAudioType,
            checkForWhichPage, timeforupdate, dayforupdate, lableforupdate, getIdCheck, pageIndetify,
            pageIId, lagalarm, lagsunday, lagmonday, lagtuesday, lagwed, lagthursday, lagfriday, lagsat, lagsonglist,
            lagsettime, lagselectall, lagrepate, checkForAddPage, lable, SelectAll;
    String songAppName;


    int currentconvertedday;
    /**
     * Record returned under ALLVALUE: the time, the days and the label joined by ###, for example
     * 07:30###Monday Friday###Gym.
     */
    String finalAllRecord;
    private TextView txtrepate;
    String foldername = "";
    /**
     * Ids passed to showDialog and matched in onCreateDialog; the time picker uses 0 and the date
     * picker uses 1.
     */
    private static final int DATE_DIALOG_ID = 1;
    private int year, month, day;
    private String currentDate;
    private String sunday, monday, tuesday, wednesday, thursday, friday, saturday, UnSelectAll;
    private static final int TIME_DIALOG_ID = 0;
    /**
     * Hour and minute of the alarm. In 24-hour mode hour is 0..23. After a pick in 12-hour mode it
     * is 1..12, with format holding AM or PM, and setAlarm converts it back.
     */
    private int hour, minute;
    /**
     * AM or PM. Only the 12-hour branch of the time picker callback writes it, so it stays null
     * until then, and setAlarm then reads hour as already in 0..23.
     */
    String format;
    String Device_Oriantation = "";

    Button btnsetalarm, btnCancel, btndaily, btnmonthly;
    /**
     * Static, assigned in onCreate from DataBaseTest.getInstance and used on save in edit mode to
     * update the stored row.
     */
    static DataBaseTest databaseHelper;

    private SharedPreferences sharedpreferences;
    private SharedPreferences.Editor sEdit;
    /**
     * Name of the private preferences file that onCreate reads for ALARMVIDEOID.
     */
    public static final String MyPREFERENCES = "MyPrefs";

    int Oriantation_ID;

    File file;
    EditText txttime, txtdate;
    ImageButton closeBtn;
    Date datesdf;
    File SDCardRoot;

    private TextView appName;
    private CheckBox chk_sunday, chk_monday, chk_tuesday, chk_wednesday, chk_thursday, chk_friday, chk_saturday, chk_selectall;
    private DatePicker datePicker;
    private TimePicker timePicker;

    RelativeLayout rlcustomeheader;
    String HeaderBarbackgroundColor, HeaderbarTextColor;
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
    String ImgURl_Port, ImgURl_Land, navigationBarType;

    private ArrayList<String> arrayListcatUtils;
    /**
     * Trigger time in epoch milliseconds, worked out on save from the entered time. It is stored
     * in the database in edit mode and returned as millisdatetime. When today is not among the
     * chosen days it keeps its previous value, which is 0 on a new activity.
     */
    long millis, l;

    /**
     * Builds the form in a fixed order: header settings from the app JSON, the database helper,
     * widget lookups and fonts, pass-through extras, widget labels and listeners, then the
     * edit-mode prefill. The prefill has to run after the labels are set, because it copies each
     * checked box's current text into selection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.updatefirst);


        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);

        try {

            // If appData is absent, getJSONObject throws, the catch below only logs, and every
            // header field stays null.
            JSONObject jsonObjectAppData = StaticData.jsonObject.getJSONObject("appData");

            if (jsonObjectAppData != null) {
                // Each key below follows the same pattern: it is read and trimmed when has()
                // reports it, and set to an empty string otherwise.
                if (jsonObjectAppData != null && jsonObjectAppData.has("headerBarType") && jsonObjectAppData.getString("headerBarType") != null) {
                    HeaderType = jsonObjectAppData.getString("headerBarType").trim();
                } else {
                    HeaderType = "";
                }

                if (jsonObjectAppData != null && jsonObjectAppData.has("headerBarTitle") && jsonObjectAppData.getString("headerBarTitle") != null) {
                    HeaderTitle = jsonObjectAppData.getString("headerBarTitle").trim();
                } else {
                    HeaderTitle = "";
                }

                if (jsonObjectAppData != null && jsonObjectAppData.has("fontUrl") && jsonObjectAppData.getString("fontUrl") != null) {
                    Basefonturl = jsonObjectAppData.getString("fontUrl").trim();
                } else {
                    Basefonturl = "";
                }

                if (jsonObjectAppData != null && jsonObjectAppData.has("fontList") && jsonObjectAppData.getString("fontList") != null) {
                    fontList = jsonObjectAppData.getString("fontList").trim();
                } else {
                    fontList = "";
                }

                if (jsonObjectAppData != null && jsonObjectAppData.has("headerBarFont") && jsonObjectAppData.getString("headerBarFont") != null) {
                    headerFont = jsonObjectAppData.getString("headerBarFont").trim();
                } else {
                    headerFont = "";
                }

                if (jsonObjectAppData != null && jsonObjectAppData.has("headerBarBackgroundColor") && jsonObjectAppData.getString("headerBarBackgroundColor") != null) {
                    Headerbackgroundcolor = jsonObjectAppData.getString("headerBarBackgroundColor").trim();
                } else {
                    Headerbackgroundcolor = "";
                }

                if (jsonObjectAppData != null && jsonObjectAppData.has("headerBarTextColor") && jsonObjectAppData.getString("headerBarTextColor") != null) {
                    HeaderTextColor = jsonObjectAppData.getString("headerBarTextColor").trim();
                } else {
                    HeaderTextColor = "";
                }

                if (jsonObjectAppData != null && jsonObjectAppData.has("nav_header_image_name") && jsonObjectAppData.getString("nav_header_image_name") != null) {
                    HeaderbarImage = jsonObjectAppData.getString("nav_header_image_name").trim();
                } else {
                    HeaderbarImage = "";
                }

                if (jsonObjectAppData != null && jsonObjectAppData.has("appPageFont") && jsonObjectAppData.getString("appPageFont") != null) {
                    appPageFont = jsonObjectAppData.getString("appPageFont").trim();
                } else {
                    appPageFont = "";
                }


                if (jsonObjectAppData != null && jsonObjectAppData.has("headerBackNav") && jsonObjectAppData.getString("headerBackNav") != null) {
                    headerBackNav = jsonObjectAppData.getString("headerBackNav").trim();
                } else {
                    headerBackNav = "";
                }
            } else {
                Log.e("YouTubeActivity", "appData is null");
            }

        } catch (Exception e) {
            Log.e("YouTubeActivity", "Cannot fetch the header Information...");
        }

        // Gets the database helper through its getInstance factory; the static field keeps it for
        // the save step.
        databaseHelper = DataBaseTest.getInstance(UpdateFirst.this);

        txttime = findViewById(R.id.timetxt);
        txtlable = findViewById(R.id.txt_lable);
        txtrepate = findViewById(R.id.txtrepate);
        btnsetalarm = findViewById(R.id.setalarm);
        btnCancel = findViewById(R.id.cancelalarm);
        chk_sunday = findViewById(R.id.chk_sunday);
        chk_monday = findViewById(R.id.chk_monday);
        chk_tuesday = findViewById(R.id.chk_tuesday);
        chk_wednesday = findViewById(R.id.chk_wednesday);
        chk_thursday = findViewById(R.id.chk_thursday);
        chk_friday = findViewById(R.id.chk_friday);
        chk_saturday = findViewById(R.id.chk_saturday);
        chk_selectall = findViewById(R.id.chk_all);

        // Applies the typeface returned for the content key to the day boxes, the select-all box,
        // the repeat text, the time and label fields and both buttons. The widgets are looked up
        // first because the callback uses them.
        ContextExtensionKt.getTypeface(this,"content",null,(typeface,isAppStoreFont) -> {
            txtrepate.setTypeface(typeface);
             chk_sunday.setTypeface(typeface);
             chk_monday.setTypeface(typeface);
             chk_tuesday.setTypeface(typeface);
             chk_wednesday.setTypeface(typeface);
             chk_thursday.setTypeface(typeface);
             chk_friday.setTypeface(typeface);
             chk_saturday.setTypeface(typeface);
             chk_selectall.setTypeface(typeface);

             txttime.setTypeface(typeface);
             txtlable.setTypeface(typeface);
             btnsetalarm.setTypeface(typeface);
             btnCancel.setTypeface(typeface);

            return null;
        });
        // Stream and page details from the launching intent. Nothing here reads them; on save they
        // are copied into the result intent and into each alarm intent.
        radiostreamUrl = getIntent().getStringExtra("songArray");
        System.out.println("====== radiostreamUrl in updatefirst : " + radiostreamUrl);

        radiostreamImageUrl = getIntent().getStringExtra("imageurl");
        System.out.println("====== radiostreamImageUrl in updatefirst : " + radiostreamImageUrl);

        radiostreamChannelname = getIntent().getStringExtra("channalName");
        System.out.println("====== radiostreamChannelname in updatefirst : " + radiostreamChannelname);

        radiostreamappCustomName = getIntent().getStringExtra("appcustumName");
        System.out.println("====== radiostreamappCustomName in updatefirst : " + radiostreamappCustomName);

        radiostreamAudioIndex = getIntent().getStringExtra("songlinkindex");
        System.out.println("====== radiostreamAudioIndex in updatefirst : " + radiostreamAudioIndex);

        enableAutoPlayCheck = getIntent().getStringExtra("enableAutoPlay");
        disableAutoalbum = getIntent().getStringExtra("autoUpdateAlbumCheck");
        pageName = getIntent().getStringExtra("pageName");
        songAppName = getIntent().getStringExtra("appname");
        checkAudioType = getIntent().getStringExtra("AUDIOTYPE");
        System.out.println("====== checkAudioType in updatefirst : " + checkAudioType);
        pageIndetify = getIntent().getStringExtra("pageIndetify");
        pageIId = getIntent().getStringExtra("pageIId");

        // Widget texts also come from extras, so the day boxes show whatever text the caller
        // sends. That text, not a fixed day name, is what selection holds and what the save step
        // stores.
        lagalarm = getIntent().getStringExtra("lagalarm");
        lagsunday = getIntent().getStringExtra("lagsunday");
        lagmonday = getIntent().getStringExtra("lagmonday");
        lagtuesday = getIntent().getStringExtra("lagtuesday");
        lagwed = getIntent().getStringExtra("lagwed");
        lagthursday = getIntent().getStringExtra("lagthursday");
        lagfriday = getIntent().getStringExtra("lagfriday");
        lagsat = getIntent().getStringExtra("lagsat");
        lagsonglist = getIntent().getStringExtra("lagsonglist");
        lagsettime = getIntent().getStringExtra("lagsettime");
        lagselectall = getIntent().getStringExtra("lagselectall");
        lagrepate = getIntent().getStringExtra("lagrepate");

        // The select-all label tests in onClick only match when this text, trimmed and ignoring
        // case, is exactly Select All or UnSelect All.
        txttime.setText(lagsettime);
        chk_selectall.setText(lagselectall);
        txtrepate.setText(lagrepate);
        chk_sunday.setText(lagsunday);
        chk_monday.setText(lagmonday);
        chk_tuesday.setText(lagtuesday);
        chk_wednesday.setText(lagwed);
        chk_thursday.setText(lagthursday);
        chk_friday.setText(lagfriday);
        chk_saturday.setText(lagsat);
        txtlable.setText(lagalarm);

        // Each listener is this activity, so every one of these views is handled by onClick.
        txttime.setOnClickListener(this);
        btnsetalarm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        chk_sunday.setOnClickListener(this);
        chk_monday.setOnClickListener(this);
        chk_tuesday.setOnClickListener(this);
        chk_wednesday.setOnClickListener(this);
        chk_thursday.setOnClickListener(this);
        chk_friday.setOnClickListener(this);
        chk_saturday.setOnClickListener(this);
        txtlable.setOnClickListener(this);
        chk_selectall.setOnClickListener(this);

        // Video id read from MyPrefs under ALARMVIDEOID, empty when the key is absent. It is
        // passed on with every alarm and with the result.
        videoId = sharedpreferences.getString("ALARMVIDEOID", "");
        System.out.println("=== videoid is in upload class : " + videoId);


        try {

            // The mode comes from RecordList's static checkforpage, not from the intent. The value
            // foredit prefills the form from the EditTime, EditDays, EditLable and ID extras.
            checkForWhichPage = RecordList.checkforpage;
            System.out.println("=== checkForWhichPage : " + checkForWhichPage);

            // Only foredit prefills the form. In any other mode selection starts empty, and hour
            // and minute stay 0 until the time field is used.
            if (checkForWhichPage.equalsIgnoreCase("foredit")) {
                timeforupdate = getIntent().getStringExtra("EditTime");
                dayforupdate = getIntent().getStringExtra("EditDays");
                lableforupdate = getIntent().getStringExtra("EditLable");
                getIdCheck = getIntent().getStringExtra("ID");

                lagalarm = getIntent().getStringExtra("lagalarm");
                lagsunday = getIntent().getStringExtra("lagsunday");
                lagmonday = getIntent().getStringExtra("lagmonday");
                lagtuesday = getIntent().getStringExtra("lagtuesday");
                lagwed = getIntent().getStringExtra("lagwed");
                lagthursday = getIntent().getStringExtra("lagthursday");
                lagfriday = getIntent().getStringExtra("lagfriday");
                lagsat = getIntent().getStringExtra("lagsat");
                lagsonglist = getIntent().getStringExtra("lagsonglist");
                lagsettime = getIntent().getStringExtra("lagsettime");
                lagselectall = getIntent().getStringExtra("lagselectall");
                lagrepate = getIntent().getStringExtra("lagrepate");

                txtrepate.setText(lagrepate);

                chk_sunday.setText(lagsunday);
                chk_monday.setText(lagmonday);
                chk_tuesday.setText(lagtuesday);
                chk_wednesday.setText(lagwed);
                chk_thursday.setText(lagthursday);
                chk_friday.setText(lagfriday);
                chk_saturday.setText(lagsat);

                System.out.println("=== id for up : " + getIdCheck);
                System.out.println("=== timeforupdate : " + timeforupdate);
                System.out.println("=== dayforupdate : " + dayforupdate);
                System.out.println("=== dayforupdate : " + lableforupdate);

                // Stored days are a space-separated list such as Monday Wednesday Friday, the
                // shape the save step writes, so splitting on single spaces gives one name per
                // element.
                String[] strArray = dayforupdate.split(" ");

                System.out.println("=== strArray length : " + strArray.length);

                // A full week saved after the Monday-first sort reads exactly this string, so a
                // match checks the select-all box and swaps its label between the two texts.
                if (dayforupdate.equalsIgnoreCase("Monday Tuesday Wednesday Thursday Friday Saturday Sunday")) {
                    chk_selectall.setChecked(true);

                    UnSelectAll = chk_selectall.getText().toString().trim();
                    System.out.println("==== select value : " + UnSelectAll);

                    if (UnSelectAll.equalsIgnoreCase("Select All")) {
                        chk_selectall.setText("UnSelect All");
                    } else if (UnSelectAll.equalsIgnoreCase("UnSelect All")) {
                        chk_selectall.setText("Select All");
                    }
                }

                // Each stored name, matched ignoring case, checks its box and adds that box's
                // current text to selection. Unknown words are skipped, and a name listed twice is
                // added twice.
                for (int i = 0; i < strArray.length; i++) {

                    String active_days = strArray[i];

                    if (active_days.equalsIgnoreCase("Sunday")) {
                        chk_sunday.setChecked(true);
                        sunday = chk_sunday.getText().toString();
                        selection.add(sunday);
                    } else if (active_days.equalsIgnoreCase("Monday")) {
                        chk_monday.setChecked(true);
                        monday = chk_monday.getText().toString();
                        selection.add(monday);
                    } else if (active_days.equalsIgnoreCase("Tuesday")) {
                        chk_tuesday.setChecked(true);
                        tuesday = chk_tuesday.getText().toString();
                        selection.add(tuesday);
                    } else if (active_days.equalsIgnoreCase("Wednesday")) {
                        chk_wednesday.setChecked(true);
                        wednesday = chk_wednesday.getText().toString();
                        selection.add(wednesday);
                    } else if (active_days.equalsIgnoreCase("Thursday")) {
                        chk_thursday.setChecked(true);
                        thursday = chk_thursday.getText().toString();
                        selection.add(thursday);
                    } else if (active_days.equalsIgnoreCase("Friday")) {
                        chk_friday.setChecked(true);
                        friday = chk_friday.getText().toString();
                        selection.add(friday);
                    } else if (active_days.equalsIgnoreCase("Saturday")) {
                        chk_saturday.setChecked(true);
                        saturday = chk_saturday.getText().toString();
                        selection.add(saturday);
                    }
                }

                // The time and label fields show the stored values, replacing the extra texts set
                // earlier in onCreate.
                txttime.setText(timeforupdate);
                txtlable.setText(lableforupdate);
                // hour and minute start at the stored time, so a save without a new pick keeps it.
                Calendar stored = Calendar.getInstance();
                // The parse pattern follows the device clock setting, just as the picker callback
                // does when it writes the text. With the 12-hour pattern, a stored 07:30 PM gives
                // hour 19 and minute 30.
                stored.setTime(Utils.simpleDateFormatUtil(android.text.format.DateFormat.is24HourFormat(this) ? "HH:mm" : "hh:mm a", null, timeforupdate));
                hour = stored.get(Calendar.HOUR_OF_DAY);
                minute = stored.get(Calendar.MINUTE);
            }

        } catch (Exception e) {
            // A failure anywhere in the edit prefill is printed, and onCreate carries on with the
            // form as filled so far.
            e.printStackTrace();
        }
        // Records the orientation as text in Device_Oriantation before the bar title is set.
        Check_Device_Oriantation();
        getSupportActionBar().setHomeButtonEnabled (true);
        actionBarConfig();
        // The title is the caller's alarm label text when it has non-blank text, otherwise Alarm.
        if(lagalarm!=null&&!lagalarm.trim().equals("")){
            setTitle(lagalarm);
        }else {
            setTitle("Alarm");
        }

    }

    /**
     * The base view's toolbar icon behaves like the back key.
     */
    @Override
    public void setIcon1OnClick() {
        onBackPressed ();
    }
    /**
     * One handler for every registered view, chosen by id. Day boxes keep selection in step with
     * their checked state, the select-all box changes all seven, the time field opens the picker,
     * cancel closes, and setalarm saves and schedules.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.cancelalarm:
                try {
                    // Closes without calling setResult, so nothing is scheduled or saved and the
                    // caller sees no record.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.timetxt:
                // Resets the picker fields to the current time before showing. Activity.showDialog
                // builds the dialog only on its first call for an id, so only the first opening
                // starts from these values. These values are also what setAlarm reads if the
                // dialog is then dismissed without a pick.
                final Calendar c = Calendar.getInstance();
                hour = c.get(Calendar.HOUR_OF_DAY);
                minute = c.get(Calendar.MINUTE);
                showDialog(TIME_DIALOG_ID);
                break;

            // Select-all keeps the seven boxes and selection in step. Edit mode and add mode take
            // different paths, because in edit mode selection already holds the prefilled days.
            case R.id.chk_all:
                if (checkForWhichPage.equalsIgnoreCase("foredit")) {

                    if (chk_selectall.isChecked()) {

                        // In edit mode the checked days are first taken out of selection, so that
                        // re-adding all seven below leaves each text in the list once.
                        if (chk_sunday.isChecked()) {
                            sunday = chk_sunday.getText().toString();
                            System.out.println("==== sunday value : " + sunday);
                            selection.remove(sunday);
                        }
                        if (chk_monday.isChecked()) {
                            monday = chk_monday.getText().toString();
                            System.out.println("==== monday value : " + monday);
                            selection.remove(monday);
                        }
                        if (chk_tuesday.isChecked()) {
                            tuesday = chk_tuesday.getText().toString();
                            System.out.println("==== chk_tuesday value : " + tuesday);
                            selection.remove(tuesday);
                        }

                        if (chk_wednesday.isChecked()) {
                            wednesday = chk_wednesday.getText().toString();
                            System.out.println("==== chk_wednesday value : " + wednesday);
                            selection.remove(wednesday);
                        }
                        if (chk_thursday.isChecked()) {
                            thursday = chk_thursday.getText().toString();
                            System.out.println("==== chk_thursday value : " + thursday);
                            selection.remove(thursday);
                        }
                        if (chk_friday.isChecked()) {
                            friday = chk_friday.getText().toString();
                            System.out.println("==== chk_friday value : " + friday);
                            selection.remove(friday);
                        }

                        if (chk_saturday.isChecked()) {
                            saturday = chk_saturday.getText().toString();
                            System.out.println("==== chk_saturday value : " + saturday);
                            selection.remove(saturday);
                        }

                        UnSelectAll = chk_selectall.getText().toString().trim();
                        System.out.println("==== select value : " + UnSelectAll);

                        // The seven boxes are checked and their texts added only when the label
                        // still reads Select All; the label then becomes UnSelect All.
                        if (UnSelectAll.equalsIgnoreCase("Select All")) {
                            chk_selectall.setText("UnSelect All");

                            // =============== start select all ==================\\
                            chk_sunday.setChecked(true);
                            if (chk_sunday.isChecked()) {
                                sunday = chk_sunday.getText().toString();
                                System.out.println("==== sunday value : " + sunday);
                                selection.add(sunday);
                            }
                            chk_monday.setChecked(true);
                            if (chk_monday.isChecked()) {
                                monday = chk_monday.getText().toString();
                                System.out.println("==== monday value : " + monday);
                                selection.add(monday);
                            }
                            chk_tuesday.setChecked(true);
                            if (chk_tuesday.isChecked()) {
                                tuesday = chk_tuesday.getText().toString();
                                System.out.println("==== chk_tuesday value : " + tuesday);
                                selection.add(tuesday);
                            }
                            chk_wednesday.setChecked(true);
                            if (chk_wednesday.isChecked()) {
                                wednesday = chk_wednesday.getText().toString();
                                System.out.println("==== chk_wednesday value : " + wednesday);
                                selection.add(wednesday);
                            }
                            chk_thursday.setChecked(true);
                            if (chk_thursday.isChecked()) {
                                thursday = chk_thursday.getText().toString();
                                System.out.println("==== chk_thursday value : " + thursday);
                                selection.add(thursday);
                            }
                            chk_friday.setChecked(true);
                            if (chk_friday.isChecked()) {
                                friday = chk_friday.getText().toString();
                                System.out.println("==== chk_friday value : " + friday);
                                selection.add(friday);
                            }

                            chk_saturday.setChecked(true);
                            if (chk_saturday.isChecked()) {
                                saturday = chk_saturday.getText().toString();
                                System.out.println("==== chk_saturday value : " + saturday);
                                selection.add(saturday);
                            }

                            // =============== end select all ==================\\
                        }

                    } else {
                        // Unchecking clears all seven boxes and removes their texts only when the
                        // label reads UnSelect All, and then resets the label to Select All. With
                        // any other label nothing changes.
                        UnSelectAll = chk_selectall.getText().toString().trim();
                        System.out.println("==== select value : " + UnSelectAll);

                        if (UnSelectAll.equalsIgnoreCase("UnSelect All")) {
                            chk_selectall.setText("Select All");

                            // =============== start unselect all ==================\\
                            chk_sunday.setChecked(false);
                            if (!chk_sunday.isChecked()) {
                                sunday = chk_sunday.getText().toString();
                                System.out.println("==== sunday value : " + sunday);
                                selection.remove(sunday);
                            }

                            chk_monday.setChecked(false);
                            if (!chk_monday.isChecked()) {
                                monday = chk_monday.getText().toString();
                                System.out.println("==== monday value : " + monday);
                                selection.remove(monday);
                            }

                            chk_tuesday.setChecked(false);
                            if (!chk_tuesday.isChecked()) {
                                tuesday = chk_tuesday.getText().toString();
                                System.out.println("==== chk_tuesday value : " + tuesday);
                                selection.remove(tuesday);
                            }

                            chk_wednesday.setChecked(false);
                            if (!chk_wednesday.isChecked()) {
                                wednesday = chk_wednesday.getText().toString();
                                System.out.println("==== chk_wednesday value : " + wednesday);
                                selection.remove(wednesday);
                            }

                            chk_thursday.setChecked(false);
                            if (!chk_thursday.isChecked()) {
                                thursday = chk_thursday.getText().toString();
                                System.out.println("==== chk_thursday value : " + thursday);
                                selection.remove(thursday);
                            }

                            chk_friday.setChecked(false);
                            if (!chk_friday.isChecked()) {
                                friday = chk_friday.getText().toString();
                                System.out.println("==== chk_friday value : " + friday);
                                selection.remove(friday);
                            }

                            chk_saturday.setChecked(false);
                            if (!chk_saturday.isChecked()) {
                                saturday = chk_saturday.getText().toString();
                                System.out.println("==== chk_saturday value : " + saturday);
                                selection.remove(saturday);
                            }
                            // =============== end unselect all ==================\\
                        }
                    }

                } else {

                    // outside edit mode, all seven days are checked and listed once on every
                    // click, whatever the label says. The label only decides the text shown.
                    if (chk_selectall.isChecked()) {
                        // Emptying the list before adding all seven drops any day text added by
                        // single boxes, so the list ends with exactly seven entries.
                        selection.clear();

                        UnSelectAll = chk_selectall.getText().toString().trim();
                        System.out.println("==== select value : " + UnSelectAll);

                        if (UnSelectAll.equalsIgnoreCase("Select All")) {
                            chk_selectall.setText("UnSelect All");
                        }

                        // =============== start select all ==================\\
                        chk_sunday.setChecked(true);
                        if (chk_sunday.isChecked()) {
                            sunday = chk_sunday.getText().toString();
                            System.out.println("==== sunday value : " + sunday);
                            selection.add(sunday);
                        }
                        chk_monday.setChecked(true);
                        if (chk_monday.isChecked()) {
                            monday = chk_monday.getText().toString();
                            System.out.println("==== monday value : " + monday);
                            selection.add(monday);
                        }
                        chk_tuesday.setChecked(true);
                        if (chk_tuesday.isChecked()) {
                            tuesday = chk_tuesday.getText().toString();
                            System.out.println("==== chk_tuesday value : " + tuesday);
                            selection.add(tuesday);
                        }
                        chk_wednesday.setChecked(true);
                        if (chk_wednesday.isChecked()) {
                            wednesday = chk_wednesday.getText().toString();
                            System.out.println("==== chk_wednesday value : " + wednesday);
                            selection.add(wednesday);
                        }
                        chk_thursday.setChecked(true);
                        if (chk_thursday.isChecked()) {
                            thursday = chk_thursday.getText().toString();
                            System.out.println("==== chk_thursday value : " + thursday);
                            selection.add(thursday);
                        }
                        chk_friday.setChecked(true);
                        if (chk_friday.isChecked()) {
                            friday = chk_friday.getText().toString();
                            System.out.println("==== chk_friday value : " + friday);
                            selection.add(friday);
                        }
                        chk_saturday.setChecked(true);
                        if (chk_saturday.isChecked()) {
                            saturday = chk_saturday.getText().toString();
                            System.out.println("==== chk_saturday value : " + saturday);
                            selection.add(saturday);
                        }
                        // =============== end select all ==================\\

                    } else {
                        // Unchecking in add mode clears all seven boxes and removes one entry per
                        // day text, whatever the label says. The label is set to Select All only
                        // if it read UnSelect All.
                        UnSelectAll = chk_selectall.getText().toString().trim();
                        System.out.println("==== select value : " + UnSelectAll);

                        if (UnSelectAll.equalsIgnoreCase("UnSelect All")) {
                            chk_selectall.setText("Select All");
                        }

                        // =============== start unselect all ==================\\
                        chk_sunday.setChecked(false);
                        if (!chk_sunday.isChecked()) {
                            sunday = chk_sunday.getText().toString();
                            System.out.println("==== sunday value : " + sunday);
                            selection.remove(sunday);
                        }

                        chk_monday.setChecked(false);
                        if (!chk_monday.isChecked()) {
                            monday = chk_monday.getText().toString();
                            System.out.println("==== monday value : " + monday);
                            selection.remove(monday);
                        }

                        chk_tuesday.setChecked(false);
                        if (!chk_tuesday.isChecked()) {
                            tuesday = chk_tuesday.getText().toString();
                            System.out.println("==== chk_tuesday value : " + tuesday);
                            selection.remove(tuesday);
                        }

                        chk_wednesday.setChecked(false);
                        if (!chk_wednesday.isChecked()) {
                            wednesday = chk_wednesday.getText().toString();
                            System.out.println("==== chk_wednesday value : " + wednesday);
                            selection.remove(wednesday);
                        }

                        chk_thursday.setChecked(false);
                        if (!chk_thursday.isChecked()) {
                            thursday = chk_thursday.getText().toString();
                            System.out.println("==== chk_thursday value : " + thursday);
                            selection.remove(thursday);
                        }

                        chk_friday.setChecked(false);
                        if (!chk_friday.isChecked()) {
                            friday = chk_friday.getText().toString();
                            System.out.println("==== chk_friday value : " + friday);
                            selection.remove(friday);
                        }

                        chk_saturday.setChecked(false);
                        if (!chk_saturday.isChecked()) {
                            saturday = chk_saturday.getText().toString();
                            System.out.println("==== chk_saturday value : " + saturday);
                            selection.remove(saturday);
                        }
                        // =============== end unselect all ==================\\
                    }
                }
                break;


            // Each day box follows the same pattern. When checked, its text is added, and if the
            // other six are also checked, select-all is checked and its label flipped. When
            // unchecked, the last stored text for that day is removed, and select-all is unchecked
            // and relabelled Select All.
            case R.id.chk_sunday:

                if (chk_sunday.isChecked()) {
                    sunday = chk_sunday.getText().toString();
                    System.out.println("==== sunday value : " + sunday);
                    selection.add(sunday);
                }

                if (chk_sunday.isChecked()) {

                    if (chk_monday.isChecked() && chk_tuesday.isChecked() && chk_wednesday.isChecked() && chk_thursday.isChecked() && chk_friday.isChecked() && chk_saturday.isChecked()) {
                        chk_selectall.setChecked(true);
                        UnSelectAll = chk_selectall.getText().toString().trim();
                        System.out.println("====== UnSelectAll is in else : " + UnSelectAll);

                        // Completing the week by checking Sunday swaps the label: UnSelect All
                        // becomes Select All, and any other text becomes UnSelect All.
                        if (UnSelectAll.equalsIgnoreCase("UnSelect All")) {
                            chk_selectall.setText("Select All");
                        } else {
                            chk_selectall.setText("UnSelect All");
                        }

                    }

                } else {

                    System.out.println("=== sunday else called : ");
                    // Removes by the sunday field, which holds the box text from the last time it
                    // was read; only the first matching entry goes.
                    selection.remove(sunday);
                    chk_selectall.setChecked(false);
                    UnSelectAll = chk_selectall.getText().toString().trim();
                    System.out.println("====== UnSelectAll is in else : " + UnSelectAll);

                    // Every branch of this chain sets the label to Select All, and all but the
                    // last also uncheck select-all. Since Sunday is unchecked here, the first
                    // branch is the one taken.
                    if (!chk_sunday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_monday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_tuesday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_wednesday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_thursday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_friday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_saturday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else {
                        chk_selectall.setText("Select All");
                    }
                }
                break;

            // Same pattern as the Sunday box, with Monday's text and the other six boxes tested
            // for a full week.
            case R.id.chk_monday:

                if (chk_monday.isChecked()) {
                    monday = chk_monday.getText().toString();
                    System.out.println("==== monday value : " + monday);
                    selection.add(monday);
                }

                if (chk_monday.isChecked()) {

                    if (chk_sunday.isChecked() && chk_tuesday.isChecked() && chk_wednesday.isChecked() && chk_thursday.isChecked() && chk_friday.isChecked() && chk_saturday.isChecked()) {

                        chk_selectall.setChecked(true);
                        UnSelectAll = chk_selectall.getText().toString().trim();
                        System.out.println("====== UnSelectAll is in else : " + UnSelectAll);

                        // Both label tests use the text read before either change. UnSelect All is
                        // set to Select All and then, failing the second test, back to UnSelect
                        // All. Select All or any other text becomes UnSelect All. Completing the
                        // week from Monday therefore always leaves UnSelect All.
                        if (UnSelectAll.equalsIgnoreCase("UnSelect All")) {
                            chk_selectall.setText("Select All");
                        }

                        if (UnSelectAll.equalsIgnoreCase("Select All")) {
                            chk_selectall.setText("UnSelect All");
                        } else {
                            chk_selectall.setText("UnSelect All");
                        }

                    }

                } else {
                    // Removes by the monday field. The chain below tests Sunday's box first, so
                    // the branch taken is that of the first unchecked box in week order, and each
                    // branch sets Select All.
                    selection.remove(monday);
                    chk_selectall.setChecked(false);
                    UnSelectAll = chk_selectall.getText().toString().trim();
                    System.out.println("====== UnSelectAll is in else : " + UnSelectAll);

                    if (!chk_sunday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_monday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_tuesday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_wednesday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_thursday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_friday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_saturday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else {
                        chk_selectall.setText("Select All");
                    }
                }
                break;
            // Same pattern as the Sunday box, for Tuesday.
            case R.id.chk_tuesday:

                if (chk_tuesday.isChecked()) {
                    tuesday = chk_tuesday.getText().toString();
                    System.out.println("==== chk_tuesday value : " + tuesday);
                    selection.add(tuesday);

                }

                if (chk_tuesday.isChecked()) {

                    if (chk_sunday.isChecked() && chk_monday.isChecked() && chk_wednesday.isChecked() && chk_thursday.isChecked() && chk_friday.isChecked() && chk_saturday.isChecked()) {

                        chk_selectall.setChecked(true);
                        UnSelectAll = chk_selectall.getText().toString().trim();
                        System.out.println("====== UnSelectAll is in else : " + UnSelectAll);

                        // Here the label tests form one chain: UnSelect All becomes Select All,
                        // and Select All or any other text becomes UnSelect All.
                        if (UnSelectAll.equalsIgnoreCase("UnSelect All")) {
                            chk_selectall.setText("Select All");
                        }

                        else if (UnSelectAll.equalsIgnoreCase("Select All")) {
                            chk_selectall.setText("UnSelect All");
                        } else {
                            chk_selectall.setText("UnSelect All");
                        }

                    }

                } else {
                    // Removes by the tuesday field, then unchecks select-all and sets its label to
                    // Select All through the chain below.
                    selection.remove(tuesday);
                    chk_selectall.setChecked(false);
                    UnSelectAll = chk_selectall.getText().toString().trim();
                    System.out.println("====== UnSelectAll is in else : " + UnSelectAll);

                    if (!chk_sunday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_monday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_tuesday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_wednesday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_thursday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_friday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_saturday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else {
                        chk_selectall.setText("Select All");
                    }
                }
                break;

            // Same pattern as the Sunday box, for Wednesday; completing the week swaps the label
            // as the Sunday box does.
            case R.id.chk_wednesday:

                if (chk_wednesday.isChecked()) {

                    wednesday = chk_wednesday.getText().toString();
                    System.out.println("==== chk_wednesday value : " + wednesday);
                    selection.add(wednesday);

                }

                if (chk_wednesday.isChecked()) {

                    if (chk_sunday.isChecked() && chk_tuesday.isChecked() && chk_monday.isChecked() && chk_thursday.isChecked() && chk_friday.isChecked() && chk_saturday.isChecked()) {

                        chk_selectall.setChecked(true);
                        UnSelectAll = chk_selectall.getText().toString().trim();
                        System.out.println("====== UnSelectAll is in else : " + UnSelectAll);

                        if (UnSelectAll.equalsIgnoreCase("UnSelect All")) {
                            chk_selectall.setText("Select All");
                        } else {
                            chk_selectall.setText("UnSelect All");
                        }

                    }

                } else {
                    // Removes by the wednesday field and resets select-all to unchecked with the
                    // label Select All.
                    selection.remove(wednesday);
                    chk_selectall.setChecked(false);
                    UnSelectAll = chk_selectall.getText().toString().trim();
                    System.out.println("====== UnSelectAll is in else : " + UnSelectAll);

                    if (!chk_sunday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_monday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_tuesday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_wednesday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_thursday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_friday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_saturday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else {
                        chk_selectall.setText("Select All");
                    }
                }
                break;

            // Same pattern as the Sunday box, for Thursday; the full-week test checks the other
            // six boxes.
            case R.id.chk_thursday:

                if (chk_thursday.isChecked()) {
                    thursday = chk_thursday.getText().toString();
                    System.out.println("==== chk_thursday value : " + thursday);
                    selection.add(thursday);
                }

                if (chk_thursday.isChecked()) {

                    if (chk_sunday.isChecked() && chk_tuesday.isChecked() && chk_wednesday.isChecked() && chk_monday.isChecked() && chk_friday.isChecked() && chk_saturday.isChecked()) {

                        chk_selectall.setChecked(true);
                        UnSelectAll = chk_selectall.getText().toString().trim();
                        System.out.println("====== UnSelectAll is in else : " + UnSelectAll);

                        if (UnSelectAll.equalsIgnoreCase("UnSelect All")) {
                            chk_selectall.setText("Select All");
                        } else {
                            chk_selectall.setText("UnSelect All");
                        }

                    }

                } else {
                    // Removes by the thursday field and resets select-all to unchecked with the
                    // label Select All.
                    selection.remove(thursday);
                    chk_selectall.setChecked(false);
                    UnSelectAll = chk_selectall.getText().toString().trim();
                    System.out.println("====== UnSelectAll is in else : " + UnSelectAll);

                    if (!chk_sunday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_monday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_tuesday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_wednesday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_thursday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_friday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_saturday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else {
                        chk_selectall.setText("Select All");
                    }
                }
                break;

            // Same pattern as the Sunday box, for Friday.
            case R.id.chk_friday:

                if (chk_friday.isChecked()) {

                    friday = chk_friday.getText().toString();
                    System.out.println("==== chk_friday value : " + friday);
                    selection.add(friday);

                }

                if (chk_friday.isChecked()) {

                    if (chk_sunday.isChecked() && chk_tuesday.isChecked() && chk_wednesday.isChecked() && chk_thursday.isChecked() && chk_monday.isChecked() && chk_saturday.isChecked()) {

                        chk_selectall.setChecked(true);
                        UnSelectAll = chk_selectall.getText().toString().trim();
                        System.out.println("====== UnSelectAll is in else : " + UnSelectAll);

                        if (UnSelectAll.equalsIgnoreCase("UnSelect All")) {
                            chk_selectall.setText("Select All");
                        } else {
                            chk_selectall.setText("UnSelect All");
                        }

                    }

                } else {
                    // Removes by the friday field and resets select-all to unchecked with the
                    // label Select All.
                    selection.remove(friday);

                    chk_selectall.setChecked(false);
                    UnSelectAll = chk_selectall.getText().toString().trim();
                    System.out.println("====== UnSelectAll is in else : " + UnSelectAll);

                    if (!chk_sunday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_monday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_tuesday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_wednesday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_thursday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_friday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_saturday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else {
                        chk_selectall.setText("Select All");
                    }

                }
                break;

            // Same pattern as the Sunday box, for Saturday, the last of the seven day handlers.
            case R.id.chk_saturday:
                if (chk_saturday.isChecked()) {
                    saturday = chk_saturday.getText().toString();
                    System.out.println("==== chk_saturday value : " + saturday);
                    selection.add(saturday);
                }

                if (chk_saturday.isChecked()) {

                    if (chk_sunday.isChecked() && chk_tuesday.isChecked() && chk_wednesday.isChecked() && chk_thursday.isChecked() && chk_friday.isChecked() && chk_monday.isChecked()) {

                        chk_selectall.setChecked(true);
                        UnSelectAll = chk_selectall.getText().toString().trim();
                        System.out.println("====== UnSelectAll is in else : " + UnSelectAll);

                        if (UnSelectAll.equalsIgnoreCase("UnSelect All")) {
                            chk_selectall.setText("Select All");
                        } else {
                            chk_selectall.setText("UnSelect All");
                        }

                    }

                } else {
                    // Removes by the saturday field and resets select-all to unchecked with the
                    // label Select All.
                    selection.remove(saturday);

                    chk_selectall.setChecked(false);
                    UnSelectAll = chk_selectall.getText().toString().trim();
                    System.out.println("====== UnSelectAll is in else : " + UnSelectAll);

                    if (!chk_sunday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_monday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_tuesday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_wednesday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_thursday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_friday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else if (!chk_saturday.isChecked()) {
                        chk_selectall.setText("Select All");
                        chk_selectall.setChecked(false);
                    }

                    else {
                        chk_selectall.setText("Select All");
                    }
                }
                break;

            // Clicks on the label field do nothing; its text is read only on save.
            case R.id.txt_lable:

                break;

            // Saving runs in two stages. The first builds the record text and checks that a time
            // is set; any exception there is printed and breaks out with nothing scheduled. The
            // second sets the alarms, updates the database row in edit mode and returns the
            // result.
            case R.id.setalarm:

                Calendar calendar;
                Date currentDate1;
                String cTime;
                String dayOfTheWeek;
                String removecommaDays;
                String time;
                try {
                    // The label may be empty; it is stored as typed, after trimming.
                    setLable = txtlable.getText().toString().trim();
                    System.out.println("=== txtlale is in : " + setLable);

                    calendar = Calendar.getInstance();
                    System.out.println("=== Current time => " + calendar.getTime());

                    // The current time is formatted with the same pattern the picker uses for the
                    // field text, so both can be parsed with one pattern further on.
                    if (android.text.format.DateFormat.is24HourFormat(this)) {
                        cTime = Utils.simpleDateFormatUtil("HH:mm", null, calendar.getTime());
                    } else {
                        cTime = Utils.simpleDateFormatUtil("hh:mm a", null, calendar.getTime());
                    }

                    System.out.println("=== get current time is in : " + cTime);

                    String currentDate = Utils.simpleDateFormatUtil("dd-MM-yyyy", null, calendar.getTime());
                    System.out.println("=== formatted date : " + currentDate);

                    // Formatting today as dd-MM-yyyy and parsing it back gives a Date for today's
                    // date. EEEE then yields the weekday name, which is used when no box is
                    // checked and to test whether today is a chosen day.
                    currentDate1 = Utils.simpleDateFormatUtil("dd-MM-yyyy", null, currentDate);
                    dayOfTheWeek = Utils.simpleDateFormatUtil("EEEE", null, currentDate1);
                    System.out.println("=== goal is in : " + dayOfTheWeek);

                    System.out.println("=== selection : " + selection.size());
                    System.out.println("=== selection 1 : " + selection.toString());

                    // Sorts Monday first through Sunday, so the stored string does not depend on
                    // click order. Texts the comparator does not know sort after all weekday
                    // names.
                    MyComparator comparator = new MyComparator();
                    Collections.sort(selection, comparator);

                    String selectionText = selection.toString();
                    // List.toString gives [Monday, Friday]. Dropping the brackets gives Monday,
                    // Friday, and dropping the commas gives Monday Friday, the space-separated
                    // form that onCreate splits when editing. An empty list gives an empty string.
                    String joinedDays = selectionText.substring(1, selectionText.length() - 1); // this will remove first and last characters
                    System.out.println("=== remove comma from array : " + joinedDays);
                    removecommaDays = joinedDays.replaceAll(",", "");
                    System.out.println("=== removecommaDays all : " + removecommaDays);

                    time = txttime.getText().toString().trim();

                    // If the field still holds its placeholder text, compared ignoring case, no
                    // time was chosen: a toast asks for one, and nothing is saved or scheduled.
                    if (time.equalsIgnoreCase("set time")) {
                        Toast.makeText(UpdateFirst.this, "Please select Time", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    System.out.println("===== selection is in : " + selection.size());

                    // With no day checked, the record uses today's name and today is added to
                    // selection, so exactly one alarm is set below, for today's weekday.
                    if (removecommaDays.equalsIgnoreCase("")) {
                        finalAllRecord = time + "###" + dayOfTheWeek + "###" + setLable;
                        System.out.println("=== finalAllRecord : " + finalAllRecord);
                        selection.add(dayOfTheWeek);
                    } else {
                        finalAllRecord = time + "###" + removecommaDays + "###" + setLable;
                        System.out.println("=== finalAllRecord else : " + finalAllRecord);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // break leaves the switch, so the activity stays open with nothing saved or
                    // scheduled.
                    break;
                }

                // Nothing before setAlarm in this loop depends on the index, so each pass works
                // out the same datesdf and millis and only setAlarm gets the day. Those datetime
                // values feed the database row and the result, while setAlarm builds its own
                // trigger from hour and minute.
                try {
                    // Converting time....
                    for (int i = 0; i < selection.size(); i++) {
                        System.out.println("=== time :" + time);
                        // Today's date is formatted with English digits and joined to the current
                        // time here and to the entered time below. Both are parsed with the
                        // pattern for the device clock setting, so the two Dates differ only in
                        // time of day.
                        String currentDate2 = Utils.simpleDateFormatUtil("dd-MM-yyyy", Locale.ENGLISH, currentDate1);
                        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                        String toParse = currentDate2 + " " + cTime; // Current Time
                        System.out.println("=== currenttpparse : " + toParse);
                        Date currentDateTime = Utils.simpleDateFormatUtil(android.text.format.DateFormat.is24HourFormat(this) ? "dd-MM-yyyy HH:mm" : "dd-MM-yyyy hh:mm a", null, toParse);
                        System.out.println("=== current dat set : " + currentDateTime);

                        String toParse1 = currentDate2 + " " + time; // Date Time
                        System.out.println("=== toParse : " + toParse1);

                        // datesdf is the entered time on today's date; its pattern follows the
                        // same clock setting as the field text.
                        if (android.text.format.DateFormat.is24HourFormat(this)) {
                            datesdf = Utils.simpleDateFormatUtil("dd-MM-yyyy HH:mm", null, toParse1);
                        } else {
                            datesdf = Utils.simpleDateFormatUtil("dd-MM-yyyy hh:mm a", null, toParse1);
                        }

                        System.out.println("=== dat set : " + datesdf);

                        try {
                            System.out.println("=== removecommaDays else : " + removecommaDays);
                            System.out.println("=== jjjj else 1: " + calendar.get(Calendar.DAY_OF_WEEK));
                            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                                System.out.println("===== weekDay : " + "Saturday");
                            }
                            System.out.println("===== currentDay removecommaDays is not equal hai :");
                            System.out.println("=====  removecommaDays hai :" + removecommaDays);
                            System.out.println("=====  currentDay hai :" + dayOfTheWeek);
                            // An empty day string is replaced by today's name, matching the record
                            // built above.
                            if (removecommaDays.equalsIgnoreCase("")) {
                                removecommaDays = dayOfTheWeek;
                            }

                            // contains compares text exactly, so this holds only when the joined
                            // box texts include today's EEEE name. Otherwise millis is left as it
                            // was.
                            if (removecommaDays.contains(dayOfTheWeek)) {
                                System.out.println("=== setLable is in : " + setLable);

                                // alarm time already passed today: move it to the next day
                                if (datesdf.before(currentDateTime)) {
                                    System.out.println("=== date in before : " + datesdf);
                                    // datesdf is rewritten with a 24-hour pattern whichever clock
                                    // the device uses, so the time part splits and reparses with
                                    // HH:mm below.
                                    String dateString = Utils.simpleDateFormatUtil("dd-MM-yyyy HH:mm", null, datesdf);
                                    System.out.println("=== date in after string: " + dateString);
                                    String[] dateAndTime = dateString.split(" ");
                                    String splitDate = dateAndTime[0];
                                    String splitTime = dateAndTime[1];
                                    System.out.println("=== splitdate : " + splitDate);
                                    System.out.println("=== splittime : " + splitTime);
                                    String[] dayMonthYear = splitDate.split("-");
                                    String splitDay = dayMonthYear[0];
                                    String splitMonth = dayMonthYear[1];
                                    String splitYear = dayMonthYear[2];
                                    System.out.println("=== getsplitday : " + splitDay);
                                    System.out.println("=== getsplitmonth : " + splitMonth);
                                    System.out.println("=== getsplityear : " + splitYear);
                                    int day1 = Integer.parseInt(splitDay);
                                    int month1 = Integer.parseInt(splitMonth);
                                    int year1 = Integer.parseInt(splitYear);
                                    System.out.println("=== day1 : " + day1);
                                    System.out.println("=== month1 : " + month1);
                                    System.out.println("=== year : " + year1);
                                    // The next day is formed by adding one to the day number as
                                    // text and keeping the month and year, so day 14 becomes 15
                                    // before it is parsed back.
                                    int finalDayAfterAdd = day1 + 1;
                                    System.out.println("=== finaldayafteradd : " + finalDayAfterAdd);
                                    String nextDay = String.valueOf(finalDayAfterAdd);
                                    System.out.println("=== convermovetonextday : " + nextDay);
                                    String movetoNextDay = nextDay + "-" + splitMonth + "-" + splitYear + " " + splitTime;
                                    System.out.println("==== movetoNextDay : " + movetoNextDay);
                                    // movetoNextDay is in 24-hour form, so it is parsed with
                                    // HH:mm; the resulting Date becomes datesdf.
                                    Date movetoNextDayDate = Utils.simpleDateFormatUtil("dd-MM-yyyy HH:mm", null, movetoNextDay);
                                    System.out.println("=== movetoNextDayy set : " + movetoNextDayDate);
                                    String afterCurrentDay = Utils.simpleDateFormatUtil("EEEE", null, movetoNextDayDate);
                                    System.out.println("=== aftercurrentDay1 asha current day in : " + afterCurrentDay);
                                    Date afterMoveNextDate = Utils.simpleDateFormatUtil("dd-MM-yyyy HH:mm", null, movetoNextDay);
                                    System.out.println("=== aftermovenextdate set : " + afterMoveNextDate);
                                    datesdf = afterMoveNextDate;
                                    System.out.println("=== aftermovenextdate set aftrer: " + datesdf);
                                }

                                // millis is today's trigger or, after the shift, tomorrow's. For
                                // example, with the time set to 07:00 and a save at 09:00, datesdf
                                // moves one day on.
                                millis = datesdf.getTime();
                                System.out.println("=== millils is in : " + millis);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // One repeating alarm per selection entry, each built by setAlarm from the
                        // day text, hour, minute and format.
                        setAlarm(alarmManager, selection.get(i));
                    }

                    // In edit mode the row for the ID extra is updated with the time, days, label,
                    // state ON and millis as text.
                    if (checkForWhichPage.equalsIgnoreCase("foredit")) {
                        System.out.println("==== current day for update :" + dayOfTheWeek); // for update day

                        if (removecommaDays.equalsIgnoreCase("")) {
                            removecommaDays = dayOfTheWeek;
                        }
                        long milliSeconds = 0;
                        try{
                             // Parsing the decimal text of millis gives millis back; if it throws,
                             // the value stays 0.
                             milliSeconds = Long.valueOf(String.valueOf(millis));
                        }catch (Exception e){

                        }

                        databaseHelper.updateAlarmDetails(getIdCheck, time, removecommaDays, setLable, "ON", String.valueOf(milliSeconds));
                    }

                    // An empty mode is reported to the caller as ADD; other values such as foredit
                    // pass through unchanged.
                    if (checkForWhichPage.equalsIgnoreCase("")) {

                        checkForWhichPage = "ADD";
                    }
                    String data = "";

                    try {
                    data = Long.toString(millis);
                        System.out.println("===== convertmillis in update first : " + data);
                    }catch (Exception e){

                    }
                    // The result carries the mode, the ### record, the label, millis as text and
                    // the pass-through extras. Result code 101 is the code the caller receives in
                    // onActivityResult.
                    Intent result = new Intent();
                    result.putExtra("CheckPage", checkForWhichPage);
                    result.putExtra("ALLVALUE", finalAllRecord);
                    result.putExtra("lableText", setLable);
                    result.putExtra("videoId", videoId);
                    result.putExtra("songArray", radiostreamUrl);
                    result.putExtra("imageurl", radiostreamImageUrl);
                    result.putExtra("channalName", radiostreamChannelname);
                    result.putExtra("songlinkindex", radiostreamAudioIndex);
                    result.putExtra("enableAutoPlay", enableAutoPlayCheck);
                    result.putExtra("autoUpdateAlbumCheck", disableAutoalbum);
                    result.putExtra("pageName", pageName);
                    result.putExtra("appname", songAppName);
                    result.putExtra("AUDIOTYPE", checkAudioType);
                    result.putExtra("pageIndetify", pageIndetify);
                    result.putExtra("pageIId", pageIId);
                    result.putExtra("millisdatetime", data);
                    System.out.println("===== convertmillis in update first : " + data);
                    setResult(101, result);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    // builds the date string from the picked date
    private void updateDisplay() {
        // DatePicker months start at 0, hence the +1. The fifth day of month index 0 gives 5-1-
        // followed by the year, with no zero padding.
        currentDate = (day) + "-"
                + (month + 1) + "-" + year;

        Log.i("DATE", currentDate);
    }

    // the callback received when the user "sets" the Time in the
    // TimePickerDialog
    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {

            // The picked hour arrives as 0..23; the 24-hour branch shows it padded, for example
            // 07:05.
            hour = selectedHour;
            minute = selectedMinute;

            if (android.text.format.DateFormat.is24HourFormat(UpdateFirst.this)) {
                txttime.setText(new StringBuilder().append(pad(hour)).append(":").append(pad(minute)));
            } else {
                // 12-hour conversion: 0 becomes 12 AM, 12 stays 12 PM, 13 to 23 drop 12 and become
                // PM, and 1 to 11 stay AM. A pick of 13:05 leaves hour 1, format PM and the text
                // 01:05 PM.
                if (hour == 0) {
                    hour += 12;
                    format = "AM";
                } else if (hour == 12) {
                    format = "PM";
                } else if (hour > 12) {
                    hour -= 12;
                    format = "PM";
                } else {
                    format = "AM";
                }
                txttime.setText(new StringBuilder().append(pad(hour)).append(":").append(pad(minute)).append(" " + format));
            }

        }
    };

    /**
     * Zero-pads to two digits: 7 gives 07 and 12 gives 12.
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * Stops MyAlarmService through an explicit intent for its class, after writing false to its
     * isRunning field.
     */
    public void stopService(View view) {
        new MyAlarmService().isRunning = false;
        Intent i = new Intent(getBaseContext(), MyAlarmService.class);
        stopService(i);
    }

    /**
     * Called by showDialog. The time picker opens on the current hour and minute fields, in
     * 24-hour form when the device uses it.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case TIME_DIALOG_ID:

                if (android.text.format.DateFormat.is24HourFormat(this)) {
                    return new TimePickerDialog(UpdateFirst.this, timePickerListener, hour, minute, true);
                } else {
                    return new TimePickerDialog(UpdateFirst.this, timePickerListener, hour, minute, false);
                }

            case DATE_DIALOG_ID:
                // Opens on the year, month and day fields; month is 0-based, as DatePickerDialog
                // expects.
                return new DatePickerDialog(this, myDateSetListener, year, month, day);
        }
        return null;
    }

    // the callback received when the user "sets" the date in the DatePickerDialog
    DatePickerDialog.OnDateSetListener myDateSetListener = new DatePickerDialog.OnDateSetListener() {
        // Stores the picked date, rebuilds currentDate through updateDisplay and shows it in the
        // date field.
        @Override
        public void onDateSet(DatePicker view, int yearSelected, int monthOfYear, int dayOfMonth) {
            year = yearSelected;
            month = monthOfYear;
            day = dayOfMonth;
            updateDisplay();
            txtdate.setText(currentDate);
        }
    };

    /**
     * Returns the label string resource declared for the application.
     */
    public String getApplicationName() {
        return getString(getApplicationInfo().labelRes);
    }

    /**
     * Maps the configuration orientation constant to LANDSCAPE, PORTRAIT or UNDEFINED, and any
     * other value to an empty string.
     */
    private void Check_Device_Oriantation() {
        Oriantation_ID = UpdateFirst.this.getResources().getConfiguration().orientation;
        switch (Oriantation_ID) {
            case Configuration.ORIENTATION_LANDSCAPE:
                Device_Oriantation = "LANDSCAPE";
                break;

            case Configuration.ORIENTATION_PORTRAIT:
                Device_Oriantation = "PORTRAIT";
                break;

            case Configuration.ORIENTATION_UNDEFINED:
                Device_Oriantation = "UNDEFINED";
                break;

            default:
                Device_Oriantation = "";
        }
    }

    /**
     * Enables the home button and titles the bar with pageName, or with the app_name string when
     * pageName is empty.
     */
    private void ConfigActionBar() {
        getSupportActionBar().setHomeButtonEnabled(true);
        if (!pageName.equalsIgnoreCase("")) {
            setTitle(pageName);
        } else {
            setTitle(getResources().getString(R.string.app_name));
        }
    }

    /**
     * Schedules one weekly repeating alarm for the given day text at hour and minute. The
     * broadcast to MyReceiver carries the label and the pass-through extras. It takes its own
     * request code from RQS_1, so every call adds a separate alarm instead of replacing an earlier
     * one.
     */
    protected void setAlarm(AlarmManager amgr, String dayOfWeek) {
        AlarmManager alarmMgr;
        alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        // hour and format are written by the time field click and the picker callback; in edit
        // mode onCreate first sets hour (0..23) from the stored time text. In 12-hour mode the
        // callback leaves hour in 1..12 with format
        // "AM" or "PM", and this block turns it back into 0..23: 12 AM gives 12 % 12 = 0, 3 PM
        // gives 12 + 3 = 15, and 12 PM gives 12 + 0 = 12.
        int newHour = hour;
        // Any format containing PM also passes the first test. A null format leaves hour as it is,
        // as in 24-hour mode or an edit saved without a new pick.
        if(format!=null && (format.equals("PM") || format.equalsIgnoreCase("P.M.") || format.contains("PM"))){
        newHour = 12 + hour % 12;
        } else if (format != null && format.equals("AM")) {
            newHour = hour % 12;
        }
            // Here appname comes from HomeActivity.staticAppName, while the result intent sends
            // the appname extra this activity received.
            Intent intent = new Intent(this, MyReceiver.class);
            intent.putExtra("NOTIFYID", 1);
            intent.putExtra("lableText", setLable);
            intent.putExtra("MainNotify", "Asha");
            intent.putExtra("videoId", videoId);
            intent.putExtra("songArray", radiostreamUrl);
            intent.putExtra("imageurl", radiostreamImageUrl);
            intent.putExtra("channalName", radiostreamChannelname);
            intent.putExtra("songlinkindex", radiostreamAudioIndex);
            intent.putExtra("enableAutoPlay", enableAutoPlayCheck);
            intent.putExtra("autoUpdateAlbumCheck", disableAutoalbum);
            intent.putExtra("pageName", pageName);
            intent.putExtra("appname", HomeActivity.staticAppName);
            intent.putExtra("AUDIOTYPE", checkAudioType);
            intent.putExtra("pageIndetify", pageIndetify);
            intent.putExtra("pageIId", pageIId);
            // RQS_1++ passes the current code and then advances it. FLAG_UPDATE_CURRENT only
            // refreshes the extras of a pending intent with the same code, so distinct codes keep
            // every day's alarm. Three days starting from 1 use codes 1, 2 and 3.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(this, RQS_1++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // the weekday is set inside the calendar's current week, and seconds and milliseconds
            // keep their current values. A time already past is moved on one week, since
            // AlarmManager fires a trigger time in the past straight away.
            calendar.set(Calendar.DAY_OF_WEEK, getDayOfWeek(dayOfWeek));
            calendar.set(Calendar.HOUR_OF_DAY, newHour);
            calendar.set(Calendar.MINUTE, minute);
            // For example, a save on a Wednesday for Monday 07:30 lands on this week's Monday,
            // which is already past, so seven days are added. A later time on today's weekday
            // stays today.
            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_YEAR, 7);
            }
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Saves the next unused request code, 4 after the three alarms in the example above,
            // to the default preferences under alarmkey; commit writes synchronously.
            sharedPreferences.edit().putInt("alarmkey", RQS_1).commit();
            Long alarmDate = calendar.getTimeInMillis();
            // Repeats every INTERVAL_DAY * 7, which is one week; RTC_WAKEUP wakes the device at
            // that wall-clock time.
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, alarmDate, AlarmManager.INTERVAL_DAY * 7, alarmIntent);
            Log.e("Set Alarm Time:", "" + alarmDate);

    }
    /**
     * Static, so the counter is shared by all instances and starts again at 1 whenever the class
     * is loaded again.
     */
    static int RQS_1 = 1;
    /**
     * Always returns false.
     */
    public boolean checkCheckBoxValue(){

        return false;
    }
    /**
     * Maps an English weekday name, matched exactly including case, to its Calendar constant. Any
     * other text, including a box text in another language or case, gives 0.
     */
    private int getDayOfWeek(String day) {

        int dayOfWeek = 0;
        switch (day) {
            case "Monday":
                dayOfWeek = Calendar.MONDAY;
                break;
            case "Tuesday":
                dayOfWeek = Calendar.TUESDAY;
                break;
            case "Wednesday":
                dayOfWeek = Calendar.WEDNESDAY;
                break;
            case "Thursday":
                dayOfWeek = Calendar.THURSDAY;
                break;
            case "Friday":
                dayOfWeek = Calendar.FRIDAY;
                break;
            case "Saturday":
                dayOfWeek = Calendar.SATURDAY;
                break;
            case "Sunday":
                dayOfWeek = Calendar.SUNDAY;
                break;
            default:
                break;
        }

        return dayOfWeek;
    }
    private void actionBarConfig(){


    }
    // orders day names from Monday to Sunday; unknown names sort last
    public final class MyComparator implements Comparator<String> {
        private String[] items = {"monday", "tuesday", "wednesday", "thursday", "thursday", "friday", "saturday", "sunday"};

        @Override
        public int compare(String first, String second) {
            // Both keys start at items.length, the value for a name that is not found, and the
            // scan sets each one to the index where its name matches, ignoring case.
            int i = items.length;
            int j = items.length;
            int k = 0;
            while (k < items.length) {
                if (items[k].equalsIgnoreCase(first)) {
                    i = k;
                }
                if (items[k].equalsIgnoreCase(second)) {
                    j = k;
                }
                k++;
            }
            // The difference orders by index. Comparing Sunday with Monday gives 7 - 0 = 7, so
            // Monday sorts first, and an unknown name gets 8 and sorts after Sunday.
            return i - j;
        }
    }

}

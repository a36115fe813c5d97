/*
 * Shows the stored alarms for one audio entry, keyed by the "songlinkindex" extra, and lets the
 * user add or edit them through UpdateFirst. onCreate reads header settings from
 * StaticData.jsonObject, copies the launch extras into fields, loads the rows for that key from
 * DataBaseTest and, on a first creation, may insert the alarm carried in "ALLVALUE" as a
 * "###"-separated time, days and label. The add button and a row tap both start UpdateFirst for a
 * result, after setting the static checkforpage to "ADD" or "foredit". onActivityResult uses the
 * request code, result code 101 and that mode to insert a row or just reload. Each reload queries
 * the database again and replaces arrayList and the adapter together, which keeps tap positions in
 * line with arrayList.
 */
package com.sylarel.snappy.alarm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Switch;

import com.sylarel.snappy.HomeActivity;
import com.sylarel.snappy.R;
import com.sylarel.snappy.customView.AppCompactView;
import com.sylarel.snappy.utils.StaticData;

import java.io.File;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import org.json.JSONObject;

public class RecordList extends AppCompactView implements View.OnClickListener {

    private ListView listView;

    private Button clickbtn;

    File SDCardRoot;
    File file;
    /**
     * Alarm in the form time###days###label, first from the launch extra "ALLVALUE" and then from
     * each activity result.
     */
    private String record;

    private String disableAutoalbum;
    private String pageName;
    private String songAppName;
    private String checkAudioType;
    private String pageIndetify;
    private String pageIId;
    /**
     * Passed as the last argument of every insertAlarmDetails call in this class, and replaced by
     * each activity result.
     */
    private String milldateandTime;

    private String enableAutoPlayCheck;
    /**
     * The lag* values are forwarded unchanged to UpdateFirst on both add and edit; lagalarm also
     * becomes the screen title when it is not blank.
     */
    private String lagalarm;
    private String lagsunday;
    private String lagmonday;
    private String lagtuesday;
    private String lagwed;
    private String lagthursday;
    private String lagfriday;
    private String lagsat;
    private String lagsonglist;
    private String lagsettime;
    private String lagselectall;
    private String lagrepate;

    public static final String MyPREFERENCES = "MyPrefs";
    static SharedPreferences sharedpreferences;

    /**
     * Static and set from DataBaseTest.getInstance on each creation; every query and insert in
     * this class goes through it.
     */
    static DataBaseTest databaseHelper;
    /**
     * Static, so the adapter built last by any RecordList instance stays reachable from the class;
     * each reload replaces it.
     */
    static AlarmAdapter alarmAdapter;
    private SharedPreferences.Editor sEdit;

    private Switch simpleswitch;
    /**
     * Set to "ADD" by the add button and to "foredit" by a row tap before UpdateFirst starts; it
     * starts empty, so the rows-exist branch of onCreate inserts nothing until the add button has
     * been used.
     */
    public static String checkforpage = "";
    Preferences mpreferences;

    /**
     * Copied from AlarmAdapter.checkforpage on creation; when it reads "foredit", onCreate only
     * reloads rows and never inserts.
     */
    private String checkpagefrom;
    /**
     * Rows behind the current adapter; onItemClick indexes it with the tapped position.
     */
    ArrayList<DataItems> arrayList;

    DataItems alarmData;
    Button closeBtn;
    private String radiostreamUrl, radiostreamImageUrl, radiostreamChannelname,
            radiostreamappCustomName, radiostreamAudioIndex;

    String navigationBarType;
    String ImgURl_Port, ImgURl_Land;
    int Oriantation_ID;
    /**
     * Holds "PORTRAIT", "LANDSCAPE", "UNDEFINED" or "", set by Check_Device_Oriantation and
     * updated by onConfigurationChanged.
     */
    String Device_Oriantation = "";

    private String HeaderType;
    private String HeaderTitle;
    private String Basefonturl;
    String HeaderbarTextColor;
    String HeaderBarbackgroundColor;
    private String fontList;
    private String HeaderbarImage;
    private String Headerbackgroundcolor;
    private String HeaderTextColor;
    private String headerFont;
    private String appPageFont;
    private String headerBackNav;

    int size = 0;
    String foldername = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.alarmlistdata);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        databaseHelper = DataBaseTest.getInstance(RecordList.this);
        // Read once here, so a later change to AlarmAdapter.checkforpage does not affect this
        // instance.
        checkpagefrom = AlarmAdapter.checkforpage;
        listView = findViewById(R.id.lstalarmdetails);

        try {
            // getJSONObject throws when "appData" is missing, and a null StaticData.jsonObject
            // throws as well; the catch below then leaves every header field null, including
            // appPageFont.
            JSONObject appData = StaticData.jsonObject.getJSONObject("appData");

            if (appData != null) {
                // Each field gets the trimmed value when the key exists, else "": "headerBarType":
                // " Bar " gives "Bar", and a missing key gives "".
                HeaderType = appData != null && appData.has("headerBarType") && appData.getString("headerBarType") != null ? appData.getString("headerBarType").trim() : "";
                HeaderTitle = appData != null && appData.has("headerBarTitle") && appData.getString("headerBarTitle") != null ? appData.getString("headerBarTitle").trim() : "";
                Basefonturl = appData != null && appData.has("fontUrl") && appData.getString("fontUrl") != null ? appData.getString("fontUrl").trim() : "";
                fontList = appData != null && appData.has("fontList") && appData.getString("fontList") != null ? appData.getString("fontList").trim() : "";
                headerFont = appData != null && appData.has("headerBarFont") && appData.getString("headerBarFont") != null ? appData.getString("headerBarFont").trim() : "";
                Headerbackgroundcolor = appData != null && appData.has("headerBarBackgroundColor") && appData.getString("headerBarBackgroundColor") != null ? appData.getString("headerBarBackgroundColor").trim() : "";
                HeaderTextColor = appData != null && appData.has("headerBarTextColor") && appData.getString("headerBarTextColor") != null ? appData.getString("headerBarTextColor").trim() : "";
                HeaderbarImage = appData != null && appData.has("nav_header_image_name") && appData.getString("nav_header_image_name") != null ? appData.getString("nav_header_image_name").trim() : "";
                // appPageFont is the one header value used later in this class; it is passed to
                // every AlarmAdapter built here.
                appPageFont = appData != null && appData.has("appPageFont") && appData.getString("appPageFont") != null ? appData.getString("appPageFont").trim() : "";
                headerBackNav = appData != null && appData.has("headerBackNav") && appData.getString("headerBackNav") != null ? appData.getString("headerBackNav").trim() : "";

            } else {
                Log.e("YouTubeActivity", "appData is null");
            }

        } catch (Exception e) {
            Log.e("YouTubeActivity", "Cannot fetch the header Information...");
        }

        try {
            clickbtn = findViewById(R.id.addalarm);
            clickbtn.setOnClickListener(this);

            // Null when the launch intent has no "ALLVALUE"; the insert paths below then throw on
            // record.equalsIgnoreCase and their catch skips the insert.
            record = getIntent().getStringExtra("ALLVALUE");

            radiostreamUrl = getIntent().getStringExtra("songArray");
            radiostreamImageUrl = getIntent().getStringExtra("imageurl");
            radiostreamChannelname = getIntent().getStringExtra("channalName");
            radiostreamappCustomName = getIntent().getStringExtra("appcustumName");
            // Key for every database query and insert in this class, and forwarded to UpdateFirst
            // as "songlinkindex".
            radiostreamAudioIndex = getIntent().getStringExtra("songlinkindex");

            enableAutoPlayCheck = getIntent().getStringExtra("enableAutoPlay");
            disableAutoalbum = getIntent().getStringExtra("autoUpdateAlbumCheck");
            pageName = getIntent().getStringExtra("pageName");
            songAppName = getIntent().getStringExtra("appname");
            checkAudioType = getIntent().getStringExtra("AUDIOTYPE");
            pageIndetify = getIntent().getStringExtra("pageIndetify");
            pageIId = getIntent().getStringExtra("pageIId");
            milldateandTime = getIntent().getStringExtra("millisdatetime");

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
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // The row count for this key decides between the rows-exist branch and the empty
            // branch below.
            int checkrow = databaseHelper.rowcount(radiostreamAudioIndex);
            System.out.println("======= checkrow in recordlist : " + checkrow);

            // Building the adapter here shows the stored rows even when the mode checks in the
            // next block throw and are swallowed.
            if (checkrow > 0) {
                System.out.println("======= checkrow 0 se bda ha in recordlist : " + checkrow);
                arrayList = databaseHelper.getAlarmDetailsList(radiostreamAudioIndex);
                System.out.println("====== arrayList of size : " + arrayList.size());
                listView = findViewById(R.id.lstalarmdetails);
                alarmAdapter = new AlarmAdapter(this, arrayList, appPageFont);
                listView.setAdapter(alarmAdapter);
            }

            if (checkrow > 0) {
                try {
                    // A null checkpagefrom throws here; the catch below keeps the list set up just
                    // above.
                    if (checkpagefrom.equalsIgnoreCase("foredit")) {
                        System.out.println("===== checkpagefrom in foredit recordlist : " + checkpagefrom);
                        arrayList = databaseHelper.getAlarmDetailsList(radiostreamAudioIndex);
                        listView = findViewById(R.id.lstalarmdetails);
                        alarmAdapter = new AlarmAdapter(RecordList.this, arrayList, appPageFont);
                        listView.setAdapter(alarmAdapter);
                    } else {
                        // checkforpage is static and keeps its value from the last add or edit
                        // click. Only the first creation for the launch intent inserts its
                        // record; a recreated screen (saved state) has stored it already.
                        if (checkforpage.equalsIgnoreCase("ADD")) {
                            if (savedInstanceState == null && !record.equalsIgnoreCase("")) {

                                Log.e("for debugging", "in insret table");

                                // For "07:30###Mon,Tue###Wake" this gives "07:30", "Mon,Tue" and
                                // "Wake". Java's split drops trailing empty parts, so
                                // "07:30###Mon###" yields two parts, index 2 throws, and the catch
                                // skips the insert.
                                String settime = record.split("###")[0];
                                String days = record.split("###")[1];
                                String lable = record.split("###")[2];

                                System.out.println("==== time in adapter : " + settime);
                                System.out.println("==== days in adapter : " + days);
                                System.out.println("==== lable in adapter : " + lable);

                                arrayList = new ArrayList<DataItems>();
                                DataItems alarm = new DataItems();
                                alarm.setSettime(settime);
                                alarm.setDays(days);
                                alarm.setLable(lable);
                                alarm.setDatetime(milldateandTime);

                                System.out.println("=== arrlist sine " + arrayList.size());
                                // Each new alarm is stored with the state "ON". Reading the rows
                                // back afterwards, instead of showing the local DataItems, gives
                                // each item the id that onItemClick sends as "ID".
                                databaseHelper.insertAlarmDetails(settime, days, lable, radiostreamAudioIndex, "ON", milldateandTime);

                                arrayList = databaseHelper.getAlarmDetailsList(radiostreamAudioIndex);
                                System.out.println("=== Getdaat question_List " + arrayList.toString());
                                System.out.println("=== array size from db : " + arrayList.size());
                                listView = findViewById(R.id.lstalarmdetails);
                                alarmAdapter = new AlarmAdapter(RecordList.this, arrayList, appPageFont);
                                listView.setAdapter(alarmAdapter);
                            }


                        } else {

                            System.out.println("===== else is : ");

                            // Reload only: the launch record is not inserted when the mode is not
                            // "ADD".
                            arrayList = databaseHelper.getAlarmDetailsList(radiostreamAudioIndex);
                            System.out.println("===== arrayList ki size in else  : " + arrayList.size());
                            listView = findViewById(R.id.lstalarmdetails);
                            alarmAdapter = new AlarmAdapter(RecordList.this, arrayList, appPageFont);
                            listView.setAdapter(alarmAdapter);
                            alarmAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    // errors while refreshing existing alarms are ignored
                }
            } else {
                try {
                    if (checkpagefrom.equalsIgnoreCase("foredit")) {
                        // With no stored rows and "foredit" mode, arrayList is loaded but no
                        // adapter is set, so the list stays empty.
                        arrayList = databaseHelper.getAlarmDetailsList(radiostreamAudioIndex);
                    } else {
                        // When no rows exist yet, any non-empty record is inserted on the first
                        // creation unless the mode is "foredit". checkforpage is not consulted on
                        // this path.
                        if (savedInstanceState == null && !record.equalsIgnoreCase("")) {

                            // Same three-part split as in the rows-exist branch; fewer than three
                            // non-empty leading parts throws into the catch below.
                            String settime = record.split("###")[0];
                            String days = record.split("###")[1];
                            String lable = record.split("###")[2];

                            System.out.println("==== time in adapter : " + settime);
                            System.out.println("==== days in adapter : " + days);
                            System.out.println("==== lable in adapter : " + lable);

                            arrayList = new ArrayList<DataItems>();
                            DataItems alarm = new DataItems();
                            alarm.setSettime(settime);
                            alarm.setDays(days);
                            alarm.setLable(lable);
                            alarm.setDatetime(milldateandTime);

                            System.out.println("=== arrlist sine " + arrayList.size());
                            // The first alarm for this key is stored as "ON"; the reload that
                            // follows gives the list its database ids.
                            databaseHelper.insertAlarmDetails(settime, days, lable, radiostreamAudioIndex, "ON", milldateandTime);

                            arrayList = databaseHelper.getAlarmDetailsList(radiostreamAudioIndex);
                            System.out.println("=== Getdaat question_List " + arrayList.toString());
                            System.out.println("=== array size from db : " + arrayList.size());
                            listView = findViewById(R.id.lstalarmdetails);
                            alarmAdapter = new AlarmAdapter(RecordList.this, arrayList, appPageFont);
                            listView.setAdapter(alarmAdapter);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Records the orientation at creation; onConfigurationChanged keeps it current afterwards.
        Check_Device_Oriantation();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String edittime = "";
                String editdays = "";
                String editlable = "";
                String editid = "";

                try {
                    // When arrayList is null or the position is out of range, the catch leaves
                    // every value empty and UpdateFirst still starts with empty edit extras.
                    DataItems alarm = arrayList.get(position);
                    editid = alarm.getId();
                    editdays = alarm.getDays();
                    edittime = alarm.getSettime();
                    editlable = alarm.getLable();
                } catch (Exception e) {
                    Log.e("RecordList", "OnItemClick ERROR : " + e.getMessage());
                }
                // Changing the static mode here means that, once rows exist, a later creation of
                // this screen reloads instead of inserting.
                checkforpage = "foredit";
                Intent intent = new Intent(RecordList.this, UpdateFirst.class);
                intent.putExtra("EditTime", edittime);
                intent.putExtra("EditDays", editdays);
                intent.putExtra("EditLable", editlable);
                // Id of the stored row, so the edit can address that row.
                intent.putExtra("ID", editid);

                intent.putExtra("songlinkindex", radiostreamAudioIndex);

                intent.putExtra("lagalarm", lagalarm);
                intent.putExtra("lagsunday", lagsunday);
                intent.putExtra("lagmonday", lagmonday);
                intent.putExtra("lagtuesday", lagtuesday);
                intent.putExtra("lagwed", lagwed);
                intent.putExtra("lagthursday", lagthursday);
                intent.putExtra("lagfriday", lagfriday);
                intent.putExtra("lagsat", lagsat);
                intent.putExtra("lagsonglist", lagsonglist);
                intent.putExtra("lagsettime", lagsettime);
                intent.putExtra("lagselectall", lagselectall);
                intent.putExtra("lagrepate", lagrepate);

                // Request code 11 marks an edit; onActivityResult handles it apart from adds (12).
                startActivityForResult(intent, 11);
            }
        });

        getSupportActionBar().setHomeButtonEnabled(true);

        actionBarConfig();

        // A title that is null or only whitespace falls back to "Alarm".
        if (lagalarm != null && !lagalarm.trim().isEmpty()) {
            setTitle(lagalarm);
        } else {
            setTitle("Alarm");
        }
    }

    /**
     * Sends this icon's tap to onBackPressed, so it acts like the Back key.
     */
    @Override
    public void setIcon1OnClick() {
        onBackPressed();
    }

    /**
     * labelRes is 0 when the application label is a literal string, and getString(0) then throws
     * Resources.NotFoundException; this works only with a string-resource label.
     */
    public String getApplicationName() {
        int stringId = this.getApplicationInfo().labelRes;
        return this.getString(stringId);
    }

    /**
     * Android calls this only for changes the activity declares it handles; otherwise the activity
     * is recreated and Check_Device_Oriantation sets the field again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Orientations other than landscape and portrait leave Device_Oriantation unchanged here.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Device_Oriantation = "LANDSCAPE";
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Device_Oriantation = "PORTRAIT";
        }
    }

    private void actionBarConfig() {

    }

    /**
     * Maps the current configuration orientation to a label; any value that is not one of the
     * three constants gives "".
     */
    private void Check_Device_Oriantation() {
        Oriantation_ID = getResources().getConfiguration().orientation;
        switch (Oriantation_ID) {

            case Configuration.ORIENTATION_PORTRAIT:
                Device_Oriantation = "PORTRAIT";
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                Device_Oriantation = "LANDSCAPE";
                break;

            case Configuration.ORIENTATION_UNDEFINED:
                Device_Oriantation = "UNDEFINED";
                break;
            default:
                Device_Oriantation = "";
                break;

        }
    }

    // on click on add alarm button
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.addalarm) {
            try {
                System.out.println("===== add alarm is called ");
                // Set before the launch so that onActivityResult for request 12 takes the insert
                // path.
                checkforpage = "ADD";
                Intent intent = new Intent(RecordList.this, UpdateFirst.class);

                intent.putExtra("songArray", radiostreamUrl);
                intent.putExtra("imageurl", radiostreamImageUrl);
                intent.putExtra("channalName", radiostreamChannelname);

                intent.putExtra("songlinkindex", radiostreamAudioIndex);
                intent.putExtra("enableAutoPlay", enableAutoPlayCheck);

                intent.putExtra("autoUpdateAlbumCheck", disableAutoalbum);
                intent.putExtra("pageName", pageName);
                // The app name comes from HomeActivity.staticAppName, not from the "appname" extra
                // this screen received.
                intent.putExtra("appname", HomeActivity.staticAppName);
                intent.putExtra("AUDIOTYPE", checkAudioType);
                intent.putExtra("pageIndetify", pageIndetify);
                intent.putExtra("pageIId", pageIId);


                intent.putExtra("lagalarm", lagalarm);
                intent.putExtra("lagsunday", lagsunday);
                intent.putExtra("lagmonday", lagmonday);
                intent.putExtra("lagtuesday", lagtuesday);
                intent.putExtra("lagwed", lagwed);
                intent.putExtra("lagthursday", lagthursday);
                intent.putExtra("lagfriday", lagfriday);
                intent.putExtra("lagsat", lagsat);
                intent.putExtra("lagsonglist", lagsonglist);
                intent.putExtra("lagsettime", lagsettime);
                intent.putExtra("lagselectall", lagselectall);
                intent.putExtra("lagrepate", lagrepate);

                // Request code 12 marks an add; onActivityResult inserts the returned alarm when
                // the result code is 101.
                startActivityForResult(intent, 12);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("===== gfishdguisjgsdf" + record);
        try {
            // When UpdateFirst finishes without a result intent, data is null, this call throws,
            // and the catch at the end leaves the list unchanged.
            String checkPage = data.getStringExtra("CheckPage");
            // record, radiostreamAudioIndex and milldateandTime are overwritten for every request
            // code; a result without "songlinkindex" leaves the key null for later queries and
            // inserts.
            record = data.getStringExtra("ALLVALUE");
            String lableValue = data.getStringExtra("lableText");
            String url = data.getStringExtra("videoId");
            data.getStringExtra("songArray");
            data.getStringExtra("imageurl");
            data.getStringExtra("channalName");
            radiostreamAudioIndex = data.getStringExtra("songlinkindex");
            data.getStringExtra("EnableAutoPlayCheck");
            data.getStringExtra("DisableAutoalbum");
            milldateandTime = data.getStringExtra("millisdatetime");

            // An edit result only rereads the rows for this key; this class writes nothing to the
            // database for an edit.
            if (requestCode == 11) {
                // Only result code 101 changes anything; other codes, such as RESULT_CANCELED (0),
                // leave the list as it is.
                if (resultCode == 101) {
                    if (checkPage.equalsIgnoreCase("foredit")) {
                        String date = data.getStringExtra("ALLVALUE");
                        String lable = data.getStringExtra("lableText");
                        String url2 = data.getStringExtra("videoId");
                        data.getStringExtra("songArray");
                        data.getStringExtra("imageurl");
                        data.getStringExtra("channalName");
                        data.getStringExtra("songlinkindex");
                        data.getStringExtra("EnableAutoPlayCheck");
                        data.getStringExtra("DisableAutoalbum");


                        arrayList = databaseHelper.getAlarmDetailsList(radiostreamAudioIndex);
                        System.out.println("===== arrayList ki size in else  : " + arrayList.size());
                        listView = findViewById(R.id.lstalarmdetails);
                        alarmAdapter = new AlarmAdapter(RecordList.this, arrayList, appPageFont);
                        listView.setAdapter(alarmAdapter);
                        alarmAdapter.notifyDataSetChanged();
                    }
                }
            } else if (requestCode == 12) {
                if (resultCode == 101) {
                    System.out.println("===== gdfgdf");
                    if (checkforpage.equalsIgnoreCase("ADD")) {
                        // Unlike onCreate, there is no saved-state check here: each add result
                        // with a non-empty record inserts exactly one row.
                        if (!record.equalsIgnoreCase("")) {
                            // Same split as in onCreate: "07:30###Mon,Tue###Wake" gives time
                            // "07:30", days "Mon,Tue" and label "Wake"; fewer than three parts
                            // throws and nothing is inserted.
                            String settime = record.split("###")[0];
                            String days = record.split("###")[1];
                            String lable = record.split("###")[2];

                            System.out.println("==== time in adapter : " + settime);
                            System.out.println("==== days in adapter : " + days);
                            System.out.println("==== lable in adapter : " + lable);
                            System.out.println("==== datetime in adapter : " + milldateandTime);

                            arrayList = new ArrayList<DataItems>();
                            DataItems alarm = new DataItems();
                            alarm.setSettime(settime);
                            alarm.setDays(days);
                            alarm.setLable(lable);
                            alarm.setDatetime(milldateandTime);

                            System.out.println("=== arrlist sine " + arrayList.size());
                            // Stored as "ON" with the returned key and datetime; the list is then
                            // rebuilt from the database so the new row carries its id.
                            databaseHelper.insertAlarmDetails(settime, days, lable, radiostreamAudioIndex, "ON", milldateandTime);

                            arrayList = databaseHelper.getAlarmDetailsList(radiostreamAudioIndex);
                            System.out.println("=== Getdaat question_List " + arrayList.toString());
                            System.out.println("=== array size from db : " + arrayList.size());
                            listView = findViewById(R.id.lstalarmdetails);
                            alarmAdapter = new AlarmAdapter(RecordList.this, arrayList, appPageFont);
                            listView.setAdapter(alarmAdapter);
                        }


                    } else {
                        System.out.println("===== else is : ");

                        // When the mode is no longer "ADD", an add result only reloads and the
                        // returned record is not stored.
                        arrayList = databaseHelper.getAlarmDetailsList(radiostreamAudioIndex);
                        System.out.println("===== arrayList ki size in else  : " + arrayList.size());
                        listView = findViewById(R.id.lstalarmdetails);
                        alarmAdapter = new AlarmAdapter(RecordList.this, arrayList, appPageFont);
                        listView.setAdapter(alarmAdapter);
                        alarmAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

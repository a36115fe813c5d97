package com.sylarel.snappy;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.CordovaActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sylarel.snappy.biometricauth.BiometricCallback;
import com.sylarel.snappy.epub.IOUtils;
import com.sylarel.snappy.geofences.GPSTracker;
import com.sylarel.snappy.geofences.GPSTrackerService;
import com.sylarel.snappy.geofences.GeoLocationAlarmReceiver;
import com.sylarel.snappy.geofences.GeofenceService;
import com.sylarel.snappy.hyperstore.utils.CoreMetaData;
import com.sylarel.snappy.networks.volley.http.HttpResponseListener;
import com.sylarel.snappy.networks.volley.http.HttpRestImpl;
import com.sylarel.snappy.utils.AppHeaderBG;
import com.sylarel.snappy.utils.StaticData;
import com.sylarel.snappy.utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.radiusnetworks.ibeacon.IBeaconConsumer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends CordovaActivity implements BiometricCallback, IBeaconConsumer, ActivityCompat.OnRequestPermissionsResultCallback, OnCompleteListener<Void>, HttpResponseListener, PurchasesUpdatedListener {
    public static SystemWebView cordovaWebView;
    public static String googlePlacesApiKey;
    public static String appId = "";
    public static String applatitude, applongititude, apphorizotalAcc;
    private static String deviceInfo = "";
    private static String appInfo = "";
    public static String pageIdentifire = "";
    public static String webserviceUrl = "";
    public static String reseller = "";
    public static String baseUrl ,webserviceUrlV2AWS;
    public static String defaultDateFormat;
    private FrameLayout fl_forFragment;
    private Intent intent;
    private String Noticationopened;
    private String ExtraNotifVal;
    private String notificationPageOrderid;
    private String prevVersion;
    String checkdevicebackclick;
    private String globalAppId;
    public int exitNum;
    private String plan;
    int loadUpdatedCall;
    SharedPreferences sharedpreferences;
    HttpRestImpl httpRestImpl;

    private void locationapi() {

        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://ipinfo.io/json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("ResposeLocation", "" + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String loc = jsonObject.optString("loc");

                                    loc = loc.replaceAll("\"", "");

                                    applatitude = loc.split(",")[0];
                                    applongititude = loc.split(",")[1];
                                    Log.i("applatitude", "" + applatitude);
                                    Log.i("applongititude", "" + applongititude);
                                    if (cordovaWebView != null)
                                        cordovaWebView.loadUrl("javascript:Appyscript.setcurrentLocation('" + applatitude + "," + applongititude + "');");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * initGetRequiredDataForCrash collects the device and app details
     * and passes them to getCrashingReport.
     */
    public void initGetRequiredDataForCrash() {

        try {
            String osVersion = String.valueOf(Build.VERSION.SDK_INT);
            String deviceModel = Build.MODEL;
            String deviceType = Build.DEVICE;
            String manufacturerInfo = Build.MANUFACTURER;
            String appId = StaticData.jsonObject.getJSONObject("appData").optString("appId");
            String appVersion = StaticData.jsonObject.getJSONObject("appData").optString("version");
            String appName = StaticData.jsonObject.getJSONObject("appData").optString("appName");

            String versionCode = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA).versionCode + "";

            deviceInfo += "<p> Device Type : : Android</p>";
            if (!osVersion.equalsIgnoreCase("")) {
                deviceInfo += "<p> API Level : " + osVersion + "</p>";

            }
            if (!deviceModel.equalsIgnoreCase("")) {
                deviceInfo += "<p> Model : " + deviceModel + "</p>";

            }
            if (!deviceType.equalsIgnoreCase("")) {
                deviceInfo += "<p> Device : " + deviceType + "</p>";

            }
            if (!manufacturerInfo.equalsIgnoreCase("")) {
                deviceInfo += "<p> Manufacturer : " + manufacturerInfo + "</p>";

            }
            if (!versionCode.equalsIgnoreCase("")) {
                deviceInfo += "<p> Device Version : " + versionCode + "</p>";

            }
            System.out.println("==== deviceInfo deviceInfo : " + deviceInfo);

            if (!appId.equalsIgnoreCase("")) {
                appInfo += "<p> App Id : " + appId + "</p>";

            }
            if (!appVersion.equalsIgnoreCase("")) {
                appInfo += "<p> App Version : " + appVersion + "</p>";

            }
            if (!appName.equalsIgnoreCase("")) {
                appInfo += "<p> App Name : " + appName + "</p>";

            }
            System.out.println("==== appInfo appInfo : " + appInfo);

            getCrashingReport(deviceInfo, appInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getGPSLocation() {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {


            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                GPSTracker gpsTracker = new GPSTracker(this);
                if (gpsTracker.canGetLocation()) {
                    applatitude = "" + gpsTracker.getLatitude();
                    applongititude = "" + gpsTracker.getLongitude();
                    apphorizotalAcc = "" + gpsTracker.getAccuracy();
                    apphorizotalAcc = "" + gpsTracker.getAccuracy();
                    getCountryName(this, applatitude, applongititude);
                }
                if (!isMyServiceRunning(GPSTrackerService.class) && geofencingEnable) {
                    Intent serviceIntent = new Intent(this, GeoLocationAlarmReceiver.class);
                    PendingIntent servicePendingIntent = PendingIntent.getBroadcast(this,
                            0, serviceIntent, 0);

                    long intervals = 2 * 60 * 1000;
                    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + intervals, intervals, servicePendingIntent);
                }
            } else {
                GPSTracker gpsTracker = new GPSTracker(this);
                if (gpsTracker.canGetLocation()) {
                    applatitude = "" + gpsTracker.getLatitude();
                    applongititude = "" + gpsTracker.getLongitude();
                    apphorizotalAcc = "" + gpsTracker.getAccuracy();
                    apphorizotalAcc = "" + gpsTracker.getAccuracy();
                    getCountryName(this, applatitude, applongititude);
                    if (geofencingEnable) {
                        Intent serviceIntent = new Intent(this, GeoLocationAlarmReceiver.class);
                        PendingIntent servicePendingIntent = PendingIntent.getBroadcast(this,
                                0, serviceIntent, 0);

                        long intervals = 2 * 60 * 1000;
                        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + intervals, intervals, servicePendingIntent);
                    }
                }
            }


        }

    }

    static String countryname = null;
    static String countrycodeval = null;

    public static String getCountryName(Context context, String lat, String longitude) {
        Geocoder geocoder = new Geocoder(context, Utils.localGetDefault());
        Log.i("htiiss", lat + "---" + longitude);
        try {

            List<Address> addresses = geocoder.getFromLocation(Float.parseFloat(lat), Float.parseFloat(longitude), 1);
            Log.i("fdsfaf", "" + (addresses == null ? 0 : addresses.size()));
            Log.i("fdsfaf", "" + addresses);
            if (addresses != null && !addresses.isEmpty()) {

                countrycodeval = addresses.get(0).getCountryCode();
                countryname = addresses.get(0).getCountryName();


                return countryname;
            } else {

                return null;
            }

        } catch (IOException exception) {
            Log.i("fdsfaf", exception.toString());
            Log.i("fdsfaf8888", "" + countryname);
            return countryname;


        }
    }

    private void makeManifestDataRequest() {
        String url = webserviceUrl + "Manifast.php";
        JSONObject jsonObject = new JSONObject();
        try {


            jsonObject.put("method", "getApp");
            jsonObject.put("appId", StaticData.jsonObject.getJSONObject("appData").optString("appId"));
            jsonObject.put("prevVersion", StaticData.jsonObject.getJSONObject("appData").optString("version"));
        } catch (Exception e) {
            Log.e("UpdateJSON ", e.toString());
        }
        httpRestImpl.makeJsonHttpPostRequest(url, jsonObject, "Manifast.php", false);
    }

    private void makeManifestDataRequestByAppId(String appId) {
        Log.e("getJsonByAppId", appId);
        String url = webserviceUrl + "Manifast.php";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method", "getApp");
            jsonObject.put("appId", appId);


        } catch (Exception e) {
            Log.e("UpdateJSONbyappid ", e.toString());
        }
        httpRestImpl.makeJsonHttpPostRequest(url, jsonObject, "API_MANIFAST_TEST_FLIGHT", false);
    }

    private void writeManifestJSON(String data) {
        File file = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/" + "files/", "manifast.json");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileWriter fileWriter = new FileWriter(file.getAbsoluteFile());

            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(data);
            bufferedWriter.close();
            Log.i("UpdateJSON ", "initManifestFile");
            initManifestFile(data);
            StartGeofence();
            checkAdvtDetails();
            AppHeaderBG header = new AppHeaderBG(this);
            header.getScreenResolution(this);

        } catch (IOException e) {
            Log.e("error", "file writting error " + e);

        }
    }

    @Override
    public void onBackPressed() {

        if (fl_forFragment.getVisibility() == View.VISIBLE) {
            cordovaWebView.loadUrl("javascript:backOnWebViewFragment();");

        }
        if (!checkdevicebackclick.equals("1")) {
            if (exitNum >= 2) {
                onBackPressedForTestFlight();
            } else
            cordovaWebView.loadUrl("javascript:backDeviceManage();");
        }

    }

    private void onBackPressedForTestFlight() {
        super.onBackPressed();

    }

    private boolean geofencingEnable;

    private void StartGeofence() {

        try {
            JSONObject jsonObjectgeofenceVal = StaticData.jsonObject.getJSONObject("geoFencing");
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefs.edit().putString("geofenceVal", jsonObjectgeofenceVal.toString()).apply();

            Log.i("GeofenceService", "Geofences length " + jsonObjectgeofenceVal.optJSONArray("fencingData").length());
            if (jsonObjectgeofenceVal.optJSONArray("fencingData").length() > 0) {
                Intent intent1 = new Intent(this, GeofenceService.class);
                startForegroundService(intent1);

            }
        } catch (JSONException e) {
            Log.e("geofence", "Failed to Extract value" + e);
        }
    }

    private void initializeView() {


        cordovaWebView = (SystemWebView) findViewById(R.id.cordovaWebView);
        initWebViewSettings();
        loadUrl("file:///android_asset/www/index.html");
    }

    @SuppressLint({"NewApi", "AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebViewSettings() {
        cordovaWebView.addJavascriptInterface(new CordovaWebViewInterface(HomeActivity.this), "SylaRelNative");

        fl_forFragment = (FrameLayout) findViewById(R.id.fl_forFragment);
        fl_forFragment.setVisibility(View.GONE);
    }

    private void VerifyNoticationopened() {

        try {
            if (getIntent().getExtras() != null) {

                String message = getIntent().getExtras().getString("price");
                if (message.length() > 0) {
                    Noticationopened = "true";
                    String settings = getIntent().getExtras().getString("settings");
                    Log.i("GCMPushReceiverService", "Toast1 " + message);
                    String[] separated = settings.split("#pushAttr#");
                    for (int i = 0; i < separated.length; i++) {
                        Log.i("GCMPushReceiverService", "Toast val " + separated[i]);
                    }
                    String modType = separated[0];
                    String extraValues = separated[1];
                    String url_flag = separated[2];
                    String pageorderid = separated[3];
                    String specificattr = "";
                    String googleplaceid = "";
                    String lat = "";
                    String lng = "";
                    String geocodeurl = "";

                    if (separated.length > 4) {
                        specificattr = separated[4];
                        googleplaceid = separated[5];
                        lat = separated[6];
                        lng = separated[7];
                        geocodeurl = separated[8];

                    }
                    intent = new Intent(HomeActivity.this, SplashActivity.class);
                    notificationPageOrderid = pageorderid;
                    intent.putExtra("message", message);
                    if (extraValues.length() > 1) {
                        intent.putExtra("extraValues", settings);
                    } else if (url_flag.equals("noUrl")) {
                        intent.putExtra("extraValues", pageorderid);
                    } else {
                        intent.putExtra("extraValues", settings);
                    }

                }
            } else {
                try {
                    intent = new Intent(HomeActivity.this, SplashActivity.class);
                    Bundle extras = getIntent().getExtras();

                    if (extras != null) {
                        Noticationopened = getIntent().getExtras().getString("frompushnotification");
                        ExtraNotifVal = getIntent().getExtras().getString("extraValues");
                        notificationPageOrderid = getIntent().getExtras().getString("pageorderid");
                    }
                } catch (NullPointerException e) {
                    Log.e("HomeActivity", "No Extra value ");
                }
                if (Noticationopened == null) {
                    Noticationopened = "false";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initManifestFile(String string) {
        String jsonString = "";
        try {
            File manifestfilepath = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/" + "files/", "manifast.json");
            if (!manifestfilepath.exists()||string=="") {
                if(!manifestfilepath.exists()) {
                    Log.i("HomeActivity", "Reading json from assest");
                    jsonString = StaticData.getJSONFromAsset(this, "www/manifest.json");
                }
                else{
                    Log.i("HomeActivity", "Reading json from document directory");
                    FileInputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(manifestfilepath);
                        jsonString = IOUtils.toString(inputStream, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            } else {
                jsonString = string;

            }

            if (getIntent().hasExtra("isFromTestFlight") && getIntent().hasExtra("manifestData")) {
                String manifestData = getIntent().getStringExtra("manifestData");
                if (manifestData != null && !TextUtils.isEmpty(manifestData)) {
                    try {
                        JSONObject manifestJSON = new JSONObject(manifestData);
                        if (manifestJSON.has("appData")) {
                            jsonString = manifestData;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            StaticData.jsonObject = new JSONObject(jsonString);
            JSONObject jsonObjectappData = StaticData.jsonObject.getJSONObject("appData");
            JSONArray jsonArrayhome = StaticData.jsonObject.getJSONArray("home");
            JSONObject jsonObjectLanguageSetting = StaticData.jsonObject.getJSONObject("languageSetting");
            for (int i = 0; i < jsonArrayhome.length(); i++) {
                JSONObject jsonObjectlist = jsonArrayhome.getJSONObject(i);
                if (jsonObjectlist.optString("pageid").equalsIgnoreCase("foodcourt")) {
                    String s = jsonObjectlist.optString("pageIdentifierBecon");
                    System.out.println("======  : " + s);
                    pageIdentifire = s;
                    SharedPreferences.Editor editor = sharedpreferences.edit();

                    editor.putString("restPageIdentifier", pageIdentifire);

                    editor.commit();
                }
            }
            plan = jsonObjectappData.getString("plan");
            globalAppId = jsonObjectappData.getString("appId");
            AppHeaderBG header = new AppHeaderBG(this);
            header.getScreenResolution(this);
            String appName = jsonObjectappData.getString("appName");
            CoreMetaData.INSTANCE.setAppId(globalAppId);
            CoreMetaData.INSTANCE.setAppName(appName);
            CoreMetaData.INSTANCE.setSomethingWentWrongMText(jsonObjectLanguageSetting.optString("something_went_wrong_please_try_again"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startSplashScreen() {
        try {
            if (intent == null) {
                intent = new Intent(HomeActivity.this, SplashActivity.class);
            }
            intent.putExtra("plan", plan);
            if (Noticationopened.equalsIgnoreCase("true")) {
                intent.putExtra("notif", "true");
                intent.putExtra("pageorderid", notificationPageOrderid);
                if (notificationPageOrderid.contains("auction")) {
                    intent.putExtra("auctionstate", getIntent().getStringExtra("orderPagestatus"));
                    intent.putExtra("auctionappid", getIntent().getStringExtra("auctionappid"));
                    intent.putExtra("auctionaid", getIntent().getStringExtra("auctionaid"));
                }

                Log.i("HomeActivity342342",notificationPageOrderid + "Reading json from assest"+getIntent().getStringExtra("orderPagestatus"));
            } else {
                intent.putExtra("notif", "false");
            }
            intent.putExtra("plan", plan);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadUpdatedAppJson() {
        File manifestfilepathgetFilesDir = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/" + "files/", "manifast.json");
        try {
            String jsonStringData="";
            if (manifestfilepathgetFilesDir.exists()) {
                Log.i("HomeActivity", "Reading json from document directory");
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(manifestfilepathgetFilesDir);
                    jsonStringData = IOUtils.toString(inputStream, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if(TextUtils.isEmpty(jsonStringData) || !manifestfilepathgetFilesDir.exists()){
                Log.i("HomeActivity", "Reading json from assest");
                jsonStringData = StaticData.getJSONFromAsset(HomeActivity.this, "www/manifest.json");
            }

            if (getIntent().hasExtra("isFromTestFlight") && getIntent().hasExtra("manifestData")) {
                String manifestData = getIntent().getStringExtra("manifestData");
                if (manifestData != null && !TextUtils.isEmpty(manifestData)) {
                    try {
                        JSONObject manifestJSON = new JSONObject(manifestData);
                        if (manifestJSON.has("appData")) {
                            jsonStringData = manifestData;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            Log.i("HomeActivity","Manifest String : "+jsonStringData);
            loadUpdatedCall+=1;
            StaticData.jsonObject = new JSONObject(jsonStringData);
            JSONObject jsonObject = StaticData.jsonObject.getJSONObject("appData");

            plan = jsonObject.optString("plan");
            baseUrl = (null == jsonObject || !jsonObject.has("reseller")
                    || null == jsonObject.getString("reseller")) ? "" : jsonObject.getString("reseller").trim();
            baseUrl=baseUrl.replace("\\","").trim();

            webserviceUrlV2AWS = (null == jsonObject || !jsonObject.has("webserviceUrlV2AWS")
                    || null == jsonObject.getString("webserviceUrlV2AWS")) ? "" : jsonObject.getString("webserviceUrlV2AWS").trim();
            webserviceUrlV2AWS=webserviceUrlV2AWS.replace("\\","").trim();

            if(jsonObject.getString("webserviceUrl").contains("https://api-host.example")){
                webserviceUrl = (null == jsonObject || !jsonObject.has("webserviceUrlV2AWS")
                        || null == jsonObject.getString("webserviceUrlV2AWS")) ? "" : jsonObject.getString("webserviceUrlV2AWS").trim();
            }else{
                webserviceUrl = (null == jsonObject || !jsonObject.has("webserviceUrl_V3")
                        || null == jsonObject.getString("webserviceUrl_V3")) ? "" : jsonObject.getString("webserviceUrl_V3").trim();
            }


            reseller = (null == jsonObject || !jsonObject.has("reseller")
                    || null == jsonObject.getString("reseller")) ? "" : jsonObject.getString("reseller").trim();

            webserviceUrl=webserviceUrl.replace("\\","").trim();
            appId = (null == jsonObject || !jsonObject.has("appId")
                    || null == jsonObject.getString("appId")) ? "" : jsonObject.getString("appId").trim();
            prevVersion = (null == jsonObject || !jsonObject.has("version")
                    || null == jsonObject.getString("version")) ? "" : jsonObject.getString("version").trim();
            googlePlacesApiKey = StaticData.jsonObject.getString("googlePlacesApiKey");
            defaultDateFormat = StaticData.jsonObject.getString("defaultDateFormat");
            JSONObject languageSetting = StaticData.jsonObject.getJSONObject("languageSetting");
            String ok = languageSetting==null || !languageSetting.has("ok_mcom")
                    ? "OK" : languageSetting.getString("ok_mcom");
            SylarelApplication.getAppInstance().setOk(ok);
            String errorMessage = languageSetting==null || !languageSetting.has("issue_downloading_image")
                    ? "There is some issue in downloading image" : languageSetting.getString("issue_downloading_image");
            StaticData.defaultDateFormat = StaticData.jsonObject.getString("defaultDateFormat");
            StaticData.googlePlacesApiKey = StaticData.jsonObject.optString("googlePlacesApiKey");
            StaticData.googleDeveloperKey = jsonObject.optString("googleDeveloperKey");
            StaticData.twitterConsumerKey = jsonObject.optString("twitterConsumerKey");
            StaticData.twitterConsumerSecret = jsonObject.optString("twitterConsumerSecret");
            StaticData.webserviceUrlV2AWS = webserviceUrlV2AWS;
            StaticData.androidAppLink = jsonObject.optString("androidAppLink");
            StaticData.appleAppLink = jsonObject.optString("appleAppLink");
            StaticData.fallback = jsonObject.optString("appDownloadUrl");
            StaticData.videoConfernceApiEndPoint = jsonObject.optString("videoConfernceApiEndPoint");
            SylarelApplication.getAppInstance().setIssueDownloadingImage(errorMessage);
            startSplashScreen();


        } catch (JSONException e) {
            Log.e("HomeActivity", "Manifest File Parse ERROR : " + e.getMessage());
            File file = new File(manifestfilepathgetFilesDir.getPath());
            try {
                file.delete();
                if (file.exists()) {
                    file.getCanonicalFile().delete();
                    if (file.exists()) {
                        getApplicationContext().deleteFile(file.getName());
                    }
                }
                    // retry once with the asset manifest after deleting the broken file
                    if (loadUpdatedCall<2) {

                        loadUpdatedAppJson();
                    }


            } catch (Exception ex) {
                Log.e("HomeActivity", "Manifest File Deleting ERROR : " + ex.getMessage());
            }

        }
    }

}

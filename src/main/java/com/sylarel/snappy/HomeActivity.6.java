package com.sylarel.snappy;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.CordovaActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.sylarel.snappy.biometricauth.BiometricCallback;
import com.sylarel.snappy.geofences.FenceLatLngInfo;
import com.sylarel.snappy.geofences.GeofenceClass;
import com.sylarel.snappy.networks.volley.http.HttpResponseListener;
import com.sylarel.snappy.utils.StaticData;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.radiusnetworks.ibeacon.IBeaconConsumer;
import com.radiusnetworks.ibeacon.IBeaconManager;
import com.tune.ma.application.TuneActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends CordovaActivity implements BiometricCallback, IBeaconConsumer, ActivityCompat.OnRequestPermissionsResultCallback, OnCompleteListener<Void>, HttpResponseListener, PurchasesUpdatedListener{


    String IsPermissionTrue;

    public static SystemWebView cordovaWebView;

    protected PermissionManager permissionManager;

    private boolean isBeacon;
    private IBeaconManager iBeaconManager;

    private List<Map<String, String>> beaconList;


    public static String notificationText = "";

    static HashMap<String, LatLng> BAY_AREA_LANDMARKS = new HashMap<>();
    private double latitude, longitude;
    List<GeofenceClass> GeoInfo;
    public  static HashMap<String, String> GEOFENCE_NOTIFICATION = new HashMap<>();

    private ArrayList<Geofence> mGeofenceList;

    protected String SuccessCallback,FailedCallBack;
    /**
     * Request codes handled in onRequestPermissionsResult; each must differ from the others and
     * from 1190 and 1200.
     */
    static int PERMISSIONS_JS_REQUEST = 41001;
    static int PERMISSIONS_MAIN_ACCESS = 4548;
    static int PERMISSIONS_REQUEST_ACTION = 411;
    static int PERMISSIONS_REQUEST_PAGES = 4486;

    private FrameLayout fl_forFragment;
    private Intent intent;
    private String imageDataa;
    private WebViewFragment webViewFragment;
    Boolean isMainPermissionLoaded;
    private int websideLength;


    public void holdBeaconData() {
        runOnUiThread(new Runnable() {
            public void run() {
                Intent intent = getIntent();
                // A launch from a beacon notification shows that notification's message once the
                // activity is on screen.
                if(intent.getBooleanExtra("isFromNoti", false) == true) {
                    String message = intent.getStringExtra("beaconNotiMessage");
                    if(message != null)
                        StaticData.showAlertDialog(HomeActivity.this, null, message, null);
                }
            }
        });
        String json = StaticData.getJSONFromAsset(this, "www/manifest.json");
        isBeacon = false;
        try {
            JSONObject obj = new JSONObject(json);
            // Beacon support is off unless the manifest sets "beacon" to true; then nothing is
            // parsed or bound.
            isBeacon = obj.has("beacon") ? obj.getBoolean("beacon") : false;
            if (!isBeacon)
                return;
            JSONObject appybeaconObject = obj.has("appybeacon") ? obj.getJSONObject("appybeacon") : null;
            JSONArray jsonArray = null;
            if (appybeaconObject != null && appybeaconObject.has("list"))
                jsonArray = appybeaconObject.getJSONArray("list");
            if (jsonArray != null && jsonArray.length()  > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A malformed entry is skipped without dropping the entries around it.
                    try {
                        JSONObject beaconObject = jsonArray.getJSONObject(i);
                        Map<String, String> data = new HashMap<>();
                        data.put("uuid", beaconObject.has("uuid") ? beaconObject.getString("uuid").trim() : "");
                        data.put("major", beaconObject.has("major") ? beaconObject.getString("major").trim() : "");
                        data.put("minor", beaconObject.has("minor") ? beaconObject.getString("minor").trim() : "");
                        data.put("selectedPage", beaconObject.has("selectedPage") ? beaconObject.getString("selectedPage").trim() : "");
                        data.put("message", beaconObject.has("message") ? beaconObject.getString("message").trim() : "");
                        // Every beacon starts with its action not yet performed, stored as the
                        // string "false".
                        data.put("isActionPerform", "false");
                        beaconList.add(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ranging is bound only with beacon support on and at least one parsed entry; beaconList
        // and iBeaconManager must be created before this runs.
        if (isBeacon && beaconList.size() > 0)
            iBeaconManager.bind(this);
    }

    public void getCrashingReport(String user, String pass) {
        try {
            // The report handler is installed only once, so repeated calls do not replace it.
            if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ReportHandler))
                Thread.setDefaultUncaughtExceptionHandler(new ReportHandler(this, user, pass));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tune lifecycle tracking is called by hand only below API 14.
        if (Build.VERSION.SDK_INT < 14) {
            TuneActivity.onStart(this);
        }
    }

    @Override
    public void onStop() {
        if (Build.VERSION.SDK_INT < 14) {
            TuneActivity.onStop(this);
        }
        super.onStop();
    }

    // Single bottom-layout website page opens in its own activity, otherwise in the fragment container.
    private void openWebsiteFragment(final Bundle bundle) {
        HomeActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                fl_forFragment.setVisibility(View.VISIBLE);
                // Created on the UI thread, so this handler posts to the main looper. The fragment
                // work then runs after the container has been made visible.
                Handler handler = new Handler();
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        try {

                            // A bottom layout that auto-loads a single "website" page opens
                            // WebsiteViewActivity as a fresh task, clearing this one; any other
                            // configuration loads the page in the fragment container.
                            if (new JSONObject(StaticData.jsonObject.optString("appData")).optString("layout").equalsIgnoreCase("bottom") &&
                                    new JSONObject(StaticData.jsonObject.optString("appData")).optString("autoLoadFirstPage").equalsIgnoreCase("YES") &&
                                    StaticData.jsonObject.getJSONArray("home").length() == 1 &&
                                    StaticData.jsonObject.getJSONArray("home").getJSONObject(0).optString("pageid").equalsIgnoreCase("website")) {
                                Intent homeIntent = new Intent(HomeActivity.this, WebsiteViewActivity.class).putExtras(bundle);
                                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(homeIntent);

                            } else {

                                WeakReference<WebViewFragment> sref = new WeakReference<WebViewFragment>(new WebViewFragment());
                                // The field keeps the strong reference to the new fragment; the
                                // weak reference is not kept.
                                webViewFragment = sref.get();
                                webViewFragment.setArguments(bundle);
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.fl_forFragment, webViewFragment, "WebViewFragment");
                                // Allows the commit after state has been saved; the transaction is
                                // then lost if the activity is restored.
                                transaction.commitAllowingStateLoss();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    private void resetFrameLayoutOfFragment() {
        // The defaults stay at 42 dp with the footer shown when the configuration cannot be read.
        int frameLayoutMargin = StaticData.getPxfromDensity(this, 42), footerBarVisibility = 1;
        try {
            if (StaticData.jsonObject != null && new JSONObject(StaticData.jsonObject.optString("appData")).optString
                    ("headerBarType").equals("none")){
                frameLayoutMargin = StaticData.getPxfromDensity(this, 42);
                footerBarVisibility = 0;
            }else{
                frameLayoutMargin = StaticData.getPxfromDensity(this, 60);
                footerBarVisibility = 1;
            }
        } catch (Exception e) {
            footerBarVisibility = 1;
            e.printStackTrace();
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout
                .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        try {
            JSONObject appDataObj = null;
            if (StaticData.jsonObject != null && StaticData.jsonObject.has("appData"))
                appDataObj = StaticData.jsonObject.getJSONObject("appData");
            if (appDataObj != null && new JSONObject(StaticData.jsonObject.optString("appData")).optString
                    ("headerBarType").equals("none")) {
                footerBarVisibility = 0;
            }
            JSONArray menuArray = StaticData.jsonObject.optJSONArray("home");
            // A bottom layout with one auto-loaded "website" page gets no footer and no bottom
            // margin. If appData is missing, this throws and is only logged.
            if (appDataObj.optString("layout").equalsIgnoreCase("bottom") &&
                    appDataObj.optString("autoLoadFirstPage").equalsIgnoreCase("YES") &&
                    menuArray.optJSONObject(0).optString("pageid").equalsIgnoreCase("website") &&
                    menuArray.length() == 1) {
                footerBarVisibility = 0;
                frameLayoutMargin = 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            Log.e("HomeActivity","resetFrameLayoutOfFragment ERROR " + ex.getMessage());
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // density times 160 gives the dpi, e.g. density 2.0 gives 320.
        int dpi = (int)(metrics.density * 160f);
        Log.i("HomeActivity","DEVICE DPI : " + dpi);
        Log.i("HomeActivity","DEVICE metrics.densityDpi : " + metrics.densityDpi);

        if(footerBarVisibility != 0) {
            // With the footer shown, top and bottom margins are densityDpi / 4 + 6 px, e.g. 320
            // dpi gives 86 px each.
            params.setMargins(0, (metrics.densityDpi / 4) + 6, 0,(metrics.densityDpi / 4) + 6);
        }
        else {
            params.setMargins(0, 0, 0, frameLayoutMargin);
        }
        Log.i("HomeActivity","DEVICE DPI Frame Margin : " + frameLayoutMargin);
        fl_forFragment.setLayoutParams(params);
    }

    private Intent startFragmentActivityIntent;

    private void startWebsiteViewActivty(final Intent homeIntent, final String compImage) {
        // After the main permission request has been answered, the intent is started directly.
        // Before that, it is stored and started only if the permissions are already granted;
        // otherwise onRequestPermissionsResult replays it.
        if (this.isMainPermissionLoaded) {
            int length = 0;
            String pagename = "";
            try {
                if (StaticData.jsonObject != null && StaticData.jsonObject.has("home")) {
                    JSONArray menuArray = StaticData.jsonObject.getJSONArray("home");
                    length = menuArray.length();
                    if (length == 1) {
                        pagename = menuArray.getJSONObject(0).getString("pageid");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (length != 1 || (length == 1 && pagename.equals("folder")) || this.websideLength != 1 || !compImage.equalsIgnoreCase("true")) {
            }
            startActivity(homeIntent);
            if (length != 1 || (length == 1 && pagename.equals("folder")) || this.websideLength != 1 || !compImage.equalsIgnoreCase("true")) {
            }
            // Later calls see a single website page, whatever the current menu holds.
            this.websideLength = 1;
            return;
        }
        this.startFragmentActivityIntent = homeIntent;
        if (isMainPermissionAllowed().booleanValue()) {
            startActivity(this.startFragmentActivityIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode == PERMISSIONS_MAIN_ACCESS){
            // This is set whether or not the permissions were granted, so later calls to
            // startWebsiteViewActivty start their intent directly.
            this.isMainPermissionLoaded = true;
            if (permissionManager.hasAllPermissionsGranted(grantResults)) {
                try {
                    Intent intent = getIntent();
                        // Launches marked "isFromTestFlight" skip loading the bundled manifest and
                        // requesting manifest data.
                        if (!intent.hasExtra("isFromTestFlight"))
                            initManifestFile("");
                    SetOrientation();
                    if (!intent.hasExtra("isFromTestFlight"))
                    makeManifestDataRequest();
                    checkAdvtDetails();
                    getGPSLocation();
                    final HomeActivity homeActivity = this;
                    homeActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cordovaWebView.loadUrl("javascript:Appyscript.getCurrentPosition(false);");
                        }
                    });
                    if (this.startFragmentActivityIntent != null) {
                        // isMainPermissionLoaded is already true here, so this starts the pending
                        // intent at once; clearing it afterwards stops a second replay.
                        startWebsiteViewActivty(this.startFragmentActivityIntent,"");
                        this.startFragmentActivityIntent = null;
                    }
                    if(new JSONObject(StaticData.jsonObject.optString("appData")).optString("layout").equalsIgnoreCase("bottom") &&
                            new JSONObject(StaticData.jsonObject.optString("appData")).optString("autoLoadFirstPage").equalsIgnoreCase("YES") &&
                            StaticData.jsonObject.getJSONArray("home").getJSONObject(0).optString("pageid").equalsIgnoreCase("website")){

                        homeActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                IsPermissionTrue = "true";
                                // The value is inserted unquoted, so the script receives the
                                // boolean literal true.
                                cordovaWebView.loadUrl("javascript:Appyscript.IsPermissionAllowed(" + IsPermissionTrue + ");");
                            }
                        });
                    }
                  //GeoFence
                    JSONObject geofenceObject = StaticData.jsonObject.getJSONObject("geoFencing");
                    JSONArray geofencingArray = geofenceObject .getJSONArray("fencingData");

                    if(geofencingArray != null && geofencingArray.length() > 0)
                    getdata(geofenceObject.optJSONArray("fencingData").toString());


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                try {
                    permissionManager.askPermission(getString(R.string.permission_denied_page));
                    getGPSLocation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if(requestCode == PERMISSIONS_REQUEST_PAGES){
            getGPSLocation();
            if (permissionManager.hasAllPermissionsGranted(grantResults)) {
                permissionManager.executePage();
            } else {
                permissionManager.askPermission(getString(R.string.permission_denied_page));
            }
        }

        if(requestCode == PERMISSIONS_REQUEST_ACTION){
            if (permissionManager.hasAllPermissionsGranted(grantResults)) {
                permissionManager.executeAction();
            } else {
                permissionManager.askPermission("Need permission to access this page");
            }
        }

        if(requestCode == PERMISSIONS_JS_REQUEST){
            getGPSLocation();
            Log.v("RaviPermission", "result " + permissionManager.hasAllPermissionsGranted(grantResults));
            if (permissionManager.hasAllPermissionsGranted(grantResults)) {
                // The callback names are stored earlier from script and called with no arguments;
                // both must be set before this request code is used.
                cordovaWebView.loadUrl("javascript:" + SuccessCallback + "();");
            } else {
                cordovaWebView.loadUrl("javascript:" + FailedCallBack + "();");
            }
        }

        if (requestCode == 1190) {
            // Only the first result is checked for this request code.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(HomeActivity.this, "Permission Granted. Please try again", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(HomeActivity.this, "Need Permission to use this feature", Toast.LENGTH_SHORT).show();
            }
        }

        if (requestCode == 1200) {   // writes the pending base64 image to storage and shares it
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                File file = StaticData.getStorageDirectory(this);
                try {
                    if (imageDataa != null) {
                        // For a data URL such as "data:image/png;base64,AAAA" this takes the text
                        // between the first "/" and ";base64", giving "png", so the file becomes
                        // "<millis>_Image.png.jpg".
                        String fileExtn = imageDataa.substring(imageDataa.indexOf("/") + 1, imageDataa.indexOf(";base64"));
                        // The offset 8 is the length of ";base64,", so only the encoded payload
                        // after the comma is kept for decoding.
                        imageDataa = imageDataa.substring(imageDataa.indexOf(";base64,") + 8);
                        File storageDir = file;
                        file = new File(storageDir, System.currentTimeMillis() + "_Image." + fileExtn + ".jpg");
                        // The built name must resolve to a direct child of the storage directory;
                        // any other canonical path throws, and the catch below skips the write and
                        // share.
                        if (!file.getCanonicalPath().startsWith(storageDir.getCanonicalPath() + File.separator)) {
                            throw new SecurityException("Invalid image file name: " + file.getName());
                        }
                        FileOutputStream pictureFile = new FileOutputStream(file);
                        pictureFile.write(Base64.decode(imageDataa, Base64.DEFAULT));
                        pictureFile.flush();
                        pictureFile.close();
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        // Above API 19 the file is shared as a content URI through FileProvider
                        // under the authority "<package>.provider", which the manifest must
                        // declare; older versions share a plain file URI.
                        if (Build.VERSION.SDK_INT > 19) {
                            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", file));
                            intent.setType("image/*");
                            startActivity(intent);
                        } else {
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            intent.setType("image/*");
                            startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(HomeActivity.this, "Need Permission to use this feature", Toast.LENGTH_SHORT).show();
            }
        }

        // Every WebViewFragment also receives each result, so request codes a fragment uses must
        // not clash with the ones handled above.
        for (Fragment fragment : getSupportFragmentManager().getFragments()){
            if(fragment instanceof WebViewFragment){
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    private Boolean isMainPermissionAllowed() {
        // All three permissions must be granted for the main flow to start the pending intent
        // directly.
        return ActivityCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ? true : false;
    }

    private Boolean isLocationPermissionAllowed() {
        return ActivityCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ? true : false;
    }

    public void alertDialogForDatingandSocialIAP() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // OK tells the page script to close its purchase popup; No only dismisses the dialog.
            builder.setMessage("You have already purchased")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            cordovaWebView.loadUrl("javascript:socialDatingIAPpopupClose();");
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.setTitle("Alert");
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//GeoFence

    public void getdata(String value){

        try {
            JSONObject jsonObject = new JSONObject(value);

            JSONArray jArr = jsonObject.getJSONArray("fencingData");
            if(jArr != null) {
                for (int i = 0; i < jArr.length(); i++) {
                    List<FenceLatLngInfo> fenceLatLngInfoArrayList = new ArrayList<FenceLatLngInfo>();
                    JSONObject obj = jArr.getJSONObject(i);
                    JSONArray jsongeoFenceInfo = obj.getJSONArray("geoFence");
                    // This field is overwritten for every fence, so after the loop it and the
                    // stored preference hold only the last fence's message; the per-ID text is
                    // kept in GEOFENCE_NOTIFICATION.
                    notificationText = obj.optString("fenceMessage");

                    for (int value_of_geo_fence = 0; value_of_geo_fence < jsongeoFenceInfo.length(); value_of_geo_fence++) {

                        JSONObject geoFenceObj = jsongeoFenceInfo.getJSONObject(value_of_geo_fence);

                        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("geofenceNotifocation", notificationText);
                        editor.apply();

                        // parseDouble throws on a missing or non-numeric value; the generic catch
                        // then stops parsing all remaining fences, but the entries already added
                        // are still registered below.
                        latitude = Double.parseDouble(geoFenceObj.optString("latitude"));
                        longitude = Double.parseDouble(geoFenceObj.optString("longitude"));
                        // Request IDs have the form "GeoFence<point>T<fence>", so the second point
                        // of the first fence is "GeoFence1T0". The maps are static and keep
                        // entries across calls; a later call overwrites entries with the same ID.
                        BAY_AREA_LANDMARKS.put("GeoFence" + value_of_geo_fence + "T" + i, new LatLng(latitude, longitude));
                        GEOFENCE_NOTIFICATION.put("GeoFence" + value_of_geo_fence + "T" + i, notificationText);

                        fenceLatLngInfoArrayList.add(new FenceLatLngInfo(geoFenceObj.optString("destination"),
                                geoFenceObj.optString("latitude"), geoFenceObj.optString("longitude"),
                                geoFenceObj.optString("radius"), geoFenceObj.optString("regionDistanceType"),
                                String.valueOf(value_of_geo_fence)));
                    }

                    GeoInfo.add(new GeofenceClass(obj.optString("fenceMessage"), obj.optString("fenceMsgUrl"),
                            obj.optString("fenceMsgInternalUrl"), obj.optString("fenceMsgImage"),
                            obj.optString("fenceMsgSound"), obj.optString("timezone"), obj.optString("scheduleDate"),
                            obj.optString("ScheduleDateEnd"), obj.optString("scheduleMon"), obj.optString("scheduleTue"),
                            obj.optString("scheduleWed"), obj.optString("scheduleThur"), obj.optString("scheduleFri"),
                            obj.optString("scheduleSat"), obj.optString("scheduleSun"), obj.optString("scheduleType"),
                            fenceLatLngInfoArrayList));

                }
            }
        }
        catch (JSONException ex){
            ex.printStackTrace();
        }
        catch (Exception ex){
            Log.e("GeofenceService","Geofence Json Failed "+ex.toString());
        }

        // This runs even when parsing failed, so whatever entries the static map already holds are
        // still turned into geofences.
        populateGeofenceList();
    }

    private void populateGeofenceList() {
        for (Map.Entry<String, LatLng> entry : BAY_AREA_LANDMARKS.entrySet()) {
            // Every region uses a fixed 1500 m radius; the per-point "radius" from the JSON only
            // goes into FenceLatLngInfo.
            mGeofenceList.add(new Geofence.Builder()
                    .setRequestId(entry.getKey())
                    .setCircularRegion(
                            entry.getValue().latitude,
                            entry.getValue().longitude,
                            1500
                    )
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setLoiteringDelay(200)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER
                            | Geofence.GEOFENCE_TRANSITION_EXIT | Geofence.GEOFENCE_TRANSITION_DWELL)
                    .build());
        }
        addGeofences();
    }

    /**
     * Returns null when no geofences were built, so callers must check before submitting the
     * request.
     */
    private GeofencingRequest getGeofencingRequest() {
        GeofencingRequest Builder = null;
        try{
            if(mGeofenceList.size() > 0){
                GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
                // With INITIAL_TRIGGER_ENTER, a device already inside a region gets an enter event
                // right after registration.
                builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
                builder.addGeofences(mGeofenceList);
                Builder = builder.build();
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return Builder;
    }

}

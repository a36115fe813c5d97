package com.sylarel.snappy;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.CordovaActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.sylarel.snappy.advertisement.Ads_req_type;
import com.sylarel.snappy.advertisement.appyjump.Appyjump;
import com.sylarel.snappy.advertisement.googleAdmob.Admob;
import com.sylarel.snappy.biometricauth.BiometricCallback;
import com.sylarel.snappy.biometricauth.BiometricManager;
import com.sylarel.snappy.epub.EpubDownloaderTask;
import com.sylarel.snappy.networks.volley.http.HttpResponseListener;
import com.sylarel.snappy.utils.SylarelCallback;
import com.sylarel.snappy.utils.SharePreferenceSylarel;
import com.sylarel.snappy.utils.StaticData;
import com.sylarel.snappy.utils.volleyUtil.DALRemote;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.radiusnetworks.ibeacon.BeaconBgService;
import com.radiusnetworks.ibeacon.IBeaconConsumer;
import com.radiusnetworks.ibeacon.service.IBeaconService;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends CordovaActivity implements
        BiometricCallback, IBeaconConsumer, ActivityCompat.OnRequestPermissionsResultCallback, OnCompleteListener<Void>,
        HttpResponseListener,PurchasesUpdatedListener {
    public static SystemWebView cordovaWebView;
    public static Ads_req_type AdvtStatus = Ads_req_type.NOADS;
    public static String ADMOB_AD_BANNER_ID = "";
    public static String ADMOB_AD_INTERSTITIAL = "";
    public static String appId = "";
    public static String webserviceUrl = "";
    /**
     * Static, so the value survives this activity being recreated within the same process.
     */
    public static boolean alreadyStartedBeaconService = false;
    private static boolean isBluetoothPermissionAsked = false;
    public static boolean isPersonalised = true;
    static String countryname = null;
    static String countrycodeval = null;
    private Admob admob;
    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;
    public static SharePreferenceSylarel share;
    public static String applatitude;
    public static String applongititude;
    private boolean isOnPause;
    private String pageType;
    private String prevVersion;
    private Context context;
    private String your_device_does_not_have_a_fingerprint_sensor;
    private String fingerprint_authentication_permission_not_enabled;
    private String register_at_least_one_fingerprint_in_settings;
    private String biometric_error_sdk_not_supported;
    EpubDownloaderTask epubDownloaderTask;
    String serverFirebaseSenderId;

    int paymentStatus;
    SylarelCallback<String> sylarelCallback;


    private BroadcastReceiver mRegistrationBroadcastReceiver;

    private void updateUI(GoogleSignInAccount account) {
        // A null account does nothing, so the page gets no callback.
        if (account != null) {

            final String fbname;
            final String fb_email_id;
            final String fb_uid;
            final String fb_image_url;

            fbname = account.getDisplayName();
            fb_email_id = account.getEmail();
            fb_uid = account.getId();
            // A photo URL not starting with "http", or a missing one, is sent to the page as
            // "none".
            fb_image_url = (account.getPhotoUrl() != null && account.getPhotoUrl().toString().startsWith("http")) ? account.getPhotoUrl().toString() : "none";


            try {

                // escape quotes so the values stay inside the JavaScript string literals
                String jsName = String.valueOf(fbname).replace("\\", "\\\\").replace("'", "\\'");
                String jsEmail = String.valueOf(fb_email_id).replace("\\", "\\\\").replace("'", "\\'");
                // signupFacebook receives six arguments here. The fourth and fifth are always
                // empty strings.
                String callbackUrlString = "javascript:Appyscript.signupFacebook('" + fb_uid + "','" + jsName + "','" + jsEmail + "','','','" + fb_image_url + "')";
                cordovaWebView.loadUrl(callbackUrlString);
                // The Google session is ended once the page has the account data, so the next
                // sign-in prompts again.
                signOut();

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Keys must be Strings, so another key type throws ClassCastException and a null key throws
     * NullPointerException. An entry whose put throws JSONException, such as a NaN double, is
     * logged and left out. An entry whose value wraps to null is also absent, since org.json
     * removes the key on a null put.
     */
    public static JSONObject mapToJson(Map<?, ?> json) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<?, ?> entry : json.entrySet()) {
            String key = (String) entry.getKey();
            if (key == null) {
                throw new NullPointerException("key == null");
            }
            try {
                jsonObject.put(key, wrap(entry.getValue()));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return jsonObject;
    }

    /**
     * A null collection gives an empty array. Elements that wrap to null stay in the array as null
     * entries.
     */
    public static JSONArray collectionToJson(Collection json) {
        JSONArray jsonArray = new JSONArray();
        if (json != null) {
            for (Object value : json) {
                jsonArray.put(wrap(value));
            }
        }
        return jsonArray;
    }

    /**
     * Throws JSONException unless the argument is an array. Primitive arrays work too, because
     * Array.get boxes each element before wrap.
     */
    public static JSONArray arrayToJson(Object json) throws JSONException {
        if (!json.getClass().isArray()) {
            throw new JSONException("Not a primitive data: " + json.getClass());
        }
        final int length = Array.getLength(json);
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < length; ++i) {
            jsonArray.put(wrap(Array.get(json, i)));
        }
        return jsonArray;
    }

    /**
     * Conversion order matters: JSON values pass through, collections and arrays are walked, then
     * maps, then boxed primitives and String as is. Other java.* objects become their toString(),
     * and anything else becomes null. Any exception inside also yields null.
     */
    private static Object wrap(Object o) {
        if (o == null) {
            return null;
        }
        if (o instanceof JSONArray || o instanceof JSONObject) {
            return o;
        }
        try {
            if (o instanceof Collection) {
                return collectionToJson((Collection) o);
            } else if (o.getClass().isArray()) {
                return arrayToJson(o);
            }
            if (o instanceof Map) {
                return mapToJson((Map) o);
            }
            if (o instanceof Boolean ||
                    o instanceof Byte ||
                    o instanceof Character ||
                    o instanceof Double ||
                    o instanceof Float ||
                    o instanceof Integer ||
                    o instanceof Long ||
                    o instanceof Short ||
                    o instanceof String) {
                return o;
            }
            if (o.getClass().getPackage().getName().startsWith("java.")) {
                return o.toString();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    private void moveToPageOnGoogleInAppPurchaseError() {

        // Value 1 marks a failed payment. subject stays null, so the page receives the literal
        // text null as the second argument.
        paymentStatus = 1;
        String subject = null;
        // Only the login and NewsStands page types get a failure callback. Other or null page
        // types get none.
        if (pageType != null && pageType.equalsIgnoreCase("login")) {
            cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnSingup('failure','" + subject + "');");
        } else if (pageType != null && pageType.equalsIgnoreCase("NewsStands")) {
            cordovaWebView.loadUrl("javascript:inappSuccess('failure','" + subject + "');");
        }


    }

    @Override
    public void onSdkVersionNotSupported() {
        Toast.makeText(getApplicationContext(), biometric_error_sdk_not_supported, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBiometricAuthenticationNotSupported() {
        Toast.makeText(getApplicationContext(), your_device_does_not_have_a_fingerprint_sensor, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onBiometricAuthenticationNotAvailable() {
        Toast.makeText(getApplicationContext(), register_at_least_one_fingerprint_in_settings, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBiometricAuthenticationPermissionNotGranted() {
        Toast.makeText(getApplicationContext(), fingerprint_authentication_permission_not_enabled, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onBiometricAuthenticationInternalError(String error) {

        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onAuthenticationCancelled() {
        // Cancelling goes through the shared manager so the pending prompt is dismissed.
        mBiometricManager.cancelAuthentication();
    }

    @Override
    public void onAuthenticationSuccessful() {
        // The page decides what a successful biometric login does.
        cordovaWebView.loadUrl("javascript:touchidlogindone();");
    }

    BiometricManager mBiometricManager;

    public String getRealPathFromURI(Uri contentUri) {
        String realPath = "";
        // SDK < API11
        if (Build.VERSION.SDK_INT < 11) {
            realPath = DALRemote.getRealPathFromURI_BelowAPI11(this, contentUri);
        }
        // SDK >= 11 && SDK < 19
        else if (Build.VERSION.SDK_INT < 19) {
            realPath = DALRemote.getRealPathFromURI_API11to18(this, contentUri);
        }
        // SDK >= 19 (Android 4.4) and up
        else {
            realPath = DALRemote.getRealPathFromURI_API19(this, contentUri);
        }
        return realPath;
    }

    private void alertDialog(String message, String editHintValue, long fb_id, String fb_name) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        final EditText input2 = new EditText(this);
        input2.setHint(editHintValue);
        input2.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        builder.setView(input2);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String fbemailnw = input2.getText().toString();
                // The email must be non-empty and contain both "." and "@". Otherwise the dialog
                // reopens with the same Facebook id and name until valid input is given.
                if (fbemailnw.equals("") || !fbemailnw.contains(".") || !fbemailnw.contains("@")) {
                    alertDialog("Enter valid email id", "Email id", fb_id, fb_name);
                    return;
                }
                // The login data is saved before the page is told, so it persists even if the
                // JavaScript call fails.
                share.setLoginData(fb_id, fb_name, fbemailnw, "facebook");
                // escape quotes so the values stay inside the JavaScript string literals
                String jsName = String.valueOf(fb_name).replace("\\", "\\\\").replace("'", "\\'");
                String jsEmail = fbemailnw.replace("\\", "\\\\").replace("'", "\\'");
                String callbackUrlString = "javascript:Appyscript.signupFacebook('" + fb_id + "','" + jsName + "','" + jsEmail + "')";
                cordovaWebView.loadUrl(callbackUrlString);
            }
        });
        builder.show();

    }

    public boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            // The argument is a package name. Only NameNotFoundException counts as not installed.
            pm.getApplicationInfo(uri, 0);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    private void CreateAdmob() {
        try {
            Log.i("Monetize", "Banner " + ADMOB_AD_BANNER_ID + "Inst " + ADMOB_AD_INTERSTITIAL);
            if (!ADMOB_AD_BANNER_ID.isEmpty() && ADMOB_AD_BANNER_ID != "")
                admob.ShowBannerAdmob(ADMOB_AD_BANNER_ID, isPersonalised);

            if (!ADMOB_AD_INTERSTITIAL.isEmpty() && ADMOB_AD_INTERSTITIAL != "")
                admob.CreateInterstitialAdmob(ADMOB_AD_INTERSTITIAL, isPersonalised);

        } catch (Exception e) {
            Log.e("HomeActivity", "ADMOB error : " + e.getMessage());
            try {
                if (admob == null) {
                    Log.e("HomeActivity", "ADMOB error : admob null");
                    admob = new Admob(HomeActivity.this, findViewById(R.id.bottom_space));
                    if (!TextUtils.isEmpty(ADMOB_AD_BANNER_ID))
                        admob.ShowBannerAdmob(ADMOB_AD_BANNER_ID, isPersonalised);
                    if (!TextUtils.isEmpty(ADMOB_AD_INTERSTITIAL))
                        admob.CreateInterstitialAdmob(ADMOB_AD_INTERSTITIAL, isPersonalised);

                } else {
                    Log.e("HomeActivity", "ADMOB error : admob !null");
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }


    private void NetworkChangeBroadcast() {
        mIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Ads are requested again only when connectivity is present. Each broadcast
                // creates a fresh CordovaWebViewInterface.
                if (StaticData.isConnectingToInternet(context)) {
                    CordovaWebViewInterface cordovaWebViewInterface = new CordovaWebViewInterface(HomeActivity.this);
                    cordovaWebViewInterface.displayMobileAds();
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        // Beacon work and the epub download are shut down before super.onDestroy() while this
        // activity is still a usable context.
        stopBeaconService();
        StaticData.removeNotification(this);
        if(epubDownloaderTask!=null){
            epubDownloaderTask.cancel(true);
            epubDownloaderTask.Destroy();
        }
        super.onDestroy();
        if (mRegistrationBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        }

    }

    @Override
    protected void onPause() {
        isOnPause = false;
        super.onPause();
        if (mRegistrationBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        }
        if(mReceiver!=null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        }
        if (admob != null) {
            admob.PauseAds();
        }
        try {
            if (StaticData.jsonObject.has("beacon") && (StaticData.jsonObject.getBoolean("beacon"))) {
                if (isBluetoothEnabled() && !alreadyStartedBeaconService && isLocationEnabled()) {
                    // Because the flag is static, the Bluetooth prompt below is shown at most once
                    // per process, across all instances of this activity.
                    isBluetoothPermissionAsked = true;
                    // get() blocks the main thread until the background check returns. The beacon
                    // service is started only when no process named after this package still has
                    // foreground importance at pause time.
                    if (!(new ForegroundCheckTask().execute(HomeActivity.this).get())) {
                        alreadyStartedBeaconService = true;
                        startBeaconService();
                    }
                } else {
                    if (!isBluetoothEnabled() && !isBluetoothPermissionAsked) {
                        isBluetoothPermissionAsked = true;
                        showBluetoothDialog();
                    } else if (isBluetoothEnabled()) {
                        displayLocationSettingsRequest(HomeActivity.this);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showBluetoothDialog() {

        // Each text falls back to the English default when its language setting is empty. If
        // "languageSetting" itself is absent, the chain throws NullPointerException, which onPause
        // catches.
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AppTheme))
                .setIcon(android.R.drawable.stat_sys_data_bluetooth)
                .setTitle(StaticData.jsonObject.optJSONObject("languageSetting").optString("beacon_dialog_title") != null
                        && !StaticData.jsonObject.optJSONObject("languageSetting").optString("beacon_dialog_title").isEmpty()
                        ? StaticData.jsonObject.optJSONObject("languageSetting").optString("beacon_dialog_title") : "Beacon needs to turn on Bluetooth")
                .setMessage(StaticData.jsonObject.optJSONObject("languageSetting").optString("beacon_dialog_message") != null
                        && !StaticData.jsonObject.optJSONObject("languageSetting").optString("beacon_dialog_message").isEmpty()
                        ? StaticData.jsonObject.optJSONObject("languageSetting").optString("beacon_dialog_message") : "Turn on the BlueTooth")

                .setPositiveButton(StaticData.jsonObject.optJSONObject("languageSetting").optString("ok_mcom") != null
                        && !StaticData.jsonObject.optJSONObject("languageSetting").optString("ok_mcom").isEmpty()
                        ? StaticData.jsonObject.optJSONObject("languageSetting").optString("ok_mcom") : "Ok1", (dialog, which) -> {
                    BluetoothAdapter BTAdapter = BluetoothAdapter.getDefaultAdapter();
                    // The button acts only while the adapter is off. It turns Bluetooth on and
                    // then asks for location settings, which the beacon start in onPause also
                    // requires.
                    if (!BTAdapter.isEnabled()) {
                        dialog.dismiss();
                        BTAdapter.enable();
                        displayLocationSettingsRequest(HomeActivity.this);
                    }
                })
                .setNegativeButton(StaticData.jsonObject.optJSONObject("languageSetting").optString("common_cancel") != null
                        && !StaticData.jsonObject.optJSONObject("languageSetting").optString("common_cancel").isEmpty()
                        ? StaticData.jsonObject.optJSONObject("languageSetting").optString("common_cancel") : "Cancel1", (dialog, which) -> dialog.dismiss())
                .show();


    }

    public void startBeaconService() {
        // Start and stop are sent only when the running state differs, so repeated calls send
        // nothing.
        if (isMyServiceRunning(BeaconBgService.class)) return;
        Intent service = new Intent(this, BeaconBgService.class);
        service.setAction("start");
        startService(service);
    }

    public void stopBeaconService() {
        if (!isMyServiceRunning(BeaconBgService.class)) return;
        alreadyStartedBeaconService = true;
        Intent service = new Intent(this, BeaconBgService.class);
        service.setAction("stop");
        startService(service);

        // The iBeacon scanning service is stopped separately from the background service.
        Intent serviceIBeacon = new Intent(this, IBeaconService.class);
        serviceIBeacon.setAction("stop");
        startService(serviceIBeacon);
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, so the match does not depend on list
        // length.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter BA = BluetoothAdapter.getDefaultAdapter();
        return BA.isEnabled();
    }

    private void donwloadLatestAppJsonFile() {
        if (StaticData.isConnectingToInternet(this)) {
            String url = webserviceUrl + "Manifast.php";
            Map<String, String> map;
            map = new HashMap<String, String>();
            map.put("method", "getApp");
            map.put("appId", appId);
            map.put("prevVersion", prevVersion);

            DALRemote.apiHitAsJsonRequest(this, url, map, sylarelCallback);
        }
    }


    private void GetRegGCM() {
        // getToken blocks on network, so it runs off the main thread.
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {

                try {
                    String token;
                    // The sender id from the server takes precedence. The one in resources is used
                    // only when it is empty. A null id throws and is caught below, so no token is
                    // requested.
                    if (serverFirebaseSenderId.length() > 0) {
                        token = FirebaseInstanceId.getInstance().getToken(serverFirebaseSenderId, "FCM");
                    } else {
                        token = FirebaseInstanceId.getInstance().getToken(getString(R.string.gcm_sender_id), "FCM");
                    }
                    // An empty token is neither stored nor registered with the server.
                    if (token.length() > 0) {
                        Log.d(TAG, "Firebase instance id : " + token);
                        share.setGCMDeviceAccessToken(token);
                        registerForGCMDeviceToken(token);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return "";
            }
        }.execute();
    }


    private void registerForGCMDeviceToken(String deviceToken) {

        String url = webserviceUrl + "Sylarel.php";
        Log.i("HomeActivity", url);
        Map<String, String> map = new HashMap<>();
        map.put("method", "addDeviceToken");
        map.put("deviceToken", deviceToken);
        map.put("appId", appId);
        map.put("deviceType", "Android");
        // The app id is appended so the same device yields a different id per app. For example,
        // ANDROID_ID "abc" with appId "42" gives "abc42".
        map.put("deviceId", Settings.Secure.getString(HomeActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID) + appId);
        map.put("latitude", applatitude);
        map.put("longitude", applongititude);
        map.put("country", countryname);
        map.put("countryCode", countrycodeval);
        System.out.println("TOKEN : DEVICE " + deviceToken);
        Log.i("HomeActivity=====", url + "  map  " + map.toString());
        DALRemote.apiHitAsSTRINGRequest(this, url, map, new SylarelCallback<String>() {
            @Override
            public void success(String response) {
                Log.i("HomeActivity", "Reg" + response);
            }

            @Override
            public void failure(String ArrayErrResponse) {
                Log.e("HomeActivity", "Reg" + ArrayErrResponse);
            }
        });
    }

    private void SetOrientation() {
        try {
            System.out.println("=== mergeAppOrientation in SetOrientation : " + mergeAppOrientation);

            // A non-empty mergeAppOrientation overrides appData.setOrientations. "Off" in either
            // place locks portrait, and any other value follows the user's rotation. A null value
            // throws and is logged, which leaves the orientation unchanged.
            if (!mergeAppOrientation.equalsIgnoreCase("")) {

                if (mergeAppOrientation.equalsIgnoreCase("Off")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                }
            } else {
                String orientation = StaticData.jsonObject.getJSONObject("appData").optString("setOrientations");
                Log.i("HomeActivity", "Orientation " + orientation);
                if (orientation.equalsIgnoreCase("Off"))
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                else
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        } catch (Exception e) {
            Log.e("HomeActivity", "Orientation Exception  " + e);
        }
    }

    public String mergeAppOrientation;

    /**
     * Runs on a JavaScript bridge thread, so all view and ad work is moved onto the UI thread.
     */
    @JavascriptInterface
    public void ShowHomePageAds() {

        Log.i("Monetize", "Show Ads ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject appDataJson = StaticData.jsonObject.getJSONObject("appData");
                    String mobPublisherId = appDataJson.optString("appMobIdPublisherId");
                    String mobPrivacyPolicyUrl = appDataJson.optString("appMobIdPrivacyPolicyUrl");
                    String mobBelowAgeLimit = appDataJson.optString("appMobIdBelowAgeLimit");
                    // show the EU consent form when publisher id and privacy policy url are set
                    if (!(TextUtils.isEmpty(mobPublisherId) || TextUtils.isEmpty(mobPrivacyPolicyUrl))) {
                        initEUConsentForm(mobPublisherId, mobPrivacyPolicyUrl, mobBelowAgeLimit);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An Admob instance is made only for the ADMOB status. Other statuses are served
                // through Appyjump below.
                if (admob == null && AdvtStatus == Ads_req_type.ADMOB)
                    admob = new Admob(HomeActivity.this, findViewById(R.id.bottom_space));

                // The Handler is created inside the UI runnable, so it is bound to the main looper
                // and the ad step runs there 1500 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Log.i("Monetize", " Advt Status " + AdvtStatus);
                        if (AdvtStatus != Ads_req_type.NOADS) {
                            // prepare the receiver that redisplays ads when connectivity returns
                            NetworkChangeBroadcast();
                            if (AdvtStatus == Ads_req_type.ADMOB) {
                                HomeActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CreateAdmob();
                                    }
                                });
                            } else
                                new Appyjump(HomeActivity.this, AdvtStatus, "HomePage", (FrameLayout) findViewById(R.id.bottom_space)).Serve();
                        } else {
                            Log.i("Monetize", "No Ads ");
                        }
                    }
                }, 1500);
            }
        });

    }


    class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Context... params) {
            // The application context is kept in the field so the activity itself is not held by
            // the task.
            HomeActivity.this.context = params[0].getApplicationContext();

            return isAppOnForeground(HomeActivity.this.context);
        }

        private boolean isAppOnForeground(Context context) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            // A null process list is treated as not foreground, so onPause goes on to start the
            // beacon service.
            if (appProcesses == null)
                return false;

            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Both conditions must hold: the process name equals the package name and its
                // importance is exactly FOREGROUND.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }
    }

}

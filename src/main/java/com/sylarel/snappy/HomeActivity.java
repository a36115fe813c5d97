package com.sylarel.snappy;
import android.Manifest;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.CordovaActivity;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.sylarel.snappy.advertisement.Ads_req_type;
import com.sylarel.snappy.advertisement.googleAdmob.Admob;
import com.sylarel.snappy.appsheet.extensions.ContextExtensionKt;
import com.sylarel.snappy.biometricauth.BiometricCallback;
import com.sylarel.snappy.biometricauth.BiometricManager;
import com.sylarel.snappy.epub.EpubDownloaderTask;
import com.sylarel.snappy.geofences.GeofenceClass;
import com.sylarel.snappy.networks.volley.http.HttpResponseListener;
import com.sylarel.snappy.networks.volley.http.HttpRestImpl;
import com.sylarel.snappy.pushNotification.NotificationHelper;
import com.sylarel.snappy.utils.SylarelCallback;
import com.sylarel.snappy.utils.LocationData;
import com.sylarel.snappy.utils.SharePreferenceSylarel;
import com.sylarel.snappy.utils.StaticData;
import com.dropbox.chooser.android.DbxChooser;
import com.facebook.CallbackManager;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.radiusnetworks.ibeacon.IBeaconConsumer;
import com.radiusnetworks.ibeacon.IBeaconManager;
import com.tune.Tune;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends CordovaActivity implements BiometricCallback, IBeaconConsumer, ActivityCompat.OnRequestPermissionsResultCallback , OnCompleteListener<Void>, HttpResponseListener, PurchasesUpdatedListener {
    private static int PIN_AUTHENTICATION_VERIFICATION = 241;
    static final String APP_KEY = "YOUR_DROPBOX_APP_KEY";
    public static final int DBX_CHOOSER_REQUEST = 1022;
    public static final String MyPREFERENCES = "MyPrefs";
    protected String FailedCallBack;
    protected String SuccessCallback;
    private DbxChooser mChooser;
    private Intent intent;
    private FrameLayout fl_forFragment;
    private static final String PACKAGE_NAME = "com.sylarel.snappy";
    private static final int RC_SIGN_IN = 9001;
    private static final int REQUEST_CHECK_SETTINGS = 1001;
     static int PERMISSIONS_MAIN_ACCESS = 4548;
    public static LocationData locationData;
    public static String baseUrl;
    static int PERMISSIONS_REQUEST_PAGES = 4486;
    static int PERMISSIONS_REQUEST_ACTION = 411;
    static int MY_GEOFENCE_LOC_PERMISSION = 2123;
     public static SystemWebView cordovaWebView;
    private boolean isOnPause;
    public boolean isWebSiteView;
    private double longitude, latitude;
    private String pageType;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    static int PERMISSIONS_JS_REQUEST = 41001;
    private static final int LOCATION_SERVICE_CODE_REQUEST = 45645;
    public static String AudioPlayerValue = "";
    public static Ads_req_type AdvtStatus=Ads_req_type.NOADS;
    public static String  jsonDataOfVideo = "";
    public static String ADMOB_AD_BANNER_ID = "", ADMOB_AD_INTERSTITIAL = "";
    private Admob admob;
    public static String appId = "";
    public static SharePreferenceSylarel share;

    private static String deviceInfo = "";
    private static String appInfo = "";
    private String appDomainValue = "";
    public static String staticAppName = "", staticbackgroundName = "";
    public static String webserviceUrlV2AWS;
    public static String defaultDateFormat;
    DbxChooser.ResultType resultType;
    JSONObject dropboxResult;
    EpubDownloaderTask epubDownloaderTask;
    public static String googlePlacesApiKey;
    public static String apphorizotalAcc;
    public static String applatitude;
    public static String applongititude;

    public static String pageIdentify = "";
    public static String pageIdentifyId = "";
    public static boolean isM3uPls = false;
    public static int videoposition = 0;
    public static int audioposition = 0;
    public static ArrayList<String> Audiolist = new ArrayList<>();
    public static ArrayList<String> Videolist = new ArrayList<>();
    public static boolean isAudioPlayerAlive =false;
    public static boolean ExoRadioPlayerActivityisExists=false;
    public static boolean isExoPlayerVideoEnabled=false;
    private IntentFilter mIntentFilter;
    private BroadcastReceiver mReceiver;
    private GeofencingClient mGeofencingClient;
    public static String pageIdentifire = "";

    static HashMap<String, LatLng> BAY_AREA_LANDMARKS = new HashMap<>();
    // Create an array to hold access to the geofence data.
    private ArrayList<Geofence> mGeofenceList;
    /**
     * Radius in metres applied to each geofence.
     */
    static final float GEOFENCE_RADIUS_IN_METERS = 1500;

    // Create a PendingIntent variable to hold access to the Intent that will handle the geofence transition event.
    private PendingIntent mGeofencePendingIntent;
    // Key to indicate if geofences were added to the system.
    static final String GEOFENCES_ADDED_KEY = "com.sylarel.snappy.GEOFENCES_ADDED_KEY";

    BiometricManager mBiometricManager;
    public static HashMap<String,String> GEOFENCE_NOTIFICATION = new HashMap<String,String>();
    private String notificationPageOrderid;
    public static String notificationText = "";
    public static String deviceEncryptedToken = "123";
    String  languagesettingpressExit;
    public  static  String webserviceUrl = "", webserviceUrl_V3 = "", reseller = "";
    private Context context;
    public static boolean notificationFromBeacon =false;
    public static String beaconSelectedPage = "";
    public static boolean alreadyStartedBeaconService = false;
    private static boolean isBluetoothPermissionAsked = false;
    HttpRestImpl httpRestImpl;
    HttpRestImpl httpVolleyRest;
    String checkdevicebackclick = "0";
    public String mergeAppOrientation="";
    public static String biometric_failed="Fingerprint authentication failed";
    public static String checkAppyjumpVal48and72b = "no";
    public static String Pub_ip = "";
    public static String adsID = "";
    private List<Map<String, String>> beaconList = new ArrayList<>();
    private boolean isBeacon = false;
    private IBeaconManager iBeaconManager = IBeaconManager.getInstanceForApplication(this);
    private WebViewFragment webViewFragment = null;
    protected PermissionManager permissionManager = new PermissionManager(this);
    private String checkNotifyTextAfterBefore="",checkNotifyTextAfter="";
    public static boolean isPersonalised=true;
    public static boolean isRefresh;
    private CallbackManager callbackManager;
    private GoogleSignInClient mGoogleSignInClient;
    private BillingClient billingClient;
    private Uri captured_image_uri;
    ConsentForm form;
    long allcdMillis;
    long cdMillis;
    private Date cdDateFormat;
    private Date cdDateAllFormat;
    long fb_id;
    Boolean isMainPermissionLoaded=false;
    private Intent startFragmentActivityIntent = null;
    private String RrestaurantrderStatus,ResDeliverOrderStatus="";
    private int websideLength=1;
    String validationError = "";
    SharedPreferences sharedpreferences;
    private String globalAppId="";
    private String GeoinfoString = null;
    List<GeofenceClass> GeoInfo = new ArrayList<>();
    public int exitNum = 0;
    private boolean geofencingEnable = false;
    String name;
    static String countryname=null;
    static String countrycodeval=null;
    public String paymentTypeIap;
    private String prevVersion;
    public String subscriptionCurrency;
    public String subscriptionPrice;
    public String userId = "";
    public String paymentTyp = "";
    public String purchaseToken = "";
    public String paymentTyp_page = "";
    String productIdToRestore = "";
    Boolean isProductFound = false;
    private String imageDataa = "";
    private String Noticationopened = "false";
    private String ExtraNotifVal = "";
    String IsPermissionTrue = "false";
    private String confirm_fingerprint_to_continue = "Confirm fingerprint to continue";
    private String your_device_does_not_have_a_fingerprint_sensor = "Your Device does not have a Fingerprint Sensor";
    private String fingerprint_authentication_permission_not_enabled = "Fingerprint authentication permission not enabled";
    private String register_at_least_one_fingerprint_in_settings = "Register at least one fingerprint in Settings";
    private String lock_screen_security_not_enabled_in_settings = "Lock screen security not enabled in Settings";
    private String common_cancel = "Cancel";
    private String biometric_error_sdk_not_supported = "Device not supported";
    ConsentInformation consentInformation = null;
    String serverFirebaseSenderId = "";
    private String plan = "";
    int loadUpdatedCall = 0;
    private String paymentId = "";
    private String signupPaymentCheck = "";
    int paymentStatus = 0;
    // Stores the received content in the app's files directory under the global app id
    SylarelCallback<String> sylarelCallback = new SylarelCallback<String>() {
        @Override
        public void success(String response) {
            // A null response is dropped without an alert. Only the failure callback and write
            // errors show one.
            if (response != null) {
                try {
                    String filesDir = getFilesDir().toString();
                    System.out.println("==== appif  : " + globalAppId);
                    // The content is written to a file named after globalAppId in getFilesDir().
                    StaticData.writeContent(filesDir, globalAppId, response);
                } catch (Exception e) {
                    StaticData.showAlertDialog(HomeActivity.this, null, "Some Internal error", null);
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void failure(String error) {
            StaticData.showAlertDialog(HomeActivity.this, null, "Some Internal error", null);
        }
    };
    String TaxiName = "";
    String tipStatus = "";
    boolean isAdsPaused = false;
    List<SkuDetails> skuDetailsListReturn = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //creating shared preference
        sharedpreferences = getSharedPreferences(MyPREFERENCES,
                Context.MODE_PRIVATE);

        StaticData.IS_TEST_FLIGHT_JS_ADDED = false;

        Log.e("packnam", getApplicationContext().getPackageName());
        // Only launches of this package that lack "isFromTestFlight" are redirected. finish and
        // return skip setContentView and all the setup below.
        if(getApplicationContext().getPackageName().equalsIgnoreCase("com.app.testpiwik") && !getIntent().hasExtra("isFromTestFlight")){
            Intent intent = new Intent(this, SplashTFActivity.class);
            startActivity(intent);
            HomeActivity.this.finish();
            return;
        }

        httpVolleyRest = new HttpRestImpl(HomeActivity.this,HomeActivity.this);

        setContentView(com.sylarel.snappy.R.layout.main_activity);

        httpRestImpl = new HttpRestImpl(HomeActivity.this, this);
        initNotificationChannel();

        //Check whether geofences are present or not
        GeoinfoString = PreferenceManager.getDefaultSharedPreferences(this).getString("geofenceVal", "");
        mGeofenceList = new ArrayList<>();
        mGeofencePendingIntent = null;
        mGeofencingClient = LocationServices.getGeofencingClient(this);

        share = SharePreferenceSylarel.getSharePreferenceSylarel(getApplicationContext());
        VerifyNoticationopened();
        initializeView();
        // For TestFlight
        if (getIntent().hasExtra("isFromTestFlight")) {
            String appid = getIntent().getStringExtra("appId");
            appId = appid;
            StaticData.appId = appId;
            loadUpdatedAppJson();
            initManifestFile("");
            loadUpdatedAppJsonForTestFlight(appid);
        } else {
            loadUpdatedAppJson();
            initManifestFile("");
        }
        SetOrientation();
        resetFrameLayoutOfFragment();
        checkAdvtDetails();
        StaticData.getHashKey(getPackageName(),getBaseContext());
        getGPSLocation();

        // These reads need StaticData.jsonObject, which the loads above fill. A missing
        // "loginfield" or "loginSetting" throws, the exception is caught, and that login is not
        // set up. optString gives "" for an absent flag, which also skips it.
        try {
            /** Facebook login initialisation **/
            if (StaticData.jsonObject.getJSONObject("loginfield").getJSONObject("loginSetting").optString("enableFacebookNow").equalsIgnoreCase("1")) {
                facebookInitialization();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (StaticData.jsonObject.getJSONObject("loginfield").getJSONObject("loginSetting").optString("enableGoogleLogin").equalsIgnoreCase("1")) {
                // Google Sign in Init
                googleSign();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        InitializeMat();

        // Runs only on devices whose Build.MANUFACTURER matches, ignoring case.
        if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
            initOPPO();
        }

        try {
            // getAction returns null for an intent without an action. The resulting exception is
            // caught, so only an explicit "stop" action stops the beacon service.
            if (getIntent().getAction().equals("stop")) {
                stopBeaconService();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Launch intents from a notification or from settings are passed through onNewIntent, so a
        // cold start takes the same path as a running activity. An intent carrying both markers is
        // handled twice.
        if (getIntent() != null && getIntent().getBooleanExtra("from_notification", false)) {
            onNewIntent(getIntent());
        }
        if (getIntent() != null && getIntent().hasExtra("settings")) {
            onNewIntent(getIntent());
        }


        try {
            // geofencingEnable is true only when the fencingData array is present and non-empty. A
            // missing geoFencing or fencingData key leaves it false.
            JSONArray fencingData1 = StaticData.jsonObject.getJSONObject("geoFencing").getJSONArray("fencingData");
            if (fencingData1 != null && fencingData1.length() > 0) {
                geofencingEnable = true;
            }else{
                Log.i(TAG, "no geofencing added here");
                geofencingEnable = false;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            geofencingEnable = false;
        }

    }//End of onCreate

    public void doDeviceEncryptedTokenPost() {
        // If reading the bundled manifest fails, the static URLs keep whatever they held before.
        // The request below still goes out with that base.
        try {
            String json;
            json = StaticData.getJSONFromAsset(HomeActivity.this, "www/manifest.json");
            JSONObject jsonObj = new JSONObject(json);
            JSONObject appdata = jsonObj.getJSONObject("appData");
            if (appdata == null) {
                webserviceUrl = "";
                webserviceUrl_V3 = "";
            } else {
                webserviceUrl = (appdata.has("webserviceUrlV2AWS") && appdata.getString("webserviceUrlV2AWS") != null) ? appdata.getString("webserviceUrlV2AWS").trim() : "";
                webserviceUrl_V3 = (appdata.has("webserviceUrl_V3") && appdata.getString("webserviceUrl_V3") != null) ? appdata.getString("webserviceUrl_V3").trim() : "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url = webserviceUrl + "generateAuthTokenSecure.php";
        HashMap<String, String> authMap = new HashMap<String, String>();
        String res = getPassword();
        // getPassword returns the Base64 key, a line break, "android", then the six digits.
        // Splitting on "\nandroid" leaves the key at index 0 and the digits at index 1, so this
        // depends on the trailing line break that Base64.DEFAULT adds.
        String saltUsed = res.split("\nandroid")[1];
        String tokenUsed = res.split("\nandroid")[0];
        // The six salt digits reach the server twice: here, appended to the encrypted ANDROID_ID,
        // and inside the password through the digit-to-piece map.
        String deviceId = StaticData.doEncryption(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)) + saltUsed;
        authMap.put("deviceId", deviceId);
        authMap.put("appId", appId);
        authMap.put("deviceType", "android");
        // Base64.DEFAULT also breaks lines every 76 output chars, which is every 57 input bytes. A
        // key that long keeps inner breaks, and this line removes them. For example, a 60-byte key
        // encodes to 80 chars with a break after char 76.
        authMap.put("password", tokenUsed.replace("\n", ""));
        httpVolleyRest.makeDeviceTokenRequest(url, authMap, "generateAuthToken", false);
    }


    /**
     * Builds a one-time password from six random decimal digits. Each digit is appended to the
     * digit string and its mapped piece is appended to the key. The result is Base64(key) + line
     * break + "android" + digits. For example, digits "391204" give that 6-char suffix and a key
     * made of the pieces for 3, 9, 1, 2, 0 and 4, in that order.
     */
    public String getPassword() {
        StringBuilder str = new StringBuilder();
        Map<String, String> keys = new HashMap<>();
        String captcha_set;
        keys.put("1", "H");
        keys.put("2", "P");
        keys.put("6", "%");
        keys.put("0", ":");
        keys.put("5", "@");
        keys.put("3", "Y");
        keys.put("4", "%");
        // Digit 9 maps to the whole appId, so the key length varies. With a 20-char appId, two
        // draws of 9 make a 4 + 40 = 44-byte key, which encodes to 60 chars on one line.
        keys.put("9", appId);
        keys.put("7", "*");
        keys.put("8", "0");
        captcha_set = "";
        SecureRandom rand = new SecureRandom();
        int i;
        StringBuilder randKey = new StringBuilder();
        String CaptchaAlphaBetSetTest = "0123456789";
        for (i = 0; i < 6; i++) {
            // nextInt(10) picks each digit uniformly. Every digit 0-9 has a map entry, so get
            // never returns null here.
            char randNumber = CaptchaAlphaBetSetTest.charAt(rand.nextInt(CaptchaAlphaBetSetTest.length()));
            captcha_set = keys.get(String.valueOf(randNumber));
            randKey.append(captcha_set);
            str.append(randNumber);
        }

        // Base64.DEFAULT ends the encoded key with a line break
        String randKeyBase64 = Base64.encodeToString(randKey.toString().getBytes(), Base64.DEFAULT);
        String encryptionDecode = new String(Base64.decode(randKeyBase64, Base64.DEFAULT));
        // Keep this layout in step with the split in doDeviceEncryptedTokenPost.
        return randKeyBase64 + "android" + str;
    }

    /**
     * Runs two independent fallback chains. The first tries three floating-window screens and the
     * second tries three startup-app screens. Each later step runs only if the previous
     * startActivity threw, for example because that component is not installed. Both chains run
     * even when the first succeeds, so up to two screens can open.
     */
    private void initOPPO() {
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            ComponentName cn = new ComponentName("com.oppo.safe", "com.oppo.safe.permission.floatwindow.FloatWindowListActivity");
            intent.setComponent(cn);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent("action.coloros.safecenter.FloatWindowListActivity");
                ComponentName componentName = new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.floatwindow.FloatWindowListActivity");
                intent.setComponent(componentName);
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
                try {
                    Intent intent = new Intent("com.coloros.safecenter");
                    ComponentName componentName = new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity");
                    intent.setComponent(componentName);
                    startActivity(intent);
                } catch (Exception exx) {
                    exx.printStackTrace();
                }
            }
        }
        try {
            Intent intent = new Intent();
            intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
            startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent();
                intent.setClassName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
                startActivity(intent);
            } catch (Exception e1) {
                try {
                    Intent intent = new Intent();
                    intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
                    startActivity(intent);
                } catch (Exception e2) {
                }
            }
        }

    }

    /**
     * Does nothing when both location permissions are already granted. Every path uses
     * PERMISSIONS_MAIN_ACCESS, so the result handler cannot tell them apart.
     */
    private void requestforpermission() {
        try {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // optJSONArray returns null when fencingData is absent. length then throws, and the
            // empty catch ends the method without requesting anything.
            JSONArray fencingData1 = StaticData.jsonObject.getJSONObject("geoFencing").optJSONArray("fencingData");
            if(fencingData1.length() > 0 ) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // With geofences configured, the request waits for the OK button of a
                // non-cancelable consent dialog. The dialog has no other way out.
                builder.setMessage(StaticData.jsonObject.getJSONObject("languageSetting").getString("geofence_consent_alert"))
                        .setCancelable(false)
                        .setPositiveButton(StaticData.jsonObject.optJSONObject("languageSetting").optString("ok_mcom"), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                //Call for request permission
                                ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_MAIN_ACCESS);
                            }
                        });
                AlertDialog alert = builder.create();
                alert.setTitle(getResources().getString(R.string.app_name));
                alert.show();
            } else {
                Log.i(TAG, "permission has NOT been granted. Requesting permission.");
                // Fine location is requested only when the manifest declares it. Otherwise only
                // coarse location and storage are requested.
                if (ContextExtensionKt.hasPermissionInManifest(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    ActivityCompat.requestPermissions(
                            this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSIONS_MAIN_ACCESS);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            PERMISSIONS_MAIN_ACCESS);
                }
            }
        }
        }catch (Exception e){

        }
    }//end of function()





    private void InitializeMat()
    {
            try {

                // Tune starts only when appData.appyjumpPromotion.android.status is "1". A missing
                // appData or android object throws a NullPointerException, which is logged and
                // ignored.
                if (!TextUtils.isEmpty(StaticData.jsonObject.toString()))
                {
                    JSONObject jsonObject = StaticData.jsonObject.optJSONObject("appData");
                    if (!TextUtils.isEmpty(jsonObject.toString()) && jsonObject.optJSONObject("appyjumpPromotion") != null)
                    {
                        JSONObject mat = jsonObject.optJSONObject("appyjumpPromotion").optJSONObject("android");
                        if ("1".equals(mat.optString("status"))) {
                            Tune.init(this, mat.optString("advertiserId"), mat.optString("conversionKey"));
                            Tune.getInstance().setAndroidId(Settings.Secure.getString(this.getContentResolver(),
                                    Settings.Secure.ANDROID_ID));
                            Log.i("Mat","Mat value"+Tune.getInstance().getAdvertiserId());
                        }
                    }
                }
            } catch (Exception e)
            {

                Log.e("HomeActivity","InitializeMat error: "+e);

            }
    }



    //notification channel setup
    private void initNotificationChannel() {
        // Only the constructor call has any effect here; the helper instance is not kept.
        NotificationHelper notificationHelper;
        notificationHelper = new NotificationHelper(this);
    }

    private void openFoodCourt() {
        Handler handler = new Handler();
        // The check runs 2000 ms later and reads getIntent() at that moment, so it sees whatever
        // intent is current then. Both "extraValues" and "foodcourt_customer" must be present.
        // pageorderid falls back to "".
        handler.postDelayed(new Runnable() {
            public void run() {
                Bundle extras = getIntent().getExtras();
                if (extras != null  && extras.containsKey("extraValues") && extras.containsKey("foodcourt_customer")) {
                    String notiText = sharedpreferences.getString("pageorderid", "");
                    cordovaWebView.loadUrl("javascript:openfoodcourtpagefromnotification('"+pageIdentifire+"', '"+notiText+"');");
                }
            }
        }, 2000);
    }

    private void openSocialPage() {
        Handler handler = new Handler();
        // post defers the JavaScript call until the current message on this thread's looper has
        // finished.
        handler.post(new Runnable() {
            public void run() {
                        cordovaWebView.loadUrl("javascript:Appyscript.Socialpostpage()");

            }
        });
    }

}

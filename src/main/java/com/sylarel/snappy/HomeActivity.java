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
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import org.apache.cordova.CordovaActivity;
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

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Parcelable;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ShareActionProvider;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.IAPGoogleResponse;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.flurry.android.FlurryAgent;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mnative.Auction.auctionModel.PageData;
import com.mnative.Auction.auctionModel.subcatAuction.SubcatAndList;
import com.mnative.Auction.view.AuctionActivity;
import com.mnative.Auction.view.AuctionDetails;
import com.mnative.Auction.view.AutionWinListActivity;
import com.mnative.Auction.view.ThanksOrderActivity;
import com.mnative.nativeutil.Global;
import com.mnative.nativeutil.NativeInterfaceCallBack;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;
import com.pubnub.api.models.consumer.pubsub.PNSignalResult;
import com.pubnub.api.models.consumer.pubsub.files.PNFileEventResult;
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult;
import com.pubnub.api.models.consumer.pubsub.objects.PNMembershipResult;
import com.pubnub.api.models.consumer.pubsub.objects.PNSpaceResult;
import com.pubnub.api.models.consumer.pubsub.objects.PNUserResult;
import com.radiusnetworks.ibeacon.BeaconBgService;
import com.radiusnetworks.ibeacon.IBeacon;
import com.radiusnetworks.ibeacon.RangeNotifier;
import com.radiusnetworks.ibeacon.Region;
import com.radiusnetworks.ibeacon.service.IBeaconService;
import com.snappy.core.ui.extensions.ActivityExtensionsKt;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.sylarel.snappy.ArNavigation.ArActivity;
import com.sylarel.snappy.advertisement.appyjump.Appyjump;
import com.sylarel.snappy.appsheet.AppConstant;
import com.sylarel.snappy.appsheet.AppsheetUtils;
import com.sylarel.snappy.appsheet.extensions.AnyExtensionsKt;
import com.sylarel.snappy.appsheet.extensions.DialogExtensionsKt;
import com.sylarel.snappy.appsheet.pagedata.model.appsheet.AppSheetData;
import com.sylarel.snappy.appsheet.pagedata.model.ascompletedata.ASIntentData;
import com.sylarel.snappy.appsheet.pagedata.view.activity.CommonTaskActivity;
import com.sylarel.snappy.appsheet.pagedata.view.fragments.mainfragment.view.AppsheetMainFragment;
import com.sylarel.snappy.appsheet.utility.AppsheetConstant;
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse;
import com.sylarel.snappy.classroom.home.activity.GoogleClassroomHomeActivity;
import com.sylarel.snappy.classroom.util.GoogleClassroomAppConstants;
import com.sylarel.snappy.countDown.CountDownService;
import com.sylarel.snappy.customView.ActionableNotificationForeground;
import com.sylarel.snappy.customView.NotificationForeground;
import com.sylarel.snappy.customView.NotificationView;
import com.sylarel.snappy.dropbox.DropBoxActivity;
import com.sylarel.snappy.epub.Book;
import com.sylarel.snappy.epub.IOUtils;
import com.sylarel.snappy.epub.ReaderActivity;
import com.sylarel.snappy.exoplayer.ExoVideoPlayerActivity;
import com.sylarel.snappy.firebaseanalytics.FirebaseAnalitics;
import com.sylarel.snappy.geofences.FenceLatLngInfo;
import com.sylarel.snappy.geofences.GPSTracker;
import com.sylarel.snappy.geofences.GPSTrackerService;
import com.sylarel.snappy.geofences.GeoLocationAlarmReceiver;
import com.sylarel.snappy.geofences.GeofenceReceiver;
import com.sylarel.snappy.geofences.GeofenceService;
import com.sylarel.snappy.geofences.GeofencesActivity;
import com.sylarel.snappy.hyperstore.home.view.HyperStoreHomeActivity;
import com.sylarel.snappy.hyperstore.localehelper.CoreLocaleHelper;
import com.sylarel.snappy.hyperstore.utils.CoreMetaData;
import com.sylarel.snappy.hyperstore.utils.HyperStoreConstant;
import com.sylarel.snappy.imageviewer.ImageGalleryActivity;
import com.sylarel.snappy.loyaltycard.LoyaltyConstant;
import com.sylarel.snappy.loyaltycard.LoyaltyConstants;
import com.sylarel.snappy.loyaltycard.extensions.ValidateLoyaltyExtensionsKt;
import com.sylarel.snappy.loyaltycard.model.CardItem;
import com.sylarel.snappy.loyaltycard.model.LoyaltyCardHistoryModel;
import com.sylarel.snappy.loyaltycard.model.LoyaltyPageResponse;
import com.sylarel.snappy.loyaltycard.model.LoyaltySingleCardInfoModel;
import com.sylarel.snappy.loyaltycard.view.activity.LoyaltyHomeActivity;
import com.sylarel.snappy.newloginsignup.manifestdata.BaseData;
import com.sylarel.snappy.newloginsignup.manifestdata.ForceUpdateInfo;
import com.sylarel.snappy.newloginsignup.model.CoreUserInfo;
import com.sylarel.snappy.newloginsignup.utils.AppySharedPreference;
import com.sylarel.snappy.newloginsignup.utils.NetworkApiCallInterface;
import com.sylarel.snappy.orderform.activity.OrderFormHomeActivity;
import com.sylarel.snappy.orderform.constants.OrderFormConstants;
import com.sylarel.snappy.payment.Authorize.Auth;
import com.sylarel.snappy.payment.Authorize.AuthModel;
import com.sylarel.snappy.payment.BolatoActivity;
import com.sylarel.snappy.payment.BrainTree.PayPalActivity;
import com.sylarel.snappy.payment.PayFastActivity;
import com.sylarel.snappy.payment.PaypalActivity;
import com.sylarel.snappy.payment.PesapalActivity;
import com.sylarel.snappy.payment.StripePaymentAsync;
import com.sylarel.snappy.payment.SylarelPayUActivity;
import com.sylarel.snappy.pdfreader.PDFRendererViewPagerActivity;
import com.sylarel.snappy.pocketTools.BarcodeScannerActivity;
import com.sylarel.snappy.pocketTools.CameraActivity;
import com.sylarel.snappy.pocketTools.TorchActivity;
import com.sylarel.snappy.pocketTools.audioRecorder.AudioRecordingActivity;
import com.sylarel.snappy.pocketTools.pedometer.PedometerActivity;
import com.sylarel.snappy.pocketTools.videoRecorder.VideoRecorderActivity;
import com.sylarel.snappy.pushNotification.NotificationCount;
import com.sylarel.snappy.quizpoll.QuizPollConstant;
import com.sylarel.snappy.quizpoll.model.categorymodel.QuizPollPageResponse;
import com.sylarel.snappy.quizpoll.view.activity.GeneralTaskActivity;
import com.sylarel.snappy.quizpoll.view.fragments.QuizPollSingleFragment;
import com.sylarel.snappy.radioStream.RadioPlayerActivity;
import com.sylarel.snappy.radioStream.AudioPlayerActivity;
import com.sylarel.snappy.recipe.Constants;
import com.sylarel.snappy.recipe.RecipeData;
import com.sylarel.snappy.recipe.view.HomeScreen;
import com.sylarel.snappy.restaurant.FetcherMapActivity;
import com.sylarel.snappy.restaurant.ResturantDeliveryBoyTrack;
import com.sylarel.snappy.retrofit.GetDataService;
import com.sylarel.snappy.retrofit.RequestModel;
import com.sylarel.snappy.retrofit.RetrofitClientInstance;
import com.sylarel.snappy.utils.AppHeaderBG;
import com.sylarel.snappy.utils.Utils;
import com.sylarel.snappy.utils.volleyUtil.DALRemote;
import com.sylarel.snappy.videoStream.YouTubeActivity;
import com.tune.ma.application.TuneActivity;
import fr.arnaudguyon.xmltojsonlib.XmlToJson;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.jsoup.Jsoup;
import retrofit2.Call;
import retrofit2.Callback;
import timber.log.Timber;

/**
 * Main Cordova activity hosting the app's web view, sign-in flows, ads and purchase results.
 * It handles manifest loading and force-update prompts, geofences and
 * beacons, location settings, device-credential checks, Facebook sign-up results and Play Billing
 * purchases.
 */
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
    /**
     * Request codes handled in onRequestPermissionsResult; each must differ from the others and
     * from 1190 and 1200.
     */
    static int PERMISSIONS_JS_REQUEST = 41001;
    private static final int LOCATION_SERVICE_CODE_REQUEST = 45645;
    public static String AudioPlayerValue = "";
    public static Ads_req_type AdvtStatus=Ads_req_type.NOADS;
    public static String  jsonDataOfVideo = "";
    public static String ADMOB_AD_BANNER_ID = "", ADMOB_AD_INTERSTITIAL = "";
    private Admob admob;
    //appId is to use in web interface for getDeviceId();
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
    /**
     * Static, so the value survives this activity being recreated within the same process.
     */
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
    private String restaurantOrderStatus,ResDeliverOrderStatus="";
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
        initGetRequiredDataForCrash();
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
            JSONArray fencingData = StaticData.jsonObject.getJSONObject("geoFencing").getJSONArray("fencingData");
            if (fencingData != null && fencingData.length() > 0) {
                geofencingEnable = true;
            }else{
                Log.i(TAG, "no geofencing added here");
                geofencingEnable = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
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
            JSONArray fencingData = StaticData.jsonObject.getJSONObject("geoFencing").optJSONArray("fencingData");
            if(fencingData.length() > 0 ) {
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
        new NotificationHelper(this);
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
            file.getParentFile().mkdirs();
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

    private void StartGeofence() {

        try {
            JSONObject jsonObjectgeofenceVal = StaticData.jsonObject.getJSONObject("geoFencing");
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefs.edit().putString("geofenceVal", jsonObjectgeofenceVal.toString()).apply();

            Log.i("GeofenceService", "Geofences length " + jsonObjectgeofenceVal.getJSONArray("fencingData").length());
            if (jsonObjectgeofenceVal.getJSONArray("fencingData").length() > 0) {
                Intent serviceIntent = new Intent(this, GeofenceService.class);
                startForegroundService(serviceIntent);

            }
        } catch (JSONException e) {
            Log.e("geofence", "Failed to Extract value" + e);
        }
    }

    private void initializeView() {


        cordovaWebView = findViewById(R.id.cordovaWebView);
        initWebViewSettings();
        loadUrl("file:///android_asset/www/index.html");
    }

    @SuppressLint({"NewApi", "AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebViewSettings() {
        cordovaWebView.addJavascriptInterface(new CordovaWebViewInterface(HomeActivity.this), "SylaRelNative");

        fl_forFragment = findViewById(R.id.fl_forFragment);
        fl_forFragment.setVisibility(View.GONE);
    }

    private void VerifyNoticationopened() {

        try {
            if (getIntent().hasExtra("price")) {

                String message = getIntent().getExtras().getString("price");
                if (message.length() > 0) {
                    Noticationopened = "true";
                    String settings = getIntent().getExtras().getString("settings");
                    Log.i("GCMPushReceiverService", "Toast1 " + message);
                    String[] separated = settings.split("#pushAttr#", -1);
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
                        intent.putExtra("extraValues", ExtraNotifVal).putExtra("message", extras.getString("message"));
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
            Constants.base_url = webserviceUrl;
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

    private void loadUpdatedAppJsonForTestFlight(String tempAppId) {
        final File mainFile = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/files/", "manifast.json");
        try {
            String mainRead = "";
            if (mainFile.exists()) {
                Log.i("HomeActivity TF", "Reading json from document directory");
                try {
                    InputStream is = new FileInputStream(mainFile);
                    mainRead = IOUtils.toString(is, "UTF-8");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            String testFlightString = "";
            if (getIntent().hasExtra("isFromTestFlight") && getIntent().hasExtra("manifestData")) {
                testFlightString = getIntent().getStringExtra("manifestData");

                if (testFlightString != null && !TextUtils.isEmpty(testFlightString)) {
                    try {
                        JSONObject jsonTestFlight = new JSONObject(testFlightString);
                        if (jsonTestFlight.has("appData")) {
                            mainRead = testFlightString;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (TextUtils.isEmpty(mainRead)) {
                Log.i("HomeActivity", "Reading json from assest");
                mainRead = StaticData.getJSONFromAsset(HomeActivity.this, "www/manifest.json");
            }

            Log.i("HomeActivity", "Manifest String : " + mainRead);

            loadUpdatedCall = loadUpdatedCall+1;
            StaticData.jsonObject = new JSONObject(mainRead);
            JSONObject appData = StaticData.jsonObject.getJSONObject("appData");

            baseUrl = (appData != null) && (appData.has("reseller") && appData.getString("reseller") != null) ? appData.getString("reseller").trim() : "";

            baseUrl = baseUrl.replace("\\", "");
            baseUrl = baseUrl.trim();
            webserviceUrl = (appData != null) && (appData.has("webserviceUrl") && appData.getString("webserviceUrl") != null) ? appData.getString("webserviceUrl").trim() : "";
            reseller = (appData != null) && (appData.has("reseller") && appData.getString("reseller") != null) ? appData.getString("reseller").trim() : "";

            webserviceUrl = webserviceUrl.replace("\\", "");
            webserviceUrl = webserviceUrl.trim();

            makeManifestDataRequestByAppId(tempAppId);

        } catch (JSONException e) {
            Log.e("HomeActivity", "Manifest File Parse ERROR : " + e.getMessage());
        }
    }

    private void googleSign() {
        try {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestProfile()
                    .build();

            mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void signOut() {
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                    }
                });
    }

    private void facebookInitialization() {
        FirebaseApp.initializeApp(this);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        GraphRequest request = GraphRequest.newMeRequest(
                                AccessToken.getCurrentAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        try {
                                            if (object == null) {
                                                System.out.println("facebook value null...");
                                                return;
                                            }


                                            System.out.println("fb response data=" + object.toString());

                                            fb_id = object.getLong("id");
                                            name = object.optString("name");
                                            String profile_pic_url = "https://graph.facebook.com/" + fb_id + "/picture?type=large";

                                            System.out.println("profile_pic_url" + profile_pic_url);

                                            if (object.has("email")) {
                                                String email = object.getString("email");

                                                share.setLoginData(fb_id, name, email, "facebook");

                                                cordovaWebView.loadUrl("javascript:Appyscript.signupFacebook(" + jsString(String.valueOf(fb_id)) + "," + jsString(name) + "," + jsString(email) + "," + jsString(object.optString("gender")) + "," + jsString(object.optString("birthday")) + "," + jsString(profile_pic_url) + ")");
                                            } else {
                                                JSONObject data = new JSONObject();
                                                try {
                                                    data.put("method", "getUserByFacebookId");
                                                    data.put("appId", StaticData.jsonObject.getJSONObject("appData").optString("appId"));
                                                    data.put("profileId", fb_id);
                                                } catch (Exception ex) {
                                                }
                                                httpRestImpl.makeJsonHttpPostRequest("http://service.example/webservices/Endpoint.php", data, "http://service.example/webservices/Endpoint.php", false);
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,link,gender,birthday,email,location");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        StaticData.showShortToast(HomeActivity.this, "Login canceled!");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        StaticData.showShortToast(HomeActivity.this, "Error occurred!");
                    }
                });
    }

    private void checkAdvtDetails() {
        try {
            JSONObject appDataObject = StaticData.jsonObject.getJSONObject("appData");
            String plan = appDataObject.optString("plan").trim();
            HomeActivity.ADMOB_AD_BANNER_ID = appDataObject.optString("appMobIdBanner");
            HomeActivity.ADMOB_AD_INTERSTITIAL = appDataObject.optString("appMobIdInterstitial");


            if (appDataObject.optString("appBandwidthExceeded").equalsIgnoreCase("true")) {
                AdvtStatus = Ads_req_type.NOADS;
                return;
            } else if (plan.equalsIgnoreCase("free")) {

                long difference = durationAppDuration();
                if (difference > 259200000L) {
                    AdvtStatus = Ads_req_type.APPYJUMPVISIBLE;
                    checkAppyjumpVal48and72b = "no";
                }

            } else if (appDataObject.optString("appyjumpAndroid").equalsIgnoreCase("True") || (appDataObject.optString("blockDeviceType").contains("Android") && appDataObject.optString("resellerId").length() <= 0) || (appDataObject.optString("appBandwidthExceeded").equalsIgnoreCase("true") && appDataObject.optString("resellerId").length() <= 0)) {

                AdvtStatus = Ads_req_type.APPYJUMPVISIBLE;
            } else if ((appDataObject.optString("appMobIdBanner").length() <= 5) && (appDataObject.optString("appMobIdInterstitial").length() <= 5)) {
                AdvtStatus = Ads_req_type.NOADS;
            } else {
                AdvtStatus = Ads_req_type.ADMOB;
            }

            Log.i("Monetization", "Status " + AdvtStatus);
        } catch (Exception e) {
            Log.e("HomeActivity", e.getMessage());
        }
    }

    private long durationAppDuration() {
        long difference = 0;
        try {
            String buildDate = StaticData.jsonObject.getJSONObject("appData").optString("createdTime");
            Log.i("Monetization", "build date .. " + buildDate);
            String currentDate = getCurrentDate();
            Log.i("Monetization", "current date .. " + currentDate);
            Date buildDate1;
            Date currentDate1;
            if (DateFormat.is24HourFormat(this)) {
                buildDate1 = Utils.simpleDateFormatUtil("dd-MM-yyyy HH:mm aa z", null, buildDate);
                currentDate1 = Utils.simpleDateFormatUtil("dd-MM-yyyy HH:mm aa z", null, currentDate);
            }else {
                buildDate1 = Utils.simpleDateFormatUtil("dd-MM-yyyy h:mm aa z", null, buildDate);
                currentDate1 = Utils.simpleDateFormatUtil("dd-MM-yyyy h:mm aa z", null, currentDate);
            }

            long diffInMilliseconds = currentDate1.getTime() - buildDate1.getTime();
            difference = diffInMilliseconds;
        } catch (Exception e) {
            Log.i("Monetization", "error .. " + e);
            difference = 97200000L;
        }
        return difference;
    }

    private String getCurrentDate() {
        final Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        String currentDate = "";
        try {
            Date date = c.getTime();
            currentDate = Utils.simpleDateFormatUtil("dd-MM-yyyy HH:mm aa z", null, date);
            System.out.println(currentDate);

        } catch (Exception e) {
            Log.e("Monetize", "" + e);
        }
        return currentDate;
    }

    @Override
    protected CordovaWebView makeWebView() {
        return new CordovaWebViewImpl(new SystemWebViewEngine(cordovaWebView));
    }

    @Override
    protected void createViews() {

        if (preferences.contains("BackgroundColor")) {
            int backgroundColor = preferences.getInteger("BackgroundColor", Color.BLACK);
            // Background of activity:
            appView.getView().setBackgroundColor(backgroundColor);
        }


        appView.getView().requestFocusFromTouch();
    }


    public void SendDataToServer(String userId, String appId, String Token, String packageName, String productId) {
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        RequestModel module = new RequestModel();
        module.setAppId(appId);
        module.setUserId(userId);
        module.setPackage_name(packageName);
        module.setSubscription_id(productId);
        module.setToken(Token);

        Log.i("JsonResponse", new Gson().toJson(module, RequestModel.class));
        Call<com.sylarel.snappy.retrofit.Response> call = service.sendDataToServer(module);
        call.enqueue(new Callback<com.sylarel.snappy.retrofit.Response>() {
            @Override
            public void onResponse(Call<com.sylarel.snappy.retrofit.Response> call, retrofit2.Response<com.sylarel.snappy.retrofit.Response> response) {

                if (response.isSuccessful()) {
                    Log.i("JsonResponse", new Gson().toJson(response.body(), com.sylarel.snappy.retrofit.Response.class));
                    Toast.makeText(HomeActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();

                    boolean sss = response.body().isError();
                } else {
                    Log.i("JsonResponse", "Error");
                }
            }

            @Override
            public void onFailure(Call<com.sylarel.snappy.retrofit.Response> call, Throwable t) {
                Log.i("JsonResponse", t.toString());
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 1) && (resultCode == RESULT_OK)) {
            cordovaWebView.loadUrl("javascript:Appyscript.showIndicator();");
            // openImageSelectorDialog(1): the picked image, or the photo written to captured_image_uri's file, is saved for the page
            if (data != null && data.getData() != null) {
                new CordovaWebViewInterface(this).saveImageToPath(data.getData().toString(), "gallery");
            } else if (captured_image_uri != null) {
                new CordovaWebViewInterface(this).saveImageToPath(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), captured_image_uri.getLastPathSegment()).getPath(), "file");
            }
        }
        if ((requestCode == LOCATION_SERVICE_CODE_REQUEST)) {
            cordovaWebView.loadUrl("javascript:Appyscript.getCurrentPosition(false);");
        }
        if ((resultCode == RESULT_OK) && (requestCode == PIN_AUTHENTICATION_VERIFICATION)) {
            Toast.makeText(this, "Success: Verified user's identity", Toast.LENGTH_SHORT).show();
        }
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == RESULT_OK) {
                Log.d("location enabled", "true");
                onIBeaconServiceConnect();
            } else {
                Log.d("location enabled", "false");
            }
        }

        //For IAP
        try {
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            if (resultCode == RESULT_OK && purchaseData != null) {
                String productId = null;
                String transactionId = null;
                try {
                    JSONObject transactionReceiptObj = new JSONObject(purchaseData);
                    transactionId = transactionReceiptObj.getString("orderId");
                    productId = transactionReceiptObj.getString("productId");
                    Log.i("HomeActivity", "Transaction Purchase Token : " + transactionReceiptObj.optString("purchaseToken"));
                    Log.i("HomeActivity", "Transaction productId : " + productId);
                    purchaseToken = transactionReceiptObj.optString("purchaseToken");
                    Log.i("HomeActivity", "IAP onActivityResult transaction ID : " + transactionId);
                } catch (Exception e) {
                    Log.e("HomeActivity", "IAP onActivityResult ERROR : " + e.getMessage());
                }
                try {
                    if (pageType != null) {
                        if (pageType.equalsIgnoreCase("login")) {
                            if (transactionId != null && !transactionId.trim().isEmpty()) {
                                cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnSingup('success'," + jsString(transactionId.trim()) + ",'IAP');");
                                Log.i("serviceCall ", "" + appId);
                                SendDataToServer(userId, appId, purchaseToken, getApplicationContext().getPackageName(), productId);
                            } else {
                                cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnSingup('failure'," + jsString(transactionId) + ");");
                            }
                        } else if (pageType.equalsIgnoreCase("NewsStands")) {
                            if (transactionId != null && !transactionId.trim().isEmpty()) {
                                cordovaWebView.loadUrl("javascript:inappSuccess('success'," + jsString(transactionId.trim()) + ");");
                            } else {
                                cordovaWebView.loadUrl("javascript:inappSuccess('failure'," + jsString(transactionId) + ");");
                            }
                        } else if (pageType.equalsIgnoreCase("dating")) {
                            if (transactionId != null && !transactionId.trim().isEmpty()) {
                                cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnDating('success'," + jsString(transactionId.trim()) + ", " + jsString(productId) + ", 'IAP', 'dating'," + jsString(paymentTypeIap) + "," + jsString(subscriptionPrice) + "," + jsString(subscriptionCurrency) + ");");
                            } else {
                                cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnDating('failure'," + jsString(transactionId) + ");");
                            }
                        } else if (pageType.equalsIgnoreCase("socialnetwork")) {
                            if (transactionId != null && !transactionId.trim().isEmpty()) {
                                cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnSocial('success'," + jsString(transactionId.trim()) + ", " + jsString(productId) + ", 'IAP', 'socialnetwork'," + jsString(paymentTypeIap) + "," + jsString(subscriptionPrice) + "," + jsString(subscriptionCurrency) + ");");
                            } else {
                                cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnSocial('failure'," + jsString(transactionId) + ");");
                            }
                        } else if (pageType.equalsIgnoreCase("hyperlocal")) {
                            if (transactionId != null && !transactionId.trim().isEmpty()) {
                                cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnHyperlocal('success'," + jsString(transactionId.trim()) + ", " + jsString(productId) + ", 'IAP', 'Hyperlocal'," + jsString(paymentTypeIap) + "," + jsString(subscriptionPrice) + "," + jsString(subscriptionCurrency) + ");");
                            } else {
                                cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnHyperlocal('failure'," + jsString(transactionId) + ");");
                            }
                        } else if (pageType.equalsIgnoreCase("services")) {
                            if (transactionId != null && !transactionId.trim().isEmpty()) {
                                cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnDirectory('success'," + jsString(transactionId.trim()) + ", " + jsString(productId) + ", 'IAP', 'Directory'," + jsString(paymentTypeIap) + "," + jsString(subscriptionPrice) + "," + jsString(subscriptionCurrency) + ");");
                            } else {
                                cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnDirectory('failure'," + jsString(transactionId) + ");");
                            }
                        } else if (pageType.equalsIgnoreCase("realestate")) {
                            if (transactionId != null && !transactionId.trim().isEmpty()) {
                                cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnRealestate('success'," + jsString(transactionId.trim()) + ", " + jsString(productId) + ", 'IAP', 'Realestate'," + jsString(paymentTypeIap) + "," + jsString(subscriptionPrice) + "," + jsString(subscriptionCurrency) + ");");
                            } else {
                                cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnRealestate('failure'," + jsString(transactionId) + ");");
                            }
                        } else if (pageType.equalsIgnoreCase("accommodation")) {
                            if (transactionId != null && !transactionId.trim().isEmpty()) {
                                cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnAccom('success'," + jsString(transactionId.trim()) + ", " + jsString(productId) + ", 'IAP', 'Accommodation'," + jsString(paymentTypeIap) + "," + jsString(subscriptionPrice) + "," + jsString(subscriptionCurrency) + ");");
                            } else {
                                cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnAccom('failure'," + jsString(transactionId) + ");");
                            }
                        }
                    }
                    Log.e("HomeActivity", "IAP onActivityResult JSON Success : ");
                } catch (Exception e) {
                    Log.e("HomeActivity", "IAP onActivityResult JSON ERROR : " + e.getMessage());
                    moveToPageOnGoogleInAppPurchaseError();
                }
            }
        } catch (Exception e) {
            Log.e("HomeActivity", "IAP onActivityResult ERROR : " + e.getMessage());
        }
        if (requestCode == DBX_CHOOSER_REQUEST) {
            if (resultCode == RESULT_OK) {
                // Get the files's content URI from the incoming Intent
                DbxChooser.Result result = new DbxChooser.Result(data);
                Log.d("main", "Link to selected file: " + result.getLink());

                Map<String, Uri> thumbnail = result.getThumbnails();

                Map jsonObj = new HashMap();
                jsonObj.put("link", result.getLink().toString());
                jsonObj.put("name", result.getName().toString());
                jsonObj.put("size", "" + result.getSize());
                jsonObj.put("icon_url", result.getIcon().toString());
                jsonObj.put("icon64x64", thumbnail.containsKey("64x64") ? thumbnail.get("64x64").toString() : "");
                jsonObj.put("icon200x200", thumbnail.containsKey("200x200") ? thumbnail.get("200x200").toString() : "");
                jsonObj.put("icon640x480", thumbnail.containsKey("640x480") ? thumbnail.get("640x480").toString() : "");


                dropboxResult = mapToJson(jsonObj);

                cordovaWebView.loadUrl("javascript:dropBoxResultCallback(" + jsString(String.valueOf(dropboxResult)) + ");");

            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "Cancelled by user", Toast.LENGTH_SHORT).show();
            }
        }
        if (fl_forFragment.getVisibility() == View.VISIBLE && webViewFragment != null) {
            webViewFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }

    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // Signed in successfully, show authenticated UI.
            updateUI(account);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            updateUI(null);
            try {
                android.widget.Toast.makeText(this, StaticData.jsonObject.getJSONObject("languageSetting").getString("error"), android.widget.Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private static String jsString(String value) {
        return JSONObject.quote(String.valueOf(value));
    }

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

    public String getRealPathFromURI(Uri contentUri) {
        String realPath = "";
        // SDK < API11
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            realPath = DALRemote.getRealPathFromURI_BelowAPI11(this, contentUri);
        }
        // SDK >= 11 && SDK < 19
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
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
        final EditText input = new EditText(this);
        input.setHint(editHintValue);
        input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        builder.setView(input);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String fbemailnw = input.getText().toString();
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
        // activity is still a usable context. The next instance may start the beacon service again.
        stopBeaconService();
        alreadyStartedBeaconService = false;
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
                        token = pushToken(serverFirebaseSenderId);
                    } else {
                        token = pushToken(getString(R.string.gcm_sender_id));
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


    /**
     * The push token for senderId: Firebase's, or, where Firebase is not set up in this process,
     * the one of the GCM push service the app listens on (GCMRegister's InstanceID).
     */
    private String pushToken(String senderId) throws java.io.IOException {
        try {
            return FirebaseInstanceId.getInstance().getToken(senderId, "FCM");
        } catch (IllegalStateException | NullPointerException e) {
            return com.google.android.gms.iid.InstanceID.getInstance(this).getToken(senderId,
                    com.google.android.gms.gcm.GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        }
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
                                new Appyjump(HomeActivity.this, AdvtStatus, "HomePage", findViewById(R.id.bottom_space)).Serve();
                        } else {
                            Log.i("Monetize", "No Ads ");
                        }
                    }
                }, 1500);
            }
        });

    }


    /**
     * Reports whether this app's process runs at foreground importance. As a side effect it stores
     * the application context in HomeActivity.context.
     */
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


    @Override
    protected void onResume() {
        super.onResume();
        this.isOnPause = true;
        // Any pending AS intent data is cleared on every resume.
        SylarelApplication.getApplicationInstance().setASIntentData(null);
        // Ads resume only when an Admob instance exists, the ad was closed, a banner id is set and
        // ads were not paused.
        if (!(admob == null || !Admob.isAdvtClosed || ADMOB_AD_BANNER_ID == null || ADMOB_AD_BANNER_ID == "" || this.isAdsPaused)) {
            this.admob.ResumeAds();
        }
        // Tune tracking is called here only below API level 14.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TuneActivity.onResume(this);
        }
        FirebaseAnalitics.sendCurrentScreen(this, HomeActivity.class.getSimpleName(), HomeActivity.class.getSimpleName());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents flagged "from_notification" go to the actionable handler. Every other
        // intent takes the routing below.
        if (intent == null || !intent.getBooleanExtra("from_notification", false)) {
            try {
                String Extra = intent.getExtras().getString("extraValues");
                String pageIdenti = intent.getExtras().getString("pageorderid");
                if (Extra.equalsIgnoreCase("congratulate")) {
                    cordovaWebView.loadUrl("javascript:Appyscript.datingnotification(0);");
                }
                // A "|" splits off a status. "foodcourt_customer|2" routes on "foodcourt_customer"
                // and stores "2" in both status fields.
                if (Extra.contains("|")) {
                    String[] data = Extra.split("\\|");
                    Extra = data[0];
                    this.restaurantOrderStatus = data[1];
                    this.ResDeliverOrderStatus = data[1];
                }
                if (pageIdenti.contains("auction")) {
                    // Auction pushes copy the app, page and auction ids into Constants, and
                    // delaisPageApiAuction later reads them from there.
                    Constants.app_id = intent.getExtras().getString("auctionappid");
                    Constants.pageIdentifier = intent.getExtras().getString("pageorderid");
                    Constants.auction_id = intent.getExtras().getString("auctionaid");
                    cordovaWebView.loadUrl("javascript:Appyscript.auctionnotificationval('" + escapeJs(Constants.app_id) + "','" + escapeJs(Constants.pageid) + "', '" + escapeJs(Constants.pageIdentifier) + "','auctionnotification');");
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // Runs one second after the auction script. Status 2 or 3 opens the
                            // win list, and status 1 fetches the auction detail.
                            if (intent.getExtras().getString("orderPagestatus").equalsIgnoreCase("2") || intent.getExtras().getString("orderPagestatus").equalsIgnoreCase("3")) {
                                Intent winListIntent = new Intent(HomeActivity.this, AutionWinListActivity.class);
                                Constants.app_id = intent.getExtras().getString("auctionappid");
                                Constants.pageIdentifier = intent.getExtras().getString("pageorderid");
                                HomeActivity.this.startActivity(winListIntent);
                            }
                            if (intent.getExtras().getString("orderPagestatus").equalsIgnoreCase("1")) {
                                HomeActivity.this.delaisPageApiAuction();
                            }
                        }
                    }, 1000);
                }
                String pageIdentifier;
                if (Extra.equalsIgnoreCase("foodcourt_restaurantowner")) {
                    this.ResDeliverOrderStatus = intent.getExtras().getString("orderPagestatus");
                    cordovaWebView.loadUrl("javascript:restaurantowner('" + escapeJs(pageIdentifire) + "', '" + escapeJs(this.ResDeliverOrderStatus) + "');");
                } else if (Extra.equalsIgnoreCase("foodcourt_customer")) {
                    pageIdentifier = this.sharedpreferences.getString("pageorderid", "");
                    cordovaWebView.loadUrl("javascript:openfoodcourtpagefromnotification('" + escapeJs(pageIdentifire) + "', '" + escapeJs(pageIdentifier) + "');");
                } else if (Extra.contains("GeofenceMsg")) {
                    // Only a value whose text before the first "@@==@@" is exactly "GeofenceMsg"
                    // opens the geofence screen. The full value is passed on.
                    if (Extra.contains("@@==@@") && Extra.split("@@==@@")[0].equals("GeofenceMsg")) {
                        Intent geofenceIntent = new Intent(this, GeofencesActivity.class);
                        geofenceIntent.putExtra("Extras", Extra);
                        startActivity(geofenceIntent);
                    }
                } else if (Extra.contains("hyperlocal")) {
                    final String ExtraValues = Extra;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            cordovaWebView.loadUrl("javascript:openHyperlocalNotification('" + escapeJs(ExtraValues) + "');");
                        }
                    });
                } else if (!Extra.contains("noPageid")) {
                    // Only a value holding both "#pushCoupon#" and "news" is treated as a news
                    // coupon. Anything else goes to internallink unchanged.
                    if (!Extra.contains("#pushCoupon#") || !Extra.contains("news")) {
                        cordovaWebView.loadUrl("javascript:internallink('" + escapeJs(Extra) + "');");
                    } else {
                        String[] extras = Extra.split("#pushCoupon#");
                        for (int i = 0; i < extras.length; i++) {
                            Log.i("GCMreceiver", "Push Coupon : " + extras[i]);
                        }
                        // The last piece is moved in front of the marker and the first piece after
                        // it, so "news_4#pushCoupon#90" becomes "90#pushCoupon#news_4". Any pieces
                        // in between are dropped.
                        cordovaWebView.loadUrl("javascript:getNewsDetailById('" + escapeJs(extras[extras.length - 1] + "#pushCoupon#" + extras[0]) + "');");
                    }
                } else if (Extra.contains("socialnetwork")) {
                    openSocialPage();
                } else {
                    pageIdentifier = intent.getExtras().getString("pageorderid");
                    System.out.println("===  nopageid url :" + pageIdentifier);
                    if ((!pageIdentifier.equalsIgnoreCase("") && pageIdentifier.startsWith("http://")) || pageIdentifier.startsWith("https://") || pageIdentifier.startsWith("www.")) {
                        if (!pageIdentifier.startsWith("http://") && !pageIdentifier.startsWith("https://")) {
                            pageIdentifier = "http://" + pageIdentifier;
                        }
                        cordovaWebView.loadUrl("javascript:openWebPage('" + escapeJs(pageIdentifier) + "')");
                    } else {
                        cordovaWebView.loadUrl("javascript:Appyscript.notificationPage()");
                    }
                }
            } catch (Exception e) {
                Log.e("HomeActivity", "No Extra value ");
                if (intent.getExtras() != null && intent.getExtras().containsKey("beaconNotiMessage")) {
                    Log.i("beaconNotiMessage", "" + beaconSelectedPage);
                    cordovaWebView.loadUrl("javascript:internallink('" + escapeJs(beaconSelectedPage) + "');");
                } else {
                    try {
                        // "settings" holds fields joined by "#pushAttr#": sound, time text,
                        // message and page id at indexes 0 to 3. Fewer than four fields throws,
                        // and the empty catch at the end drops the whole push.
                        final String[] ss = intent.getExtras().getString("settings").split("#pushAttr#");
                        for (int i = 0; i < ss.length; i++) {
                            Log.i("GCMPushReceiverService", "Toast val " + ss[i]);
                        }
                        final String price = intent.getExtras().getString("price");
                        String sound = ss[0];
                        final String timeText = ss[1];
                        final String notiMsg = ss[2];
                        final String pageId = ss[3];
                        // A sound not bundled in res/raw plays the default one, as "default" does.
                        if (sound.length() <= 0 || sound.equals("default") || getResources().getIdentifier(sound.split("\\.")[0], "raw", getPackageName()) == 0) {
                            try {
                                RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).play();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            Field res;
                            try {
                                // Only the part before the first dot is used, so "chime.mp3" looks
                                // up R.raw.chime.
                                res = R.raw.class.getDeclaredField(sound.split("\\.")[0]);
                            } catch (Exception ex) {
                                // Only a name the check above found bundled gets here.
                                throw new RuntimeException("No resource ID found for: " + sound + " / ", ex);
                            }
                            // The field is static, so the argument to getInt is ignored and the
                            // value read is the raw resource id.
                            Uri sounduri = Uri.parse("android.resource://" + getPackageName() + "/" + res.getInt(res));
                            try {
                                RingtoneManager.getRingtone(this, sounduri).play();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        if (pageId.contains("socialnetwork")) {
                            try {
                                // ss.length is at least 4 here because ss[3] was already read, so
                                // this test is always true. A missing ss[4] throws inside the
                                // runnable and falls back to internallink.
                                if (ss.length > 3) {
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            try {
                                                // Comment fields are joined by "---". A "like" or
                                                // "follow" value at index 8 opens nothing; otherwise
                                                // indexes 2, 0 and 6 are passed to the page script
                                                // in that order.
                                                String[] cols = ss[4].split("---");
                                                if (!(cols[8].equals("like") || cols[8].equals("follow"))) {
                                                    HomeActivity.this.runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            HomeActivity.cordovaWebView.loadUrl("javascript:pushnotifySocialComment('" + escapeJs(cols[2]) + "', '" + escapeJs(cols[0]) + "', '" + escapeJs(cols[6]) + "');");
                                                        }
                                                    });
                                                }
                                            } catch (Exception e) {
                                                if (pageId.contains("social")) {
                                                    HomeActivity.cordovaWebView.loadUrl("javascript:internallink('" + escapeJs(pageId) + "');");
                                                }
                                            }
                                        }
                                    }, 5000);
                                } else if (pageId.contains("social")) {
                                    cordovaWebView.loadUrl("javascript:internallink('" + escapeJs(pageId) + "');");
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            String url;
                            final String url2;
                            // An empty or "noPageid" message with a "noPageid" page shows an
                            // in-app NotificationView, using ss[6] as its url when that field
                            // exists.
                            if (notiMsg.length() <= 0 || notiMsg.equals("noPageid")) {
                                if (pageId.equals("noPageid")) {
                                    try {
                                        url = ss[6];
                                        new NotificationView(this, sound, notiMsg, pageId, timeText, price, url, "");
                                    } catch (Exception ex) {
                                        new NotificationView(this, sound, notiMsg, pageId, timeText, price, "", "");
                                    }
                                } else {
                                    cordovaWebView.loadUrl("javascript:internallink('" + escapeJs(pageId) + "');");
                                }
                            } else if ((!notiMsg.equalsIgnoreCase("") && notiMsg.startsWith("http://")) || notiMsg.startsWith("https://") || notiMsg.startsWith("www.")) {
                                if (!notiMsg.startsWith("http://") && !notiMsg.startsWith("https://")) {
                                    url2 = "http://" + notiMsg;
                                } else {
                                    url2 = notiMsg;
                                }
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        cordovaWebView.loadUrl("javascript:openWebPage('" + escapeJs(url2) + "')");
                                    }
                                }, 5000);
                            } else if (!pageId.contains("noPageid")) {
                                if (!pageId.contains("#pushCoupon#") || !pageId.contains("news")) {
                                    System.out.println("7777777777");
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            cordovaWebView.loadUrl("javascript:internallink('" + escapeJs(pageId) + "');");
                                        }
                                    }, 8000);
                                } else {
                                    String[] extras2 = pageId.split("#pushCoupon#");
                                    for (int j = 0; j < extras2.length; j++) {
                                        Log.i("GCMreceiver", "Push Coupon : " + extras2[j]);
                                    }
                                    cordovaWebView.loadUrl("javascript:getNewsDetailById('" + escapeJs(extras2[extras2.length - 1] + "#pushCoupon#" + extras2[0]) + "');");
                                }
                            } else {
                                cordovaWebView.loadUrl("javascript:Appyscript.notificationPage()");
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
            try {
                // getIntent() is the activity's current intent, not the one passed to this method.
                // A null action throws and is only logged.
                if (getIntent().getAction().equals("stop")) {
                    stopBeaconService();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("handle pushnotification", "1 true");
            new ActionableNotificationForeground().handlePushNotification(this, intent);
        }
    }

    /**
     * Posts the auction detail request built from the Constants fields set by the notification,
     * then opens AuctionDetails at item 0 with the returned list.
     */
    public void delaisPageApiAuction() {
        String url = Constants.base_url + "Auction.php";
        HashMap<String, String> postParam = new HashMap<>();
        postParam.put("method", "getAuctionDetail");
        postParam.put("appId", Constants.app_id);
        postParam.put("pageId", Constants.pageIdentifier);
        postParam.put("auctionId", Constants.auction_id);
        postParam.put("catId", "");
        postParam.put("subCatId", "");
        postParam.put("lang", Constants.language);
        postParam.put("appUserId", Constants.user_id);
        Global.volleyRawRequest(this, url, new HashMap<>(), postParam, Request.Method.POST, "", new NativeInterfaceCallBack<String>() {
            public void success(String response) {
                System.out.println("234567890-4567890 " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    jsonObject.optString("status");
                    jsonObject.optString("msg");
                    // Throws when "data" is missing, so no screen opens. Status and msg are read
                    // but not used.
                    jsonObject.getJSONObject("data");
                    SubcatAndList subcatAndList = new Gson().fromJson(response, SubcatAndList.class);
                    Intent intent = new Intent(HomeActivity.this, AuctionDetails.class);
                    System.out.println("234567890-4567890 " + subcatAndList.getData().getAuctionList());
                    intent.putParcelableArrayListExtra("Listallvalue", subcatAndList.getData().getAuctionList());
                    intent.putExtra("Itemposition", 0);
                    HomeActivity.this.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failure is only logged.
            public void failure(String error) {
                System.out.println("Response :" + error);
            }
        });
    }

    public void onIBeaconServiceConnect() {
        Log.e("", "Inside onIBeaconServiceConnect starts now....." + (new Date().getSeconds()) / 10000);
        this.iBeaconManager.setRangeNotifier(new RangeNotifier() {
            public void didRangeBeaconsInRegion(final Collection<IBeacon> iBeacons, Region region) {
                // Each ranging callback starts its own thread, and the synchronized
                // beaconNotification runs those threads one at a time.
                new Thread() {
                    public void run() {
                        super.run();
                        HomeActivity.this.beaconNotification(iBeacons);
                    }
                }.start();
            }
        });
        try {
            // A region with null ids matches every beacon. A RemoteException leaves ranging
            // unstarted with no retry.
            this.iBeaconManager.startRangingBeaconsInRegion(new Region("MyRangingUniqueId", null, null, null));
        } catch (RemoteException e) {
        }
    }

    /**
     * Synchronized because ranging results arrive on one new thread per callback, and beaconList
     * entries are read and updated here.
     */
    public synchronized void beaconNotification(Collection<IBeacon> iBeacons) {
        double distance;
        try {
            for (IBeacon iBeacon : iBeacons) {
                if (share == null) {
                    share = SharePreferenceSylarel.getSharePreferenceSylarel(getApplication());
                }
                if (this.isBeacon) {
                    if (this.beaconList.size() > 0) {
                        for (Map map : this.beaconList) {
                            System.out.println("BEACON DISTANCE " + getDistance(iBeacon.getRssi(), iBeacon.getTxPower()) + " meters ");
                            distance = getDistance(iBeacon.getRssi(), iBeacon.getTxPower());
                            // The distance test comes before the id match, so any beacon 10 m or
                            // farther away clears beaconSelectedPage and notificationFromBeacon
                            // even if it matches no entry.
                            if (distance < 10.0d) {
                                System.out.println("BEACON DISTANCE LESS THAN 10");
                                // Map values are the strings "true" and "false". A missing key
                                // throws, and the outer catch ends this callback's loop.
                                if (((String) map.get("isActionPerform")).equalsIgnoreCase("false")) {
                                    // An empty selectedPage means a notification only. Otherwise
                                    // the page opens directly when the app is in the foreground.
                                    if (((String) map.get("selectedPage")).equals("")) {
                                        if (((String) map.get("uuid")).equalsIgnoreCase(iBeacon.getProximityUuid()) && ((String) map.get("major")).equalsIgnoreCase(String.valueOf(iBeacon.getMajor())) && ((String) map.get("minor")).equalsIgnoreCase(String.valueOf(iBeacon.getMinor()))) {
                                            // Setting "true" makes an entry fire once. It can fire
                                            // again only after a matching beacon reads 10 m or
                                            // more and the entry is reset to "false".
                                            map.put("isActionPerform", "true");
                                            System.out.println("1 if test1");
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    Intent intent = HomeActivity.this.getIntent();
                                                    // isFromNoti is read and cleared together, so a
                                                    // launch from a notification suppresses exactly one
                                                    // trigger.
                                                    boolean isFromNoti = intent.getBooleanExtra("isFromNoti", false);
                                                    intent.putExtra("isFromNoti", false);
                                                    HomeActivity.alreadyStartedBeaconService = true;
                                                    if (!isFromNoti) {
                                                        System.out.println("alex stat notification::");
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                            // 905 is the notification id used by both beacon
                                                            // branches. The notification is shown only on API 21
                                                            // and up.
                                                            StaticData.showNotification(HomeActivity.this.getApplicationContext(), (String) map.get("message"), 905, HomeActivity.this.isOnPause);
                                                        }
                                                        HomeActivity.this.stopBeaconService();
                                                    }
                                                }
                                            });
                                        }
                                    } else if (((String) map.get("uuid")).equalsIgnoreCase(iBeacon.getProximityUuid()) && ((String) map.get("major")).equalsIgnoreCase(String.valueOf(iBeacon.getMajor())) && ((String) map.get("minor")).equalsIgnoreCase(String.valueOf(iBeacon.getMinor()))) {
                                        System.out.println("1 else test2");
                                        map.put("isActionPerform", "true");
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                Intent intent = HomeActivity.this.getIntent();
                                                boolean isFromNoti = intent.getBooleanExtra("isFromNoti", false);
                                                intent.putExtra("isFromNoti", false);
                                                if (isFromNoti) {
                                                    return;
                                                }
                                                // get() waits on the UI thread until the background
                                                // check finishes.
                                                try {
                                                    // In the foreground the page opens at once; otherwise a notification is shown
                                                    if (new ForegroundCheckTask().execute(HomeActivity.this).get()) {
                                                        HomeActivity.cordovaWebView.loadUrl("javascript:internallink('" + escapeJs((String) map.get("selectedPage")) + "');");
                                                        HomeActivity.this.stopBeaconService();
                                                        return;
                                                    }
                                                    HomeActivity.notificationFromBeacon = true;
                                                    HomeActivity.beaconSelectedPage = (String) map.get("selectedPage");
                                                    HomeActivity.alreadyStartedBeaconService = true;
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                        StaticData.showNotification(HomeActivity.this.getApplicationContext(), (String) map.get("message"), 905, HomeActivity.this.isOnPause);
                                                    }
                                                    HomeActivity.this.stopBeaconService();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                }
                            } else {
                                beaconSelectedPage = "";
                                notificationFromBeacon = false;
                                System.out.println("BEACON DISTANCE MORE THAN 10");
                                if (((String) map.get("isActionPerform")).equalsIgnoreCase("true")) {
                                    if (((String) map.get("selectedPage")).equals("")) {
                                        if (((String) map.get("uuid")).equalsIgnoreCase(iBeacon.getProximityUuid()) && ((String) map.get("major")).equalsIgnoreCase(String.valueOf(iBeacon.getMajor())) && ((String) map.get("minor")).equalsIgnoreCase(String.valueOf(iBeacon.getMinor()))) {
                                            map.put("isActionPerform", "false");
                                            System.out.println("2 if test1");
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    Intent intent = HomeActivity.this.getIntent();
                                                    boolean isFromNoti = intent.getBooleanExtra("isFromNoti", false);
                                                    intent.putExtra("isFromNoti", false);
                                                    if (!isFromNoti) {
                                                        System.out.println("alex stat notification::");
                                                        HomeActivity.alreadyStartedBeaconService = true;
                                                    }
                                                }
                                            });
                                        }
                                    } else if (((String) map.get("uuid")).equalsIgnoreCase(iBeacon.getProximityUuid()) && ((String) map.get("major")).equalsIgnoreCase(String.valueOf(iBeacon.getMajor())) && ((String) map.get("minor")).equalsIgnoreCase(String.valueOf(iBeacon.getMinor()))) {
                                        System.out.println("2 else test2");
                                        map.put("isActionPerform", "false");
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                Intent intent = HomeActivity.this.getIntent();
                                                boolean isFromNoti = intent.getBooleanExtra("isFromNoti", false);
                                                intent.putExtra("isFromNoti", false);
                                                if (!isFromNoti) {
                                                    HomeActivity.alreadyStartedBeaconService = true;
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("BeaconException :::::: " + e.getMessage());
        }
    }

    // Estimated distance in metres from the received signal strength and the calibrated TX power
    double getDistance(int rssi, int txPower) {
        // Path-loss estimate with exponent 2. A txPower of -59 and an rssi of -79 give 10^(20/20)
        // = 10.00 m, and an rssi equal to txPower gives 1.00 m.
        return round(Math.pow(10.0d, ((double) txPower - rssi) / 20.0d), 2);
    }

    public static double round(double value, int places) {
        // Negative places are rejected.
        if (places < 0) {
            throw new IllegalArgumentException();
        }
        // With places 2 the factor is 100, so 3.14159 becomes 314/100 = 3.14. Halves round up, as
        // Math.round does.
        long factor = (long) Math.pow(10.0d, (double) places);
        return ((double) Math.round(value * ((double) factor))) / ((double) factor);
    }

    // Encodes a value as the body of a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || " ._-:/#@=?&|,".indexOf(c) >= 0) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }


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
            JSONObject manifestJson = new JSONObject(json);
            // Beacon support is off unless the manifest sets "beacon" to true; then nothing is
            // parsed or bound.
            isBeacon = manifestJson.has("beacon") ? manifestJson.getBoolean("beacon") : false;
            if (!isBeacon)
                return;
            JSONObject appybeaconObject = manifestJson.has("appybeacon") ? manifestJson.getJSONObject("appybeacon") : null;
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
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TuneActivity.onStart(this);
        }
    }

    @Override
    public void onStop() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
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
                    getdata(geofenceObject.toString());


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
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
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
                    JSONObject fenceObj = jArr.getJSONObject(i);
                    JSONArray jsongeoFenceInfo = fenceObj.getJSONArray("geoFence");
                    // This field is overwritten for every fence, so after the loop it and the
                    // stored preference hold only the last fence's message; the per-ID text is
                    // kept in GEOFENCE_NOTIFICATION.
                    notificationText = fenceObj.optString("fenceMessage");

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

                    GeoInfo.add(new GeofenceClass(fenceObj.optString("fenceMessage"), fenceObj.optString("fenceMsgUrl"),
                            fenceObj.optString("fenceMsgInternalUrl"), fenceObj.optString("fenceMsgImage"),
                            fenceObj.optString("fenceMsgSound"), fenceObj.optString("timezone"), fenceObj.optString("scheduleDate"),
                            fenceObj.optString("ScheduleDateEnd"), fenceObj.optString("scheduleMon"), fenceObj.optString("scheduleTue"),
                            fenceObj.optString("scheduleWed"), fenceObj.optString("scheduleThur"), fenceObj.optString("scheduleFri"),
                            fenceObj.optString("scheduleSat"), fenceObj.optString("scheduleSun"), fenceObj.optString("scheduleType"),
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
                            GEOFENCE_RADIUS_IN_METERS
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
        GeofencingRequest request = null;
        try{
            if(mGeofenceList.size() > 0){
                GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
                // With INITIAL_TRIGGER_ENTER, a device already inside a region gets an enter event
                // right after registration.
                builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
                builder.addGeofences(mGeofenceList);
                request = builder.build();
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return request;
    }

    @Override
    public <T> void onSuccess(T result, String identifierString) {
        if (identifierString.equalsIgnoreCase("Manifast.php")) {
            // A body of "null" plus newline, in any case, counts as no manifest from the server.
            // The bundled www/manifest.json is then written and checked instead.
            if (!result.toString().equalsIgnoreCase("null\n")) {
                try {
                    // A missing sender id is only logged. Registration and the manifest write
                    // still run.
                    serverFirebaseSenderId = ((JSONObject) result).getString("firebase_sender_id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GetRegGCM();
                writeManifestJSON(result.toString());
                checkForForceUpdate(result.toString());
            } else {
                String jsonString = StaticData.getJSONFromAsset(HomeActivity.this, "www/manifest.json");
                writeManifestJSON(jsonString);
                checkForForceUpdate(jsonString);
            }
        } else if (identifierString.equalsIgnoreCase("API_MANIFAST_TEST_FLIGHT")) {
            if (!result.toString().equalsIgnoreCase("null\n")) {
                try {
                    StaticData.jsonObject = new JSONObject(result.toString());
                    JSONObject data = StaticData.jsonObject.getJSONObject("appData");
                    JSONArray tabsObj = StaticData.jsonObject.getJSONArray("home");

                    // If several foodcourt tabs exist, the last one's beacon identifier wins.
                    for (int i = 0; i < tabsObj.length(); i++) {
                        JSONObject tabObject = tabsObj.getJSONObject(i);
                        if (tabObject.optString("pageid").equalsIgnoreCase("foodcourt")) {
                            String pageIdentifireValue = tabObject.optString("pageIdentifierBecon");
                            System.out.println("======  : " + pageIdentifireValue);
                            pageIdentifire = pageIdentifireValue;
                        }
                    }

                    plan = data.getString("plan");
                    globalAppId = data.getString("appId");
                    // baseUrl and reseller read the same key. Only baseUrl has backslashes
                    // removed, so an escaped "a\/b" becomes "a/b" there.
                    baseUrl = ((data != null) && (data.has("reseller")) && (data.getString("reseller") != null)) ? data.getString("reseller").trim() : "";
                    baseUrl = baseUrl.replace("\\", "").trim();

                    webserviceUrl = ((data != null) && (data.has("webserviceUrl")) && (data.getString("webserviceUrl") != null)) ? data.getString("webserviceUrl").trim() : "";
                    reseller = ((data != null) && (data.has("reseller")) && (data.getString("reseller") != null)) ? data.getString("reseller").trim() : "";
                    webserviceUrl = webserviceUrl.replace("\\", "").trim();
                    String appname = data.getString("appName");
                    Log.e("appname", appname);
                    CoreMetaData.INSTANCE.setAppId(globalAppId);
                    CoreMetaData.INSTANCE.setAppName(appname);
                    new AppHeaderBG(this).getScreenResolution(this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (identifierString.equalsIgnoreCase("http://service.example/webservices/Endpoint.php")) {
            if (result instanceof String || result instanceof JSONObject) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    if (TextUtils.isEmpty(result.toString()) || jsonObject.optString("status").equalsIgnoreCase("failure")) {
                        alertDialog("Enter email id", "Email id", fb_id, name);
                    } else {
                        // save user detail
                        try {
                            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                                // fb_id is a long and needs no quoting. name and email go through
                                // JSONObject.quote so quotes or backslashes in them cannot break
                                // the JavaScript call.
                                String encryptString = "Appyscript.signupFacebook('" + fb_id + "'," + JSONObject.quote(name) + "," + JSONObject.quote(jsonObject.optString("email")) + ",'','')";
                                cordovaWebView.loadUrl("javascript:" + encryptString);
                            }
                        } catch (Exception e) {
                            Log.i("FacebookGraphAPI ", result.toString());
                        }
                    }

                } catch (Exception e) {
                    // an empty or non-JSON reply names no account either: the email is asked for, as on "failure"
                    alertDialog("Enter email id", "Email id", fb_id, name);
                }

                // Facebook logout runs whether the lookup succeeded, failed or threw, as long as
                // the reply was text or JSON (HttpRestImpl hands a JSON object body over as a JSONObject).
                LoginManager.getInstance().logOut();
            }
        }
    }

    private void checkForForceUpdate(String result) {
        BaseData baseData = ActivityExtensionsKt.coreManifestWithFallback(HomeActivity.this, result);
        ForceUpdateInfo forceUpdateInfo = baseData.getAppData().getAndroidVersionData();
        boolean isValid = forceUpdateInfo != null && forceUpdateInfo.isValidData();
        int craftedVersionCode = forceUpdateInfo != null ? forceUpdateInfo.getManifestVersion() : 0;
        int actualAppVersionCode = ContextExtensionKt.getAppVersionCode(HomeActivity.this);

        // The prompt appears only when the installed version code could be read (above 0) and is
        // lower than the manifest's. For example, installed 41 against manifest 42 shows it, while
        // 42 or higher does not. Invalid or absent version data never prompts.
        if (isValid && actualAppVersionCode > 0 && actualAppVersionCode < craftedVersionCode) {
            displayVersionCodeWarning(baseData);
        }
    }

    private void displayVersionCodeWarning(BaseData baseData) {
        String title = (baseData.getLanguageSetting() != null && baseData.getLanguageSetting().getForce_header() != null)
                ? baseData.getLanguageSetting().getForce_header()
                : "Update Available";

        String msg = (baseData.getAppData().getAndroidVersionData() != null &&
                baseData.getAppData().getAndroidVersionData().getMessageToDisplay() != null)
                ? baseData.getAppData().getAndroidVersionData().getMessageToDisplay()
                : "";

        String okButton = (baseData.getLanguageSetting() != null && baseData.getLanguageSetting().getForce_update_btn() != null)
                ? baseData.getLanguageSetting().getForce_update_btn()
                : "Update";

        String cancelButton = (baseData.getLanguageSetting() != null && baseData.getLanguageSetting().getForce_not_now_btn() != null)
                ? baseData.getLanguageSetting().getForce_not_now_btn()
                : "Not Now";

        // Only the exact, case-sensitive string "true" makes the update mandatory. Then no "Not
        // Now" button is added, and with setCancelable(false) the dialog can only be left through
        // the update button.
        boolean forceFlag = (baseData.getAppData().getAndroidVersionData() != null &&
                baseData.getAppData().getAndroidVersionData().isMajorRelease() != null &&
                Objects.equals(baseData.getAppData().getAndroidVersionData().isMajorRelease(), "true"));

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(okButton, (dialog, id) -> {
                    ContextExtensionKt.openAppOnPlayStore(HomeActivity.this); // Open Play Store
                    // After the store is opened, the activity finishes and the process exits, so a
                    // mandatory update cannot be bypassed by returning to the app.
                    try {
                        finish();
                        System.exit(0);
                    } catch (Exception e) {
                        // Ignore exceptions when finishing the activity
                    }
                });

        if (!forceFlag) {
            builder.setNegativeButton(cancelButton, (dialog, id) -> dialog.cancel());
        }

        AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    public <T> void onError(VolleyError error, String errorMessage, String identifierString) {
        Log.e(identifierString + ":", errorMessage);
        if (identifierString.equalsIgnoreCase("Manifast.php")) {
            // Passes null so the force-update check still runs when the manifest request fails.
            checkForForceUpdate(null);
        }
    }

    @NonNull
    public String getCurrentDates() {
        Date date = Calendar.getInstance().getTime();
        // Uses Locale.US so day and month names stay in English whatever the device language. ZZZZ
        // adds the GMT offset.
        return Utils.simpleDateFormatUtil("EEE, dd MMM yyyy HH:mm:ss ZZZZ", Locale.US, date);
    }

    private PendingIntent getGeofencePendingIntent() {

        // The PendingIntent is built once and cached, so every geofence call uses the same one.
        if (mGeofencePendingIntent != null) {
            return mGeofencePendingIntent;
        }
        Intent intent = new Intent(this, GeofenceReceiver.class);
        getGPSLocation();
        mGeofencePendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return mGeofencePendingIntent;
    }

    private void updateGeofencesAdded(boolean added) {
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putBoolean("com.sylarel.snappy" + ".GEOFENCES_ADDED_KEY", added)
                .apply();
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            Log.i("Added", "Geofence Successfully");
            updateGeofencesAdded(!getGeofencesAdded());
        } else {
            Log.w(TAG, "ERRRRorrrr");
        }
    }

    private void addGeofences() {
        // From API 23 the permission may be missing. Geofences are then not added here, and the
        // request's result comes back under MY_GEOFENCE_LOC_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, MY_GEOFENCE_LOC_PERMISSION);
            } else {
                Log.i("HomeActivity", "Geofence addGeofence : ");
                mGeofencingClient.addGeofences(getGeofencingRequest(), getGeofencePendingIntent()).addOnCompleteListener(this);
            }
        } else {
            Log.i("HomeActivity", "Geofence addGeofence : ");
            mGeofencingClient.addGeofences(getGeofencingRequest(), getGeofencePendingIntent()).addOnCompleteListener(this);
        }
    }

    private boolean getGeofencesAdded() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("com.sylarel.snappy" + ".GEOFENCES_ADDED_KEY", false);
    }

    private void countDownNotification(String msg, String title) {
        try {
            // get() blocks until the background task answers. The task also stores the application
            // context in the context field, which the notification branch below relies on.
            boolean isForeground = new ForegroundCheckTask().execute(HomeActivity.this).get();
            if (isForeground) {
                Intent foregroundIntent = new Intent(this, NotificationForeground.class);
                foregroundIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                foregroundIntent.putExtra("message", msg);
                foregroundIntent.putExtra("appName", title);
                startActivity(foregroundIntent);
            } else {
                // Exceptions are caught below, including a missing StaticData.jsonObject when
                // reading the icon color, so in that case no notification appears.
                PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(), 0);
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "low")
                        .setContentTitle(title)
                        .setContentIntent(contentIntent)
                        .setContentText(msg)
                        .setSmallIcon(R.drawable.icon_notification)
                        .setColor(com.mnative.nativeutil.Utils.getObjColor(StaticData.jsonObject.optString("pushNotificationIconColor")))
                        .setDefaults(NotificationCompat.DEFAULT_SOUND)
                        .setAutoCancel(true);
                // The id is fixed, so each new notification replaces the previous one instead of
                // stacking.
                int notifyId = 200;
                notificationManager.notify(notifyId, builder.build());
            }
        } catch (Exception e) {
            System.out.println("==== exception in servoces :" + e);
            e.printStackTrace();
        }
    }


    private void getLanguageSettingExit() {
        try {
            // optString gives "" when the key is absent. A missing languageSetting object throws
            // and leaves the field unchanged.
            languagesettingpressExit = StaticData.jsonObject.getJSONObject("languageSetting").optString("press_again_to_exit");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void removeAddMargin() {
        // Needs cordovaWebView to have been set before it is called.
        cordovaWebView.loadUrl("javascript:removeAddMargin();");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ShowHomePageAds();
    }

    public void pinVerificationCheck() {
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // The credential screen is shown only when a PIN, pattern or password is set. Its result
        // comes back under PIN_AUTHENTICATION_VERIFICATION.
        if (km.isKeyguardSecure()) {
            Intent authIntent = km.createConfirmDeviceCredentialIntent("Authentication required", "password");
            startActivityForResult(authIntent, PIN_AUTHENTICATION_VERIFICATION);
        } else
            Toast.makeText(this, "No any security setup done by user(pattern or password or pin or fingerprint", Toast.LENGTH_SHORT).show();
    }

    private void displayLocationSettingsRequest(Context context) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Updates are asked for every 10000 ms (10 s), and no faster than every 5000 ms (5 s).
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // setAlwaysShow(true) shows the settings dialog without a "never" option.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult result) {
                final com.google.android.gms.common.api.Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.i(TAG, "All location settings are satisfied.");
                        // Beacon work starts only once location settings are satisfied. Otherwise
                        // the user is prompted, and the answer comes back under request code 1001.
                        onIBeaconServiceConnect();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                        Log.i(TAG, "Location settings are not satisfied. Show the user a dialog to " +
                                "upgrade location settings ");

                        try {
                            // Show the dialog by calling startResolutionForResult().
                            status.startResolutionForResult(HomeActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i(TAG, "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.i(TAG, "Location settings are inadequate, and cannot be fixed here. Dialog " +
                                "not created.");
                        break;
                }
            }
        });
    }

    public boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                // If reading the mode throws, locationMode stays 0, which equals
                // LOCATION_MODE_OFF, so location is reported as disabled.
                locationMode = Settings.Secure.getInt(getApplicationContext().getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;


        } else {
            // Before KitKat, location counts as enabled when the allowed-providers list is
            // non-empty.
            String locationProviders = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }

    }

    private void setupBillingClient(String orderId) {

        // The billing library refuses to build a client without enablePendingPurchases. The
        // connection is asynchronous, so isReady() stays false until setup succeeds.
        billingClient = BillingClient.newBuilder(HomeActivity.this).setListener(this)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "BILLING | startConnection | RESULT OK");
                } else {
                    Log.i(TAG, "BILLING | startConnection | RESULT: " + billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i(TAG, "BILLING | onBillingServiceDisconnected | DISCONNECTED");
            }
        });

    }

    private List<SkuDetails> onLoadProductsClicked(String productType, String productId) {
        if (billingClient.isReady()) {
            if (productType.equalsIgnoreCase("subscription")) {
                List<String> skuList = new ArrayList<>();
                skuList.add(productId);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                billingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                             List<SkuDetails> skuDetailsList) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    Log.i(TAG, "querySkuDetailsAsync, responseCode: " + billingResult.getResponseCode());
                                    skuDetailsListReturn = skuDetailsList;
                                    inAppResponse(productType, productId);
                                } else {
                                    Log.i(TAG, "Can't querySkuDetailsAsync, responseCode:" + billingResult.getResponseCode());
                                }
                            }
                        });

            } else {
                List<String> skuList = new ArrayList<>();
                skuList.add(productId);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                billingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                             List<SkuDetails> skuDetailsList) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    Log.i(TAG, "querySkuDetailsAsync, responseCode: " + billingResult.getResponseCode());

                                    skuDetailsListReturn = skuDetailsList;
                                    inAppResponse(productType, productId);
                                } else {
                                    Log.i(TAG, "Can't querySkuDetailsAsync, responseCode:" + billingResult.getResponseCode());
                                }
                            }
                        });
            }
        }
        // The query answers on a callback, so this returns whatever list an earlier response
        // stored. The new list reaches inAppResponse through the callback. When the client is not
        // ready, nothing is queried.
        return skuDetailsListReturn;
    }

    private void inAppResponse(String productType, String productId) {
        if (productType.equalsIgnoreCase("subscription")) {
            Log.e("HomeActivity", "IAP Subscription : " + productId);
            // Only the first SKU returned is offered. A null or empty list launches no purchase
            // flow.
            if (skuDetailsListReturn != null && skuDetailsListReturn.size() > 0) {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsListReturn.get(0))
                        .build();
                billingClient.launchBillingFlow(this, flowParams);
            }
        } else {
            Log.e("HomeActivity", "IAP One Time: " + productId);
            if (skuDetailsListReturn != null && skuDetailsListReturn.size() > 0) {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsListReturn.get(0))
                        .build();
                billingClient.launchBillingFlow(this, flowParams);
            }
        }
    }

    private void queryPurchases() {
        // Only subscriptions are queried. The whole list is turned into text and JSON-quoted so it
        // can sit inside a JavaScript string literal. A null list sends no callback.
        Purchase.PurchasesResult queryPurchaseResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        List<Purchase> purchasesList = queryPurchaseResult.getPurchasesList();
        if (purchasesList != null) {
            cordovaWebView.loadUrl("javascript:callbackAfterIAPSubscribe(" + JSONObject.quote(String.valueOf(purchasesList)) + ");");
        }
    }


    public static void setLoginDataFromNative(Boolean isLoggedIn, CoreUserInfo userInfo) {

        try {

            Gson gson = new Gson();
            String userInfoJson = gson.toJson(userInfo);

            String jsCallback = String.format(Locale.US, "javascript:loginfromnative('%s','%s');", userInfoJson, isLoggedIn.toString());
            cordovaWebView.loadUrl(jsCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logOutFromNative() {
        try {
            String jsCallback = "javascript: Appyscript.allLogout();";
            cordovaWebView.loadUrl(jsCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopBeconService() {
    }

    public static void printHashKey(Context pContext) {
        try {
            PackageInfo info = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.i(TAG, "printHashKey() Hash Key: " + hashKey);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "printHashKey()", e);
        } catch (Exception e) {
            Log.e(TAG, "printHashKey()", e);
        }
    }

    private void initEUConsentForm(String appMobId, String appMobIdPrivacyPolicyUrl, String tagForUnderAgeOfConsent) {
        consentInformation = ConsentInformation.getInstance(HomeActivity.this);
        consentInformation.getInstance(context).setTagForUnderAgeOfConsent(false);
        if (!TextUtils.isEmpty(tagForUnderAgeOfConsent) && tagForUnderAgeOfConsent.equalsIgnoreCase("1")) {
            consentInformation.getInstance(context).setTagForUnderAgeOfConsent(true);
        } else {
            consentInformation.getInstance(context).setTagForUnderAgeOfConsent(false);
        }
        String[] publisherIds = {appMobId};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                switch (consentStatus) {
                    case PERSONALIZED:
                        isPersonalised = true;
                        break;
                    case NON_PERSONALIZED:
                        isPersonalised = false;
                        break;
                    case UNKNOWN:
                        if (consentInformation.isRequestLocationInEeaOrUnknown()) {
                            if (!TextUtils.isEmpty(appMobIdPrivacyPolicyUrl)) {
                                requestConsent(appMobIdPrivacyPolicyUrl);
                            } else {
                                Log.i("privacyPolicy:", appMobIdPrivacyPolicyUrl);
                            }
                        } else {
                            Log.i("privacyPolicy:", consentInformation.isRequestLocationInEeaOrUnknown() + "");
                        }
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                Log.i("consent: ", errorDescription);
            }
        });
    }

    private void requestConsent(String appMobIdPrivacyPolicyUrl) {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(appMobIdPrivacyPolicyUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return;
        }

        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        if (form != null && !form.isShowing()) {
                            form.show();
                        }
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            isPersonalised = true;
                        } else {
                            isPersonalised = false;
                        }
                        ShowHomePageAdsNative();
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        Log.e(TAG, "Error loading consent form: " + errorDescription);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        form.load();
    }

    private void TaxiActivity(String corType) {
        // Opens the taxi app by its package name, or its store page when it is not installed.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(corType);
        if (launchIntent != null) {
            startActivity(launchIntent);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + corType)));
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    public String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static String MD5(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(s.getBytes("UTF-8"));
            StringBuilder hashString = new StringBuilder();
            for (byte b : bytes) {
                hashString.append(Integer.toHexString(b & 0xFF | 256).substring(1, 3));
            }
            return hashString.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public void ShowHomePageAdsNative() {
        Log.i("Monetize", "Show Ads ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (admob == null)
                    if (AdvtStatus == Ads_req_type.ADMOB)
                        admob = new Admob(HomeActivity.this, findViewById(R.id.bottom_space));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("Monetize", " Advt Status " + AdvtStatus);

                        if (AdvtStatus != Ads_req_type.NOADS) {
                            NetworkChangeBroadcast();
                            if (AdvtStatus == Ads_req_type.ADMOB) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CreateAdmob();
                                    }
                                });
                            } else {
                                new Appyjump(HomeActivity.this, AdvtStatus, "HomePage", findViewById(R.id.bottom_space)).Serve();
                            }
                        } else {
                            Log.i("Monetize", "No Ads ");
                        }
                    }
                }, 1500);

            }
        });
    }


    private void loyaltySingleCardValidation(String appId, String shopId, LoyaltyPageResponse loyaltyPageListInfo,  String docId, int cardPosition) {
        final CardItem cardItem = loyaltyPageListInfo.getList().get(cardPosition);
        ArrayList<String> list = new ArrayList<>();
        if (ValidateLoyaltyExtensionsKt.isValidLC(HomeActivity.this, StaticData.jsonObject.optJSONObject("appData").optString("appName"), loyaltyPageListInfo, cardItem)) {
            runOnUiThread(() -> SylarelApplication.getAWSFetcherInstance()
                    .fetchLoyaltySingleCardInfo(appId, shopId, cardItem.getCardno(), getAndroidId(), docId)
                    .observe(HomeActivity.this, new Observer<LoyaltySingleCardInfoModel>() {
                        @Override
                        public void onChanged(@Nullable LoyaltySingleCardInfoModel loyaltySingleCardInfoModel) {
                            try {
                                if (loyaltySingleCardInfoModel != null && loyaltySingleCardInfoModel.getStatus()) {
                                    List<LoyaltyCardHistoryModel> finalList = loyaltySingleCardInfoModel.getList();
                                    String dataList = new Gson().toJson(finalList);

                                    switch (cardItem.getLc_type().toUpperCase()) {

                                        case LoyaltyConstants.COMMUNITY_LOYALTY_TYPE:
                                            boolean isLimitReached = false;
                                            String utilizedCommunityRewards;

                                            String utilizedCommunityRewardsValue = cardItem.getQuantity();

                                            if (utilizedCommunityRewardsValue != null)
                                                utilizedCommunityRewards = utilizedCommunityRewardsValue;
                                            else
                                                utilizedCommunityRewards = "0";

                                            if (!utilizedCommunityRewards.isEmpty() && (Integer.parseInt(utilizedCommunityRewards) <= 0)) {
                                                String maxUsageLimit = cardItem.getMax_lc_usage();

                                                if (maxUsageLimit != null && !maxUsageLimit.isEmpty() && finalList != null) {
                                                    int maxLimit = Integer.valueOf(maxUsageLimit);
                                                    int currentUsage = finalList.size();
                                                    if (currentUsage >= maxLimit)
                                                        isLimitReached = true;
                                                }


                                            }

                                            if (!isLimitReached) {

                                                cordovaWebView.evaluateJavascript("cardValidation('" + dataList + "');", null);

                                            } else {
                                                cordovaWebView.loadUrl("javascript:loyaltyCardUsageLimit('');");
                                            }
                                            break;

                                        case LoyaltyConstants.USER_LOYALTY_TYPE:

                                            boolean isValid;
                                            int totalValue = 0;

                                            for (int itemPosition = 0; itemPosition < finalList.size(); itemPosition++) {
                                                LoyaltyCardHistoryModel historyModel = finalList.get(itemPosition);
                                                if (historyModel.getUsedvalue() != null && !historyModel.getUsedvalue().isEmpty())
                                                    totalValue = totalValue + Integer.parseInt(historyModel.getUsedvalue());
                                            }

                                            if (cardItem.getLc_value() != null && !cardItem.getLc_value().isEmpty() && Integer.parseInt(cardItem.getLc_value()) > totalValue) {
                                                isValid = true;
                                            } else {
                                                isValid = false;
                                            }

                                            if (isValid) {
                                                cordovaWebView.evaluateJavascript("cardValidation('" + dataList + "');", null);
                                            } else {
                                                cordovaWebView.loadUrl("javascript:loyaltyCardUsageLimit('');");
                                            }

                                            break;

                                        case LoyaltyConstants.COUPON_LOYALTY_TYPE:
                                            List<String> finalCouponsList = loyaltySingleCardInfoModel.getCoupons();
                                            loyaltySingleCardInfoModel.setCoupons(finalCouponsList);
                                            Gson gson = new Gson();
                                            String finalDateList = gson.toJson(loyaltySingleCardInfoModel);
                                            cordovaWebView.evaluateJavascript("cardValidation(" + finalDateList + ");", null);

                                            break;

                                        default:
                                            cordovaWebView.loadUrl("javascript:loyaltyCardUsageLimit('');");
                                            break;

                                    }

                                } else {
                                    cordovaWebView.loadUrl("javascript:loyaltyCardUsageLimit('');");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                cordovaWebView.loadUrl("javascript:loyaltyCardUsageLimit('');");
                            }
                        }
                    }));
        }
    }

    @Override
    public void showProgress(boolean isShow, String msg) {

    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {

    }

    @Override
    public void onAuthenticationFailed() {

    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {

    }


    // JavaScript bridge exposed to the web view.
    @SuppressWarnings({"unused_value"})
    public class CordovaWebViewInterface {

        Context context;
        PubNub pubnub;
        String type_Payment;
        String foodcourtContactnumber = "", foodcourtContactemail = "";
        String foodcourtContactsmsnumber = "", foodcourtContactwebsiteUrl = "";
        ArrayList<String> contactDetailsAdd = new ArrayList<String>();
        String fullWebsiteUrl = "";
        String channelName = "demand";
        String cityNameforset = "";
        String androidBundlePrice, androidBundleCurrency;
        String paymentTypeNew = "";

        CordovaWebViewInterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void hitTokenApi() {
            if (StaticData.isConnectingToInternet(HomeActivity.this)) {
                isRefresh = false;
                doDeviceEncryptedTokenPost();
            }
        }

        @JavascriptInterface
        public void getToken() {
            System.out.println("===== deviceEncryptedToken home"+webserviceUrl_V3);

            if (!TextUtils.isEmpty(SylarelApplication.deviceEncryptedToken.trim())) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cordovaWebView.loadUrl("javascript:getTokenFromService('" + SylarelApplication.deviceEncryptedToken + "');");
                    }
                });

                if (getIntent().hasExtra("isFromTestFlight")) {
                    if (!StaticData.IS_TEST_FLIGHT_JS_ADDED) {
                        StaticData.IS_TEST_FLIGHT_JS_ADDED = true;

                        Log.e("tf_inject", "inside HomeActivity");
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cordovaWebView.loadUrl("javascript:testflight(  '" + StaticData.appId + "','" +webserviceUrl_V3 + "')");

                            }
                        }, 2500);
                    }
                }


            } else {
                StaticData.isConnectingToInternet(HomeActivity.this);
            }
        }

        @JavascriptInterface
        public void refreshToken() {
            if (StaticData.isConnectingToInternet(HomeActivity.this)) {
                isRefresh = true;
                doDeviceEncryptedTokenPost();
            }
        }

        @JavascriptInterface
        public void encodeForeWallet(final String payId, final String appId , final String from){
            try{
                HomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!TextUtils.isEmpty(payId)&& !TextUtils.isEmpty(appId)) {

                            if(from.equalsIgnoreCase("ewallet")){

                                StaticData.EwalletPayPalId=payId;
                                StaticData.PayPalAmount=appId;

                                cordovaWebView.loadUrl("javascript:setEwalletPayPalId('" + StaticData.doEncryption(payId) + "');");
                                cordovaWebView.loadUrl("javascript:setPayPalAmount('" + StaticData.doEncryption(appId) + "');");

                            }else{

                                cordovaWebView.loadUrl("javascript:setewalletpayId('" + StaticData.doEncryption(payId) + "');");
                                cordovaWebView.loadUrl("javascript:setewalletAppId('" + StaticData.doEncryption(appId) + "');");

                            }

                        }
                    }
                });

            }catch(Exception e){
                e.printStackTrace();
            }
        }


        @JavascriptInterface
        public void OrginalEwalletData(){

            HomeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cordovaWebView.loadUrl("javascript:setOrginalEwalletData('" + jsStringContent(StaticData.EwalletPayPalId) + "','" + jsStringContent(StaticData.PayPalAmount) + "');");
                }
            });
        }


        @JavascriptInterface
        public void prepareDataToPlaceOrder(final String type, final String data) {

            try {
                HomeActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        cordovaWebView.loadUrl("javascript:placeOrderwith('" + StaticData.doEncryption(data) + "','" + jsStringContent(type) + "');");
                    }
                });
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }

        private String jsStringContent(String value) {
            if (value == null) {
                return "null";
            }
            StringBuilder sb = new StringBuilder(value.length());
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                        || c == ' ' || c == '_' || c == '-' || c == '.' || c == ',' || c == ':' || c == '@' || c == '/' || c == '+' || c == '=') {
                    sb.append(c);
                } else {
                    sb.append(String.format("\\u%04x", (int) c));
                }
            }
            return sb.toString();
        }

        @JavascriptInterface
        public void encodePreparedToken(final String transId, final String data) {

            try {

                HomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cordovaWebView.loadUrl("javascript:set_transactionToken('" + StaticData.doEncryption(transId) + "','" + StaticData.doEncryption(data) + "');");
                    }
                });

            }catch (Exception exp){
                exp.printStackTrace();
            }
        }

        @JavascriptInterface
        public void showToast(String message, boolean doLongToast) {

            if (doLongToast) {
                StaticData.showLongToast(HomeActivity.this, message);
            } else {
                StaticData.showShortToast(HomeActivity.this, message);
            }
        }

        @JavascriptInterface
        public void getDirectionAR(String currentLatitude, String currentLongitude, String destinationLatitude, String destinationLongitude) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intentAr = new Intent(HomeActivity.this, ArActivity.class);
                intentAr.putExtra("SRC_LAT", currentLatitude);
                intentAr.putExtra("SRC_LNG", currentLongitude);
                intentAr.putExtra("DES_LAT", destinationLatitude);
                intentAr.putExtra("DES_LNG", destinationLongitude);
                startActivity(intentAr);
            } else {
                Toast.makeText(HomeActivity.this, "Your Android Version is not supporting AR.", Toast.LENGTH_SHORT).show();
            }
        }

        @JavascriptInterface
        public void flurryAnalyticsPage(String page) {
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Page_Name", page);

                FlurryAgent.logEvent("Open_Page", params, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
            @JavascriptInterface
            public void getDropboxChooser () {
                Intent intent = new Intent(HomeActivity.this,DropBoxActivity.class);
                startActivityForResult(intent, DBX_CHOOSER_REQUEST);
            }

        @JavascriptInterface
        public int getDeviceApiLevel() {
            int model = Build.VERSION.SDK_INT;
            System.out.println("==== model : " + model);
            return model;
        }

        @JavascriptInterface
        public boolean isAllowFingerPrint() {
            final Boolean[] isFinger = {false};
            new Runnable() {
                @Override
                public void run() {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
                            if(!fingerprintManager.isHardwareDetected())
                                isFinger[0] = false;
                            else{
                                if(!fingerprintManager.hasEnrolledFingerprints()){
                                    isFinger[0] = false;
                                }
                                else{
                                    isFinger[0] = true;
                                }
                            }
                        }
                    }catch(Exception e){
                        isFinger[0] = false;
                    }
                }
            }.run();
            return isFinger[0];
        }

        @JavascriptInterface
        public void checkFringerPrintLogin(String deviceOperatingSystemVersionNumber) {
            System.out.println("==== deviceVersion : " + deviceOperatingSystemVersionNumber);
            try {
                JSONObject languageSetting = StaticData.jsonObject.getJSONObject("languageSetting");
                confirm_fingerprint_to_continue = languageSetting.has("confirm_fingerprint_to_continue")? languageSetting.getString("confirm_fingerprint_to_continue"):confirm_fingerprint_to_continue;
                your_device_does_not_have_a_fingerprint_sensor = languageSetting.has("your_device_does_not_have_a_fingerprint_sensor")? languageSetting.getString("your_device_does_not_have_a_fingerprint_sensor"):your_device_does_not_have_a_fingerprint_sensor;
                fingerprint_authentication_permission_not_enabled = languageSetting.has("fingerprint_authentication_permission_not_enabled")? languageSetting.getString("fingerprint_authentication_permission_not_enabled"):fingerprint_authentication_permission_not_enabled;
                register_at_least_one_fingerprint_in_settings = languageSetting.has("confirm_fingerprint_to_continue")? languageSetting.getString("register_at_least_one_fingerprint_in_settings"):register_at_least_one_fingerprint_in_settings;
                lock_screen_security_not_enabled_in_settings = languageSetting.has("lock_screen_security_not_enabled_in_settings")? languageSetting.getString("lock_screen_security_not_enabled_in_settings"):lock_screen_security_not_enabled_in_settings;
                common_cancel = languageSetting.has("common_cancel")? languageSetting.getString("common_cancel"):common_cancel;
                biometric_failed = languageSetting.has("biometric_failed")? languageSetting.getString("biometric_failed"): biometric_failed;
                biometric_error_sdk_not_supported = languageSetting.has("biometric_error_sdk_not_supported")? languageSetting.getString("biometric_error_sdk_not_supported"):biometric_error_sdk_not_supported;

            }catch (Exception e){}

            mBiometricManager = new BiometricManager.BiometricBuilder(HomeActivity.this).setTitle(confirm_fingerprint_to_continue).setNegativeButtonText(common_cancel).build();
            mBiometricManager.authenticate(HomeActivity.this);
        }

        @JavascriptInterface
        public void getAvailabilityInfoForTouch() {
            int currentAPIVersion = Build.VERSION.SDK_INT;

            if (currentAPIVersion >= Build.VERSION_CODES.M) {
                FingerprintManagerCompat fingerprintManagerCompat = FingerprintManagerCompat.from(context);

                if (!fingerprintManagerCompat.isHardwareDetected()) {
                    Toast.makeText(HomeActivity.this, HomeActivity.this.your_device_does_not_have_a_fingerprint_sensor, Toast.LENGTH_LONG).show();
                } else if (!fingerprintManagerCompat.hasEnrolledFingerprints()) {
                    KeyguardManager  keyguardManager = getSystemService(KeyguardManager.class);
                    if (!keyguardManager.isKeyguardSecure()) {
                        Toast.makeText(HomeActivity.this, HomeActivity.this.register_at_least_one_fingerprint_in_settings,Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                HomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cordovaWebView.loadUrl("javascript:touchidverified();");
                    }
                });
            } else {
                HomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(HomeActivity.this, "Lower Version not supported", Toast.LENGTH_LONG).show();

                    }
                });
            }
        }

        @JavascriptInterface
        public void openPesapal(String htmlData, String pageType , String pageName, String fromPage) {
            intent = new Intent(HomeActivity.this, PesapalActivity.class);
            intent.putExtra("htmldata", htmlData);
            intent.putExtra("bashUrl", baseUrl);
            intent.putExtra("webserviceUrlV2AWS", webserviceUrlV2AWS);
            intent.putExtra("pageType", pageType);
            intent.putExtra("pageTitle", pageName);
            intent.putExtra("orderId",fromPage);
            startActivity(intent);
        }


        @JavascriptInterface
        public void openWebView(String webUrl, String headerData,String pageType, String isFromNotificationPage,String navigationEnable, String hardWare) {
            try {

                String url = webUrl;
                if (!url.startsWith("http")) {
                    url = "http://" + webUrl;
                }
                intent = new Intent(context, WebsiteViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("headerData", headerData);
                intent.putExtra("headerName", headerData);
                intent.putExtra("EnableNavigation", navigationEnable);
                if(pageType.equalsIgnoreCase("rss")) {
                    intent.putExtra("isShowNaviagtion", true);
                }else{
                    intent.putExtra("isShowNaviagtion", false);
                }
                intent.putExtra("fromPage", pageType);

                if (isFromNotificationPage!=null && isFromNotificationPage.equalsIgnoreCase("true")) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        Bundle b = intent.getExtras();

                        @Override
                        public void run() {
                           openWebsiteFragment(b);

                        }
                    }, 3000);
                }
               else  if(url.contains("flipkart") || url.contains("http://fkrt.it") || url.contains("https://fkrt.it")) {

                    Intent intent = new Intent(HomeActivity.this, FlipkartWebViewActivity.class);
                    intent.putExtra("url",url);
                    intent.putExtra("headerName",headerData);
                    startActivity(intent);
                }
                else{
                    startWebsiteViewActivty(intent, hardWare);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void openWebViewhtml(String urls,String headerName,String pageType, String htmldata) {
            try {
                intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("url",urls);
                intent.putExtra("headerData", headerName);
                intent.putExtra("headerName", headerName);
                intent.putExtra("fromPage",pageType);
                startWebsiteViewActivty(intent,"");
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void openWhatsAppNative(String whatsAppNativeNumber) {
            try {
                if (appInstalledOrNot("com.whatsapp")) {
                    String whatsAppUrl = "https://api.whatsapp.com/send?phone=" + whatsAppNativeNumber;
                    Intent sendIntent = new Intent("android.intent.action.VIEW");
                    sendIntent.setData(Uri.parse(whatsAppUrl));
                    startActivity(sendIntent);
                } else {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
                    Toast.makeText(HomeActivity.this, "Application is not currently installed.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void restorePurchases(String pageDataString) {
            final Gson gson = new Gson();
            Global.pageData = gson.fromJson(pageDataString, PageData.class);
            final HashMap<String, IAPGoogleResponse> purchasedProduct = new HashMap<>();
            billingClient = BillingClient.newBuilder(HomeActivity.this).setListener(HomeActivity.this).enablePendingPurchases().build();

            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        //Google Play is available to accept payments
                        if(billingClient.isReady()) {
                            Purchase.PurchasesResult storePurchase = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                            List<Purchase> items = storePurchase.getPurchasesList();

                            if (items!=null && !items.isEmpty()) {
                                for (int i = 0; i < items.size(); i++) {
                                    Purchase purchase = items.get(i);
                                    Gson gson = new Gson();
                                    IAPGoogleResponse response = gson.fromJson(purchase.getOriginalJson(), IAPGoogleResponse.class);
                                    if (response.getProductId() != null && !response.getProductId().isEmpty()) {
                                        purchasedProduct.put(response.getProductId(), response);
                                    }
                                }

                                if (purchasedProduct.containsKey(Global.pageData.getPageIapDetails().getAndroidYearlyBundleId())) {
                                    productIdToRestore = Global.pageData.getPageIapDetails().getAndroidYearlyBundleId();
                                    androidBundlePrice = Global.pageData.getPageIapDetails().getYearlySubscriptionPrice();
                                    androidBundleCurrency = Global.pageData.getPageIapDetails().getYearlySubscriptionCurrency();
                                    type_Payment = "Yearly";
                                } else if (purchasedProduct.containsKey(Global.pageData.getPageIapDetails().getAndroidMonthlyBundleId())) {
                                    productIdToRestore = Global.pageData.getPageIapDetails().getAndroidMonthlyBundleId();
                                    androidBundlePrice = Global.pageData.getPageIapDetails().getMonthlySubscriptionPrice();
                                    androidBundleCurrency = Global.pageData.getPageIapDetails().getMonthlySubscriptionCurrency();
                                    type_Payment = "Monthly";
                                } else if (purchasedProduct.containsKey(Global.pageData.getPageIapDetails().getAndroidWeeklyBundleId())) {
                                    productIdToRestore = Global.pageData.getPageIapDetails().getAndroidWeeklyBundleId();
                                    androidBundlePrice = Global.pageData.getPageIapDetails().getWeeklySubscriptionPrice();
                                    androidBundleCurrency = Global.pageData.getPageIapDetails().getWeeklySubscriptionPrice();
                                    type_Payment = "Weekly";
                                } else if (purchasedProduct.containsKey(Global.pageData.getPageIapDetails().getInAppAndroidBundleId())) {
                                    productIdToRestore = Global.pageData.getPageIapDetails().getInAppAndroidBundleId();
                                    androidBundlePrice = Global.pageData.getPageIapDetails().getOneTimeSubscriptionPrice();
                                    androidBundleCurrency = Global.pageData.getPageIapDetails().getOneTimeSubscriptionPrice();
                                    type_Payment = "OneTime";
                                }

                                if (!productIdToRestore.isEmpty()) {
                                    if (purchasedProduct.get(productIdToRestore) != null) {
                                        cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnPage('" + "success" + "','" + purchasedProduct.get(productIdToRestore).getOrderId().trim() + "', '" + purchasedProduct.get(productIdToRestore).getProductId() + "', 'IAP', 'socialnetwork','" + type_Payment + "','" + androidBundlePrice + "','" + androidBundleCurrency + "','" + purchasedProduct.get(productIdToRestore).getPurchaseToken() + "');");
                                    } else {
                                        cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnPage('" + "failure" + "');");
                                    }
                                    isProductFound = true;
                                }
                            }

                            if (!isProductFound) {
                                Purchase.PurchasesResult storePurchase2 = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                                List<Purchase> items2 = storePurchase2.getPurchasesList();
                                if (items2!=null && !items2.isEmpty()) {
                                    for (int i = 0; i < items2.size(); i++) {
                                        Purchase purchase2 = items2.get(i);
                                        Gson gson = new Gson();
                                        IAPGoogleResponse response = gson.fromJson(purchase2.getOriginalJson(), IAPGoogleResponse.class);
                                        if (response.getProductId() != null && !response.getProductId().isEmpty()) {
                                            purchasedProduct.put(response.getProductId(), response);
                                        }
                                    }

                                    if (purchasedProduct.containsKey(Global.pageData.getPageIapDetails().getInAppAndroidBundleId())) {
                                        if (purchasedProduct.get(productIdToRestore) != null && purchasedProduct.get(productIdToRestore).getOrderId() != null && !purchasedProduct.get(productIdToRestore).getOrderId().trim().isEmpty()) {
                                            cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnPage('" + "success" + "','" + purchasedProduct.get(productIdToRestore).getOrderId().trim() + "', '" + purchasedProduct.get(productIdToRestore).getProductId() + "', 'IAP', 'socialnetwork','" + type_Payment + "','" + androidBundlePrice + "','" + androidBundleCurrency + "','" + purchasedProduct.get(productIdToRestore).getPurchaseToken() + "');");
                                        } else {
                                            cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnPage('" + "failure" + "');");
                                        }
                                    }
                                } else {
                                    cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnPage('" + "failure" + "');");
                                }
                            }
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }

    @JavascriptInterface
    public void openCRMWebView(String crmKey,String crmName, String contactdata, String headerFooterdata)
    {
        String mainUrl = "https://login.salesforce.com/services/oauth2/authorize?response_type=code&client_id="+crmKey+"&redirect_uri=https://app.example/CRM/saleforce/success.php";

        intent = new Intent(context, CRMWebviewActivity.class);
        intent.putExtra("url", mainUrl);
        intent.putExtra("key", crmKey);
        intent.putExtra("crmType", crmName);
        intent.putExtra("quoteData", contactdata);
        intent.putExtra("headerData", headerFooterdata);
        startActivity(intent);
    }
        @JavascriptInterface
        public void getRestaurantMap(String Dropoff,String LatLong,String CustomerNumber,String VendorNumber,String OrderNumber,String VendorId,String pageTitle){
            Intent mapintent = new Intent(HomeActivity.this, FetcherMapActivity.class);
            mapintent.putExtra("dropoff",Dropoff);
            mapintent.putExtra("pickup",LatLong);
            mapintent.putExtra("customerId",CustomerNumber);
            mapintent.putExtra("ownerId",VendorNumber);
            mapintent.putExtra("orderId",OrderNumber);
            mapintent.putExtra("appId",VendorId);
            mapintent.putExtra("pageTitle",pageTitle);
            startActivity(mapintent);
        }
        @JavascriptInterface
        public void trackRestaurantDeliveryBoy(String customerLatitude, String customerLongititude, String customername,String deliveyboyLatitude, String deliveryboyLongititude,String deliveryboyId, String deliveryboyname, String deliveryboyphoneno,String venderlat, String venderlong, String venderbusinessname,String pageTitle,String publishkey,String subscribeKey,String pubnubChannel){
            System.out.println("===== customerLatLong : " + customerLatitude);
            Intent mapintent = new Intent(HomeActivity.this, ResturantDeliveryBoyTrack.class);
            mapintent.putExtra("CUSTOMERLONG", customerLongititude);
            mapintent.putExtra("CUSTOMERLAT", customerLatitude);
            mapintent.putExtra("Customername", customername);
            mapintent.putExtra("deliveryBoylat", deliveyboyLatitude);
            mapintent.putExtra("deliveryBoyLong", deliveryboyLongititude);
            mapintent.putExtra("deliveryBoyId", deliveryboyId);
            mapintent.putExtra("deliveryboyname", deliveryboyname);
            mapintent.putExtra("deliveryboyphoneno", deliveryboyphoneno);
            mapintent.putExtra("Vendorlat", venderlat);
            mapintent.putExtra("Vendorlong", venderlong);
            mapintent.putExtra("vendorName", venderbusinessname);
            mapintent.putExtra("pageTitle", pageTitle);
            mapintent.putExtra("publishKey", publishkey);
            mapintent.putExtra("subscribeKey", subscribeKey);
            mapintent.putExtra("pubnubChannel", pubnubChannel);
                startActivity(mapintent);

        }

        @JavascriptInterface
        public void callDeliveryBoyPhone(String phoneNumber){
            System.out.println("===== phonenumber : "+phoneNumber);
            Intent intent ;
            intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:"+phoneNumber));
            if (ActivityCompat.checkSelfPermission(HomeActivity.this,
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
            startActivity(intent);
        }

        @JavascriptInterface
        public void disconnectFromFacebook() {
            try {
                if (AccessToken.getCurrentAccessToken() == null) {
                    return; // already logged out
                }
                final String fbID = String.valueOf(SharePreferenceSylarel.getSharePreferenceSylarel(HomeActivity.this).getFacebookId());
                new GraphRequest(AccessToken.getCurrentAccessToken(),
                        "/ " + fbID + "/permissions/",
                        null,
                        HttpMethod.DELETE,
                        new GraphRequest.Callback() {
                            @Override
                            public void onCompleted(GraphResponse graphResponse) {
                                Log.e("Facebook", "FB ID " + fbID);
                                LoginManager.getInstance().logOut();
                            }
                        }).executeAsync();
                callbackManager = null;
            } catch (Exception e) {
                Log.e("Facebook", "Logout Error... " + e);
            }
        }
        @JavascriptInterface
        public void getOrientationFromMergeApp(String orientation) {
            try {
                mergeAppOrientation = orientation;
                System.out.println("==== orientation from merger : "+mergeAppOrientation);
            } catch (Exception e) {
                Log.e("Facebook", "Logout Error... " + e);
            }
        }

        @JavascriptInterface
        public void openMap(String outletName,String useWebView_maps){
            Log.i("=====",applatitude+","+applongititude);
            if (useWebView_maps != null && useWebView_maps.equalsIgnoreCase("true")) {
                intent = new Intent(context, WebsiteViewActivity.class);
                intent.putExtra("headerData", outletName);
                intent.putExtra("headerName", outletName);
                if( applatitude!=null &&  applongititude!=null){
                    intent.putExtra("url","https://maps.google.com/maps?q="+applatitude+","+applongititude+"&t=m&z=16");
                }else{
                    intent.putExtra("url","https://maps.google.com/maps?q=0.0,0.0&t=m&z=16");
                }
                Bundle bundle = intent.getExtras();
                openWebsiteFragment(bundle);
            } else {
                List<Map<String, String>> list = new ArrayList<>();
                Map<String, String> map = new HashMap<>();
                map.put("headerData", outletName);
                list.add(map);
                Map<String, String> map1 = new HashMap<>();
                map1.put("headerName", outletName);
                list.add(map1);
                if( applatitude!=null &&  applongititude!=null){
                    Map map2 = new HashMap<>();
                    map2.put("url","https://maps.google.com/maps?q="+applatitude+","+applongititude+"&t=m&z=16");
                    list.add(map2);
                }else{
                    Map<String, String> map2 = new HashMap<>();
                    map2.put("url","https://maps.google.com/maps?q=0.0,0.0&t=m&z=16");
                    list.add(map2);
                }

                permissionManager.startActivity(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_PAGES, WebsiteViewActivity.class, list);
            }
        }

        @JavascriptInterface
        public String getPackageName() {
            return context.getPackageName();
        }

        @JavascriptInterface
        public String getDeviceId() {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + appId;
        }

        @JavascriptInterface
        public void callSkype(String skypeName) {

            //Try to find app
            boolean installed = appInstalledOrNot("com.skype.raider");
            if (installed) {
                Uri uri = Uri.parse("skype:" + skypeName + "?call");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setComponent(new ComponentName("com.skype.raider",
                        "com.skype.raider.Main"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            } else {
                StaticData.showLongToast(context, "Please install skype app first.");
                startActivity(new Intent(
                        Intent.ACTION_VIEW,Uri.parse("market://details?id=com.skype.raider")));
            }
        }

        @JavascriptInterface
        public void sendMail(String mail, String msg, String subject) {
            intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:")); // only email apps should handle this
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mail});
            intent.putExtra(Intent.EXTRA_SUBJECT, msg);
            intent.putExtra(Intent.EXTRA_TEXT, subject);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void openCamera(final String outletName) {
            HomeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    List<Map<String, String>> list = new ArrayList<>();
                    Map<String, String> map = new HashMap<>();
                    map.put("headerTitle", outletName);
                    list.add(map);
                    permissionManager.startActivity(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_PAGES, CameraActivity.class, list);
                }
            });
        }

        @JavascriptInterface
        public void call(final String url) {
            HomeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Uri urlIntent = Uri.parse(String.format("tel:%s", Uri.encode(url)));
                        permissionManager.startActivity(new String[]{Manifest.permission.CALL_PHONE}, PERMISSIONS_REQUEST_ACTION, Intent.ACTION_CALL, urlIntent);
                    } catch (Exception e) {
                        StaticData.showAlertDialog(HomeActivity.this, null, "Some Internal error", null);
                    }
                }
            });
        }

        @JavascriptInterface
        public void openBarcodeScanner(String url, String language, String headerTitle_check_url) {
            List<Map<String, String>> list = new ArrayList<>();

            Map<String, String> map = new HashMap<>();
            map.put("headerTitle", url);
            map.put("checkNativeBrowser", headerTitle_check_url);
            list.add(map);
            if (language != "") {
                Map<String, String> map1 = new HashMap<>();
                map1.put("Language", language);
                list.add(map1);
            }
            permissionManager.startActivity(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_PAGES, BarcodeScannerActivity.class, list);

        }

        @JavascriptInterface
        public void openbarcodeReader(String url, String language, String headerTitle_check_url,String barcodeUrl,String barcodeDb) {
            List<Map<String, String>> list = new ArrayList<>();

            Map<String, String> map = new HashMap<>();
            map.put("headerTitle", url);
            map.put("checkNativeBrowser", headerTitle_check_url);
            map.put("barcode_url", barcodeUrl);
            map.put("barcode_db", barcodeDb);
            map.put("frombarcodeReader", "true");
            list.add(map);
            if (language != "") {
                Map<String, String> map1 = new HashMap<>();
                map1.put("Language", language);
                list.add(map1);
            }
            permissionManager.startActivity(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_PAGES, BarcodeScannerActivity.class, list);

        }

        @JavascriptInterface
        public void openAudioRecorder(String pageRequester, String headerTitle, String id, String languageSetting) {
            List<Map<String, String>> list = new ArrayList<>();
            Map<String, String> map = new HashMap<>();
            map.put("headerTitle", pageRequester);
            map.put("languageSetting", languageSetting);
            Map<String, String> map1 = new HashMap<>();
            map1.put("PageRequester", headerTitle);
            list.add(map1);
            Map<String, String> map2 = new HashMap<>();
            map2.put("Id", id);
            list.add(map2);
            list.add(map);

            permissionManager.startActivity(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_PAGES, AudioRecordingActivity.class, list);
        }

        @JavascriptInterface
        public void openVideoRecorder(String headerTitle, String language) {
            List<Map<String, String>> list = new ArrayList<>();
            Map<String, String> map = new HashMap<>();
            map.put("headerTitle", headerTitle);
            list.add(map);
            Map<String, String> map1 = new HashMap<>();
            map1.put("Language", language);
            list.add(map1);

            permissionManager.startActivity(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_PAGES, VideoRecorderActivity.class, list);

        }

        @JavascriptInterface
        public void openPedometer(String Name, String unit) {
            List<Map<String, String>> list = new ArrayList<>();
            Map<String, String> map = new HashMap<>();
            map.put("headerTitle", Name);
            map.put("languageSetting", unit);
            list.add(map);

            permissionManager.startActivity(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_PAGES, PedometerActivity.class, list);
        }




        @JavascriptInterface
        public void AddPhoneContact(String Name, String email, String number) {

            List list = new ArrayList();
            if (email != null) {
                if (email.equalsIgnoreCase("undefined")) {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", email);
                    list.add(map);
                }
            }
            Log.e("Messenger","Mobnumber "+number);
            if (!number.equals("undefined")) {
                Map<String, String> map = new HashMap<>();
                map.put("phone", number);
                list.add(map);
            }
            if (Integer.valueOf(Build.VERSION.SDK) > 14) {
                Map<String, Boolean> map = new HashMap<>();
                map.put("finishActivityOnSaveCompleted", true);
                list.add(map);
            }
        }
        @JavascriptInterface
        public void requestPermission(final String permission, String SuccessCallback, String FailedCallback){
            HomeActivity.this.SuccessCallback=SuccessCallback;
            HomeActivity.this.FailedCallBack=FailedCallback;
            Log.i("PermissionJS","Requested permission "+ permission);
            final String[] Permissions = permission.split(",");
            HomeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isMainPermissionAllowed()){
                        permissionManager.requestPermission(Permissions,PERMISSIONS_JS_REQUEST,SuccessCallback);
                    }
                }
            });
        }

        @JavascriptInterface
        public void requestLocationPermission(final String permission, String SuccessCallback, String FailedCallback){
            HomeActivity.this.SuccessCallback=SuccessCallback;
            HomeActivity.this.FailedCallBack=FailedCallback;
            Log.i("PermissionJS","Requested permission "+ permission);
            final String[] Permissions = permission.split(",");
            HomeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isLocationPermissionAllowed()){
                        permissionManager.requestPermission(Permissions,PERMISSIONS_JS_REQUEST,SuccessCallback);
                    }
                }
            });
        }

        @JavascriptInterface
        public void openTorch(String name){
            List<Map<String, String>> list = new ArrayList<>();
            Map<String, String> map = new HashMap<>();
            map.put("headerTitle", name);
            list.add(map);

            permissionManager.startActivity(new String[]{Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_PAGES, TorchActivity.class, list);
        }

        /**
         * Creates a temporary JPG file in the pictures directory, named after the current date and time.
         * @return the file the camera writes the photo to
         * @throws IOException if the file cannot be created
         */
        private File createImageFile() throws IOException {
            // Create an image file name
            String timeStamp = Utils.simpleDateFormatUtil("yyyyMMdd_HHmmss", Utils.localGetDefault(), new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";
            File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

            //Create temp file.
            return File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        }

        @JavascriptInterface
        public void openImageSelectorDialog(final int request_code) {
            final CharSequence[] items = {"Take Photo", "Select from Gallery", "Cancel"};
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this, R.style.AppCompactDial);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    if (items[item].equals("Take Photo")) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        File photoFile = null;
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ignored) {
                            //photoFile is null if fails
                        }
                        if (photoFile != null) {
                            captured_image_uri = FileProvider.getUriForFile(getApplicationContext(),
                                    getApplicationContext().getPackageName() + ".provider", photoFile);
                            Log.e("Package URI: ", captured_image_uri.toString());

                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, captured_image_uri);
                            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivityForResult(cameraIntent, request_code);
                        }
                        } else {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.TITLE, "temp.jpg");
                            captured_image_uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, captured_image_uri);
                            startActivityForResult(cameraIntent, request_code);
                        }
                    } else if (items[item].equals("Select from Gallery")) {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, request_code);
                    } else if (items[item].equals("Cancel")) {
                        dialog.cancel();
                    }
                }
            });
            builder.show();
        }

        @JavascriptInterface
        public void pauseAds(){
            HomeActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    if (admob != null) {
                        isAdsPaused = true;
                        admob.PauseAds();
                    }
                }
            });
        }
        @JavascriptInterface
        public void resumeAds(){
            HomeActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    if (admob != null) {
                        isAdsPaused = false;
                        if (Admob.isAdvtClosed && ADMOB_AD_BANNER_ID != null &&  ADMOB_AD_BANNER_ID!="" && !isAdsPaused)
                            admob.ResumeAds();
                    }
                }
            });
        }

        private void viewInBrowser(Context context, String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }

		@JavascriptInterface
		public void openChat(String appType, String appUserName) {
			boolean isInstalled = false;
			if (appType.contains("skype")) {
				if (getPackageManager().getLaunchIntentForPackage("com.skype.raider") != null) {
					isInstalled = true;

				} else {
					isInstalled = false;
				}
				if (isInstalled) {
					Log.e("username", appUserName);
					Intent skypeIntent = new Intent("android.intent.action.VIEW");
					skypeIntent.setData(Uri.parse("skype:" + appUserName + "?chat"));
					startActivity(skypeIntent);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.skype.raider")));
					} catch (ActivityNotFoundException anfe) {
						viewInBrowser(HomeActivity.this, "https://play.google.com/store/apps/details?id" + "=com.skype.raider");
					}
				}
			}
			if (appType.contains("linechat")) {
				Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("jp.naver" + ".line.android");
				if (LaunchIntent != null) {
					startActivity(LaunchIntent);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=jp.naver" + ".line.android")));
				}
			}
			if (appType.contains("whatsapp")) {
				Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com" + ".whatsapp");
				if (LaunchIntent != null) {
					startActivity(LaunchIntent);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com" + ".whatsapp")));
				}
			}
			if (appType.contains("wechat")) {
				Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
				if (LaunchIntent != null) {
					startActivity(LaunchIntent);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com" + ".tencent.mm")));
				}
			}
			if (appType.contains("snapchat")) {
				Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("com.snapchat.android");
				if (LaunchIntent != null) {
					startActivity(LaunchIntent);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com" + ".snapchat.android")));
				}
			}
			if (appType.contains("line")) {
				Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("jp.naver.line.android");
				if (LaunchIntent != null) {
					startActivity(LaunchIntent);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=jp.naver" + ".line.android")));
				}
			}
		}

		@JavascriptInterface
		public void foodCourtCall(final String text) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					try {
						permissionManager.startActivity(new String[]{Manifest.permission.CALL_PHONE}, PERMISSIONS_REQUEST_ACTION, Intent.ACTION_CALL, Uri.parse("tel:" + text));
					} catch (Exception e) {
						StaticData.showAlertDialog(HomeActivity.this, null, "Some Internal error", null);
					}
				}
			});
		}

		@JavascriptInterface
		public void callContactEmail(final String text) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// Setup the data & intent
						intent = new Intent(Intent.ACTION_SENDTO);
						intent.setData(Uri.parse("mailto:"));
						intent.putExtra(Intent.EXTRA_EMAIL, new String[]{text});
						intent.putExtra(Intent.EXTRA_SUBJECT, "");
						intent.putExtra(Intent.EXTRA_TEXT, "");
						
						// Verify it resolves
						if (intent.resolveActivity(getPackageManager()) != null) {
							startActivity(intent);
						}
					} catch (Exception e) {
						StaticData.showAlertDialog(HomeActivity.this, null, "Some Internal error", null);
					}
				}
			});
		}

		@JavascriptInterface
		public void callWebsiteUrl(final String text) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						if (!text.startsWith("http://") && !text.startsWith("https://")) fullWebsiteUrl = "http://" + text;
						else fullWebsiteUrl = text;
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fullWebsiteUrl));
						startActivity(browserIntent);
					} catch (Exception e) {
						StaticData.showAlertDialog(HomeActivity.this, null, "Some Internal error", null);
					}

				}
			});
		}

		@JavascriptInterface
		public void initPubNub(String publisherKey, String subScriberKey, String text) {
			PNConfiguration pnConfiguration = new PNConfiguration();
			pnConfiguration.setSubscribeKey(subScriberKey);
			pnConfiguration.setPublishKey(publisherKey);
			pnConfiguration.setUuid(getDeviceId());
			pubnub = new PubNub(pnConfiguration);

			channelName = text;

			pubnub.addListener(new SubscribeCallback() {
				@Override
				public void status(PubNub pubnub, PNStatus pnStatus) {

				}

				@Override
				public void message(PubNub pubnub, PNMessageResult pnMessageResult) {

					pnMessageResult.getChannel();
					pnMessageResult.getMessage();

					String klt = pnMessageResult.getMessage().getAsJsonObject().get("klt").getAsString();
					String klg = pnMessageResult.getMessage().getAsJsonObject().get("klg").getAsString();
					System.out.println("msg content: " + klt + "," + klg);
					cordovaWebView.post(new Runnable() {
						@Override
						public void run() {
							// Values are passed as quoted JS string literals
							cordovaWebView.evaluateJavascript("getLatLongDemand(" + JSONObject.quote(klt) + "," + JSONObject.quote(klg) + ");", null);
						}
					});


				}

				@Override
				public void presence(PubNub pubnub, PNPresenceEventResult pnPresenceEventResult) {

				}

				@Override
				public void signal(PubNub pubnub, PNSignalResult pnSignalResult) {

				}

				@Override
				public void user(PubNub pubnub, PNUserResult pnUserResult) {

				}

				@Override
				public void space(PubNub pubnub, PNSpaceResult pnSpaceResult) {

				}

				@Override
				public void membership(PubNub pubnub, PNMembershipResult pnMembershipResult) {

				}

				@Override
				public void messageAction(PubNub pubnub, PNMessageActionResult pnMessageActionResult) {

				}

				@Override
				public void file(PubNub pubnub, PNFileEventResult pnFileEventResult) {

				}
			});

			pubnub.subscribe()
					.channels(Arrays.asList(channelName))
					.execute();

		}

		@JavascriptInterface
		public void openMapView(final String text, String title, String forInAppOpen) {

			Intent googleMapBrowser = new Intent(context, WebsiteViewActivity.class);
			googleMapBrowser.putExtra("url", "https://maps.google.com/maps?q=" + text + "&t=m&z=16");
			googleMapBrowser.putExtra("headerData", title);
			googleMapBrowser.putExtra("headerName", title);

			if (forInAppOpen != null && forInAppOpen.equalsIgnoreCase("true")) {
				Bundle bundle = googleMapBrowser.getExtras();
				openWebsiteFragment(bundle);
			} else {
				startWebsiteViewActivty(googleMapBrowser, "");
			}
		}

		@JavascriptInterface
		public void openMapViewGoogle(String latitude, String longitude, String Hname, String Haddress) {
			double latitudeVar = Double.valueOf(latitude);
			double longitudeVar = Double.valueOf(longitude);
			String url = "geo:" + latitudeVar + "," + longitudeVar + "?z=10&q=" + latitudeVar + "," + longitudeVar;
			Uri gmmIntentUri = Uri.parse(url);
			Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
			mapIntent.setPackage("com.google.android.apps.maps");
			if (mapIntent.resolveActivity(getPackageManager()) != null) {
				startActivity(mapIntent);
			}
		}

		//Open DeepLinking url
		@JavascriptInterface
		public void openDeepLink(String deepLinkUrl) {
			String package_name;

			String[] package_str = deepLinkUrl.split("id=");

			if (package_str.length < 2)
				package_name = "";
			else if (package_str[1].contains("&"))
				package_name = package_str[1].split("&")[0];
			else
				package_name = package_str[1];

			System.out.println("deeplink url===" + deepLinkUrl);
			try {
				if (!appInstalledOrNot(package_name)) {
					final String url = deepLinkUrl;
					Uri webpage = Uri.parse(url);

					Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);

					startActivity(webIntent);
				} else {
					final String url = package_name;
					Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(url);
					startActivity(LaunchIntent);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		//Share in other app
		@JavascriptInterface
		public void shareText(String text) {

			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");

			if (text.contains("newlineappy")) {
				text = text.replace("newlineappy", "\n");

			}
			//Check if string is url then add https://
			String shareText = "";
			if (Patterns.WEB_URL.matcher(text).matches() && !text.contains("https://")) {
				shareText = "https://" + text;
			} else
				shareText = text;
			intent.putExtra(Intent.EXTRA_TEXT, shareText);
			startActivity(intent);
		}
		
		//Share the app's Play Store link
		@JavascriptInterface
		public void shareApp() {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "" + getResources().getString(R.string.app_name) + " (Open it in Google Play Store to Download the Application)");
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
			startActivity(Intent.createChooser(shareIntent, "Share via"));
		}

		//CountDown Notification
		@JavascriptInterface
		public void getCountDownNotification(final String daytext, final String timetext, final String datetimetext, final String nodatatext, final String timezonetext, final String checkNotifyText, String checkNotifyText1, String snappyAppName, String appyNotifyText) {
			try {
				Calendar today = Calendar.getInstance();
				if (DateFormat.is24HourFormat(HomeActivity.this)) {
					Utils.simpleDateFormatUtil("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH, today.getTime());
					System.out.println("==== if 24 format");
				} else {
					System.out.println("==== else 12 format");
					Utils.simpleDateFormatUtil("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH, today.getTime());
				}
				Date currentConvertdateTime = new Date();

				String getDatenwTime = Utils.simpleDateFormatUtil("yyy-MM-dd", null, today.getTime());
				System.out.println("=== formatted date : " + getDatenwTime);

				String currentDate = Utils.simpleDateFormatUtil("EEEE", null, Utils.simpleDateFormatUtil("yyyy-MM-dd", null, getDatenwTime));
				System.out.println("=== currentDay date : " + currentDate);

				System.out.println("=== get currentConvertdateTime time is in : " + currentConvertdateTime);

				String cdDateTime = daytext + " " + timetext;
				System.out.println("===== countdown cddateTime call  : " + cdDateTime);

				//check ifCheckbox is coming it change the date format
				if (!checkNotifyText1.equalsIgnoreCase("")) {

					if (DateFormat.is24HourFormat(HomeActivity.this)) {
						cdDateFormat = Utils.simpleDateFormatUtil("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH, checkNotifyText1);
						System.out.println("==== if 24 format");
					} else {
						System.out.println("==== else 12 format");
						cdDateFormat = Utils.simpleDateFormatUtil("dd-MMM-yyyy hh:mm a", Locale.ENGLISH, checkNotifyText1);
					}
					System.out.println("===== countdown cdDateFormat : " + cdDateFormat);

					checkNotifyTextAfterBefore = checkNotifyText;
					System.out.println("===== checkNotifyTextAfterBefore send : " + checkNotifyTextAfterBefore);

					cdMillis = cdDateFormat.getTime();
					System.out.println("===== countdown cdMillis is in : " + cdMillis);

					//If date is before currentDate don't trigger notification
					if (!cdDateFormat.before(currentConvertdateTime)) {

						System.out.println("===== time after if");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								countDownNotification(checkNotifyTextAfterBefore, snappyAppName);
							}
						});

						Intent intent = new Intent(HomeActivity.this, CountDownService.class).putExtra("notifyText", checkNotifyTextAfterBefore).putExtra("APPNAME", snappyAppName);
						PendingIntent pendingIntent = PendingIntent.getService(HomeActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
						AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
						alarmManager.set(AlarmManager.RTC_WAKEUP, cdMillis, pendingIntent);
					}


				}

				if (DateFormat.is24HourFormat(HomeActivity.this)) {
					cdDateAllFormat = Utils.simpleDateFormatUtil("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH, cdDateTime);
				} else {

					cdDateAllFormat = Utils.simpleDateFormatUtil("dd-MMM-yyyy hh:mm a", Locale.ENGLISH, cdDateTime);
				}
				System.out.println("===== else countdown cdDateAllFormat : " + cdDateAllFormat);
				checkNotifyTextAfter = appyNotifyText;
				System.out.println("===== checkNotifyTextAfter send 1 : " + checkNotifyTextAfter);
				allcdMillis = cdDateAllFormat.getTime();
				System.out.println("===== countdown allcdMillis is in : " + allcdMillis);

				//If date is before currentDate don't trigger notification
				if (!cdDateAllFormat.before(currentConvertdateTime)) {

					System.out.println("===== time after");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							countDownNotification(checkNotifyTextAfter, snappyAppName);
						}
					});

					Intent intent = new Intent(HomeActivity.this, CountDownService.class).putExtra("notifyText", checkNotifyTextAfter).putExtra("APPNAME", snappyAppName);
					PendingIntent pendingIntent = PendingIntent.getService(HomeActivity.this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					alarmManager.set(AlarmManager.RTC_WAKEUP, allcdMillis, pendingIntent);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		//Show NotificationText and send it to notification to show
		private void countDownNotification(String notifyText, String snappyAppName) {
			try {
				ForegroundCheckTask task = new ForegroundCheckTask();
				boolean foregroundCheck = task.execute(HomeActivity.this).get();

				if (foregroundCheck == true) {
					Intent intentActivity = new Intent(HomeActivity.this, NotificationForeground.class);
					intentActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intentActivity.putExtra("message", notifyText);
					intentActivity.putExtra("appName", snappyAppName);
					startActivity(intentActivity);

				} else {
					final int NOTIFICATION_ID = 200;

					Intent nfIntent = new Intent();
					PendingIntent resultIntent = PendingIntent.getActivity(getApplicationContext(), 0, nfIntent, 0);
					NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, "low")
							.setContentTitle(snappyAppName)
							.setContentIntent(resultIntent) //performed when the notification is tapped
							.setContentText(notifyText)
							.setSmallIcon(R.drawable.icon_notification)
							.setColor(com.mnative.nativeutil.Utils.getObjColor(StaticData.jsonObject.optString("pushNotificationIconColor")))
							.setDefaults(Notification.DEFAULT_SOUND)
							.setAutoCancel(true)
							.build());
				}
			} catch (Exception e) {
				System.out.println("==== exception in servoces :" + e);
				e.printStackTrace();

			}

		}

		//Rate your app
		@JavascriptInterface
		public void rateApp() {
			Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
			startActivity(viewIntent);
		}

        @JavascriptInterface
        public void shareEncodedImage(String imageData) {
            imageDataa = imageData;
            if (!permissionManager.isPermissionGranted(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    HomeActivity.this.requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1200);
                }
            } else {
                File folder = StaticData.getStorageDirectory(context);
                FileOutputStream fileOuptStrm = null;
                if (imageData != null) {
                    try {
                        String imgType = imageData.substring(imageData.indexOf("/") + 1, imageData.indexOf(";base64"));
                        String base64Img = imageData.substring(imageData.indexOf(";base64,") + 8);
                        File file = new File(folder, System.currentTimeMillis() + "_" + "Image" + "." + imgType + ".jpg");
                        fileOuptStrm = new FileOutputStream(file);
                        byte[] decodedBytes = Base64.decode(base64Img, Base64.DEFAULT);
                        fileOuptStrm.write(decodedBytes);
                        fileOuptStrm.flush();
                        fileOuptStrm.close();
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", file));
                            intent.setType("image/*");
                            startActivity(intent);
                        } else {
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            intent.setType("image/*");
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /*splash*/
        @JavascriptInterface
        public void stopSplash() {
            System.out.println("sylarel krishna  splash closing after time" + new Date());
            SplashActivity.timer_count = 2;
            requestforpermission();
            if (!getIntent().hasExtra("isFromTestFlight")) {
                initManifestFile("");
            }
            ShowHomePageAds();
            holdBeaconData();
        }

        @JavascriptInterface
        public void playLiveSteamVideo(String videoURL, String videoJsonData, String indexOfVideo, String pageTitle, String openInNativeBrowser, String enableShare, String enableCastScreen, String enableAutoPlay, String shareLayoutValue) {
            printAllPramasOfMethod("Method Name : playLiveSteamVideo \nmvideoJsonData=" + videoJsonData + "###mindexOfVideo=" + indexOfVideo + "###pageTitle=" + pageTitle + "###openInNativeBrowser=" + openInNativeBrowser + "###enableShare=" + enableShare + "###enableCastscreen=" + enableCastScreen + "###enableAutoPlay=" + enableAutoPlay);

            Intent intent;

            if (openInNativeBrowser.equalsIgnoreCase("0")) {
                intent = new Intent(HomeActivity.this, ExoVideoPlayerActivity.class);
                intent.putExtra("videoJsonData", videoJsonData);

                try {

                    JSONArray jsonArray = new JSONArray(videoJsonData);
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        String value = jsonObject.getString("value");
                        Videolist.add(value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String[] videoExtensions = new String[Videolist.size()];
                for (int j = 0; j < Videolist.size(); j++) {
                    videoExtensions[j] = Videolist.get(j).substring(Videolist.get(j).lastIndexOf(".") + 1);
                }
                intent.putExtra("videoIndexData", indexOfVideo);
                intent.putExtra("videopageTitle", pageTitle);
                intent.putExtra("videoopenInNativeBrowser", openInNativeBrowser);
                intent.putExtra("videoenableShare", enableShare);
                intent.putExtra("videoenableCastscreen", enableCastScreen);
                intent.putExtra("videoenableAutoPlay", enableAutoPlay);
                intent.putExtra("videoshareLayoutValue", shareLayoutValue);
                intent.putExtra("pageName", pageTitle);
                int lastOrientation = context.getResources().getConfiguration().orientation;
                intent.putExtra("lastOrientation", lastOrientation);
                intent.putExtra("videoURL", videoURL);
                try {
                    videoposition = Integer.parseInt(indexOfVideo);
                    intent.putExtra("position", "" + videoposition);
                } catch (Exception e) {
                    e.printStackTrace();
                    intent.putExtra("position", "" + 0);
                }
                intent.putExtra("prefer_extension_decoders", false);
                intent.setData(Uri.parse(videoURL));
                intent.putExtra("extension_list", videoURL.substring(videoURL.lastIndexOf(".")));
                intent.setAction("com.google.android.exoplayer.demo.action.VIEW");
                startActivity(intent);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(videoURL), "video/*");
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void playDefaultVideo(String videoURL, String videoJsonData, String indexOfVideo, String pageTitle, String openInNativeBrowser, String enableShare, String enableCastScreen, String enableAutoPlay, String shareLyoutVal) {
            printAllPramasOfMethod("Method Name : playLiveSteamVideo \nmvideoJsonData=" + videoJsonData + "###mindexOfVideo=" + indexOfVideo + "###pageTitle=" + pageTitle + "###openInNativeBrowser=" + openInNativeBrowser + "###enableShare=" + enableShare + "###enableCastscreen=" + enableCastScreen + "###enableAutoPlay=" + enableAutoPlay);

            Intent intent;

            if (openInNativeBrowser.equalsIgnoreCase("0")) {
                intent = new Intent(HomeActivity.this, ExoVideoPlayerActivity.class);
                if (videoURL.contains("video-host.example")) {
                    intent = new Intent(HomeActivity.this, ExoVideoPlayerActivity.class);
                }
                intent.putExtra("videoJsonData", videoJsonData);

                try {
                    JSONArray jsonArray = new JSONArray(videoJsonData);

                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        String value = jsonObject.getString("value");
                        Videolist.add(value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String[] videoExtensions = new String[Videolist.size()];
                for (int j = 0; j < Videolist.size(); j++) {
                    videoExtensions[j] = Videolist.get(j).substring(Videolist.get(j).lastIndexOf(".") + 1);
                }
                intent.putExtra("videoIndexData", indexOfVideo);
                intent.putExtra("videopageTitle", pageTitle);
                intent.putExtra("videoopenInNativeBrowser", openInNativeBrowser);
                intent.putExtra("videoenableShare", enableShare);
                intent.putExtra("videoenableCastscreen", enableCastScreen);
                intent.putExtra("videoenableAutoPlay", enableAutoPlay);
                intent.putExtra("videoshareLayoutValue", shareLyoutVal);
                intent.putExtra("pageName", pageTitle);
                intent.putExtra("videoURL", videoURL);
                int lastOrientation = context.getResources().getConfiguration().orientation;
                intent.putExtra("lastOrientation", lastOrientation);
                try {
                    videoposition = Integer.parseInt(indexOfVideo);
                    intent.putExtra("position", "" + videoposition);
                } catch (Exception e) {
                    e.printStackTrace();
                    intent.putExtra("position", "" + 0);
                }
                intent.putExtra("prefer_extension_decoders", false);
                intent.setData(Uri.parse(videoURL));
                intent.putExtra("extension_list", videoURL.substring(videoURL.lastIndexOf(".")));
                intent.setAction("com.google.android.exoplayer.demo.action.VIEW");
                startActivity(intent);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(videoURL), "video/*");
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public void playYoutubeWatch(String youtubeWatchUrl, String allthejson, String videoenableAutoPlay, String headerTitle, String saveInformationJsonArray, String videoenablelockorientation, String iubendaCookieSetting) {
            if (youtubeWatchUrl.contains("http")) {
                String pattern = "(?:youtube(?:-nocookie)?\\.com\\/(?:[^\\/\\n\\s]+\\/\\S+\\/|(?:v|e(?:mbed)?)\\/|\\S*?[?&]v=)|youtu\\.be\\/)([a-zA-Z0-9_-]{11})";

                Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
                Matcher matcher = compiledPattern.matcher(youtubeWatchUrl);

                if (matcher.find()) {
                    youtubeWatchUrl = matcher.group(1);
                }
            }
            jsonDataOfVideo = allthejson;
            startActivity(new Intent(HomeActivity.this, YouTubeActivity.class)
                    .putExtra("myoutubeWatchUrl", youtubeWatchUrl)
                    .putExtra("videoenableAutoPlay", videoenableAutoPlay).putExtra("headerTitle", headerTitle)
                    .putExtra("jsonDataOfVideo", allthejson).putExtra("styleData", iubendaCookieSetting));

        }

        @JavascriptInterface
        public boolean checkNetworkAvailability() {
            return StaticData.isConnectingToInternet(context);
        }

        @JavascriptInterface
        public String fetchUriFile(String filePath) {
            String json = "";
            File file = new File(filePath);
            try {
                if (file.exists()) {
                    Log.i("HomeActivity", "Reading json from document directory");
                    InputStream stream = new FileInputStream(file);

                    try {
                        json = IOUtils.toString(stream, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @JavascriptInterface
        public String convertXMLToJson(String string) {
            try {
                XmlToJson xmlToJson = new XmlToJson.Builder(string).build();
                xmlToJson.toJson();

                return xmlToJson.toString();
            } catch (Exception e) {
                return "";
            }
        }

        @JavascriptInterface
        public void playRadioStream(String streamUrl, String playerBGImage, String disableAutoalbumCheck,
                                    String radioPlsType, String channalName, String enableAutoPlay, String pageName,
                                    String isFitScreen, String songlinkindex, String appName, String AUDIOTYPE,
                                    String pageIndetify, String pageIId, String enabledisableAlarmbtn,
                                    String lagalarm, String lagbuffering, String lagsunday, String lagmonday, String lagtuesday,
                                    String lagwed, String lagthursday, String lagfriday, String lagsat, String lagvolume,
                                    String lagsonglist, String lagsettime, String lagselectall, String lagrepate, String lagonair,
                                    String lagoffair, String enableShare) {
            SharedPreferences.Editor editor = sharedpreferences.edit();

            editor.putString("pageIdentify", pageIndetify);
            editor.putString("pageIdentifyId", pageIId);
            editor.commit();

            pageIdentify= pageIndetify;
            pageIdentifyId=pageIId;
            staticAppName = appName;

            System.out.println("===== pageIdentify : "+pageIdentify);
            System.out.println("===== pageIdentifyId : "+pageIdentifyId);

            printAllPramasOfMethod("Method Name : playRadioStream \nstreamUrl=" + streamUrl + "###playerBGImage=" + playerBGImage + "###disableAutoalbumCheck=" + disableAutoalbumCheck + "###radioPlsType=" + radioPlsType + "###channelName=" + channalName + "###enableAutoPlay=" + enableAutoPlay);
            Intent intent = new Intent(HomeActivity.this, RadioPlayerActivity.class).putExtra("songArray", streamUrl + ",")
                    .putExtra("enableAutoPlay", enableAutoPlay).putExtra("imageurl", playerBGImage).putExtra("pageName", pageName)
                    .putExtra("channalName", channalName).putExtra("isFitScreen", isFitScreen)
                    .putExtra("autoUpdateAlbumCheck", disableAutoalbumCheck).putExtra("songlinkindex", songlinkindex)
                    .putExtra("appname", appName).putExtra("AUDIOTYPE", AUDIOTYPE)
                    .putExtra("pageIndetify", pageIdentify)
                    .putExtra("pageIId", pageIdentifyId).putExtra("enabledisableAlarmbtn", enabledisableAlarmbtn)
                    .putExtra("lagalarm", lagalarm).putExtra("lagbuffering", lagbuffering).putExtra("lagsunday", lagsunday)
                    .putExtra("lagmonday", lagmonday).putExtra("lagtuesday", lagtuesday)
                    .putExtra("lagwed", lagwed).putExtra("lagthursday", lagthursday).putExtra("lagfriday", lagfriday)
                    .putExtra("lagsat", lagsat).putExtra("lagvolume", lagvolume).putExtra("lagsonglist", lagsonglist)
                    .putExtra("lagsettime", lagsettime).putExtra("lagselectall", lagselectall).putExtra("lagrepate", lagrepate)
                    .putExtra("lagonair", lagonair).putExtra("lagoffair", lagoffair).putExtra("enableShare", enableShare);
            startActivity(intent);
        }

        @JavascriptInterface
        public void playAudioUrls(String streamUrls, String audioType, String defaultImageUrl,
                                  String channelName, String enableAutoPlay, String pageName, String songListTitle,
                                  String enableShare) {

            printAllPramasOfMethod("Method Name : playAudioUrls \nstreamUrls=" + streamUrls + "###audioType=" + audioType + "###defaultImageUrl=" + defaultImageUrl + "###channelName=" + channelName + "###channelName=" + channelName + "###enableautoplay=" + enableAutoPlay);
            Intent intent = new Intent(HomeActivity.this, AudioPlayerActivity.class);

            AudioPlayerValue = streamUrls;

            intent.putExtra("type", audioType);
            intent.putExtra("pageName", pageName);
            intent.putExtra("imageurl", defaultImageUrl);
            intent.putExtra("enableAutoPlay", enableAutoPlay);
            intent.putExtra("channalName", channelName);
            intent.putExtra("songListTitle", songListTitle);
            intent.putExtra("enableShare", enableShare);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }


        private void shareExcludingApp(final String shareMessage) {
            List<Intent> targetShareIntents = new ArrayList<>();
            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(createShareIntent(shareMessage), 0);
            JSONObject jsonObject = new JSONObject();
            int i = 1;
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resInfo : resInfos) {
                    Intent intent = createShareIntent(shareMessage);
                    String packageName = resInfo.activityInfo.packageName;

                    if (!resInfo.activityInfo.name.equalsIgnoreCase("com.google.zxing.client.android.encode.EncodeActivity")) {
                        Log.e("pckg", packageName);
                        try {
                            jsonObject.put("pckg" + i, resInfo.activityInfo.name);
                            i++;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        intent.setPackage(resInfo.activityInfo.packageName);

                        targetShareIntents.add(intent);
                    }

                }
                Log.e("pckg", jsonObject.toString());

                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
                ShareActionProvider mShareActionProvider = new ShareActionProvider(context);
                mShareActionProvider.setShareIntent(chooserIntent);
                mShareActionProvider.setOnShareTargetSelectedListener(new ShareActionProvider.OnShareTargetSelectedListener() {
                    @Override
                    public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
                        System.out.println("Success!!");
                        return false;
                    }
                });
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));

                startActivityForResult(chooserIntent, 141);
            }
        }

        // for share
        private Intent createShareIntent(String shareMessage) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            if (shareMessage != null) {
                intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            }
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", shareMessage);
            clipboard.setPrimaryClip(clip);
            return intent;
        }


        @JavascriptInterface
        public void openImageGallary(String images, String activePosition, String defaultLikes, String defaultComments, String isCommentAllowed, String pageShareValue, String pageTitle, String imageToast, String fcShareValue,
                                     String chatRoomId, String reportedTo, String reportedBy, String appId, String chatroomName, String ChatReport) {
            System.out.println("image loading ");
            Intent intent = new Intent(HomeActivity.this, ImageGalleryActivity.class);
            intent.putExtra("position", activePosition);
            intent.putExtra("bigImageUrls", images);
            intent.putExtra("pictext", isCommentAllowed);
            intent.putExtra("piclikes", defaultLikes);
            intent.putExtra("piccomments", defaultComments);
            intent.putExtra("photoShare", pageShareValue);
            intent.putExtra("picsTitle", pageTitle);
            intent.putExtra("imageToast", "undefined");
            intent.putExtra("shareimgcheck", fcShareValue);
            intent.putExtra("chatRoomId", chatRoomId);
            intent.putExtra("reportedto", reportedTo);
            intent.putExtra("reportedby", reportedBy);
            intent.putExtra("appid", appId);
            intent.putExtra("chatname", chatroomName);
            intent.putExtra("Chatreport", ChatReport);

            startActivity(intent);
        }

        @JavascriptInterface
        public void openPdfFile(final String convertedUrl, final String fileName, String page_id, String title, String filetype, String appId, String enableShare) {
            String manufacturer = Build.MANUFACTURER;

            System.out.println("pdf loading" + HomeActivity.appId);
            if (convertedUrl.contains("drive.google.com") || convertedUrl.contains("docs.google.com")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(convertedUrl));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(HomeActivity.this, "Unable to Open pdf from drive", Toast.LENGTH_SHORT).show();
                }
            } else {
                String path = Environment.getExternalStorageDirectory().getPath() + "/E-Book";
                String uri = convertedUrl.substring(convertedUrl.lastIndexOf("/") + 1);

                uri = uri.replaceAll("%20", " ");
                uri = uri.replaceAll("%", "");

                final File file = new File(path, uri);

                if (StaticData.isConnectingToInternet(getApplicationContext())) {
                    openMySdkpdf(file, page_id, title, filetype, convertedUrl, fileName, path, appId, enableShare);
                } else if (file.exists() && file.length() > 0) {

                    openMySdkpdf(file, page_id, title, filetype, convertedUrl, fileName, path, appId, enableShare);

                } else {
                    final SweetAlertDialog error = new SweetAlertDialog(context)
                            .setTitleText("Alert!")
                            .setContentText("Please Check Internet Connection.")
                            .setConfirmText("Ok")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            });
                    error.show();
                }
            }
        }

        // Opens a PDF in the in-app reader; for the "sa" language the web view is used instead.
        private void openMySdkpdf(File tempFile, String pageTitle, String headerBarBackgroundColor, String headerBarTextColor, String webURL, String checkForOpenInNativeBrowser, String absolutePath, String enableShare, String printEbook) {
            Intent pdfIntent = new Intent(HomeActivity.this, PDFRendererViewPagerActivity.class);
            pdfIntent.putExtra("pdfUrls", tempFile.toString());
            pdfIntent.putExtra("tempFile", tempFile);
            pdfIntent.putExtra("headerBarBackgroundColor", headerBarBackgroundColor);
            pdfIntent.putExtra("headerBarTextColor", headerBarTextColor);
            pdfIntent.putExtra("pagetitle", pageTitle);
            pdfIntent.putExtra("checkForOpenInNativeBrowser", checkForOpenInNativeBrowser);
            pdfIntent.putExtra("absolutePath", absolutePath);
            pdfIntent.putExtra("webURL", webURL);
            pdfIntent.putExtra("enableShare", TextUtils.isEmpty(enableShare) ? "yes" : enableShare);
            pdfIntent.putExtra("printEbook", TextUtils.isEmpty(printEbook) ? "yes" : printEbook);
            try {
                if (new JSONObject(StaticData.jsonObject.optString("appData")).optString("lang").equals("sa")) {
                    startActivity(new Intent(HomeActivity.this, WebsiteViewActivity.class)
                            .putExtra("websiteAuthCheckCheck", "0").putExtra("hideHeader", "0")
                            .putExtra("isShowNaviagtion", false).putExtra("url", webURL).putExtra("headerName", pageTitle));
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                    viewIntent.setDataAndType(Uri.fromFile(tempFile), "application/pdf");
                    viewIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(viewIntent);
                } else {
                    startActivity(pdfIntent);
                }
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void updateNoti() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new NotificationCount(context).clearNotificationCount();

                }
            });
        }


        @JavascriptInterface
        public void askPermissionDialog(String url) {
                permissionManager.askPermission(url);
        }

        @JavascriptInterface
        public void openWebSiteView(String url, String inAppNavigation, String webSiteAuthCheck, String isOpenNativeBrowser, String webPageName, String isBottom , String websideLength , String mergeAppFlag, String hideHeaderLink) {
            try {
                HomeActivity.this.websideLength = Integer.parseInt(websideLength);
            } catch (Exception e) {
                HomeActivity.this.websideLength = 1;
            }
            isWebSiteView = true;
            if (AdvtStatus == Ads_req_type.ADMOB) {
                displayMobileAds();
                if (!TextUtils.isEmpty(ADMOB_AD_INTERSTITIAL)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            OntaskCompleted ontaskCompleted = new OntaskCompleted() {
                                @Override
                                public void SyntaskResult(String result) {
                                    if (isWebSiteView)
                                        openWebsiteCall(url, inAppNavigation, "0", isOpenNativeBrowser, webPageName, isBottom , websideLength , mergeAppFlag , "false" );
                                }
                            };
                            admob.Listener = ontaskCompleted;
                            admob.ShowInterstitialAdmob2();
                        }
                    });
                } else
                    openWebsiteCall(url, inAppNavigation, "0", isOpenNativeBrowser, webPageName, isBottom , websideLength , mergeAppFlag , "false");
            } else
                openWebsiteCall(url, inAppNavigation, "0", isOpenNativeBrowser, webPageName, isBottom , websideLength , mergeAppFlag , "false");
        }


        private void openWebsiteCall(String url, String inAppNavigation, String webSiteAuthCheck, String isOpenNativeBrowser, String webPageName, String isBottom , String websideLength , String mergeAppFlag, String hideHeaderLink) {
            isWebSiteView = false;
            if (url.startsWith("https://goo.gl/maps/") || url.startsWith("http://goo.gl/maps/") || url.startsWith("http://plus.codes") || url.startsWith("https://plus.codes") || url.contains("maps.google.com") || url.contains("https://www.google.com/maps")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else {
                if (isOpenNativeBrowser != null && isOpenNativeBrowser.equalsIgnoreCase("true")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else {
                    Intent websiteIntent = new Intent(HomeActivity.this, WebsiteViewActivity.class);
                    if (inAppNavigation != null && inAppNavigation.equalsIgnoreCase("true")) {
                        websiteIntent.putExtra("websiteAuthCheckCheck", webSiteAuthCheck);
                        websiteIntent.putExtra("hideHeader", hideHeaderLink);
                        websiteIntent.putExtra("isShowNaviagtion", true);
                        websiteIntent.putExtra("url", url);
                        websiteIntent.putExtra("headerName", webPageName);

                    } else {
                        websiteIntent.putExtra("websiteAuthCheckCheck", webSiteAuthCheck);
                        websiteIntent.putExtra("hideHeader", hideHeaderLink);
                        websiteIntent.putExtra("isShowNaviagtion", false);
                        websiteIntent.putExtra("url", url);
                        websiteIntent.putExtra("headerName", webPageName);

                    }
                    if (isBottom != null && isBottom.equalsIgnoreCase("true")) {
                        openWebsiteFragment(websiteIntent.getExtras());
                    } else {

                        startWebsiteViewActivty(websiteIntent , mergeAppFlag);
                    }
                }
            }
        }

        @JavascriptInterface
        public void open360ImageView(String url, String webPageName, String isBottom) {
            Intent websiteIntent = new Intent(HomeActivity.this, WebsiteViewActivity.class);
            websiteIntent.putExtra("isShowNaviagtion", false);
            websiteIntent.putExtra("url", url);
            websiteIntent.putExtra("headerName", webPageName);
            websiteIntent.putExtra("shareUrlCheck", "Off");
            websiteIntent.putExtra("isAlwaysLandscapMode", true);
            if (isBottom != null && isBottom.equalsIgnoreCase("true")) {
                openWebsiteFragment(websiteIntent.getExtras());
            } else {
                startWebsiteViewActivty(websiteIntent , "");
            }

        }

        @JavascriptInterface
        public void openYouTubeApp(String videoUrl, String javaSourceScheme) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(videoUrl));
            try {
                startActivity(intent);
            } catch (Exception ex) {
                System.out.println("jane roe:::video::");
            }
        }

        @JavascriptInterface
        public String getHeaderBGImg() {
            return AppHeaderBG.strJsonBgHeader;
        }

        @JavascriptInterface
        public void openEpubFile(String url, final String headerName) {
            final File pdfFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/E-Pub");
            int lastSlash = url.lastIndexOf("/");
            final String fileName = url.substring(lastSlash + 1)
                    .replaceAll("%20", " ").replaceAll("%", "");
            final File tempFile = new File(pdfFolder, fileName);
            try {
                if (!pdfFolder.getCanonicalFile().equals(tempFile.getCanonicalFile().getParentFile())) {
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            if (StaticData.isConnectingToInternet(HomeActivity.this) && tempFile.length() < 1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            File folder = new File(pdfFolder.toString());
                            if (!folder.exists()) {
                                folder.mkdirs();
                            }
                            tempFile.createNewFile();
                            OntaskCompleted ontaskCompleted = new OntaskCompleted() {
                                @Override
                                public void SyntaskResult(String result) {
                                    Log.i("FileDownloader", "Result" + result);
                                    epubDownloaderTask = null;
                                    if (result.equals("true")) {
                                        try {
                                            Book.getBookMetaData(HomeActivity.this, tempFile.toString());

                                            Intent komicaIntent = new Intent(HomeActivity.this, ReaderActivity.class);
                                            komicaIntent.putExtra("filename", tempFile.toString());
                                            komicaIntent.putExtra("headerBarBackgroundColor", "rgba(235,235,235,1)");
                                            komicaIntent.putExtra("headerBarTextColor", "#c23838");
                                            komicaIntent.putExtra("isWebView", true);
                                            komicaIntent.putExtra("pageName", headerName);
                                            startActivity(komicaIntent);

                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            Toast.makeText(HomeActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        cordovaWebView.loadUrl("javascript:Appyscript.alert('Unable to Open File.');");
                                    }
                                }
                            };
                            epubDownloaderTask = new EpubDownloaderTask(HomeActivity.this, true, "epub");
                            epubDownloaderTask.Listener = ontaskCompleted;
                            epubDownloaderTask.execute(url, tempFile.toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                try {
                    Book.getBookMetaData(HomeActivity.this, tempFile.toString());

                    Intent komicaIntent = new Intent(HomeActivity.this, ReaderActivity.class);
                    komicaIntent.putExtra("filename", tempFile.toString());
                    komicaIntent.putExtra("headerBarBackgroundColor", "rgba(235,235,235,1)");
                    komicaIntent.putExtra("headerBarTextColor", "#c23838");
                    komicaIntent.putExtra("isWebView", true);
                    komicaIntent.putExtra("pageName", headerName);
                    startActivity(komicaIntent);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(HomeActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

        }

        @JavascriptInterface
        public void printAllPramasOfMethod(String params) {
            String[] parts = params.split("###");
            for (int i = 0; i < parts.length; i++) {
                System.out.println(parts[i]);
            }
        }

        @JavascriptInterface
        public void uploadMultipleFilesDirectory(String catId, String heading, String summary, String body, String emailLabel, String email, String urlLabel, String url, String callLabel, String call, String changePattern, String addressLabel, String address, String openTableLabel, String openTableUrl, String youtubeUrl, String rssFeedUrl, String radioPlsUrl, String customTrackUrl, String customTrackLabel, String customTrackDescription, String mapInApp, String applicationID, String appName, String appOwnerEmail, String appOwnerName, String userEmail, String appUserName, String dirName, String bodyImage, String resellerId, String listId, String fileKey, String latitude, String longitude, String dirDocLinks, String couponSelected, String otherInfoLabel, String otherInfo, String formID, String whatsapp_Label, String whatsapp_number, String whatsapp_country_code) {

            System.out.println("dirDocLinks dirDocLinks:" + dirDocLinks);

            final String url1 = baseUrl + "/directory/save-mobile-listing";
            Map<String, String> params = new HashMap<String, String>();
            try {
                params.put("formIdentifier", formID == null ? "" : formID);
                params.put("catId", new String(catId.getBytes(), "ISO-8859-1"));
                params.put("heading", new String(heading.getBytes(), "ISO-8859-1"));
                params.put("summary", new String(summary.getBytes(), "ISO-8859-1"));
                params.put("body", new String(body.getBytes(), "ISO-8859-1"));
                params.put("emailLabel", new String(emailLabel.getBytes(), "ISO-8859-1"));
                params.put("email", new String(email.getBytes(), "ISO-8859-1"));
                params.put("urlLabel", new String(urlLabel.getBytes(), "ISO-8859-1"));
                params.put("url", new String(url.getBytes(), "ISO-8859-1"));
                params.put("callLabel", new String(callLabel.getBytes(), "ISO-8859-1"));
                params.put("call", new String(call.getBytes(), "ISO-8859-1"));
                params.put("whatsappLabel", new String(whatsapp_Label.getBytes(), "ISO-8859-1"));
                params.put("whatsapp", new String(whatsapp_number.getBytes(), "ISO-8859-1"));
                params.put("whatsappCCode", new String(whatsapp_country_code.getBytes(), "ISO-8859-1"));
                params.put("changePattern", new String(changePattern.getBytes(), "ISO-8859-1"));
                params.put("addressLabel", new String(addressLabel.getBytes(), "ISO-8859-1"));
                params.put("address", new String(address.getBytes(), "ISO-8859-1"));
                params.put("openTableLabel", new String(openTableLabel.getBytes(), "ISO-8859-1"));
                params.put("openTableUrl", new String(openTableUrl.getBytes(), "ISO-8859-1"));
                params.put("youtubeUrl", new String(youtubeUrl.getBytes(), "ISO-8859-1"));
                params.put("rssFeedUrl", new String(rssFeedUrl.getBytes(), "ISO-8859-1"));
                params.put("radioPlsUrl", new String(radioPlsUrl.getBytes(), "ISO-8859-1"));
                params.put("customTrackUrl", new String(customTrackUrl.getBytes(), "ISO-8859-1"));
                params.put("customTrackName", new String(customTrackLabel.getBytes(), "ISO-8859-1"));
                params.put("customTrackDescription", new String(customTrackDescription.getBytes(), "ISO-8859-1"));
                params.put("mapInApp", new String(mapInApp.getBytes(), "ISO-8859-1"));
                params.put("applicationID", new String(applicationID.getBytes(), "ISO-8859-1"));
                params.put("appName", new String(appName.getBytes(), "ISO-8859-1"));
                params.put("appOwnerEmail", new String(appOwnerEmail.getBytes(), "ISO-8859-1"));
                params.put("appOwnerName", new String(appOwnerName.getBytes(), "ISO-8859-1"));
                params.put("userEmail", new String(userEmail.getBytes(), "ISO-8859-1"));
                params.put("appUserName", new String(appUserName.getBytes(), "ISO-8859-1"));
                params.put("dirName", new String(dirName.getBytes(), "ISO-8859-1"));
                params.put("bodyImage", new String(bodyImage.getBytes(), "ISO-8859-1"));
                params.put("resellerId", new String(resellerId.getBytes(), "ISO-8859-1"));
                params.put("listId", listId == null || listId.equalsIgnoreCase("null") || listId.length() == 0 ? "" : listId);
                params.put("latitude", latitude == null || latitude.equalsIgnoreCase("null") || latitude.length() == 0 ? "" : latitude);
                params.put("longitude", longitude == null || longitude.equalsIgnoreCase("null") || longitude.length() == 0 ? "" : longitude);
                params.put("dirDocLinks", dirDocLinks == null ? "" : dirDocLinks);
                params.put("couponSelected", couponSelected == null ? "" : couponSelected);
                params.put("otherInfoLabel", new String(otherInfoLabel.getBytes(), "ISO-8859-1"));
                params.put("otherInfo", otherInfo == null ? "" : otherInfo);
            } catch (Exception e) {

            }
            DALRemote.uploadFileOnServer(url1, HomeActivity.this, params, fileKey, false, new SylarelCallback<String>() {
                @Override
                public void success(String data) {
                    JSONObject jsonObject;
                    String pid = "";
                    try {
                        jsonObject = new JSONObject(data);
                        jsonObject.optString("result");
                        pid = jsonObject.optString("pid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    cordovaWebView.loadUrl("javascript:successFormSubmitDir('" + pid + "');");
                }

                @Override
                public void failure(String error) {
                    cordovaWebView.loadUrl("javascript:errorFormSubmitDir(\"Fail\");");
                }
            });
        }

        @JavascriptInterface
        public void exitApp() {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    exitNum = 0;
                }
            };
            if (exitNum >= 2) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            cordovaWebView.loadUrl("");
                            cordovaWebView = null;
                            System.exit(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                exitNum++;
                if (exitNum == 1) {
                    if (languagesettingpressExit == null) {
                        getLanguageSettingExit();
                    }
                    StaticData.showShortToast(HomeActivity.this, languagesettingpressExit);
                    new Handler().postDelayed(runnable, 2000);
                } else if (exitNum == 2) {
                    StaticData.removeNotification(HomeActivity.this);
                    exitApp();
                }
            }
        }


        @JavascriptInterface
        public void showServicePageMapNew(String urlData) {
            Intent intent = new Intent(HomeActivity.this, DirectoryMapMarkerActivity.class);
            intent.putExtra("urlData", urlData);
            startActivity(intent);
        }

        @JavascriptInterface
        public void disabledeviceback(String checkdevicebackclick) {
            System.out.print("disabledeviceback checkdevicebackclick  " + checkdevicebackclick);
            HomeActivity.this.checkdevicebackclick = checkdevicebackclick;
            System.out.print("checkdevicebackclick  " + HomeActivity.this.checkdevicebackclick);
        }


        @JavascriptInterface
        public String getDefaultLanguage() {
            Locale locale = Utils.localGetDefault();
            return locale.getLanguage(); // Returns 'en' for English, 'ar' for Arabic, etc.
        }

        @JavascriptInterface
        public void loginWithFacebook() {
            HomeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callbackManager == null) {
                        facebookInitialization();
                    }
                    LoginManager.getInstance().logInWithReadPermissions(HomeActivity.this,
                            Arrays.asList("public_profile", "email"));
                }
            });
        }

        @JavascriptInterface
        public void googlesignin() {
            HomeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    googleSign();
                    if (mGoogleSignInClient != null) {
                        signIn();
                    } else {
                        try {
                            Toast.makeText(HomeActivity.this, StaticData.jsonObject.getJSONObject("languageSetting").getString("error"), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void openPayuView(String amount, String orderId, String appId, String firstName, String lastName, String email, String mobile, String key, String salt, String baseUrl, String pageType, String pageTitle, boolean iseWallet) {
            Intent intent = new Intent(HomeActivity.this, SylarelPayUActivity.class);
            intent.putExtra("amount", amount);
            intent.putExtra("orderid", orderId);
            intent.putExtra("appId", appId);
            intent.putExtra("firstName", firstName);
            intent.putExtra("lastName", lastName);
            intent.putExtra("email", email);
            intent.putExtra("mobile", mobile);
            intent.putExtra("key", key);
            intent.putExtra("salt", salt);
            intent.putExtra("baseUrl", baseUrl);
            intent.putExtra("pageType", pageType);
            intent.putExtra("pageTitle", pageTitle);
            intent.putExtra("iseWallet", iseWallet);
            startActivity(intent);
        }

        @JavascriptInterface
        public void openPayuViewEwallet(String amount, String userId, String appId, String firstName, String email, String mobile, String key, String salt, String baseUrl, String address, String city, String state, String zipCode, String country, String currency, String pageType, String pageTitle) {
            Intent intent = new Intent(HomeActivity.this, SylarelPayUActivity.class);
            intent.putExtra("amount", amount);
            intent.putExtra("userId", userId);
            intent.putExtra("appId", appId);
            intent.putExtra("userName", firstName);
            intent.putExtra("email", email);
            intent.putExtra("mobile", mobile);
            intent.putExtra("merchantId", key);
            intent.putExtra("salt", salt);
            intent.putExtra("baseUrl", baseUrl);
            intent.putExtra("payUmoneyAddress", address);
            intent.putExtra("payUmoneyCity", city);
            intent.putExtra("payUmoneyState", state);
            intent.putExtra("payUmoneyZip", zipCode);
            intent.putExtra("countryNameVal", country);
            intent.putExtra("currencyStr", currency);
            intent.putExtra("pageType", pageType);
            intent.putExtra("pageTitle", pageTitle);
            startActivity(intent);
        }

        @JavascriptInterface
        public void velocitySucessAuction() {
            Intent intent = new Intent(HomeActivity.this, ThanksOrderActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void velocityErrorAuction() {
            Log.i("Home", "ksdllsl");
            Toast.makeText(context, "Invalid Card Details", Toast.LENGTH_SHORT).show();
        }

        @android.webkit.JavascriptInterface
        public void initializeAuctionnotification(String pageData, String app_id, String pageIdentifier, String user_email, String user_id, String user_name, String profile_image, String language, String appnameVal) {
            if(pageIdentifier.contains("folder")) {
                Constants.folderPageIdentifier = pageIdentifier;
                String[] folderPageidentifier = pageIdentifier.split("--");
                Constants.pageIdentifier = folderPageidentifier[0];
            }else{
                Constants.pageIdentifier = pageIdentifier;
                Constants.folderPageIdentifier = "";
            }
            Constants.app_id = app_id;

            Constants.profile_image = profile_image;
            Constants.user_email = user_email;
            Constants.user_id = user_id;
            Constants.user_name = user_name;
            Constants.language = language;
            Constants.appnameVal = appnameVal;

            Global.pageData = new Gson().fromJson(pageData,PageData.class);


        }
        @android.webkit.JavascriptInterface
        public void openAuction(String pageData, String app_id, String pageIdentifier, String user_email, String user_id, String user_name, String profile_image, String language, String appnameVal, String userphoneno) {
            if(pageIdentifier.contains("folder")) {
                Constants.folderPageIdentifier = pageIdentifier;
                String[] folderPageidentifier = pageIdentifier.split("--");
                Constants.pageIdentifier = folderPageidentifier[0];
            }else{
                Constants.pageIdentifier = pageIdentifier;
                Constants.folderPageIdentifier = "";
            }
            Constants.app_id = app_id;

            Constants.profile_image = profile_image;
            Constants.user_email = user_email;
            Constants.user_id = user_id;
            Constants.user_name = user_name;
            Constants.language = language;
            Constants.appnameVal = appnameVal;
            Constants.userphoneno = userphoneno;

            Global.pageData = new Gson().fromJson(pageData,PageData.class);
            Intent i=new Intent(HomeActivity.this, AuctionActivity.class);
            startActivity(i);

        }


        @JavascriptInterface
        public void openOrderForm(String pageData, String appId, String pageId, String user_name, String user_email, String user_phone, String profile_image, String user_id, String extra,String notificationData) {

            OrderFormConstants.AppParams.setPageId(pageId);
            OrderFormConstants.AppParams.setAppId(appId);
            OrderFormConstants.AppParams.setUserName(user_name);
            OrderFormConstants.AppParams.setUserId(user_id);
            OrderFormConstants.AppParams.setUserEmail(user_email);
            OrderFormConstants.AppParams.setUserPhone(user_phone);
            OrderFormConstants.AppParams.setPageDataString(pageData);
            try {
                CoreLocaleHelper.INSTANCE.persist(HomeActivity.this, AnyExtensionsKt.provideManifestLocale());
                Log.e("=========","notificationData: "+notificationData);
                Intent intent=new Intent(HomeActivity.this, OrderFormHomeActivity.class);
                if(notificationData!=null&&!notificationData.isEmpty()) {
                    intent.putExtra("notificationData", notificationData);
                }
                startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void openAppSheet(String pageData, String appId, String pageId, String user_name, String user_email, String profile_image, String user_id, String pageIdentifier) {

            AppsheetConstant.Rest.setImageBaseUrl(StaticData.jsonObject.optJSONObject("appData").optString("reseller"));
            AppsheetConstant.Rest.setPageId(pageId);
            AppsheetConstant.Rest.setAppId(appId);
            AppsheetConstant.Rest.setProfile_image(profile_image);
            AppsheetConstant.Rest.setUser_name(user_name);
            AppsheetConstant.Rest.setUser_id(user_id);
            AppsheetConstant.Rest.setUser_email(user_email);

            AppSheetData appSheetData=new Gson().fromJson(pageData,AppSheetData.class);

            //set Default Date Format
            if (!StaticData.jsonObject.optString("defaultDateFormat").isEmpty()) {
                appSheetData.getLanguageSetting().setDate_formate(StaticData.jsonObject.optString("defaultDateFormat"));
                AppConstant.setDATE_FORMATE(StaticData.jsonObject.optString("defaultDateFormat"));
            }

            ASIntentData asIntentData = new ASIntentData();
            asIntentData.setAsData(appSheetData);

            SylarelApplication.getApplicationInstance().setASIntentData(ASIntentData.Companion.getASColumns(asIntentData));

            AppsheetUtils.handleKeyLabel(asIntentData.getAscolumndata());
            ArrayList<String> menuList = new ArrayList<>();
            menuList.add("MENU");
            menuList.add("DELETE");
            Intent commonActivityIntent = CommonTaskActivity.Companion.createTaskIntent(HomeActivity.this, AppsheetMainFragment.class, "",
                    new Bundle(), menuList);
            getGPSLocation();
            startActivity(commonActivityIntent);

        }

        @JavascriptInterface
        public void openQuizPoll(String pageData, String appId, String pageId, String user_name, String user_email, String profile_image, String user_id, String pageIdentifier) {
            String scpname = StaticData.jsonObject.optJSONObject("appData").optString("reseller");

            QuizPollConstant.setPageId(pageId);
            QuizPollConstant.setAppId(appId);
            QuizPollConstant.setUser_name(user_name);
            QuizPollConstant.setUser_id(user_id);
            QuizPollConstant.setUser_email(user_email);

            QuizPollPageResponse quizPollPageResponse = new Gson().fromJson(pageData, QuizPollPageResponse.class);
            QuizPollConstant.setPageTitle(quizPollPageResponse.getPageTitle());
            Bundle bundle = new Bundle();
            bundle.putString("pageIdentifier", pageId);
            Intent commonActivityIntent = GeneralTaskActivity.Companion.createTaskIntent(HomeActivity.this, QuizPollSingleFragment.class,
                    quizPollPageResponse.getPageTitle(), bundle);
            startActivity(commonActivityIntent);

        }

        @JavascriptInterface
        public void openLoyaltyCard(String pageData, String appId, String pageId, String user_name, String user_email, String profile_image, String user_id, String pageIdentifier) {
            String userId = user_id.equalsIgnoreCase("undefined") ? "" : user_id;

            LoyaltyConstant.Rest.setAppId(appId);
            LoyaltyConstant.Rest.setPageId(pageId);
            LoyaltyConstant.Rest.setUserId(userId);
            LoyaltyConstant.Rest.setUserName(user_name);
            LoyaltyConstant.Rest.setUserEmail(user_email);
            LoyaltyConstant.Rest.setUserProfileImage(profile_image);
            try {


                ArrayList<LoyaltyPageResponse> loyaltyPageResponseArrayList = new ArrayList<>();
                LoyaltyPageResponse loyaltyPageResponse = new Gson().fromJson(pageData, LoyaltyPageResponse.class);

                JSONObject jsonObject =  new JSONObject(pageData);
                JSONObject languageSetting = jsonObject.optJSONObject("languageSetting");

                HashMap<String,String> hashMap = new Gson().fromJson(String.valueOf(languageSetting),HashMap.class);

                loyaltyPageResponse.setLanguageSettingMap(hashMap);

                if(loyaltyPageResponse.getList().size()==1){
                    loyaltySingleCardValidation(appId, pageId, loyaltyPageResponse, userId, 0);
                }
                else if(loyaltyPageResponse.getList().size()>1){
                    Intent commonActivityIntent = new Intent(HomeActivity.this, LoyaltyHomeActivity.class);
                    loyaltyPageResponseArrayList.add(loyaltyPageResponse);
                    commonActivityIntent.putParcelableArrayListExtra("pageData",loyaltyPageResponseArrayList);
                    startActivity(commonActivityIntent);
                }


            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @JavascriptInterface
        public void openHyperStore(String appId, String pageId, String user_id,String user_name,String user_phone,String user_email,String profileImage, String userPassword, String rememberMeValue){
            HyperStoreConstant.Rest.setAppId(appId);
            HyperStoreConstant.Rest.setPageId(pageId);
            HyperStoreConstant.Rest.setUserId(user_id);
            HyperStoreConstant.Rest.setUserName(user_name);
            HyperStoreConstant.Rest.setUserPhone(user_phone);
            HyperStoreConstant.Rest.setUserEmail(user_email);
            HyperStoreConstant.Rest.setUserProfileImage(profileImage);

            HyperStoreHomeActivity.Factory.launchHyperStore(HomeActivity.this);

            Boolean rememberMe = false;
            if(rememberMeValue !=null && !rememberMeValue.trim().isEmpty() && rememberMeValue.toLowerCase().equals("true")){
                rememberMe = true;
            }

            AppySharedPreference appySharedPreference = new AppySharedPreference(HomeActivity.this);
            appySharedPreference.setAllPreferenceTypeBoolean("is_user_enabled_remember_me",rememberMe);
            appySharedPreference.setAllPreferenceTypeString("user_email",user_email);
            appySharedPreference.setAllPreferenceTypeString("user_password",userPassword);
        }

        @JavascriptInterface
        public void openGoogleClassRoom(String pageData, String appId, String pageId, String user_name, String user_email, String profile_image, String user_id){
            try {
                if(ContextExtensionKt.isTestFlightApp(HomeActivity.this)){
                    String appName = "";
                    if(StaticData.jsonObject != null && StaticData.jsonObject.optJSONObject("appData")!=null){
                        appName = StaticData.jsonObject.optJSONObject("appData").optString("appName");
                    }
                    String message="This feature will not work with Test Flight or Test Lab. " +
                            "Please go to ‘Test Your App’ section and scan the QR code again to install the app.";

                    if(StaticData.jsonObject != null && StaticData.jsonObject.optJSONObject("languageSetting") != null){
                        message = StaticData.jsonObject.optJSONObject("languageSetting").optString("this_feature_will_not_work_with_test_flight");
                    }
                    String okTitle = "Ok";
                    if(StaticData.jsonObject != null && StaticData.jsonObject.optJSONObject("languageSetting") != null){
                        okTitle = StaticData.jsonObject.optJSONObject("languageSetting").optString("ok_mcom");
                    }
                    DialogExtensionsKt.showInfoDialog(HomeActivity.this,appName,message,
                            okTitle);
                    return;
                }
            } catch (Exception exception) {
            }
            GoogleClassroomAppConstants.AppData.setAppId(appId);
            GoogleClassroomAppConstants.AppData.setPageId(pageId);
            GoogleClassroomAppConstants.AppData.setUserEmail(user_email);
            GoogleClassroomAppConstants.AppData.setUserName(user_name);
            GoogleClassroomAppConstants.AppData.setUserId(user_id);
            GoogleClassroomAppConstants.AppData.setUserProfileImage(profile_image);
            try {
                 JSONObject jsonObject =  new JSONObject(pageData);
                JSONObject googleClassObject = jsonObject.optJSONObject("googleclass");
                JSONObject languageSetting = jsonObject.optJSONObject("languageSetting");

                HashMap<String,String> hashMap = new Gson().fromJson(String.valueOf(languageSetting),HashMap.class);

                if(googleClassObject == null || googleClassObject.toString().equals("{}") ){
                    String invalidServiceAccount = hashMap.get("invalid_service_account");
                    showToast(TextUtils.isEmpty(invalidServiceAccount)? "Invalid Google Account Details" : invalidServiceAccount,true);
                    return;
                }
                if(TextUtils.isEmpty(googleClassObject.optString("webClientSecret"))){
                    String invalidWebSerect = hashMap.get("invalid_web_secret");
                    showToast(TextUtils.isEmpty(invalidWebSerect)? "Invalid Google Account Details" : invalidWebSerect,true);
                    return;
                }
                if(TextUtils.isEmpty(googleClassObject.optString("webClientId"))){
                    String invalidWebClientId = hashMap.get("invalid_webclient_id");
                    showToast(TextUtils.isEmpty(invalidWebClientId)? "Invalid Google Account Details" : invalidWebClientId,true);
                    return;
                }

                GCPageResponse gcPageResponse = new Gson().fromJson(pageData, GCPageResponse.class);
                gcPageResponse.setLanguage(hashMap);
                GoogleClassroomHomeActivity.Companion.launchGoogleClassroom(HomeActivity.this, gcPageResponse);
            }catch (Exception exception){
                exception.printStackTrace();
            }
        }

        @JavascriptInterface
        public void saveRememberMeStatus(String rememberMeValue){

            Boolean rememberMe = false;
            if(rememberMeValue !=null && !rememberMeValue.trim().isEmpty() &&  rememberMeValue.toLowerCase().equals("true")){
                rememberMe = true;
            }
            AppySharedPreference appySharedPreference = new AppySharedPreference(HomeActivity.this);
            appySharedPreference.setAllPreferenceTypeBoolean("is_user_enabled_remember_me",rememberMe);
        }


        //----------Payment start---------------
        @JavascriptInterface
        public void payViaAuthorize(String amount, String cardNumeber, String expiryMonth, String expiryYear, String CVV, String fname, String lname, String Address, String city, String state, String postalCode) {
            AuthModel authModel = new AuthModel();
            authModel.setAllValues(amount,cardNumeber.trim(),expiryMonth,expiryYear,CVV,fname,Address,lname,city,state,postalCode);
            Auth.getInstance(HomeActivity.this).setAuthModel(authModel);
            Auth.getInstance(HomeActivity.this).setUpSdk();

        }

        @JavascriptInterface
        public void openRecipe(String pageData, String app_id, String pageIdentifier, String user_email, String user_id, String user_name, String profile_image) {
            try {
                JSONObject jsonObject = new JSONObject(pageData);
                String status = jsonObject.optString("status");
                if (status.equals("failure")){
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(pageIdentifier.contains("folder")) {
                Constants.folderPageIdentifier = pageIdentifier;
                String[] folderPageidentifier = pageIdentifier.split("--");
                Constants.pageIdentifier = folderPageidentifier[0];
            }else{
                Constants.pageIdentifier = pageIdentifier;
                Constants.folderPageIdentifier = "";
            }
            Constants.app_id = app_id;
            Constants.profile_image = profile_image;
            Constants.user_email = user_email;
            Constants.user_id = user_id;
            Constants.user_name = user_name;
            try {
                JSONObject jObj = new JSONObject(pageData);
                Constants.delete_msg = jObj.getJSONObject("language_settings").getString("recipe_deleted_successfully");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            com.sylarel.snappy.recipe.model.PageData categoryPageResponse = new Gson().fromJson(pageData, com.sylarel.snappy.recipe.model.PageData.class);
            RecipeData.getInstance().setPageData(categoryPageResponse);
            Intent intent = new Intent(HomeActivity.this, HomeScreen.class);
            startActivity(intent);
        }



        // Braintree payment
        @JavascriptInterface
        public void initializeBraintree(String token, String paymentTitle, String paymentIdentifier) {
            Intent intent = new Intent(HomeActivity.this, PayPalActivity.class);
            intent.putExtra("clientToken", token);
            intent.putExtra("cardNumber",  paymentTitle);
            intent.putExtra("address", paymentIdentifier);
            startActivity(intent);
        }


        // Paypal Payment
        @JavascriptInterface
        public void openPaypal(String htmlData,String pageType,String pageTitle,String orderId) {
            intent = new Intent(HomeActivity.this, PaypalActivity.class);
            intent.putExtra("htmldata",htmlData);
            intent.putExtra("bashUrl", baseUrl);
            intent.putExtra("pageType", pageType);
            intent.putExtra("pageTitle", pageTitle);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
        }

        // PayFast Payment
        @JavascriptInterface
        public void openPayFast(String htmlData,String pageType,String pageTitle,String orderId) {
            intent = new Intent(HomeActivity.this, PayFastActivity.class);
            intent.putExtra("htmldata",htmlData);
            intent.putExtra("bashUrl", baseUrl);
            intent.putExtra("pageType", pageType);
            intent.putExtra("pageTitle", pageTitle);
            intent.putExtra("orderId", orderId);
            startActivity(intent);

        }


        // Payment Gateway common web-view
        @JavascriptInterface
        public void commonPaymentWebview(String htmlData,String pageType,String pageTitle, String orderId, String commonSuccessUrl, String commonCancelUrl, String paymentFailureUrl) {
            intent = new Intent(HomeActivity.this, PesapalActivity.class);
            intent.putExtra("htmldata",htmlData);
            intent.putExtra("bashUrl", baseUrl);
            intent.putExtra("pageType", pageType);
            intent.putExtra("pageTitle", pageTitle);
            intent.putExtra("orderId", orderId);
            intent.putExtra("commonSuccessUrl", commonSuccessUrl);
            intent.putExtra("commonCancelUrl", commonCancelUrl);
            intent.putExtra("paymentFailureUrl", paymentFailureUrl);
            startActivity(intent);
        }

        @JavascriptInterface
        public void validateLoyaltyViaScanner(String requestCode, String title){
            if (title.equalsIgnoreCase("")){
                title = getResources().getString(R.string.app_name);
            }
            List<Map<String, String>> passingValue = new ArrayList<>();;
            Map<String, String> mapValue = new HashMap<>();
            mapValue.put("RequestCode", requestCode);
            passingValue.add(mapValue);
            Map<String, String> mapValue2 = new HashMap<>();
            mapValue2.put("headerTitle", title);
            passingValue.add(mapValue2);

            permissionManager.startActivity(new String[]{"android.permission.CAMERA"}, PERMISSIONS_REQUEST_PAGES, BarcodeScannerActivity.class, passingValue);

        }

        // Android Token


        @JavascriptInterface
        public String getDeviceToken() {

            return share.getDeviceToken();
        }

        // Device Model

        @JavascriptInterface
        public String getDeviceModel() {

            return Build.MODEL;
        }

        // Device Language

        @JavascriptInterface
        public String getDeviceLanguage() {

            return AnyExtensionsKt.getSystemLocale().getLanguage() +"-"+ AnyExtensionsKt.getSystemLocale().getCountry();
        }

        @JavascriptInterface
        public String getAdsCheck() {
            ConsentInformation instance = ConsentInformation.getInstance(HomeActivity.this);
            ConsentInformation.getInstance(context).setTagForUnderAgeOfConsent(false);
            String pubId= "", privacyUrl= "";
            try {
                JSONObject appData = StaticData.jsonObject.getJSONObject("appData");
                String belowAgeLimit = appData.optString("appMobIdBelowAgeLimit");
                if(!TextUtils.isEmpty(belowAgeLimit) && belowAgeLimit.equalsIgnoreCase("1")){
                    ConsentInformation.getInstance(context).setTagForUnderAgeOfConsent(true);
                }else{
                    ConsentInformation.getInstance(context).setTagForUnderAgeOfConsent(false);
                }
                pubId = appData.optString("appMobIdPublisherId");
                privacyUrl = appData.optString("appMobIdPrivacyPolicyUrl");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(!TextUtils.isEmpty(pubId) && !TextUtils.isEmpty(privacyUrl)){
                return ""+instance.isRequestLocationInEeaOrUnknown();
            }else{
                return "false";
            }

        }
        @JavascriptInterface
        public void changeEUConsent() {
            ConsentInformation.getInstance(HomeActivity.this).setConsentStatus(ConsentStatus.UNKNOWN);
            try {
                JSONObject appData = StaticData.jsonObject.getJSONObject("appData");
                String pubId = appData.optString("appMobIdPublisherId");
                String privacyUrl = appData.optString("appMobIdPrivacyPolicyUrl");
                String belowAgeLimit = appData.optString("appMobIdBelowAgeLimit");
                if(!TextUtils.isEmpty(pubId) && !TextUtils.isEmpty(privacyUrl)){
                    initEUConsentForm(pubId, privacyUrl,belowAgeLimit);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void displayMobileAds() {
            HomeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (AdvtStatus != Ads_req_type.NOADS) {


                            if (AdvtStatus == Ads_req_type.ADMOB) {
                                if (admob != null) {


                                    if (ADMOB_AD_INTERSTITIAL != null && ADMOB_AD_INTERSTITIAL != "") {
                                        admob.ShowInterstitialAdmob();
                                    }

                                    if (Admob.isAdvtClosed && ADMOB_AD_BANNER_ID != null && ADMOB_AD_BANNER_ID != "") {
                                        admob.ShowBannerAdmob(ADMOB_AD_BANNER_ID,isPersonalised);
                                    }
                                } else {
                                    admob = new Admob(HomeActivity.this, findViewById(R.id.bottom_space));
                                }
                            } else {
                                Log.i("Appyjump", "Display Mob AdvtStatus " + AdvtStatus);
                                Appyjump appyAdvtJump = new Appyjump(HomeActivity.this, AdvtStatus, "Other", findViewById(R.id.bottom_space));
                                appyAdvtJump.Serve();
                            }


                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });


        }


        @JavascriptInterface
        public void loadWebData(String url, String headerData, String divwise_openAsInAppBrowser) {

            Intent startFragmentActivityIntent = new Intent(context, WebsiteViewActivity.class);
            startFragmentActivityIntent.putExtra("url", url);
            startFragmentActivityIntent.putExtra("headerData", headerData);
            startFragmentActivityIntent.putExtra("headerName", headerData);
            if (divwise_openAsInAppBrowser != null && divwise_openAsInAppBrowser.equalsIgnoreCase("true")) {
                Bundle bundle = startFragmentActivityIntent.getExtras();
                HomeActivity.this.openWebsiteFragment(bundle);
            } else {
                startWebsiteViewActivty(startFragmentActivityIntent, "");
            }
        }


        @JavascriptInterface
        public void loadWebDataBolato(String url, String headerData, String divwise_openAsInAppBrowser) {


            Intent startFragmentActivityIntent = new Intent(context, BolatoActivity.class);
            startFragmentActivityIntent.putExtra("url", url);
            startFragmentActivityIntent.putExtra("headerData", headerData);
            startFragmentActivityIntent.putExtra("pageTitle", headerData);
            if (divwise_openAsInAppBrowser != null && divwise_openAsInAppBrowser.equalsIgnoreCase("true")) {
                Bundle bundle = startFragmentActivityIntent.getExtras();
                HomeActivity.this.openWebsiteFragment(bundle);
            } else {
                startWebsiteViewActivty(startFragmentActivityIntent, "");
            }
        }


        @JavascriptInterface
        public void ce_saveScreenShot() {


            Date now = new Date();
            android.text.format.DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

            if (!permissionManager.isPermissionGranted(new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            })) {


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1190);

                    return;
                }


                return;
            }

            try {
                Bitmap bitmap = takeScreenshott();
                ce_saveImage(bitmap);

            } catch (Throwable e) {
                e.printStackTrace();
            }


        }

        @JavascriptInterface
        public void takeScreenShot() {


            Date now = new Date();
            android.text.format.DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

            try {
                Bitmap bitmap = takeScreenshott();
                saveBitmap(bitmap);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        public void ce_saveImage(Bitmap bitmap) {

            int i = 0;


            File file = new File(Environment.getExternalStorageDirectory(),
                    "/Tickets/" + "Ticket_" + i + ".jpg");
            file.getParentFile().mkdirs();
            // Pick the first ticket number not yet taken
            while (file.exists()) {
                i++;
                file = new File(Environment.getExternalStorageDirectory(), "/Tickets/Ticket_"
                        + i + ".jpg");
            }

            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
            callJsPart();
            try {
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private String jsString(String value) {
            String s = String.valueOf(value);
            StringBuilder sb = new StringBuilder(s.length());
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                        || c == ' ' || c == '.' || c == '-' || c == '_' || c == ',') {
                    sb.append(c);
                } else {
                    sb.append(String.format(Locale.US, "\\u%04x", (int) c));
                }
            }
            return sb.toString();
        }

        private void callJsPart() {

            cordovaWebView.post(new Runnable() {
                @Override
                public void run() {
                    cordovaWebView.loadUrl("javascript:ce_imageSaved('success');");
                }
            });
        }


        public Bitmap takeScreenshott() {
            View rootView = findViewById(android.R.id.content).getRootView();
            rootView.setDrawingCacheEnabled(true);
            return rootView.getDrawingCache();
        }

        public void saveBitmap(Bitmap bitmap) {


            if (!permissionManager.isPermissionGranted(new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            })) {


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1190);
                }


                return;
            }
            File file = new File(Environment.getExternalStorageDirectory() + "/screenshot.png");
            try {
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();

                Toast.makeText(context, "Image Saved Sucessfully", Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                Log.e("GREC", e.getMessage(), e);
            }

        }

        private void openScreenshot(File imageFile) {
            Uri uri = Uri.fromFile(imageFile);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent, "Share Image"));
        }

        @JavascriptInterface
        public void goForCreditCardPayment(final String cardnumber, final String cardexpmnth, final String cardexpyr, final String cardcvc, final String cardname, final String amnt, final String orderIdd, final String pubKey, final String stripeSecretKey, final String cunrcy, final String discriptionn, final String pageType, String string) {

            Card card = new Card(cardnumber, Integer.parseInt(cardexpmnth), Integer.parseInt(cardexpyr), cardcvc);
            card.setName(cardname);

            boolean cardValidate = true;

            if (card.validateCard()) {


                Stripe stripe = new Stripe(HomeActivity.this);

                stripe.createToken(card, pubKey, new TokenCallback() {
                    public void onSuccess(final Token token) {
                        Log.i("Token sucess ", "token created");

                        StripePaymentAsync stripeAysnc = new StripePaymentAsync();

                        if (pageType.equalsIgnoreCase("food")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cordovaWebView.loadUrl("javascript:foodpaymentByStripeinjs('" + jsString(token.getId()) + "','" + jsString(amnt) + "','" + jsString(cunrcy) + "','" + jsString(orderIdd) + "','" + jsString(discriptionn) + "','" + jsString(pageType) + "');");
                                }
                            });

                        } else if (pageType.equalsIgnoreCase("foodCourt")) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cordovaWebView.loadUrl("javascript:foodCourtpaymentByStripeinjs('" + jsString(token.getId()) + "','" + jsString(amnt) + "','" + jsString(cunrcy) + "','" + jsString(orderIdd) + "','" + jsString(discriptionn) + "','" + jsString(pageType) + "');");

                                }
                            });
                        } else if (pageType.equalsIgnoreCase("dinein")) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cordovaWebView.loadUrl("javascript:dineinpaymentByStripeinjs('" + jsString(token.getId()) + "','" + jsString(amnt) + "','" + jsString(cunrcy) + "','" + jsString(orderIdd) + "','" + jsString(discriptionn) + "','" + jsString(pageType) + "');");

                                }
                            });
                        } else if (pageType.equalsIgnoreCase("login")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cordovaWebView.loadUrl("javascript:loginpaymentByStripeinjs('" + jsString(token.getId()) + "','" + jsString(amnt) + "','" + jsString(cunrcy) + "','" + jsString(orderIdd) + "','" + jsString(discriptionn) + "','" + jsString(pageType) + "');");

                                }
                            });

                        } else if (pageType.equalsIgnoreCase("ecom")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cordovaWebView.loadUrl("javascript:ecompaymentByStripeinjs('" + jsString(token.getId()) + "','" + jsString(amnt) + "','" + jsString(cunrcy) + "','" + jsString(orderIdd) + "','" + jsString(discriptionn) + "','" + jsString(pageType) + "');");

                                }
                            });
                        } else if (pageType.equalsIgnoreCase("hyperlocal")) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cordovaWebView.loadUrl("javascript:stripeCallback_HyperLocal('" + jsString(token.getId()) + "');");
                                }
                            });

                        } else if (pageType.equalsIgnoreCase("demanddelivery")) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    cordovaWebView.loadUrl("javascript:stripeCallbackDemandDelivery('" + jsString(token.getId()) + "');");
                                }
                            });

                        } else {
                            stripeAysnc.execute(token.getId(), stripeSecretKey, amnt, cunrcy, orderIdd, discriptionn, pageType);
                        }


                    }

                    public void onError(Exception error) {
                        Log.i("stripeon native ", "Token error: " + error.toString());
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cordovaWebView.loadUrl("javascript:Appyscript.hideIndicator();Appyscript.alert('Enter valid card.');");

                            }
                        });
                    }
                });
            } else if (!card.validateNumber()) {
                System.out.println("stripeon native:The card number that you entered is invalid");
                cardValidate = false;
                validationError = "card";
            } else if (!card.validateExpiryDate()) {
                System.out.println("stripeon native:The expiration date that you entered is invalid");
                cardValidate = false;
                validationError = "expdate";
            } else if (!card.validateCVC()) {
                System.out.println("stripeon native:The CVC code that you entered is invalid");
                cardValidate = false;
                validationError = "cvc";
            } else {
                System.out.println("stripeon native:The card details that you entered are invalid");
                cardValidate = false;
                validationError = "else";
            }

            if (cardValidate == false) {

                if (pageType.equalsIgnoreCase("food")) {
                    runOnUiThread(() -> cordovaWebView.loadUrl("javascript:foodSubmitOrderByStripe(null);"));

                } else if (pageType.equalsIgnoreCase("foodCourt")) {
                    runOnUiThread(() -> cordovaWebView.loadUrl("javascript:foodCourtSubmitOrderByStripe(null);"));
                } else if (pageType.equalsIgnoreCase("login")) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnSingup('" + validationError + "',null);");
                        }
                    });

                } else if (pageType.equalsIgnoreCase("ecom")) {

                    runOnUiThread(() -> cordovaWebView.loadUrl("javascript:submitOrderByStripe(null);"));
                } else if (pageType.equalsIgnoreCase("accommodation")) {

                    runOnUiThread(() -> cordovaWebView.loadUrl("javascript:hotelSubmitOrderByStripe(null);"));
                } else if (pageType.equalsIgnoreCase("hyperlocal")) {


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cordovaWebView.loadUrl("javascript:stripeCallback_HyperLocal('');");
                        }
                    });
                } else if (pageType.equalsIgnoreCase("demanddelivery")) {


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cordovaWebView.loadUrl("javascript:stripeCallbackDemandDelivery('');");
                        }
                    });
                } else {
                    runOnUiThread(() -> cordovaWebView.loadUrl("javascript:stripePaymentCallbackInFormbuilder(null);"));
                }
            }
        }

        @JavascriptInterface
        public String getCurrentLocation() {

            HomeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getGPSLocation();
                }
            });

            return applatitude + "," + applongititude;
        }

        @JavascriptInterface
        public boolean isPermissionAllow(String action, final String successCallback, final String errorCallback) {

            boolean isPermissionGranted = false;
            String allPermissions[] = action.split(",");
            if (permissionManager.isPermissionGranted(allPermissions)) {
                isPermissionGranted = true;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cordovaWebView.loadUrl("javascript:" + successCallback + "();");
                    }
                });

            } else {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cordovaWebView.loadUrl("javascript:" + errorCallback + "();");
                    }
                });
            }


            return isPermissionGranted;
        }

        @JavascriptInterface
        public String getCurrentLocationFirstTime() {

            String[] permissionRequestFirstTime = new String[]{

                    Manifest.permission.ACCESS_FINE_LOCATION,

                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
            if (permissionManager.isPermissionGranted(permissionRequestFirstTime)) {

                getGPSLocation();

            }

            System.out.println("===== applatitude in getCurrentLocation method " + applatitude);
            System.out.println("===== applongititude in getCurrentLocation method " + applongititude);
            if (applatitude == null || applongititude == null)
                return cityNameforset;
            double dlat = Double.parseDouble(applatitude);
            double dlong = Double.parseDouble(applongititude);
            System.out.println("===== dlat in getCurrentLocation method " + dlat);
            System.out.println("===== dlong in getCurrentLocation method " + dlong);

            Geocoder geocoder = new Geocoder(HomeActivity.this, Locale.getDefault());
            try {

                List<Address> addresses = geocoder.getFromLocation(dlat, dlong, 1);
                System.out.println("===== addresses in getCurrentLocation method " + addresses);
                if (addresses == null || addresses.isEmpty() || addresses.get(0).getAddressLine(2) == null)
                    return cityNameforset;
                String cityName = addresses.get(0).getAddressLine(2);
                System.out.println("===== CityName in getCurrentLocation method " + cityName);
                String[] cityNameWithCountry = cityName.split(",");
                cityNameforset = cityNameWithCountry[0];
                System.out.println("===== cityNameforset in getCurrentLocation method 1 " + cityNameforset);


            } catch (IOException e) {
                e.printStackTrace();
            }

            return cityNameforset;
        }

        @JavascriptInterface
        public String getCurrentLocationDating() {


            return applatitude + "," + applongititude;
        }

        @JavascriptInterface
        public String getRealPathURI(String imageURI) {
            String path = "";
            if (imageURI != null) {
                imageURI = imageURI.trim();
                if (imageURI.startsWith("file://") || imageURI.startsWith("file:/")) {
                    int size = imageURI.length();

                    return imageURI.substring(5, size);
                }
                if (imageURI.startsWith("content://")) {

                    String manufacturer = android.os.Build.MANUFACTURER;
                    // Build version below API 11
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        path = DALRemote.getRealPathFromURI_BelowAPI11ForVideo(context, Uri.parse(imageURI.trim()));
                    }

                    // Build version between API 11 and 18
                    else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        path = DALRemote.getRealPathFromURI_API11to18ForVideo(context, Uri.parse(imageURI.trim()));
                    }
                    // Build version API 19 and above
                    else {
                        path = DALRemote.getRealPathFromURI_API19ForVideo(context, Uri.parse(imageURI.trim()));
                    }
                }
            } else {
                path = "";
            }
            return path;
        }

        @JavascriptInterface
        public int getBuildVersion() {
            return Build.VERSION.SDK_INT;
        }

        @JavascriptInterface
        public void saveImageToPath(final String imgurii, final String fromaction) {
            HomeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String strImageResized = "";
                    System.out.println("saveImageToPath 0  " + imgurii);


                    if (fromaction.contains("file")) {
                        strImageResized = imgurii;

                    } else {
                        strImageResized = getRealPathFromURI(Uri.parse(imgurii));
                    }
                    System.out.println("saveImageToPath 1   " + imgurii);
                    String imgName = Utils.simpleDateFormatUtil("ddMMyyyyhhmmss", null, new Date());
                    File file = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/files/", imgName);
                    file.getParentFile().mkdirs();
                    Bitmap avatar = BitmapFactory.decodeFile(strImageResized);
                    String imgofile = strImageResized.substring(strImageResized.lastIndexOf('/') + 1, strImageResized.length());
                    String png = imgofile.substring(0, imgofile.lastIndexOf('.'));
                    boolean isPng = false;
                    try {
                        isPng = imgofile.contains("PNG");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        OutputStream outStream = new FileOutputStream(file);
                        if (isPng) {
                            avatar.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                        } else {
                            avatar.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                        }
                        outStream.flush();
                        outStream.close();

                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                System.out.println("saveImageToPath path  " + path + " uri   " + uri.toString());
                            }
                        });
                    } catch (Exception e) {
                    }
                    if (file.exists()) {
                        String img_path = file.toString();
                        System.out.println("saveImageToPath path   exists ");
                        cordovaWebView.loadUrl("javascript:getImagesArrayUrl('" + img_path + "');");
                    } else {
                        System.out.println("saveImageToPath path  not exists ");
                        cordovaWebView.loadUrl("javascript:getImagesArrayUrl('');");
                    }
                }
            });

        }

        @JavascriptInterface
        public void submitRequestFormCustomNativeCall(String appId, String listOwner, String pageId, String categoryId, String dirPageId,
                                                      String name, String phone, String address, String budget, String requirement,
                                                      String image, String imagePath, String appName, String heading, String ownerEmailId, String labelValue) {

            try {
                String url = baseUrl + "/directory/insert-list-form-bulder";
                Map<String, Object> urlPram = new HashMap<>();
                urlPram.put("appId", new String(appId.getBytes(), "ISO-8859-1"));
                urlPram.put("listOwner", new String(listOwner.getBytes(), "ISO-8859-1"));
                urlPram.put("pageId", new String(pageId.getBytes(), "ISO-8859-1"));
                urlPram.put("listId", new String(pageId.getBytes(), "ISO-8859-1"));
                urlPram.put("categoryId", new String(categoryId.getBytes(), "ISO-8859-1"));
                urlPram.put("dirPageId", new String(dirPageId.getBytes(), "ISO-8859-1"));
                urlPram.put("name", new String(name.getBytes(), "ISO-8859-1"));
                urlPram.put("phone", new String(phone.getBytes(), "ISO-8859-1"));
                urlPram.put("address", new String(address.getBytes(), "ISO-8859-1"));
                urlPram.put("budget", new String(budget.getBytes(), "ISO-8859-1"));
                urlPram.put("requirement", new String(requirement.getBytes(), "ISO-8859-1"));

                urlPram.put("appName", new String(appName.getBytes(), "ISO-8859-1"));
                urlPram.put("heading", new String(heading.getBytes(), "ISO-8859-1"));
                urlPram.put("ownerEmailId", new String(ownerEmailId.getBytes(), "ISO-8859-1"));
                urlPram.put("labelValue", new String(labelValue.getBytes(), "ISO-8859-1"));

                System.out.println("24242352353535 apiUrl::" + url);
                System.out.println("24242352353535::" + urlPram.toString());
                DALRemote.uploadFileOnServer(url, HomeActivity.this, urlPram, imagePath, false, new SylarelCallback<String>() {
                    @Override
                    public void success(String res) {
                        cordovaWebView.loadUrl("javascript:sendSuccessServiceRequest(\"" + "Success" + "\");");
                    }

                    @Override
                    public void failure(String error) {
                        cordovaWebView.loadUrl("javascript:sendSuccessServiceRequest(\"" + "Fail" + "\");");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void getpublishreport() {
            String newVersion = null;

            VersionChecker versionChecker = new VersionChecker();
            try {
                newVersion = versionChecker.execute().get();

            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }
        }

        @JavascriptInterface
        public void updateDirProfile(String appid, String name, String phone, String image, String text_from, String groupId, String pramerers, String image_path) throws UnsupportedEncodingException {
            printAllPramasOfMethod("Method Name=updateDirProfile \n appId=" + appid + "\n name=" + name + "\n email=" +
                    phone + "\nimagePics=" + image + "\nisFrom=" + text_from + "\ngroupid=" + groupId);
            String url = baseUrl + "/webservices/AppuserRegister.php";

            Map<String, Object> urlPram = new HashMap<>();
            urlPram.put("appId", appid);
            urlPram.put("name", new String(name.getBytes(), "ISO-8859-1"));
            urlPram.put("email", phone);
            urlPram.put("groupId", groupId);
            urlPram.put("actionType", "updateProfile");

            if (pramerers.equals("") || pramerers.equals("[]")) {

            } else {
                urlPram.put("addMoreFields", new String(pramerers.getBytes(), "ISO-8859-1"));
            }
            // without a picked file, the existing image is sent under the name profile.jpg
            String imgPath = "";
            if (image_path.equals("")) {
                imgPath = "profile.jpg$$" + image;
            } else {
                imgPath = image_path;
            }
            DALRemote.uploadFileOnServer(url, HomeActivity.this, urlPram, imgPath, true, new SylarelCallback<String>() {
                @Override
                public void success(String res) {

                    Log.i("uploading success info", res);
                    if (res != null && !res.isEmpty()) {
                        try {
                            JSONObject object = new JSONObject(res);
                            if (object.has("status") && object.getString("status").equalsIgnoreCase("success") && object.has("profileData")) {
                                JSONObject dataObject = object.optJSONObject("profileData");
                                String name = escapeJs(dataObject.getString("name"));
                                String image = escapeJs(dataObject.getString("image"));
                                if (text_from != null && text_from.equalsIgnoreCase("Directory")) {
                                    cordovaWebView.loadUrl("javascript:" + "profileUpdateCallBack('success','" +
                                            name +"','"+image+ "');");

                                }else if (text_from != null && text_from.equalsIgnoreCase("Hyperlocal")) {
                                    cordovaWebView.loadUrl("javascript:" + "profileUpdateCallBackForHyper('success','" +
                                            name +"','"+image+"');");
                                }
                                else if (text_from != null && text_from.equalsIgnoreCase("foodordring")) {
                                    cordovaWebView.loadUrl("javascript:" + "profileUpdateCallBackForfoodordring('success','" +
                                            name +"','"+image+"');");
                                }
                                else if (text_from != null && text_from.equalsIgnoreCase("store")) {
                                    cordovaWebView.loadUrl("javascript:" + "profileUpdateCallBackForstore('success','" +
                                            name +"','"+image+"');");
                                }else if (text_from != null && text_from.equalsIgnoreCase("socialnetwork")) {
                                    cordovaWebView.loadUrl("javascript:" + "profileUpdateCallbackSocial('success','" +
                                            name +"','"+image+"');");
                                }else if (text_from != null && text_from.equalsIgnoreCase("customEvent")) {
                                    cordovaWebView.loadUrl("javascript:" + "ce_profileImageSuccess('success','" +
                                            name + "','"+image+"');");
                                }else if (text_from != null && text_from.equalsIgnoreCase("Forum")) {
                                    cordovaWebView.loadUrl("javascript:" + "profileUpdateCallBackForForum('success','" +
                                            name +"','"+image+"');");
                                }
                                else
                                    cordovaWebView.loadUrl("javascript:" + "Appyscript.updateProfileInfo('" + escapeJs(res) + "');");

                            } else {

                                if (text_from != null && text_from.equalsIgnoreCase("Directory")) {
                                    cordovaWebView.loadUrl("javascript:" + "profileUpdateCallBack(\"" + "Fail" + "\");");
                                } else if (text_from != null && text_from.equalsIgnoreCase("Hyperlocal")) {
                                    cordovaWebView.loadUrl("javascript:" + "profileUpdateCallBackForHyper(\"" + "Fail" + "\");");
                                }
                                else if (text_from != null && text_from.equalsIgnoreCase("foodordring")) {
                                    cordovaWebView.loadUrl("javascript:" + "profileUpdateCallBackForfoodordring(\"" + "Fail" + "\");");
                                }
                                else if (text_from != null && text_from.equalsIgnoreCase("store")) {
                                    cordovaWebView.loadUrl("javascript:" + "profileUpdateCallBackForstore(\"" + "Fail" + "\");");
                                }else if (text_from != null && text_from.equalsIgnoreCase("socialnetwork")) {
                                    cordovaWebView.loadUrl("javascript:" + "profileUpdateCallbackSocial('" + "Fail" + "');");
                                }else
                                    cordovaWebView.loadUrl("javascript:" + "Appyscript.updateProfileInfo('" + escapeJs(res) + "');");
                            }

                        } catch (Exception e) {

                        }
                    } else {
                        if (text_from != null && text_from.equalsIgnoreCase("Directory")) {
                            cordovaWebView.loadUrl("javascript:" + "profileUpdateCallBack(\"" + "Fail" + "\");");
                        } else if (text_from != null && text_from.equalsIgnoreCase("Hyperlocal")) {
                            cordovaWebView.loadUrl("javascript:" + "profileUpdateCallBackForHyper(\"" + "Fail" + "\");");
                        }
                        else if (text_from != null && text_from.equalsIgnoreCase("socialnetwork")) {
                            cordovaWebView.loadUrl("javascript:" + "profileUpdateCallbackSocial('" + "Fail" + "');");
                        }else
                            cordovaWebView.loadUrl("javascript:" + "Appyscript.updateProfileInfo('" + escapeJs(res) + "');");

                    }
                }

                @Override
                public void failure(String error) {

                    Log.i("failure info", error);
                    if (text_from != null && text_from.equalsIgnoreCase("Directory")) {
                        cordovaWebView.loadUrl("javascript:" + "profileUpdateCallBack(\"" + "Fail" + "\");");
                    } else if (text_from != null && text_from.equalsIgnoreCase("Hyperlocal")) {
                        cordovaWebView.loadUrl("javascript:" + "profileUpdateCallBackForHyper(\"" + "Fail" + "\");");
                    }
                    else if (text_from != null && text_from.equalsIgnoreCase("socialnetwork")) {
                        cordovaWebView.loadUrl("javascript:" + "profileUpdateCallbackSocial('" + "Fail" + "');");
                    }else
                        cordovaWebView.loadUrl("javascript:" + "Appyscript.hideIndicator();Appyscript.alert('" +
                                "" + "Profile updating failed." + "');");
                }
            });

        }

        @JavascriptInterface
        public void hyperLocalPostUpdateJob(String categoryId, String heading, String chargingCost, String amountCurrency, String workingHours, String summary, String youtubeUrl, String emailLabel, String email,
                                            String urlLabel, String website, String callLabel, String call, String addressLabel, String address, String latitude, String longitude, String launchMap, String appId,
                                            String userEmail, String appUserName, String listId, String bodyImage, String imagePath, String chargeUnit, String otherValue, String formName) {

            try {
                String url = baseUrl + "/hyperlocal/mobile-add-job-data";
                Map<String, Object> urlPram = new HashMap<>();
                urlPram.put("catId", new String(categoryId.getBytes(), "ISO-8859-1"));
                urlPram.put("heading", new String(heading.getBytes(), "ISO-8859-1"));
                urlPram.put("chargingCost", new String(chargingCost.getBytes(), "ISO-8859-1"));
                urlPram.put("amountCurrency", new String(amountCurrency.getBytes(), "ISO-8859-1"));
                urlPram.put("workingHours", new String(workingHours.getBytes(), "ISO-8859-1"));
                urlPram.put("summary", new String(summary.getBytes(), "ISO-8859-1"));
                urlPram.put("youtubeUrl", new String(youtubeUrl.getBytes(), "ISO-8859-1"));
                urlPram.put("emailLabel", new String(emailLabel.getBytes(), "ISO-8859-1"));
                urlPram.put("email", new String(email.getBytes(), "ISO-8859-1"));
                urlPram.put("urlLabel", new String(urlLabel.getBytes(), "ISO-8859-1"));
                urlPram.put("url", new String(website.getBytes(), "ISO-8859-1"));
                urlPram.put("callLabel", new String(callLabel.getBytes(), "ISO-8859-1"));
                urlPram.put("call", new String(call.getBytes(), "ISO-8859-1"));

                urlPram.put("addressLabel", new String(addressLabel.getBytes(), "ISO-8859-1"));
                urlPram.put("address", new String(address.getBytes(), "ISO-8859-1"));
                urlPram.put("latitude", new String(latitude.getBytes(), "ISO-8859-1"));
                urlPram.put("longitude", new String(longitude.getBytes(), "ISO-8859-1"));

                urlPram.put("launchMap", new String(launchMap.getBytes(), "ISO-8859-1"));
                urlPram.put("appId", new String(appId.getBytes(), "ISO-8859-1"));
                urlPram.put("userEmail", new String(userEmail.getBytes(), "ISO-8859-1"));
                urlPram.put("appUserName", new String(appUserName.getBytes(), "ISO-8859-1"));

                urlPram.put("bodyImage", new String(bodyImage.getBytes(), "ISO-8859-1"));
                urlPram.put("charge_unit", new String(chargeUnit.getBytes(), "ISO-8859-1"));
                urlPram.put("other_value", new String(otherValue.getBytes(), "ISO-8859-1"));
                urlPram.put("formName", new String(formName.getBytes(), "ISO-8859-1"));

                urlPram.put("listId", (listId == null || listId.equalsIgnoreCase("null") || listId.length() == 0) ? "" : listId);
                urlPram.put("latitude", (latitude == null || latitude.equalsIgnoreCase("null") || latitude.length() == 0) ? "" : latitude);
                urlPram.put("longitude", (longitude == null || longitude.equalsIgnoreCase("null") || longitude.length() == 0) ? "" : longitude);

                DALRemote.uploadFileOnServer(url, HomeActivity.this, urlPram, imagePath, false, new SylarelCallback<String>() {
                    @Override
                    public void success(String res) {

                        String result = "";
                        String pid = "";
                        try {
                            JSONObject object = new JSONObject(res);
                            result = object.optString("result");
                            pid = object.optString("pid");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        cordovaWebView.loadUrl("javascript:" + "successFromPostJob('" + escapeJs(pid) + "','" + escapeJs(result) + "');");
                    }

                    @Override
                    public void failure(String error) {

                        cordovaWebView.loadUrl("javascript:" + "successFromPostJob('false', 'Oops! some problem on server');");
                    }
                });
            } catch (Exception e) {

                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public boolean isLocationEnabled() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int locationMode = 0;
                try {
                    locationMode = Settings.Secure.getInt(getApplicationContext().getContentResolver(), Settings.Secure.LOCATION_MODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } else {
                String locationProviders = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                return !TextUtils.isEmpty(locationProviders);
            }
        }

        @JavascriptInterface
        public void openLocationSetting() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        startActivityForResult(intent, LOCATION_SERVICE_CODE_REQUEST);
                    }
                }
            });
        }

        @JavascriptInterface
        public void ShowError(final String msgs) {
            System.out.println("ShowError " + msgs);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(HomeActivity.this, msgs, Toast.LENGTH_SHORT).show();

                }
            });
        }

        @JavascriptInterface
        public void openTable(String url, String catid, String table) {

            Intent intent = new Intent(context, WebsiteViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("headerData", catid);
            intent.putExtra("headerName", catid);
            if (table != null && table.equalsIgnoreCase("true")) {
                Bundle bundle = intent.getExtras();
                openWebsiteFragment(bundle);
            } else {
                startWebsiteViewActivty(intent, "");
            }

        }

        @JavascriptInterface
        public void showDataCouponInNativePopup(String msg) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(msg);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copy coupon code", msg);
                clipboard.setPrimaryClip(clip);
            }
        }

        @JavascriptInterface
        public void startTaxiApp(String packageName) {
            TaxiActivity(packageName);
        }

        @JavascriptInterface
        public File getFileForm(String filePath) {
            return new File(Environment.getExternalStorageDirectory() + File.separator + filePath);
        }

        @JavascriptInterface
        public String getRealPathFromURIForm(String uriPath) {
            Uri uri = Uri.parse(uriPath);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                return DALRemote.getRealPathFromURI_BelowAPI11(HomeActivity.this, uri);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return DALRemote.getRealPathFromURI_API11to18(HomeActivity.this, uri);
            }
            // SDK >= 19 (Android 4.4)
            else {
                return DALRemote.getRealPathFromURI_API19(HomeActivity.this, uri);
            }
        }

        @JavascriptInterface
        public void uploadFormBuilderData(String url, String dirListId, String hyperlocalListId, String appId, String oid, String emailId, String
                req_type, String form_data, String formLabel, String formFields, String subject, String formName, String ownerEmail,
                                          String lang, String appName, String mailHeadingText, String imageData, String fileName, String digital_signature, String paytype, String enableUserEmail) {

            System.out.println("FORM BUILDER : " + appId + "\n" + oid + "\n" + emailId + "\n" + req_type + "\n" + form_data + "\n" + formLabel + "\n"
                    + formFields + "\n" + subject + "\n" + formName + "\n" + ownerEmail + "\n" + lang + "\n" + appName + "\n" + mailHeadingText + "\n" + imageData + "\n" + fileName);
            Log.e("upformBuilder", "FORM BUILDER : Image Data size :" + imageData);
            SharedPreferences myPrefs = getSharedPreferences("TimeStamp", Context.MODE_PRIVATE);
            myPrefs.edit().putString("timestamp", fileName).apply();
            Log.e("HomeActivity", "File Name : " + fileName);

            Map<String, Object> urlPram = new HashMap<>();
            try {
                urlPram.put("appId", new String(appId.getBytes(), "ISO-8859-1"));
                urlPram.put("formPageId", new String(oid.getBytes(), "ISO-8859-1"));
                urlPram.put("emailId", new String(emailId.getBytes(), "ISO-8859-1"));
                urlPram.put("dirListid", dirListId);
                urlPram.put("hyperlocalListid", hyperlocalListId);
                urlPram.put("requestId", req_type);
                urlPram.put("actionType", "sendCustomMailTemplate");

                urlPram.put("formData", new String(form_data.getBytes(), "ISO-8859-1"));
                urlPram.put("formLabel", new String(formLabel.getBytes(), "ISO-8859-1"));
                urlPram.put("userEmail", "");
                urlPram.put("formFields", new String(formFields.getBytes(), "ISO-8859-1"));
                urlPram.put("subject", new String(subject.getBytes(), "ISO-8859-1"));
                urlPram.put("formName", new String(formName.getBytes(), "ISO-8859-1"));
                urlPram.put("ownerEmail", new String(ownerEmail.getBytes(), "ISO-8859-1"));
                urlPram.put("lang", lang);
                urlPram.put("appName", new String(appName.getBytes(), "ISO-8859-1"));
                urlPram.put("mailHeadingText", new String(mailHeadingText.getBytes(), "ISO-8859-1"));
                if (enableUserEmail.equalsIgnoreCase("1")) {
                    urlPram.put("enableUserEmail", enableUserEmail);
                }
                if (digital_signature != null) {
                    urlPram.put("digitalSignature", digital_signature);
                }
                urlPram.put("payType", paytype);
            } catch (Exception e) {
                e.printStackTrace();
            }


            DALRemote.uploadFileOnServer(url, HomeActivity.this, urlPram, imageData, false, new SylarelCallback<String>() {
                @Override
                public void success(String res) {
                    cordovaWebView.loadUrl("javascript:uploadComplete();");
                }

                @Override
                public void failure(String error) {
                    cordovaWebView.loadUrl("javascript:uploadFailed();");
                }
            });
        }

        @JavascriptInterface
        public void AddTocartToastMsg(final String msgg) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), msgg, Toast.LENGTH_SHORT).show();
                }
            });


        }

        // escapes a value for use inside a single-quoted JavaScript string
        private String escapeJs(String value) {
            if (value == null) {
                return null;
            }
            return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
        }

        @JavascriptInterface
        public void uploadAppointmentData(String uploadURL, String appId, String formPageId, String userName, String ownerEmail, String formData, String formLabel, String userEmail, String formFields, String subject, String formName, String appointmentDate, String appointmentTime, String userPhone, String deviceId, String deviceToken, String appOwnerName, String appOwnerEmail, String lang, String appName, String imagePath, String imageName, String timezone) {
            System.out.println("FORM BUILDER : " + appId + "\n" + formPageId + "\n" + userName + "\n" + ownerEmail + "\n" + formData + "\n" + formLabel + "\n" +
                    formFields + "\n" + userEmail + "\n" + userName + "\n" + ownerEmail + "\n" + lang + "\n" + appName + "\n" + subject + "\n" + imagePath + "\n" + imageName + "\n" + timezone);
            Log.e("upformBuilder", "FORM BUILDER : Image Data size :" + imagePath);
            SharedPreferences preferences = getSharedPreferences("TimeStamp", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("timestamp", imageName);
            editor.apply();
            Log.e("HomeActivity", "File Name : " + imageName);
            Map<String, String> params = new HashMap<String, String>();
            try {
                params.put("appId", new String(appId.getBytes(), "ISO-8859-1"));
                params.put("formPageId", new String(formPageId.getBytes(), "ISO-8859-1"));
                params.put("userName", new String(userName.getBytes(), "ISO-8859-1"));
                params.put("ownerEmail", new String(ownerEmail.getBytes(), "ISO-8859-1"));
                params.put("formData", new String(formData.getBytes(), "ISO-8859-1"));
                params.put("formLabel", new String(formLabel.getBytes(), "ISO-8859-1"));
                params.put("userEmail", new String(userEmail.getBytes(), "ISO-8859-1"));
                params.put("formFields", new String(formFields.getBytes(), "ISO-8859-1"));
                params.put("subject", new String(subject.getBytes(), "ISO-8859-1"));
                params.put("formName", new String(formName.getBytes(), "ISO-8859-1"));
                params.put("appointmentDate", appointmentDate);
                params.put("appointmentTime", appointmentTime);
                params.put("userPhone", userPhone);
                params.put("userRemark", "");
                params.put("status", "1");
                params.put("userDeviceType", "Android");
                params.put("userDeviceId", deviceId);
                params.put("userDeviceToken", deviceToken);
                params.put("appOwnerName", new String(appOwnerName.getBytes(), "ISO-8859-1"));
                params.put("appOwnerEmail", new String(appOwnerEmail.getBytes(), "ISO-8859-1"));
                params.put("lang", lang);
                params.put("appName", new String(appName.getBytes(), "ISO-8859-1"));
                params.put("timezone", timezone);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DALRemote.uploadFileOnServer(uploadURL, HomeActivity.this, params, imagePath, false, new SylarelCallback<String>() {
                @Override
                public void success(String o) {
                    cordovaWebView.loadUrl("javascript:uploadComplete();");
                }

                @Override
                public void failure(String error) {
                    cordovaWebView.loadUrl("javascript:uploadFailed();");
                }
            });
        }

        @JavascriptInterface
        public void saveImageWithRefresh(String imageURL) {
            if (
                    StaticData.saveImageWithRefresh(imageURL, HomeActivity.this)
            ) {
                HomeActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        cordovaWebView.loadUrl("javascript:saveImageCallback('true');");
                    }
                });
            } else {
                HomeActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        cordovaWebView.loadUrl("javascript:saveImageCallback('false');");
                    }
                });
            }
        }

        @JavascriptInterface
        public void intializeGeoFance(String lat_long) {
            HomeActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                }
            });
        }

        @JavascriptInterface
        public void hideWebViewFragment() {
            HomeActivity.this.runOnUiThread(new Runnable() {
                public void run() {

                    fl_forFragment.setVisibility(View.GONE);
                }
            });
        }

        @JavascriptInterface
        public void showWebViewFragment() {
            HomeActivity.this.runOnUiThread(new Runnable() {
                public void run() {

                    fl_forFragment.setVisibility(View.VISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void openVideoConf(String alias, String platform, String appToken, String token, String room, String secretKey, String meetingID, String userName) {
             }

        @JavascriptInterface
        public void openSMS(String phone, String body) {

        }

        @JavascriptInterface
        public void startLocationChat(String alias, String appId, String userId) {

        }

        @JavascriptInterface
        public String getStreamFrameLength(String videoUrl) {
            return "";
        }

        public class VersionChecker extends AsyncTask<String, String, String> {

            String newVersion;

            @Override
            protected String doInBackground(String... params) {
                try {
                    newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())
                            .timeout(1000)
                            .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                            .referrer("http://www.google.com")
                            .get()
                            .select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)")
                            .first()
                            .ownText();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                HomeActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        cordovaWebView.loadUrl("javascript:PlaystoreStatus('" + newVersion + "');");
                    }
                });
                return newVersion;
            }
        }

        @JavascriptInterface
        public void callMultipartSocialNetworkRequest(List<String> fileURLs, String domainURL, String message, String url, String param1, String param2, String param3, String param4, String param5) {
            try {
                MultipartBody.Builder multipartBody = new MultipartBody.Builder();
                multipartBody.setType(MultipartBody.FORM);
                String path = domainURL;
                if (!new File(path).exists())
                    path = domainURL.replace("file:", "");
                File tempFile = new File(path);
                multipartBody.addFormDataPart("video", tempFile.getName(), RequestBody.create(MediaType.parse("file/mp4"), tempFile));
                multipartBody.addFormDataPart("pageIdentifier", param1);
                multipartBody.addFormDataPart("appId", param3);
                multipartBody.addFormDataPart("userId", param2);
                multipartBody.addFormDataPart("tag", "bigimage");
                multipartBody.addFormDataPart("actionType", "addPost");
                multipartBody.addFormDataPart("lang", "en");
                multipartBody.addFormDataPart("image", "");
                multipartBody.addFormDataPart("status", message);
                multipartBody.addFormDataPart("private_post", url);
                MultipartBody requestBody = multipartBody.build();
                NetworkApiCallInterface services = RetrofitClientInstance.getRetrofitInstance().create(NetworkApiCallInterface.class);
                Call<JsonObject> call = services.makeMultipartJsonResRequest(param5, requestBody);
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                        if (response.body() == null) {
                            cordovaWebView.loadUrl("javascript:failmultipart('failure');");
                            return;
                        }
                        Log.i("response", response.body().toString());
                        cordovaWebView.loadUrl("javascript:winmultipart('" + escapeJs(response.body().toString()) + "');");
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        cordovaWebView.loadUrl("javascript:failmultipart('failure');");
                    }
                });
            } catch (Exception e) {
            }
        }

        @JavascriptInterface
        public void fetchPageDataUsingAWS(String url) {
            HomeActivity.this.runOnUiThread(() -> SylarelApplication.getAWSFetcherInstance().getPageData(url)
                    .observe(HomeActivity.this, data -> cordovaWebView.loadUrl("javascript:getPageDataFromAWS('" + escapeJs(data == null ? "" : data) + "');")));

        }

        @JavascriptInterface
        public void cancelAWSNetworkRequest() {
            HomeActivity.this.runOnUiThread(() -> SylarelApplication.getAWSFetcherInstance().cancelHandle());
        }

        @JavascriptInterface
        public void paymentViaGoogleIAP(String id, String publicKey, String onetimer, String page_type, String paymentType, String price, String currency, String UserId, String appId) {
            Log.i("HomeActivity", "native paymentViaGoogle IAP productId : " + id);
            paymentTypeNew="";
            Log.i("HomeActivity", "native paymentViaGoogle IAP publicKey : " + publicKey);
            // Billing type comes from the payment type, or from the page's payment type when that gives none
            if(paymentType.startsWith("Yea")||paymentType.startsWith("yea")||paymentType.startsWith("Mon")||paymentType.startsWith("mon")||paymentType.startsWith("sub")||paymentType.startsWith("Sub")||paymentType.startsWith("Wee")||paymentType.startsWith("wee"))
            {
                paymentTypeNew="subscription";
            }else if(paymentType.startsWith("one")||paymentType.startsWith("One")&&!paymentType.equalsIgnoreCase("undefined")){
                paymentTypeNew="onetime";
            }
            if(TextUtils.isEmpty(paymentTypeNew)){
                if(onetimer.startsWith("Yea")||onetimer.startsWith("yea")||onetimer.startsWith("Mon")||onetimer.startsWith("mon")||onetimer.startsWith("sub")||onetimer.startsWith("Sub")||onetimer.startsWith("Wee")||onetimer.startsWith("wee"))
                {
                    paymentTypeNew="subscription";
                }else if(onetimer.startsWith("one")||onetimer.startsWith("One")&&!onetimer.equalsIgnoreCase("undefined")){
                    paymentTypeNew="onetime";
                }
            }
            if(!TextUtils.isEmpty(paymentTypeNew)){
                setupBillingClient(paymentTypeNew);
                paymentTypeIap =paymentType;
                subscriptionPrice = price;
                subscriptionCurrency = currency;
                pageType = page_type.trim();
                paymentTyp_page = onetimer.trim();
                userId = UserId;
                HomeActivity.appId = appId;
                paymentTyp = id;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        signupPaymentCheck = "true";
                        Handler handler = new Handler();
                        paymentId = id;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                skuDetailsListReturn = onLoadProductsClicked(paymentTypeNew, id);
                            }
                        }, 500);
                    }
                });
            }

        }

        @JavascriptInterface
        public void onGotoBackScreen() {
            Log.e("back", "onbackscreen");
            HomeActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    onBackPressedForTestFlight();
                }
            });


        }


    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        cordovaWebView.loadUrl("javascript:Appyscript.hideIndicator();");
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
            Timber.i("SERVICE_TIMEOUT: " + billingResult.getResponseCode());
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
            Timber.i("FEATURE_NOT_SUPPORTED: " + billingResult.getResponseCode());
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            Timber.i("SERVICE_DISCONNECTED: " + billingResult.getResponseCode());
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            queryPurchases();
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            Timber.i("OK: " + billingResult.getResponseCode());
            try {
                for (Purchase purchase : purchases) {

                    handlePurchase(purchase);

                }
                String orderId = null;
                String subID = null;
                try {
                    orderId = purchases.get(0).getOrderId();
                    subID = purchases.get(0).getSku();
                } catch (Exception e) {
                    Log.e("HomeActivity", "IAP onProductPurchased Payment ERROR : " + e.getMessage());
                }
                if (pageType != null && pageType.equalsIgnoreCase("login")) {
                    if (orderId != null && !orderId.trim().isEmpty()) {
                        cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnSingup('success','" + orderId.trim() + "','IAP');");
                        SendDataToServer(userId, appId, purchaseToken, getApplicationContext().getPackageName(), subID);
                        Timber.i("SERVICE_DISCONNECTED:  SendDataToServer calles");
                    } else {
                        cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnSingup('failure','" + orderId + "');");
                    }
                } else {
                    String inAppToken = "";
                    if (pageType != null && pageType.equalsIgnoreCase("NewsStands")) {
                        for (Purchase purchase : purchases) {
                            if (purchase != null) {
                                inAppToken = purchase.getPurchaseToken();
                            }
                        }
                        if (orderId != null && !orderId.trim().isEmpty()) {
                            cordovaWebView.loadUrl("javascript:inappSuccess('success','" + orderId.trim() + "','" + inAppToken + "');");
                        } else {
                            cordovaWebView.loadUrl("javascript:inappSuccess('failure','" + orderId + "');");
                        }
                    } else if (pageType != null && pageType.equalsIgnoreCase("dating")) {
                        for (Purchase purchase : purchases) {
                            if (purchase != null) {
                                inAppToken = purchase.getPurchaseToken();
                            }
                        }
                        if (orderId != null && !orderId.trim().isEmpty()) {
                            cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnDating('success','" + orderId.trim() + "', '" + subID + "', 'IAP', 'dating','" + paymentTypeIap + "','" + subscriptionPrice + "','" + subscriptionCurrency + "','" + inAppToken + "');");
                        } else {
                            cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnDating('failure','" + orderId + "');");
                        }
                    } else if (pageType != null && pageType.equalsIgnoreCase("socialnetwork")) {
                        for (Purchase purchase : purchases) {
                            if (purchase != null) {
                                inAppToken = purchase.getPurchaseToken();
                            }
                        }
                        if (orderId != null && !orderId.trim().isEmpty()) {
                            cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnSocial('success','" + orderId.trim() + "', '" + subID + "', 'IAP', 'socialnetwork','" + paymentTypeIap + "','" + subscriptionPrice + "','" + subscriptionCurrency + "','" + inAppToken + "');");
                        } else {
                            cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnSocial('failure','" + orderId + "');");
                        }
                    } else if (pageType != null && paymentTyp_page.equalsIgnoreCase("frompage")) {
                        for (Purchase purchase : purchases) {
                            if (purchase != null) {
                                inAppToken = purchase.getPurchaseToken();
                            }
                        }
                        if (orderId != null && !orderId.trim().isEmpty()) {
                            cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnPage('success','" + orderId.trim() + "', '" + subID + "', 'IAP', 'socialnetwork','" + paymentTypeIap + "','" + subscriptionPrice + "','" + subscriptionCurrency + "','" + inAppToken + "');");
                        } else {
                            cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnPage('failure','" + orderId + "');");
                        }
                    } else if (pageType != null && pageType.equalsIgnoreCase("hyperlocal")) {
                        for (Purchase purchase : purchases) {
                            if (purchase != null) {
                                inAppToken = purchase.getPurchaseToken();
                            }
                        }
                        if (orderId != null && !orderId.trim().isEmpty()) {
                            cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnHyperlocal('success','" + orderId.trim() + "','" + subID + "', 'IAP', 'Hyperlocal','" + paymentTypeIap + "','" + subscriptionPrice + "','" + subscriptionCurrency + "','" + inAppToken + "');");
                        } else {
                            cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnHyperlocal('failure','" + orderId + "');");
                        }
                    } else if (pageType != null && pageType.equalsIgnoreCase("services")) {
                        for (Purchase purchase : purchases) {
                            if (purchase != null) {
                                inAppToken = purchase.getPurchaseToken();
                            }
                        }
                        if (orderId != null && !orderId.trim().isEmpty()) {
                            cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnDirectory('success','" + orderId.trim() + "','" + subID + "', 'IAP', 'Directory','" + paymentTypeIap + "','" + subscriptionPrice + "','" + subscriptionCurrency + "','" + inAppToken + "');");
                        } else {
                            cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnDirectory('failure','" + orderId + "');");
                        }
                    } else if (pageType != null && pageType.equalsIgnoreCase("realestate")) {
                        if (orderId != null && !orderId.trim().isEmpty()) {
                            cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnRealestate('success','" + orderId.trim() + "','" + subID + "', 'IAP', 'Realestate','" + paymentTypeIap + "','" + subscriptionPrice + "','" + subscriptionCurrency + "');");
                        } else {
                            cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnRealestate('failure','" + orderId + "');");
                        }
                    } else if (pageType != null && pageType.equalsIgnoreCase("accommodation")) {
                        if (orderId != null && !orderId.trim().isEmpty()) {
                            cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnAccom('success','" + orderId.trim() + "','" + subID + "', 'IAP', 'Accommodation','" + paymentTypeIap + "','" + subscriptionPrice + "','" + subscriptionCurrency + "');");
                        } else {
                            cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnAccom('failure','" + orderId + "');");
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("HomeActivity", "IAP onProductPurchased Parsing ERROR : " + e.getMessage());
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Timber.i("USER_CANCELED: " + billingResult.getResponseCode());
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
            Timber.i("SERVICE_UNAVAILABLE: " + billingResult.getResponseCode());
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            Timber.i("BILLING_UNAVAILABLE: " + billingResult.getResponseCode());
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
            Timber.i("ITEM_UNAVAILABLE: " + billingResult.getResponseCode());
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
            Timber.i("DEVELOPER_ERROR: " + billingResult.getResponseCode());
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR) {
            Timber.i("ERROR: " + billingResult.getResponseCode());
            moveToPageOnGoogleInAppPurchaseError();
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Timber.i("ITEM_ALREADY_OWNED: " + billingResult.getResponseCode());
            purchaseAlreadyOwned();
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
            Timber.i("ITEM_NOT_OWNED: " + billingResult.getResponseCode());
        }
    }

    private void purchaseAlreadyOwned() {
    }

    /**
     * Ack the Consumable item which was purchased and consume the
     * item to make it purchase able again.
     **/
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Log.i("onPurchase", "onAcknowledgePurchaseResponse responseCode: " + billingResult.getResponseCode() + " message:" + billingResult.getDebugMessage());

                        }
                    }
                });
            }
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.i("onPurchase ", "onConsumeResponse responseCode: " + billingResult.getResponseCode() + " message:" + billingResult.getDebugMessage() + " purchaseToken: " + purchaseToken);

                    }
                }
            });
        }
    }

}

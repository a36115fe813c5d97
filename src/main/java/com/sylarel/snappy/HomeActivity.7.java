package com.sylarel.snappy;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.CordovaActivity;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.volley.VolleyError;
import com.sylarel.snappy.appsheet.extensions.ContextExtensionKt;
import com.sylarel.snappy.biometricauth.BiometricCallback;
import com.sylarel.snappy.customView.NotificationForeground;
import com.sylarel.snappy.geofences.GeofenceReceiver;
import com.sylarel.snappy.hyperstore.utils.CoreMetaData;
import com.sylarel.snappy.networks.volley.http.HttpResponseListener;
import com.sylarel.snappy.newloginsignup.manifestdata.BaseData;
import com.sylarel.snappy.newloginsignup.manifestdata.ForceUpdateInfo;
import com.sylarel.snappy.utils.AppHeaderBG;
import com.sylarel.snappy.utils.StaticData;
import com.sylarel.snappy.utils.Utils;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.radiusnetworks.ibeacon.IBeaconConsumer;
import com.snappy.core.ui.extensions.ActivityExtensionsKt;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main Cordova host activity. It handles manifest loading and force-update prompts, geofences and
 * beacons, location settings, device-credential checks, Facebook sign-up results and Play Billing
 * purchases.
 */
public class HomeActivity extends CordovaActivity implements BiometricCallback, IBeaconConsumer, ActivityCompat.OnRequestPermissionsResultCallback, OnCompleteListener<Void>, HttpResponseListener, PurchasesUpdatedListener {


    private static int PIN_AUTHENTICATION_VERIFICATION = 241;
    private GeofencingClient mGeofencingClient;
    private Context context;
    private Intent intent;
    private String globalAppId;

    static int MY_GEOFENCE_LOC_PERMISSION = 2123;
    List<SkuDetails> skuDetailsListReturn;
    private BillingClient billingClient;

    private String plan;
    String languagesettingpressExit;
    public static SystemWebView cordovaWebView;
    public static String baseUrl;
    public static String pageIdentifire = "";
    public static String webserviceUrl = "";
    public static String reseller = "";
    String serverFirebaseSenderId;
    long fb_id;
    String name;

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
        } else if (identifierString.equalsIgnoreCase("http://api.vendor.example/webservices/Service.php")) {
            if (result instanceof String) {
                try {
                    JSONObject jsonObject = new JSONObject((String) result);
                    if (TextUtils.isEmpty((String) result) || jsonObject.optString("status").equalsIgnoreCase("failure")) {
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
                            Log.i("FacebookGraphAPI ", (String) result);
                        }
                    }

                } catch (Exception e) {

                }

                // Facebook logout runs whether the lookup succeeded, failed or threw, as long as
                // the result was a String.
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

        AlertDialog.Builder builder1 = new AlertDialog.Builder(this)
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
            builder1.setNegativeButton(cancelButton, (dialog, id) -> dialog.cancel());
        }

        AlertDialog alert = builder1.create();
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


    private PendingIntent mGeofencePendingIntent;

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
        if (Build.VERSION.SDK_INT >= 23) {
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

    class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Context... params) {
            HomeActivity.this.context = params[0].getApplicationContext();
            return isAppOnForeground(HomeActivity.this.context);
        }

        private boolean isAppOnForeground(Context context) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            // Returns false when the system gives no process list. Otherwise it is true only if a
            // process named like this package is at foreground importance.
            if (appProcesses == null) {
                return false;
            }
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }
    }

    private boolean getGeofencesAdded() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("com.sylarel.snappy" + ".GEOFENCES_ADDED_KEY", false);
    }

    private void countDownNotification(String msg, String title) {
        try {
            // get() blocks until the background task answers. The task also stores the application
            // context in the context field, which the notification branch below relies on.
            boolean flg = new ForegroundCheckTask().execute(HomeActivity.this).get();
            if (flg) {
                Intent intent5 = new Intent(this, NotificationForeground.class);
                intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent5.putExtra("message", msg);
                intent5.putExtra("appName", title);
                startActivity(intent5);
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
                            status.startResolutionForResult(HomeActivity.this, 1001);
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
}

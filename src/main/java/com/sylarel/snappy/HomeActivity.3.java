package com.sylarel.snappy;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.CordovaActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.sylarel.snappy.advertisement.Ads_req_type;
import com.sylarel.snappy.biometricauth.BiometricCallback;
import com.sylarel.snappy.epub.IOUtils;
import com.sylarel.snappy.networks.volley.http.HttpResponseListener;
import com.sylarel.snappy.networks.volley.http.HttpRestImpl;
import com.sylarel.snappy.retrofit.GetDataService;
import com.sylarel.snappy.retrofit.RequestModel;
import com.sylarel.snappy.retrofit.RetrofitClientInstance;
import com.sylarel.snappy.utils.SharePreferenceSylarel;
import com.sylarel.snappy.utils.StaticData;
import com.sylarel.snappy.utils.Utils;
import com.dropbox.chooser.android.DbxChooser;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.radiusnetworks.ibeacon.IBeaconConsumer;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Main Cordova activity hosting the app's web view, sign-in flows, ads and purchase results.
 */
public class HomeActivity extends CordovaActivity implements BiometricCallback, IBeaconConsumer,
        ActivityCompat.OnRequestPermissionsResultCallback, OnCompleteListener<Void>, HttpResponseListener,
        PurchasesUpdatedListener {
    private static final int RC_SIGN_IN = 9001;
    public static SystemWebView cordovaWebView;
    public static SharePreferenceSylarel share;
    public static Ads_req_type AdvtStatus = Ads_req_type.NOADS;
    public static String ADMOB_AD_BANNER_ID = "";
    public static String ADMOB_AD_INTERSTITIAL = "";
    public static String baseUrl;
    public static String appId = "";
    public static String webserviceUrl = "";
    public static String reseller = "";
    public static String checkAppyjumpVal48and72b = "no";
    JSONObject dropboxResult;
    long fb_id;
    String name;
    int loadUpdatedCall;
    private GoogleSignInClient mGoogleSignInClient;
    private CallbackManager callbackManager;
    private FrameLayout fl_forFragment;
    private WebViewFragment webViewFragment;
    private String pageType;
    private static int PIN_AUTHENTICATION_VERIFICATION = 241;
    public String userId = "";
    public String subscriptionPrice;
    public String subscriptionCurrency;
    public String paymentTypeIap;
    public String purchaseToken = "";
    HttpRestImpl httpRestImpl;
    private void loadUpdatedAppJsonForTestFlight(String tempAppId) {
        final File mainFile = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/files/", "manifast.json");
        try {
            String mainRead = "";
            if (mainFile.exists()) {
                Log.i("HomeActivity TF", "Reading json from document directory");
                try {
                    InputStream is = new FileInputStream(mainFile);
                    String jsonTxt = IOUtils.toString(is, "UTF-8");
                    mainRead = jsonTxt;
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
        }
        if ((requestCode == 45645)) {
            cordovaWebView.loadUrl("javascript:Appyscript.getCurrentPosition(false);");
        }
        if ((resultCode == RESULT_OK) && (requestCode == PIN_AUTHENTICATION_VERIFICATION)) {
            Toast.makeText(this, "Success: Verified user's identity", Toast.LENGTH_SHORT).show();
        }
        if (requestCode == 1001) {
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
        if (requestCode == 1022) {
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
                jsonObj.put("icon64x64", thumbnail.get("64x64").toString());
                jsonObj.put("icon200x200", thumbnail.get("200x200").toString());
                jsonObj.put("icon640x480", thumbnail.get("640x480").toString());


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

}

package com.sylarel.snappy;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;

import com.CordovaActivity;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.sylarel.snappy.advertisement.Ads_req_type;
import com.sylarel.snappy.advertisement.appyjump.Appyjump;
import com.sylarel.snappy.advertisement.googleAdmob.Admob;
import com.sylarel.snappy.biometricauth.BiometricCallback;
import com.sylarel.snappy.loyaltycard.LoyaltyConstants;
import com.sylarel.snappy.loyaltycard.extensions.ValidateLoyaltyExtensionsKt;
import com.sylarel.snappy.loyaltycard.model.CardItem;
import com.sylarel.snappy.loyaltycard.model.LoyaltyCardHistoryModel;
import com.sylarel.snappy.loyaltycard.model.LoyaltyPageResponse;
import com.sylarel.snappy.loyaltycard.model.LoyaltySingleCardInfoModel;
import com.sylarel.snappy.networks.volley.http.HttpResponseListener;
import com.sylarel.snappy.newloginsignup.model.CoreUserInfo;
import com.sylarel.snappy.utils.StaticData;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.gson.Gson;
import com.pubnub.api.PubNub;
import com.radiusnetworks.ibeacon.IBeaconConsumer;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.apache.cordova.engine.SystemWebView;

import timber.log.Timber;

public class HomeActivity extends CordovaActivity implements BiometricCallback, IBeaconConsumer, ActivityCompat.OnRequestPermissionsResultCallback, OnCompleteListener<Void>, HttpResponseListener, PurchasesUpdatedListener {

    public static SystemWebView cordovaWebView;
    public static boolean isRefresh = false;
    public static Ads_req_type AdvtStatus = Ads_req_type.NOADS;
    public static String appId = "";
    public static String deviceEncryptedToken = "123";
    public static String webserviceUrl_V3 = "";
    public static boolean isPersonalised = true;
    private Admob admob;
    private Context context;
    private String pageType;
    private BillingClient billingClient;
    public String userId = "", purchaseToken  = "" ,  paymentTypeIap;
    public String subscriptionCurrency, subscriptionPrice;
    public String  paymentTyp_page = "" ;

    ConsentForm form;
    ConsentInformation consentInformation;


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
                String hashKey = new String(Base64.encode(md.digest(), 0));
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
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }

    public String getDeviceId_2() {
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
                    .fetchLoyaltySingleCardInfo(appId, shopId, cardItem.getCardno(), getDeviceId_2(), docId)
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
                        new Handler().postDelayed(new Runnable() {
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

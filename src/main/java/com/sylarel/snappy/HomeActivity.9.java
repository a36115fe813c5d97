package com.sylarel.snappy;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.CordovaActivity;
import com.IAPGoogleResponse;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.sylarel.snappy.ArNavigation.ArActivity;
import com.sylarel.snappy.biometricauth.BiometricCallback;
import com.sylarel.snappy.biometricauth.BiometricManager;
import com.sylarel.snappy.dropbox.DropBoxActivity;
import com.sylarel.snappy.networks.volley.http.HttpResponseListener;
import com.sylarel.snappy.payment.PesapalActivity;
import com.sylarel.snappy.utils.StaticData;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.gson.Gson;
import com.mnative.Auction.auctionModel.PageData;
import com.mnative.nativeutil.Global;
import com.radiusnetworks.ibeacon.IBeaconConsumer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONObject;

public class HomeActivity extends CordovaActivity implements
        BiometricCallback,
        IBeaconConsumer,
        ActivityCompat.OnRequestPermissionsResultCallback,
        OnCompleteListener<Void>,
        HttpResponseListener,PurchasesUpdatedListener {

    //------in-app purchase------------
    private BillingClient billingClient;
    public static SystemWebView cordovaWebView;
    public static String baseUrl;
    public static String webserviceUrlV2AWS;
    private Context context;
    private Intent intent;
    String productIdToRestore ="";
    Boolean isProductFound;
    //------fingerprint--------
    BiometricManager mBiometricManager;
    private String confirm_fingerprint_to_continue;
    private String your_device_does_not_have_a_fingerprint_sensor;
    private String fingerprint_authentication_permission_not_enabled;
    private String register_at_least_one_fingerprint_in_settings;
    private String lock_screen_security_not_enabled_in_settings;
    private String common_cancel;
    public static String biometric_failed = "Fingerprint authentication failed";
    private String biometric_error_sdk_not_supported;
    public class CordovaWebViewInterface {

        String androidBundlePrice;
        String androidBundleCurrency;
        Context context;
        String type_Payment;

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
                // 1022: request code for the Dropbox chooser result
                startActivityForResult(intent, 1022);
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
            HomeActivity.this.runOnUiThread(new Runnable() {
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
            });
            // the check above runs later on the UI thread; the value returned here stays false
            isFinger[0] = false;
            return isFinger[0];
        }

        @JavascriptInterface
        public void checkFringerPrintLogin(String deviceOperatingSystemVersionNumber) {
            String model = deviceOperatingSystemVersionNumber;
            System.out.println("==== deviceVersion : " + model);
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
    }

}

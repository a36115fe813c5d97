package com.sylarel.snappy;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.core.app.ActivityCompat;

import com.CordovaActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.sylarel.snappy.appsheet.AppConstant;
import com.sylarel.snappy.appsheet.AppsheetUtils;
import com.sylarel.snappy.appsheet.extensions.AnyExtensionsKt;
import com.sylarel.snappy.appsheet.extensions.ContextExtensionKt;
import com.sylarel.snappy.appsheet.extensions.DialogExtensionsKt;
import com.sylarel.snappy.appsheet.pagedata.model.appsheet.AppSheetData;
import com.sylarel.snappy.appsheet.pagedata.model.ascompletedata.ASIntentData;
import com.sylarel.snappy.appsheet.pagedata.view.activity.CommonTaskActivity;
import com.sylarel.snappy.appsheet.pagedata.view.fragments.mainfragment.view.AppsheetMainFragment;
import com.sylarel.snappy.appsheet.utility.AppsheetConstant;
import com.sylarel.snappy.biometricauth.BiometricCallback;
import com.sylarel.snappy.classroom.bridgecodes.GCPageResponse;
import com.sylarel.snappy.classroom.home.activity.GoogleClassroomHomeActivity;
import com.sylarel.snappy.classroom.util.GoogleClassroomAppConstants;
import com.sylarel.snappy.hyperstore.home.view.HyperStoreHomeActivity;
import com.sylarel.snappy.hyperstore.localehelper.CoreLocaleHelper;
import com.sylarel.snappy.hyperstore.utils.HyperStoreConstant;
import com.sylarel.snappy.loyaltycard.LoyaltyConstant;
import com.sylarel.snappy.loyaltycard.model.LoyaltyPageResponse;
import com.sylarel.snappy.loyaltycard.view.activity.LoyaltyHomeActivity;
import com.sylarel.snappy.networks.volley.http.HttpResponseListener;
import com.sylarel.snappy.newloginsignup.utils.AppySharedPreference;
import com.sylarel.snappy.orderform.activity.OrderFormHomeActivity;
import com.sylarel.snappy.orderform.constants.OrderFormConstants;
import com.sylarel.snappy.payment.Authorize.Auth;
import com.sylarel.snappy.payment.Authorize.AuthModel;
import com.sylarel.snappy.payment.BrainTree.PayPalActivity;
import com.sylarel.snappy.payment.PayFastActivity;
import com.sylarel.snappy.payment.PaypalActivity;
import com.sylarel.snappy.payment.PesapalActivity;
import com.sylarel.snappy.pocketTools.BarcodeScannerActivity;
import com.sylarel.snappy.quizpoll.QuizPollConstant;
import com.sylarel.snappy.quizpoll.model.categorymodel.QuizPollPageResponse;
import com.sylarel.snappy.quizpoll.view.activity.GeneralTaskActivity;
import com.sylarel.snappy.quizpoll.view.fragments.QuizPollSingleFragment;
import com.sylarel.snappy.recipe.Constants;
import com.sylarel.snappy.recipe.RecipeData;
import com.sylarel.snappy.recipe.view.HomeScreen;
import com.sylarel.snappy.utils.SharePreferenceSylarel;
import com.sylarel.snappy.utils.StaticData;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.gson.Gson;
import com.mnative.Auction.auctionModel.PageData;
import com.mnative.Auction.view.AuctionActivity;
import com.mnative.nativeutil.Global;
import com.radiusnetworks.ibeacon.IBeaconConsumer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends CordovaActivity implements BiometricCallback, IBeaconConsumer,
        ActivityCompat.OnRequestPermissionsResultCallback, OnCompleteListener<Void>, HttpResponseListener, PurchasesUpdatedListener {
    protected PermissionManager permissionManager;
    private Context context;
    private Intent intent;

    public static SharePreferenceSylarel share;
    static int PERMISSIONS_REQUEST_PAGES = 4486;
    public static String baseUrl;

    ConsentInformation consentInformation;




    public class CordovaWebViewInterface {
        Context context;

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

    }



}

package com.sylarel.snappy;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.CordovaActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.sylarel.snappy.biometricauth.BiometricCallback;
import com.sylarel.snappy.networks.volley.http.HttpResponseListener;
import com.sylarel.snappy.newloginsignup.utils.NetworkApiCallInterface;
import com.sylarel.snappy.retrofit.RetrofitClientInstance;
import com.sylarel.snappy.utils.SylarelCallback;
import com.sylarel.snappy.utils.StaticData;
import com.sylarel.snappy.utils.volleyUtil.DALRemote;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.gson.JsonObject;
import com.radiusnetworks.ibeacon.IBeaconConsumer;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.apache.cordova.engine.SystemWebView;
import org.jsoup.Jsoup;

import retrofit2.Call;
import retrofit2.Callback;

public class HomeActivity extends CordovaActivity implements BiometricCallback, IBeaconConsumer, ActivityCompat.OnRequestPermissionsResultCallback, OnCompleteListener<Void>, HttpResponseListener, PurchasesUpdatedListener {

    public String paymentTypeIap,subscriptionPrice,subscriptionCurrency;
    public static  SystemWebView cordovaWebView;
    private Context context;
    private FrameLayout fl_forFragment;
    public String userId="",paymentTyp="",paymentTyp_page="";
    private String pageType,paymentId;
    public static String appId="";
    private String signupPaymentCheck;
    List<SkuDetails> skuDetailsListReturn;

    public class CordovaWebViewInterface {

        String paymentTypeNew = "";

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
                        cordovaWebView.loadUrl("javascript:winmultipart('" + response.body().toString() + "');");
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
            HomeActivity.this.runOnUiThread(() -> SylarelApplication.getAWSFetcherInstance().getPageData(url));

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


    class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Context... params) {
            final Context context = params[0].getApplicationContext();
            HomeActivity.this.context = context;
            return isAppOnForeground(context);
        }

        private boolean isAppOnForeground(Context context) {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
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
}

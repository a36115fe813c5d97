package com.sylarel.snappy;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.CordovaActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.sylarel.snappy.biometricauth.BiometricCallback;
import com.sylarel.snappy.networks.volley.http.HttpResponseListener;
import com.sylarel.snappy.utils.SylarelCallback;
import com.sylarel.snappy.utils.volleyUtil.DALRemote;
import com.google.android.gms.tasks.OnCompleteListener;
import com.radiusnetworks.ibeacon.IBeaconConsumer;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends CordovaActivity implements BiometricCallback, IBeaconConsumer, ActivityCompat.OnRequestPermissionsResultCallback, OnCompleteListener<Void>, HttpResponseListener, PurchasesUpdatedListener {

    public static SystemWebView cordovaWebView;
    public static String baseUrl;
    private Context context;
    private Intent intent;

    public class CordovaWebViewInterface {
        Context context;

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
            boolean show_indicator = true;
            DALRemote.uploadFileOnServer(url, HomeActivity.this, urlPram, imgPath, show_indicator, new SylarelCallback<String>() {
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
            if (Build.VERSION.SDK_INT >= 19) {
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
                        startActivityForResult(intent, 45645);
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
            if (Build.VERSION.SDK_INT < 11) {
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
            if (Build.VERSION.SDK_INT < 11) {
                return DALRemote.getRealPathFromURI_BelowAPI11(HomeActivity.this, uri);
            } else if (Build.VERSION.SDK_INT < 19) {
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
            SharedPreferences myPrefs = getSharedPreferences("TimeStamp", 0);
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


            boolean show_indicator = false;

            DALRemote.uploadFileOnServer(url, HomeActivity.this, urlPram, imageData, show_indicator, new SylarelCallback<String>() {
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
    }
}

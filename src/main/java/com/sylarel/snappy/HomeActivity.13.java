package com.sylarel.snappy;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.CordovaActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.sylarel.snappy.advertisement.Ads_req_type;
import com.sylarel.snappy.advertisement.googleAdmob.Admob;
import com.sylarel.snappy.biometricauth.BiometricCallback;
import com.sylarel.snappy.epub.Book;
import com.sylarel.snappy.epub.EpubDownloaderTask;
import com.sylarel.snappy.epub.ReaderActivity;
import com.sylarel.snappy.networks.volley.http.HttpResponseListener;
import com.sylarel.snappy.payment.SylarelPayUActivity;
import com.sylarel.snappy.pdfreader.PDFRendererViewPagerActivity;
import com.sylarel.snappy.pushNotification.NotificationCount;
import com.sylarel.snappy.utils.AppHeaderBG;
import com.sylarel.snappy.utils.SylarelCallback;
import com.sylarel.snappy.utils.StaticData;
import com.sylarel.snappy.utils.Utils;
import com.sylarel.snappy.utils.volleyUtil.DALRemote;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.mnative.Auction.view.ThanksOrderActivity;
import com.radiusnetworks.ibeacon.IBeaconConsumer;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends CordovaActivity implements BiometricCallback, IBeaconConsumer, ActivityCompat.OnRequestPermissionsResultCallback, OnCompleteListener<Void>, HttpResponseListener, PurchasesUpdatedListener {


    public int exitNum;
    private Context context;
    public static String ADMOB_AD_INTERSTITIAL = "";
    private CallbackManager callbackManager;
    private GoogleSignInClient mGoogleSignInClient;

    public static SystemWebView cordovaWebView;
    protected PermissionManager permissionManager;


    String languagesettingpressExit;
    public static Ads_req_type AdvtStatus = Ads_req_type.NOADS;
    private Admob admob;

    EpubDownloaderTask epubDownloaderTask;
    private Intent intent;
    public boolean isWebSiteView;

    private int websideLength;
    public static String baseUrl;

    String checkdevicebackclick;

    public class CordovaWebViewInterface {
        Context context;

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
            int fileLength2 = url.lastIndexOf("/");
            final String fileName = url.substring(fileLength2 + 1)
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

    }

}

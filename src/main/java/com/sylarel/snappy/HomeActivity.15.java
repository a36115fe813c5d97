package com.sylarel.snappy;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.CordovaActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.sylarel.snappy.advertisement.Ads_req_type;
import com.sylarel.snappy.advertisement.appyjump.Appyjump;
import com.sylarel.snappy.advertisement.googleAdmob.Admob;
import com.sylarel.snappy.biometricauth.BiometricCallback;
import com.sylarel.snappy.networks.volley.http.HttpResponseListener;
import com.sylarel.snappy.payment.BolatoActivity;
import com.sylarel.snappy.payment.StripePaymentAsync;
import com.sylarel.snappy.utils.Utils;
import com.sylarel.snappy.utils.volleyUtil.DALRemote;
import com.google.android.gms.tasks.OnCompleteListener;
import com.radiusnetworks.ibeacon.IBeaconConsumer;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.apache.cordova.engine.SystemWebView;

public class HomeActivity extends CordovaActivity implements BiometricCallback, IBeaconConsumer,
        ActivityCompat.OnRequestPermissionsResultCallback, OnCompleteListener<Void>, HttpResponseListener,
        PurchasesUpdatedListener {

    public static String applatitude;
    public static String applongititude;
    public static SystemWebView cordovaWebView;
    public static Ads_req_type AdvtStatus = Ads_req_type.NOADS;
    public static String ADMOB_AD_BANNER_ID = "";
    public static String ADMOB_AD_INTERSTITIAL = "";
    public static boolean isPersonalised = true;
    private Admob admob;
    private Context context;
    protected PermissionManager permissionManager;
    String validationError;

   // JavaScript bridge exposed to the web view.
   public class CordovaWebViewInterface {

        Context context;
       String cityNameforset="";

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
                                    admob = new Admob(HomeActivity.this, ((FrameLayout) findViewById(R.id.bottom_space)));
                                }
                            } else {
                                Log.i("Appyjump", "Display Mob AdvtStatus " + AdvtStatus);
                                Appyjump appyAdvtJump = new Appyjump(HomeActivity.this, AdvtStatus, "Other", ((FrameLayout) findViewById(R.id.bottom_space)));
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
            file.mkdirs();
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
            View v1 = findViewById(android.R.id.content).getRootView();
            v1.setDrawingCacheEnabled(true);
            Bitmap bitmap = v1.getDrawingCache();
            return bitmap;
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
                    cordovaWebView.loadUrl("javascript:foodSubmitOrderByStripe(null);");

                } else if (pageType.equalsIgnoreCase("foodCourt")) {
                    cordovaWebView.loadUrl("javascript:foodCourtSubmitOrderByStripe(null);");
                } else if (pageType.equalsIgnoreCase("login")) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cordovaWebView.loadUrl("javascript:callbackAfterPaymentOnSingup('" + validationError + "',null);");
                        }
                    });

                } else if (pageType.equalsIgnoreCase("ecom")) {

                    cordovaWebView.loadUrl("javascript:submitOrderByStripe(null);");
                } else if (pageType.equalsIgnoreCase("accommodation")) {

                    cordovaWebView.loadUrl("javascript:hotelSubmitOrderByStripe(null);");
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
                    cordovaWebView.loadUrl("javascript:stripePaymentCallbackInFormbuilder(null);");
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
            double dlat = Double.parseDouble(applatitude);
            double dlong = Double.parseDouble(applongititude);
            System.out.println("===== dlat in getCurrentLocation method " + dlat);
            System.out.println("===== dlong in getCurrentLocation method " + dlong);

            Geocoder geocoder = new Geocoder(HomeActivity.this, Locale.getDefault());
            try {

                List<Address> addresses = geocoder.getFromLocation(dlat, dlong, 1);
                System.out.println("===== addresses in getCurrentLocation method " + addresses);
                String CityName = addresses.get(0).getAddressLine(2);
                System.out.println("===== CityName in getCurrentLocation method " + CityName);
                String cityName = CityName;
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
                    if (Build.VERSION.SDK_INT < 11) {
                        path = DALRemote.getRealPathFromURI_BelowAPI11ForVideo(context, Uri.parse(imageURI.trim()));
                    }

                    // Build version between API 11 and 18
                    else if (Build.VERSION.SDK_INT < 19) {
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
                        Uri img = Uri.parse(imgurii);
                        String path = getRealPathFromURI(img);
                        strImageResized = path;
                    }
                    System.out.println("saveImageToPath 1   " + imgurii);
                    String imgName = Utils.simpleDateFormatUtil("ddMMyyyyhhmmss", null, new Date());
                    File file = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/files/", imgName);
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

    }

}

package com.sylarel.snappy;
import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.CordovaActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.sylarel.snappy.advertisement.googleAdmob.Admob;
import com.sylarel.snappy.biometricauth.BiometricCallback;
import com.sylarel.snappy.networks.volley.http.HttpResponseListener;
import com.sylarel.snappy.pocketTools.BarcodeScannerActivity;
import com.sylarel.snappy.pocketTools.CameraActivity;
import com.sylarel.snappy.pocketTools.TorchActivity;
import com.sylarel.snappy.pocketTools.audioRecorder.AudioRecordingActivity;
import com.sylarel.snappy.pocketTools.pedometer.PedometerActivity;
import com.sylarel.snappy.pocketTools.videoRecorder.VideoRecorderActivity;
import com.sylarel.snappy.restaurant.FetcherMapActivity;
import com.sylarel.snappy.restaurant.ResturantDeliveryBoyTrack;
import com.sylarel.snappy.utils.SharePreferenceSylarel;
import com.sylarel.snappy.utils.StaticData;
import com.sylarel.snappy.utils.Utils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.radiusnetworks.ibeacon.IBeaconConsumer;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeActivity extends CordovaActivity  implements BiometricCallback, IBeaconConsumer, ActivityCompat.OnRequestPermissionsResultCallback, OnCompleteListener<Void>, HttpResponseListener, PurchasesUpdatedListener {
    private Intent intent;

    private Uri captured_image_uri;
    private Context context;
    private Admob admob;
    public static String ADMOB_AD_BANNER_ID = "";

    //appId is to use in web interface for getDeviceId();
    public static String appId = "";
    public static String applatitude;
    public static String applongititude;
    public String mergeAppOrientation;
    private CallbackManager callbackManager;
    protected String FailedCallBack;
    protected String SuccessCallback;
    protected PermissionManager permissionManager;
    boolean isAdsPaused;

    public class CordovaWebViewInterface {

        Context context;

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
            File tempFile = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
            return tempFile;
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
                        if (Build.VERSION.SDK_INT > 19) {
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
    }

    static int PERMISSIONS_JS_REQUEST = 41001;
    static int PERMISSIONS_REQUEST_ACTION = 411;
    static int PERMISSIONS_REQUEST_PAGES = 4486;

}

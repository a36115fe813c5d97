package com.sylarel.snappy;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.CordovaActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.sylarel.snappy.advertisement.googleAdmob.Admob;
import com.sylarel.snappy.biometricauth.BiometricCallback;
import com.sylarel.snappy.customView.ActionableNotificationForeground;
import com.sylarel.snappy.customView.NotificationView;
import com.sylarel.snappy.firebaseanalytics.FirebaseAnalitics;
import com.sylarel.snappy.geofences.GeofencesActivity;
import com.sylarel.snappy.networks.volley.http.HttpResponseListener;
import com.sylarel.snappy.recipe.Constants;
import com.sylarel.snappy.utils.SharePreferenceSylarel;
import com.sylarel.snappy.utils.StaticData;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.gson.Gson;
import com.mnative.Auction.auctionModel.subcatAuction.SubcatAndList;
import com.mnative.Auction.view.AuctionDetails;
import com.mnative.Auction.view.AutionWinListActivity;
import com.mnative.nativeutil.Global;
import com.mnative.nativeutil.NativeInterfaceCallBack;
import com.radiusnetworks.ibeacon.IBeacon;
import com.radiusnetworks.ibeacon.IBeaconConsumer;
import com.radiusnetworks.ibeacon.IBeaconManager;
import com.radiusnetworks.ibeacon.RangeNotifier;
import com.radiusnetworks.ibeacon.Region;
import com.tune.ma.application.TuneActivity;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends CordovaActivity implements BiometricCallback, IBeaconConsumer, ActivityCompat.OnRequestPermissionsResultCallback, OnCompleteListener<Void>, HttpResponseListener, PurchasesUpdatedListener {
    public static SystemWebView cordovaWebView;
    public static String ADMOB_AD_BANNER_ID = "";
    public static String pageIdentifire = "";
    private String RrestaurantrderStatus;
    private String ResDeliverOrderStatus;
    private Admob admob;
    private Intent intent;
    boolean isAdsPaused;
    SharedPreferences sharedpreferences;
    private boolean isOnPause;

    /**
     * Reports whether this app's process runs at foreground importance. As a side effect it stores
     * the application context in HomeActivity.context.
     */
    class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {
        protected Boolean doInBackground(Context... params) {
            HomeActivity.this.context = params[0].getApplicationContext();
            return isAppOnForeground(HomeActivity.this.context);
        }

        private boolean isAppOnForeground(Context context) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses();
            // A null process list is treated as background.
            if (appProcesses == null) {
                return false;
            }
            String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND, and only the process named
                // after the package counts.
                if (appProcess.importance == 100 && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        this.isOnPause = true;
        // Any pending AS intent data is cleared on every resume.
        SylarelApplication.getApplicationInstance().setASIntentData(null);
        // Ads resume only when an Admob instance exists, the ad was closed, a banner id is set and
        // ads were not paused.
        if (!(admob == null || !Admob.isAdvtClosed || ADMOB_AD_BANNER_ID == null || ADMOB_AD_BANNER_ID == "" || this.isAdsPaused)) {
            this.admob.ResumeAds();
        }
        // Tune tracking is called here only below API level 14.
        if (Build.VERSION.SDK_INT < 14) {
            TuneActivity.onResume(this);
        }
        FirebaseAnalitics.sendCurrentScreen(this, HomeActivity.class.getSimpleName(), HomeActivity.class.getSimpleName());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents flagged "from_notification" go to the actionable handler. Every other
        // intent takes the routing below.
        if (intent == null || !intent.getBooleanExtra("from_notification", false)) {
            try {
                String Extra = intent.getExtras().getString("extraValues");
                String pageIdenti = intent.getExtras().getString("pageorderid");
                if (Extra.equalsIgnoreCase("congratulate")) {
                    cordovaWebView.loadUrl("javascript:Appyscript.datingnotification(0);");
                }
                // A "|" splits off a status. "foodcourt_customer|2" routes on "foodcourt_customer"
                // and stores "2" in both status fields.
                if (Extra.contains("|")) {
                    String[] data = Extra.split("\\|");
                    Extra = data[0];
                    this.RrestaurantrderStatus = data[1];
                    this.ResDeliverOrderStatus = data[1];
                }
                if (pageIdenti.contains("auction")) {
                    // Auction pushes copy the app, page and auction ids into Constants, and
                    // delaisPageApiAuction later reads them from there.
                    Constants.app_id = intent.getExtras().getString("auctionappid");
                    Constants.pageIdentifier = intent.getExtras().getString("pageorderid");
                    Constants.auction_id = intent.getExtras().getString("auctionaid");
                    cordovaWebView.loadUrl("javascript:Appyscript.auctionnotificationval('" + escapeJs(Constants.app_id) + "','" + escapeJs(Constants.pageid) + "', '" + escapeJs(Constants.pageIdentifier) + "','auctionnotification');");
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // Runs one second after the auction script. Status 2 or 3 opens the
                            // win list, and status 1 fetches the auction detail.
                            if (intent.getExtras().getString("orderPagestatus").equalsIgnoreCase("2") || intent.getExtras().getString("orderPagestatus").equalsIgnoreCase("3")) {
                                Intent winListIntent = new Intent(HomeActivity.this, AutionWinListActivity.class);
                                Constants.app_id = intent.getExtras().getString("auctionappid");
                                Constants.pageIdentifier = intent.getExtras().getString("pageorderid");
                                HomeActivity.this.startActivity(winListIntent);
                            }
                            if (intent.getExtras().getString("orderPagestatus").equalsIgnoreCase("1")) {
                                HomeActivity.this.delaisPageApiAuction();
                            }
                        }
                    }, 1000);
                }
                String pageIdentifier;
                if (Extra.equalsIgnoreCase("foodcourt_restaurantowner")) {
                    this.ResDeliverOrderStatus = intent.getExtras().getString("orderPagestatus");
                    cordovaWebView.loadUrl("javascript:restaurantowner('" + escapeJs(pageIdentifire) + "', '" + escapeJs(this.ResDeliverOrderStatus) + "');");
                } else if (Extra.equalsIgnoreCase("foodcourt_customer")) {
                    pageIdentifier = this.sharedpreferences.getString("pageorderid", "");
                    cordovaWebView.loadUrl("javascript:openfoodcourtpagefromnotification('" + escapeJs(pageIdentifire) + "', '" + escapeJs(pageIdentifier) + "');");
                } else if (Extra.contains("GeofenceMsg")) {
                    // Only a value whose text before the first "@@==@@" is exactly "GeofenceMsg"
                    // opens the geofence screen. The full value is passed on.
                    if (Extra.contains("@@==@@") && Extra.split("@@==@@")[0].equals("GeofenceMsg")) {
                        Intent geofenceIntent = new Intent(this, GeofencesActivity.class);
                        geofenceIntent.putExtra("Extras", Extra);
                        startActivity(geofenceIntent);
                    }
                } else if (Extra.contains("hyperlocal")) {
                    final String ExtraValues = Extra;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            cordovaWebView.loadUrl("javascript:openHyperlocalNotification('" + escapeJs(ExtraValues) + "');");
                        }
                    });
                } else if (!Extra.contains("noPageid")) {
                    // Only a value holding both "#pushCoupon#" and "news" is treated as a news
                    // coupon. Anything else goes to internallink unchanged.
                    if (!Extra.contains("#pushCoupon#") || !Extra.contains("news")) {
                        cordovaWebView.loadUrl("javascript:internallink('" + escapeJs(Extra) + "');");
                    } else {
                        String[] extras = Extra.split("#pushCoupon#");
                        for (int i2 = 0; i2 < extras.length; i2++) {
                            Log.i("GCMreceiver", "Push Coupon : " + extras[i2]);
                        }
                        // The last piece is moved in front of the marker and the first piece after
                        // it, so "news_4#pushCoupon#90" becomes "90#pushCoupon#news_4". Any pieces
                        // in between are dropped.
                        cordovaWebView.loadUrl("javascript:getNewsDetailById('" + escapeJs(extras[extras.length - 1] + "#pushCoupon#" + extras[0]) + "');");
                    }
                } else if (Extra.contains("socialnetwork")) {
                    openSocialPage();
                } else {
                    pageIdentifier = intent.getExtras().getString("pageorderid");
                    System.out.println("===  nopageid url :" + pageIdentifier);
                    if ((!pageIdentifier.equalsIgnoreCase("") && pageIdentifier.startsWith("http://")) || pageIdentifier.startsWith("https://") || pageIdentifier.startsWith("www.")) {
                        if (!pageIdentifier.startsWith("http://") && !pageIdentifier.startsWith("https://")) {
                            pageIdentifier = "http://" + pageIdentifier;
                        }
                        cordovaWebView.loadUrl("javascript:openWebPage('" + escapeJs(pageIdentifier) + "')");
                    } else {
                        cordovaWebView.loadUrl("javascript:Appyscript.notificationPage()");
                    }
                }
            } catch (Exception e) {
                Log.e("HomeActivity", "No Extra value ");
                if (intent.getExtras() != null && intent.getExtras().containsKey("beaconNotiMessage")) {
                    Log.i("beaconNotiMessage", "" + beaconSelectedPage);
                    cordovaWebView.loadUrl("javascript:internallink('" + escapeJs(beaconSelectedPage) + "');");
                } else {
                    try {
                        // "settings" holds fields joined by "#pushAttr#": sound, time text,
                        // message and page id at indexes 0 to 3. Fewer than four fields throws,
                        // and the empty catch at the end drops the whole push.
                        final String[] ss = intent.getExtras().getString("settings").split("#pushAttr#");
                        for (int i = 0; i < ss.length; i++) {
                            Log.i("GCMPushReceiverService", "Toast val " + ss[i]);
                        }
                        final String price = intent.getExtras().getString("price");
                        String sound = ss[0];
                        final String timeText = ss[1];
                        final String notiMsg = ss[2];
                        final String pageId = ss[3];
                        if (sound.length() <= 0 || sound.equals("default")) {
                            try {
                                // Type 2 is RingtoneManager.TYPE_NOTIFICATION.
                                RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(2)).play();
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                        } else {
                            Field res;
                            try {
                                // Only the part before the first dot is used, so "chime.mp3" looks
                                // up R.raw.chime.
                                res = R.raw.class.getDeclaredField(sound.split("\\.")[0]);
                            } catch (Exception e4) {
                                // An unknown sound name ends in the empty outer catch, so the page
                                // routing below is skipped as well.
                                throw new RuntimeException("No resource ID found for: " + sound + " / ", e4);
                            }
                            // The field is static, so the argument to getInt is ignored and the
                            // value read is the raw resource id.
                            Uri sounduri = Uri.parse("android.resource://" + getPackageName() + "/" + res.getInt(res));
                            try {
                                RingtoneManager.getRingtone(this, sounduri).play();
                            } catch (Exception e32) {
                                e32.printStackTrace();
                            }
                        }
                        if (pageId.contains("socialnetwork")) {
                            try {
                                // ss.length is at least 4 here because ss[3] was already read, so
                                // this test is always true. A missing ss[4] throws inside the
                                // runnable and falls back to internallink.
                                if (ss.length > 3) {
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            try {
                                                // Comment fields are joined by "---". A "like" or
                                                // "follow" value at index 8 opens nothing; otherwise
                                                // indexes 2, 0 and 6 are passed to the page script
                                                // in that order.
                                                String[] cols = ss[4].split("---");
                                                if (!(cols[8].equals("like") || cols[8].equals("follow"))) {
                                                    HomeActivity.this.runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            HomeActivity.cordovaWebView.loadUrl("javascript:pushnotifySocialComment('" + escapeJs(cols[2]) + "', '" + escapeJs(cols[0]) + "', '" + escapeJs(cols[6]) + "');");
                                                        }
                                                    });
                                                }
                                            } catch (Exception e) {
                                                if (pageId.contains("social")) {
                                                    HomeActivity.cordovaWebView.loadUrl("javascript:internallink('" + escapeJs(pageId) + "');");
                                                }
                                            }
                                        }
                                    }, 5000);
                                } else if (pageId.contains("social")) {
                                    cordovaWebView.loadUrl("javascript:internallink('" + escapeJs(pageId) + "');");
                                }
                            } catch (Exception e42) {
                                e42.printStackTrace();
                            }
                        } else {
                            String url;
                            final String url2;
                            // An empty or "noPageid" message with a "noPageid" page shows an
                            // in-app NotificationView, using ss[6] as its url when that field
                            // exists.
                            if (notiMsg.length() <= 0 || notiMsg.equals("noPageid")) {
                                if (pageId.equals("noPageid")) {
                                    try {
                                        url = ss[6];
                                        new NotificationView(this, sound, notiMsg, pageId, timeText, price, url, "");
                                    } catch (Exception e5) {
                                        new NotificationView(this, sound, notiMsg, pageId, timeText, price, "", "");
                                    }
                                } else {
                                    cordovaWebView.loadUrl("javascript:internallink('" + escapeJs(pageId) + "');");
                                }
                            } else if ((!notiMsg.equalsIgnoreCase("") && notiMsg.startsWith("http://")) || notiMsg.startsWith("https://") || notiMsg.startsWith("www.")) {
                                if (!notiMsg.startsWith("http://") && !notiMsg.startsWith("https://")) {
                                    url2 = "http://" + notiMsg;
                                } else {
                                    url2 = notiMsg;
                                }
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        cordovaWebView.loadUrl("javascript:openWebPage('" + escapeJs(url2) + "')");
                                    }
                                }, 5000);
                            } else if (!pageId.contains("noPageid")) {
                                if (!pageId.contains("#pushCoupon#") || !pageId.contains("news")) {
                                    System.out.println("7777777777");
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            cordovaWebView.loadUrl("javascript:internallink('" + escapeJs(pageId) + "');");
                                        }
                                    }, 8000);
                                } else {
                                    String[] extras2 = pageId.split("#pushCoupon#");
                                    for (int j = 0; j < extras2.length; j++) {
                                        Log.i("GCMreceiver", "Push Coupon : " + extras2[j]);
                                    }
                                    cordovaWebView.loadUrl("javascript:getNewsDetailById('" + escapeJs(extras2[extras2.length - 1] + "#pushCoupon#" + extras2[0]) + "');");
                                }
                            } else {
                                cordovaWebView.loadUrl("javascript:Appyscript.notificationPage()");
                            }
                        }
                    } catch (Exception e6) {
                    }
                }
            }
            try {
                // getIntent() is the activity's current intent, not the one passed to this method.
                // A null action throws and is only logged.
                if (getIntent().getAction().equals("stop")) {
                    stopBeaconService();
                }
            } catch (Exception e52) {
                e52.printStackTrace();
            }
        } else {
            Log.e("handle pushnotification", "1 true");
            new ActionableNotificationForeground().handlePushNotification(this, intent);
        }
    }

    /**
     * Posts the auction detail request built from the Constants fields set by the notification,
     * then opens AuctionDetails at item 0 with the returned list.
     */
    public void delaisPageApiAuction() {
        String url = Constants.base_url + "Auction.php";
        HashMap<String, String> postParam = new HashMap<>();
        postParam.put("method", "getAuctionDetail");
        postParam.put("appId", Constants.app_id);
        postParam.put("pageId", Constants.pageIdentifier);
        postParam.put("auctionId", Constants.auction_id);
        postParam.put("catId", "");
        postParam.put("subCatId", "");
        postParam.put("lang", Constants.language);
        postParam.put("appUserId", Constants.user_id);
        Global.volleyRawRequest(this, url, new HashMap<>(), postParam, 1, "", new NativeInterfaceCallBack<String>() {
            public void success(String response) {
                System.out.println("234567890-4567890 " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    jsonObject.optString("status");
                    jsonObject.optString("msg");
                    // Throws when "data" is missing, so no screen opens. Status and msg are read
                    // but not used.
                    jsonObject.getJSONObject("data");
                    SubcatAndList subcatAndList = new Gson().fromJson(response, SubcatAndList.class);
                    Intent intent = new Intent(HomeActivity.this, AuctionDetails.class);
                    System.out.println("234567890-4567890 " + subcatAndList.getData().getAuctionList());
                    intent.putParcelableArrayListExtra("Listallvalue", subcatAndList.getData().getAuctionList());
                    intent.putExtra("Itemposition", 0);
                    HomeActivity.this.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failure is only logged.
            public void failure(String error) {
                System.out.println("Response :" + error);
            }
        });
    }

    private boolean isBeacon;
    public static SharePreferenceSylarel share;
    private List<Map<String, String>> beaconList;
    private IBeaconManager iBeaconManager;

    public static boolean notificationFromBeacon = false;
    public static String beaconSelectedPage = "";
    public static boolean alreadyStartedBeaconService = false;

    public void onIBeaconServiceConnect() {
        Log.e("", "Inside onIBeaconServiceConnect starts now....." + (new Date().getSeconds()) / 10000);
        this.iBeaconManager.setRangeNotifier(new RangeNotifier() {
            public void didRangeBeaconsInRegion(final Collection<IBeacon> iBeacons, Region region) {
                // Each ranging callback starts its own thread, and the synchronized
                // beaconNotification runs those threads one at a time.
                new Thread() {
                    public void run() {
                        super.run();
                        HomeActivity.this.beaconNotification(iBeacons);
                    }
                }.start();
            }
        });
        try {
            // A region with null ids matches every beacon. A RemoteException leaves ranging
            // unstarted with no retry.
            this.iBeaconManager.startRangingBeaconsInRegion(new Region("MyRangingUniqueId", null, null, null));
        } catch (RemoteException e) {
        }
    }

    /**
     * Synchronized because ranging results arrive on one new thread per callback, and beaconList
     * entries are read and updated here.
     */
    public synchronized void beaconNotification(Collection<IBeacon> iBeacons) {
        double distance;
        try {
            for (IBeacon iBeacon : iBeacons) {
                if (share == null) {
                    share = SharePreferenceSylarel.getSharePreferenceSylarel(getApplication());
                }
                if (this.isBeacon) {
                    if (this.beaconList.size() > 0) {
                        for (Map map : this.beaconList) {
                            System.out.println("BEACON DISTANCE " + getDistance(iBeacon.getRssi(), iBeacon.getTxPower()) + " meters ");
                            distance = getDistance(iBeacon.getRssi(), iBeacon.getTxPower());
                            // The distance test comes before the id match, so any beacon 10 m or
                            // farther away clears beaconSelectedPage and notificationFromBeacon
                            // even if it matches no entry.
                            if (distance < 10.0d) {
                                System.out.println("BEACON DISTANCE LESS THAN 10");
                                // Map values are the strings "true" and "false". A missing key
                                // throws, and the outer catch ends this callback's loop.
                                if (((String) map.get("isActionPerform")).equalsIgnoreCase("false")) {
                                    // An empty selectedPage means a notification only. Otherwise
                                    // the page opens directly when the app is in the foreground.
                                    if (((String) map.get("selectedPage")).equals("")) {
                                        if (((String) map.get("uuid")).equalsIgnoreCase(iBeacon.getProximityUuid()) && ((String) map.get("major")).equalsIgnoreCase(String.valueOf(iBeacon.getMajor())) && ((String) map.get("minor")).equalsIgnoreCase(String.valueOf(iBeacon.getMinor()))) {
                                            // Setting "true" makes an entry fire once. It can fire
                                            // again only after a matching beacon reads 10 m or
                                            // more and the entry is reset to "false".
                                            map.put("isActionPerform", "true");
                                            System.out.println("1 if test1");
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    Intent intent = HomeActivity.this.getIntent();
                                                    // isFromNoti is read and cleared together, so a
                                                    // launch from a notification suppresses exactly one
                                                    // trigger.
                                                    boolean isFromNoti = intent.getBooleanExtra("isFromNoti", false);
                                                    intent.putExtra("isFromNoti", false);
                                                    HomeActivity.alreadyStartedBeaconService = true;
                                                    if (!isFromNoti) {
                                                        System.out.println("alex stat notification::");
                                                        if (Build.VERSION.SDK_INT >= 21) {
                                                            // 905 is the notification id used by both beacon
                                                            // branches. The notification is shown only on API 21
                                                            // and up.
                                                            StaticData.showNotification(HomeActivity.this.getApplicationContext(), (String) map.get("message"), 905, HomeActivity.this.isOnPause);
                                                        }
                                                        HomeActivity.this.stopBeaconService();
                                                    }
                                                }
                                            });
                                        }
                                    } else if (((String) map.get("uuid")).equalsIgnoreCase(iBeacon.getProximityUuid()) && ((String) map.get("major")).equalsIgnoreCase(String.valueOf(iBeacon.getMajor())) && ((String) map.get("minor")).equalsIgnoreCase(String.valueOf(iBeacon.getMinor()))) {
                                        System.out.println("1 else test2");
                                        map.put("isActionPerform", "true");
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                Intent intent = HomeActivity.this.getIntent();
                                                boolean isFromNoti = intent.getBooleanExtra("isFromNoti", false);
                                                intent.putExtra("isFromNoti", false);
                                                if (isFromNoti) {
                                                    return;
                                                }
                                                // get() waits on the UI thread until the background
                                                // check finishes.
                                                try {
                                                    // In the foreground the page opens at once; otherwise a notification is shown
                                                    if ((Boolean) new ForegroundCheckTask().execute(new Context[]{HomeActivity.this}).get()) {
                                                        HomeActivity.cordovaWebView.loadUrl("javascript:internallink('" + escapeJs((String) map.get("selectedPage")) + "');");
                                                        HomeActivity.this.stopBeaconService();
                                                        return;
                                                    }
                                                    HomeActivity.notificationFromBeacon = true;
                                                    HomeActivity.beaconSelectedPage = (String) map.get("selectedPage");
                                                    HomeActivity.alreadyStartedBeaconService = true;
                                                    if (Build.VERSION.SDK_INT >= 21) {
                                                        StaticData.showNotification(HomeActivity.this.getApplicationContext(), (String) map.get("message"), 905, HomeActivity.this.isOnPause);
                                                    }
                                                    HomeActivity.this.stopBeaconService();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                }
                            } else {
                                beaconSelectedPage = "";
                                notificationFromBeacon = false;
                                System.out.println("BEACON DISTANCE MORE THAN 10");
                                if (((String) map.get("isActionPerform")).equalsIgnoreCase("true")) {
                                    if (((String) map.get("selectedPage")).equals("")) {
                                        if (((String) map.get("uuid")).equalsIgnoreCase(iBeacon.getProximityUuid()) && ((String) map.get("major")).equalsIgnoreCase(String.valueOf(iBeacon.getMajor())) && ((String) map.get("minor")).equalsIgnoreCase(String.valueOf(iBeacon.getMinor()))) {
                                            map.put("isActionPerform", "false");
                                            System.out.println("2 if test1");
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    Intent intent = HomeActivity.this.getIntent();
                                                    boolean isFromNoti = intent.getBooleanExtra("isFromNoti", false);
                                                    intent.putExtra("isFromNoti", false);
                                                    if (!isFromNoti) {
                                                        System.out.println("alex stat notification::");
                                                        HomeActivity.alreadyStartedBeaconService = true;
                                                    }
                                                }
                                            });
                                        }
                                    } else if (((String) map.get("uuid")).equalsIgnoreCase(iBeacon.getProximityUuid()) && ((String) map.get("major")).equalsIgnoreCase(String.valueOf(iBeacon.getMajor())) && ((String) map.get("minor")).equalsIgnoreCase(String.valueOf(iBeacon.getMinor()))) {
                                        System.out.println("2 else test2");
                                        map.put("isActionPerform", "false");
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                Intent intent = HomeActivity.this.getIntent();
                                                boolean isFromNoti = intent.getBooleanExtra("isFromNoti", false);
                                                intent.putExtra("isFromNoti", false);
                                                if (!isFromNoti) {
                                                    HomeActivity.alreadyStartedBeaconService = true;
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("BeaconException :::::: " + e.getMessage());
        }
    }

    // Estimated distance in metres from the received signal strength and the calibrated TX power
    double getDistance(int rssi, int txPower) {
        // Path-loss estimate with exponent 2. A txPower of -59 and an rssi of -79 give 10^(20/20)
        // = 10.00 m, and an rssi equal to txPower gives 1.00 m.
        return round(Math.pow(10.0d, ((double) txPower - rssi) / 20.0d), 2);
    }

    public static double round(double value, int places) {
        // Negative places are rejected.
        if (places < 0) {
            throw new IllegalArgumentException();
        }
        // With places 2 the factor is 100, so 3.14159 becomes 314/100 = 3.14. Halves round up, as
        // Math.round does.
        long factor = (long) Math.pow(10.0d, (double) places);
        return ((double) Math.round(value * ((double) factor))) / ((double) factor);
    }

    // Encodes a value as the body of a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || " ._-:/#@=?&|,".indexOf(c) >= 0) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

}

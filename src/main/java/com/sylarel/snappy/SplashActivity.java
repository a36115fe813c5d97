/*
 * Shows a splash screen and then routes the app to the page that a launch or push notification
 * asks for, before closing itself. onCreate starts a device auth-token request, binds the views,
 * loads the background image and starts a java.util.Timer. The timer's task switches to the UI
 * thread, picks a route from shared preferences and intent extras, and then either sends
 * JavaScript calls into the static HomeActivity.cordovaWebView or starts other activities. Every
 * value placed inside those JavaScript string literals passes through jsString first. The token
 * response in onSuccess decides whether the brand icon or the progress bar stays visible, and
 * delaisPageApi fetches auction details when an auction notification asks for them.
 */
package com.sylarel.snappy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.sylarel.snappy.appsheet.extensions.ContextExtensionKt;
import com.sylarel.snappy.customView.NotificationForeground;
import com.sylarel.snappy.geofences.GeofencesActivity;
import com.sylarel.snappy.networks.volley.http.HttpResponseListener;
import com.sylarel.snappy.networks.volley.http.HttpRestImpl;
import com.sylarel.snappy.orderform.constants.OrderFormConstants;
import com.sylarel.snappy.recipe.Constants;
import com.sylarel.snappy.utils.StaticData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.mnative.Auction.auctionModel.subcatAuction.SubcatAndList;
import com.mnative.Auction.view.AuctionDetails;
import com.mnative.Auction.view.AutionWinListActivity;
import com.mnative.nativeutil.Global;
import com.mnative.nativeutil.NativeInterfaceCallBack;

import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HttpResponseListener so that HttpRestImpl reports the generateAuthToken result back
 * through onSuccess. showProgress and onError have empty bodies, so a failed token request leaves
 * the screen as it is.
 */
public class SplashActivity extends Activity implements HttpResponseListener {
    /**
     * Static, so it is shared by every instance of this activity. The timer task goes on only once
     * the count is at least SPLASH_DELAY_TIME + 1, and it sets the count back to 1 when it does.
     */
    static int timer_count = 1;
    HttpRestImpl httpVolleyRest;
    /**
     * Starts as the "plan" intent extra in onCreate. onSuccess later replaces it with the
     * white-label flag, which then chooses between the icon and the progress bar.
     */
    String plan;
    ImageView brandIconImageView;
    private ProgressBar progressBar;
    private String notif;
    private ImageView splashImageView;
    /**
     * Each instance creates its own Timer, because a cancelled java.util.Timer cannot schedule new
     * tasks. It is cancelled by the task once the routing starts and again in onDestroy.
     */
    private Timer timer = new Timer();
    private String restaurantOrderStatus;
    // splash screen
    final int TOTAL_SPLASH_TIME = 2000; // Timer period in milliseconds
    /**
     * The gate in handlePushNotification adds one to this value. With 1, the task needs
     * timer_count to be at least 2.
     */
    final int SPLASH_DELAY_TIME = 1; // Delay time
    private String pageidentify;
    private String pageId;
    /**
     * Both start empty and are overwritten from the "extraValues" and "pageorderid" intent extras.
     * The routing code may later cut hasExtra down to the part before "|".
     */
    private String hasExtra = "",
            pageaAuction = "";
    /**
     * Order status passed to the restaurantowner JavaScript call. It comes from the text after "|"
     * in extraValues, or else from the ORDERPAGESTATUS preference.
     */
    private String ResDeliverOrderStatus = "";
    SharedPreferences sharedpreferences;
    private String NotifAudio;
    /**
     * Name of the private preferences file. It holds NotifAudio, pageIdentify, pageIdentifyId,
     * radiostreamAudioIndex, restPageIdentifier, pageorderid and ORDERPAGESTATUS, which the
     * routing code reads.
     */
    public static final String MyPREFERENCES = "MyPrefs";

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // HttpRestImpl receives this activity both as context and as listener, so responses come
        // back to onSuccess and onError below.
        httpVolleyRest = new HttpRestImpl(this, this);
        try {
            // The token request is only sent when a connection is reported. It starts before the
            // views are looked up, and onSuccess uses brandIconImageView and progressBar, so those
            // fields need to be assigned by the time the response arrives.
            if (StaticData.isConnectingToInternet(this)) {
                doDeviceEncryptedTokenPost();
            }
            brandIconImageView = findViewById(R.id.brandIconImageView);
            splashImageView = findViewById(R.id.splashImageView);
            progressBar = findViewById(R.id.progressBar);
            // The preferences must be opened before handlePushNotification, because the timer task
            // reads them as soon as it passes its gate.
            sharedpreferences = getSharedPreferences(MyPREFERENCES,
                    Context.MODE_PRIVATE);
            Intent intent = getIntent();
            plan = intent.getStringExtra("plan");
            notif = intent.getStringExtra("notif");
            // Glide loads the drawable picked by getSplashBg and center-crops it to fill the image
            // view.
            Glide.with(this).load(getSplashBg()).apply(RequestOptions.bitmapTransform(new CenterCrop())).into(splashImageView);
            // The orientation lock is only applied below API level 26.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                SetOrientation();
            }
            progressBar.setVisibility(View.VISIBLE);
            // Starts the timer last, after the preferences and the "notif" extra it depends on
            // have been read.
            handlePushNotification();

        } catch (Exception e) {
            Log.i("SplashSActivity catched", " ");
        }
    }

    /**
     * Compares the app's package name, ignoring case, with one fixed name. A match picks splash_tf
     * and anything else picks splash.
     */
    private int getSplashBg() {
        return getApplication().getApplicationContext().getPackageName().equalsIgnoreCase("com.app.testpiwik") ?
                R.drawable.splash_tf : R.drawable.splash;
    }

    private void handlePushNotification() {
        // Runs first after 1 ms and then every TOTAL_SPLASH_TIME (2000 ms), on the Timer's own
        // background thread rather than the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Once the gate passes, the count is reset and the timer cancelled, so the routing
                // below runs at most once per timer.
                if (timer_count >= SPLASH_DELAY_TIME + 1) {
                    timer_count = 1;
                    timer.cancel();
                    // Views and the web view may only be touched on the main thread, so all the
                    // routing is posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.INVISIBLE);
                            // background audio mode
                            NotifAudio = sharedpreferences.getString(
                                    "NotifAudio", "");
                            System.out.println("===== NotifAudio value in splash : "
                                    + NotifAudio);
                            if (NotifAudio.equalsIgnoreCase("true")) {
                                String extraPageIdentify = getIntent().getStringExtra(
                                        "pageIndetify");
                                String extraPageId = getIntent().getStringExtra(
                                        "pageIId");
                                System.out.println("===== gg in splash : " + extraPageIdentify);
                                System.out.println("===== ff in splash : " + extraPageId);
                                // The HomeActivity values and the two extras above are only
                                // logged. The page id used below always comes from preferences.
                                pageidentify = HomeActivity.pageIdentify;
                                pageId = HomeActivity.pageIdentifyId;
                                System.out
                                        .println("===== pageidentify in splash : "
                                                + pageidentify);
                                System.out.println("===== pageId in splash : "
                                        + pageId);
                                // These preference values replace the HomeActivity ones read just
                                // above. A missing key gives "".
                                pageidentify = sharedpreferences.getString(
                                        "pageIdentify", "");
                                pageId = sharedpreferences.getString(
                                        "pageIdentifyId", "");
                                System.out
                                        .println("====== pageIndetify in splash : "
                                                + pageidentify);
                                System.out.println("====== pageIId in splash : 1"
                                        + pageId);
                                // The radio stream index is passed as the second argument of
                                // openalarmNotificatonPage.
                                String index = sharedpreferences.getString(
                                        "radiostreamAudioIndex", "");
                                System.out
                                        .println("===== radiostreamAudioIndex in splash : "
                                                + index);
                                HomeActivity.cordovaWebView.loadUrl("javascript:openalarmNotificatonPage('"
                                        + jsString(pageidentify) + "', '" + jsString(index) + "');");
                                // Resetting the flag with commit writes it synchronously before
                                // finish(), so the next launch without a new flag takes the notif
                                // route.
                                if (NotifAudio.equalsIgnoreCase("true")) {
                                    SharedPreferences.Editor editor = sharedpreferences
                                            .edit();
                                    editor.putString("NotifAudio", "false");
                                    editor.commit();
                                }
                            }else {
                                // Only a "notif" extra equal to "true", ignoring case, routes
                                // anywhere. Any other value leads straight to finish().
                                if (notif.equalsIgnoreCase("true")) {
                                    Log.i("HomeActivity", "Loading Notification Page ");
                                    try {
                                        // getStringExtra returns null for a missing extra rather
                                        // than throwing.
                                        hasExtra = getIntent().getStringExtra(
                                                "extraValues");
                                        pageaAuction = getIntent().getStringExtra("pageorderid");
                                    } catch (Exception e) {
                                        hasExtra = "null";
                                        pageaAuction = "null";
                                    }
                                    // This code already runs on the UI thread, so runOnUiThread
                                    // executes the runnable at once. The whole dispatch therefore
                                    // finishes before finish() below.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.i("HomeActivity", "has extra :: " + hasExtra);
                                            try {
                                                // Example: "foodcourt_customer|3" sets hasExtra to
                                                // "foodcourt_customer" and the status to "3". For
                                                // "abc|", split drops the trailing empty piece, so
                                                // hasExtra becomes "abc", index 1 throws, and the
                                                // catch leaves ResDeliverOrderStatus unchanged.
                                                if (hasExtra.contains("|")) {
                                                    String[] splitorderstatus = hasExtra.split("\\|");
                                                    hasExtra = splitorderstatus[0];
                                                    restaurantOrderStatus = splitorderstatus[1];
                                                    ResDeliverOrderStatus = restaurantOrderStatus;
                                                } else {
                                                    ResDeliverOrderStatus = sharedpreferences.getString("ORDERPAGESTATUS", "");
                                                }
                                            } catch (Exception e) {

                                            }
                                            // Auction details page
                                            if (pageaAuction.contains("auction")) {
                                                // Stores the auction ids in the static Constants
                                                // fields, where delaisPageApi reads them later.
                                                Constants.app_id = getIntent().getStringExtra("auctionappid");
                                                Constants.pageIdentifier = getIntent().getStringExtra("pageorderid");
                                                Constants.auction_id = getIntent().getStringExtra("auctionaid");
                                                // Passes Constants.pageid as the second argument and
                                                // the pageorderid extra as the third.
                                                HomeActivity.cordovaWebView.loadUrl("javascript:Appyscript.auctionnotificationval('" + jsString(Constants.app_id) + "','" + jsString(Constants.pageid) + "', '" + jsString(Constants.pageIdentifier) + "','auctionnotification');");
                                                // Waits 2000 ms, then routes on the "auctionstate"
                                                // extra, which must be present. "2" or "3" opens the
                                                // win list, "1" requests the auction details, and
                                                // any other value does nothing.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (getIntent().getStringExtra("auctionstate").equalsIgnoreCase("2") || getIntent().getStringExtra("auctionstate").equalsIgnoreCase("3")) {
                                                            Intent mIntent = new Intent(SplashActivity.this, AutionWinListActivity.class);
                                                            Constants.app_id = getIntent().getStringExtra("auctionappid");
                                                            Constants.pageIdentifier = getIntent().getStringExtra("pageorderid");
                                                            startActivity(mIntent);
                                                        }
                                                        if (getIntent().getStringExtra("auctionstate").equalsIgnoreCase("1")) {
                                                            delaisPageApi();
                                                        }
                                                    }
                                                }, 2000);
                                            }
                                            // This check and the next are plain ifs, so the same
                                            // food-court values also reach the else-if chain
                                            // below, where they match the noPageid branch unless
                                            // an earlier branch matches first.
                                            if(hasExtra.equalsIgnoreCase("foodcourt_restaurantowner")){
                                                String pageIdentifier = sharedpreferences.getString(
                                                        "restPageIdentifier", "");
                                                String orderId = sharedpreferences.getString(
                                                        "pageorderid", "");
                                                // Sends the restaurant page identifier, the order
                                                // status worked out above and the stored order id.
                                                HomeActivity.cordovaWebView
                                                        .loadUrl("javascript:restaurantowner('"
                                                                + jsString(pageIdentifier) + "', '" + jsString(ResDeliverOrderStatus) + "', '"
                                                                + jsString(orderId) + "');");
                                            }
                                            if (hasExtra
                                                    .equalsIgnoreCase("foodcourt_customer")) {
                                                String pageIdentifier = sharedpreferences
                                                        .getString(
                                                                "restPageIdentifier", "");
                                                String orderId = sharedpreferences
                                                        .getString("pageorderid", "");
                                                HomeActivity.cordovaWebView
                                                        .loadUrl("javascript:openfoodcourtpagefromnotification('"
                                                                + jsString(pageIdentifier) + "', '"
                                                                + jsString(orderId) + "');");
                                            }
                                            // Only the first matching branch of this chain runs,
                                            // so order matters. For example, an extra that
                                            // contains both "GeofenceMsg" and "http" goes to the
                                            // geofence branch.
                                            if (hasExtra
                                                    .equalsIgnoreCase("congratulate")) {
                                                HomeActivity.cordovaWebView
                                                        .loadUrl("javascript:Appyscript.datingnotification(0);");
                                            } else if (hasExtra.contains("GeofenceMsg")) {
                                                // The text before the first "@@==@@" must be exactly
                                                // "GeofenceMsg". The full extra is then handed to
                                                // GeofencesActivity.
                                                if (hasExtra.contains("@@==@@") && hasExtra.split("@@==@@")[0].equals("GeofenceMsg")) {
                                                    Intent intent = new Intent(SplashActivity.this, GeofencesActivity.class);
                                                    intent.putExtra("Extras", hasExtra);
                                                    startActivity(intent);
                                                }
                                            } else if (hasExtra.contains("http") && !hasExtra.contains(".png") && !hasExtra.contains(".jpg") && !hasExtra.contains(".jpeg")) {
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Takes the third "#pushAttr#" field. For
                                                        // x#pushAttr#y#pushAttr#z, the page opened is z,
                                                        // after a 3000 ms delay.
                                                        String url = hasExtra.split("#pushAttr#")[2];
                                                        HomeActivity.cordovaWebView.loadUrl("javascript:Appyscript.openWebView('" + jsString(url) + "','Notification','','false');");
                                                    }
                                                }, 3000);
                                            } else if (hasExtra.contains("hyperlocal")) {
                                                // Passes the whole escaped extra to
                                                // openHyperlocalNotification.
                                                HomeActivity.cordovaWebView.loadUrl("javascript:openHyperlocalNotification('" + jsString(hasExtra) + "');");
                                            } else if (hasExtra
                                                    .contains("noPageid") || hasExtra.equalsIgnoreCase("foodcourt_restaurantowner") || hasExtra.equalsIgnoreCase("foodcourt_customer")) {
                                                // Result is the pageorderid extra and must not be
                                                // null here.
                                                String Result = getIntent().getStringExtra("pageorderid");
                                                System.out.println("===  nopageid url :" + Result);
                                                if (!(Result).equalsIgnoreCase("") && (Result.startsWith("http://") || Result.startsWith("https://") || Result.startsWith("www."))) {
                                                    String output = Result;
                                                    if (!Result.startsWith("http://")
                                                            && !Result.startsWith("https://")) {
                                                        output = "http://" + Result;
                                                    }
                                                    final String result = output;
                                                    // The page is opened after a 100 ms delay.
                                                    new Handler().postDelayed(new Runnable() {
                                                        public void run() {
                                                            HomeActivity.cordovaWebView
                                                                    .loadUrl("javascript:openWebPage('"
                                                                            + jsString(result) + "')");
                                                        }
                                                    }, 100);
                                                } else {

                                                    // Here the extra is not a web address. "noPageid"
                                                    // or "noUrl" (no URL) opens the notification page
                                                    // and the foreground notice, and image names open
                                                    // only the notification page. Any other value goes
                                                    // to a web page or an internal link.
                                                    if (getIntent().getStringExtra(
                                                            "pageorderid").equals(
                                                            "noPageid") || Result.equals("noUrl")) {
                                                        HomeActivity.cordovaWebView
                                                                .loadUrl("javascript:Appyscript.notificationPage()");
                                                        // Opens NotificationForeground in a new task, with
                                                        // INT_URL set to "noPageid", an empty Ext_URL and
                                                        // the notification message.
                                                        Intent i = new Intent(SplashActivity.this,
                                                                NotificationForeground.class);
                                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        i.putExtra("INT_URL", "noPageid");
                                                        i.putExtra("Ext_URL", "");
                                                        i.putExtra("message", getIntent().
                                                                getStringExtra("message"));
                                                        startActivity(i);
                                                    } else if (getIntent()
                                                            .getStringExtra("pageorderid").contains(".png")
                                                            || getIntent().getStringExtra("pageorderid").contains(".jpg")) {
                                                        HomeActivity.cordovaWebView.loadUrl("javascript:Appyscript.notificationPage()");
                                                    } else {
                                                        if (getIntent().getStringExtra("pageorderid")
                                                                .contains("http://")) {
                                                            final String result = Result;
                                                            new Handler().postDelayed(new Runnable() {
                                                                public void run() {
                                                                    HomeActivity.cordovaWebView
                                                                            .loadUrl("javascript:openWebPage('"
                                                                                    + jsString(result) + "')");
                                                                }
                                                            }, 100);
                                                        } else {
                                                            new Handler().postDelayed(new Runnable() {
                                                                public void run() {

                                                                    HomeActivity.cordovaWebView
                                                                            .loadUrl("javascript:internallink('"
                                                                                    + jsString(getIntent().getStringExtra(
                                                                                    "pageorderid")) + "');");
                                                                }
                                                            }, 3000);
                                                        }
                                                    }
                                                }
                                            } else if (hasExtra
                                                    .contains("#pushCoupon#") && hasExtra.contains("news")) {
                                                // Example: "t#pushAttr#n1#pushCoupon#news" splits
                                                // into ["t#pushAttr#n1", "news"], the first piece's
                                                // fields are ["t", "n1"], and getNewsDetailById
                                                // receives "news#pushCoupon#n1".
                                                String check_push_attr[] = hasExtra.split("#pushCoupon#");
                                                for (int i = 0; i < check_push_attr.length; i++) {
                                                    Log.i("GCMreceiver", "Push Coupon : " + check_push_attr[i]);
                                                }
                                                String pushAttrFields[] = check_push_attr[0].split("#pushAttr#");

                                                HomeActivity.cordovaWebView.loadUrl("javascript:getNewsDetailById(" + "'" + jsString(check_push_attr[check_push_attr.length - 1] + "#pushCoupon#" + pushAttrFields[pushAttrFields.length - 1]) + "'" + ");");
                                            } else if (hasExtra.contains("social")) {
                                                // Takes the fourth "#pushAttr#" field, index 3, as
                                                // the internal link target.
                                                HomeActivity.cordovaWebView.loadUrl("javascript:internallink('" + jsString(hasExtra.split("#pushAttr#")[3]) + "');");
                                            } else if (getIntent().getStringExtra(
                                                    "pageorderid").length() > 0
                                                    && !getIntent().getStringExtra("pageorderid")
                                                    .equalsIgnoreCase("noPageid")) {

                                                if (getIntent().getStringExtra("pageorderid").contains("pushCoupon")) {
                                                    String page_order_id = getIntent().getStringExtra("pageorderid");
                                                    if (!page_order_id.contains("noPageid")) {
                                                        if (page_order_id.contains("#pushCoupon#") && page_order_id.contains("news")) {
                                                            String check_push_attr[] = page_order_id.split("#pushCoupon#");
                                                            for (int i = 0; i < check_push_attr.length; i++) {
                                                                Log.i("GCMreceiver", "Push Coupon : " + check_push_attr[i]);
                                                            }
                                                            // Unlike the hasExtra coupon branch, this sends the
                                                            // whole first "#pushCoupon#" piece rather than its
                                                            // last "#pushAttr#" field.
                                                            HomeActivity.cordovaWebView.loadUrl("javascript:getNewsDetailById(" + "'" + jsString(check_push_attr[check_push_attr.length - 1] + "#pushCoupon#" + check_push_attr[0]) + "'" + ");");
                                                        } else {
                                                            HomeActivity.cordovaWebView
                                                                    .loadUrl("javascript:internallink('"
                                                                            + jsString(page_order_id)
                                                                            + "');");
                                                        }
                                                    }
                                                } else {
                                                    String orderformid = getIntent().getStringExtra("pageorderid");
                                                    if (orderformid != null && !orderformid.isEmpty() && orderformid.contains("orderform")) {
                                                        // For order form links, the extraValues extra is
                                                        // read through getExtras() and stored as
                                                        // notification settings before the internal link
                                                        // opens.
                                                        OrderFormConstants.AppParams.setNotificationSettingsData(getIntent().getExtras().get("extraValues").toString());
                                                    }
                                                    // "noUrl" is no URL: the internal page is extraValues.
                                                    HomeActivity.cordovaWebView
                                                            .loadUrl("javascript:internallink('"
                                                                    + jsString("noUrl".equals(orderformid) ? hasExtra : orderformid) + "');");
                                                }
                                            } else {
                                                // Fallback for every case above that did not match:
                                                // opens the notification page and
                                                // NotificationForeground, with INT_URL set to the
                                                // raw pageorderid.
                                                HomeActivity.cordovaWebView
                                                        .loadUrl("javascript:Appyscript.notificationPage()");
                                                Intent i = new Intent(SplashActivity.this,
                                                        NotificationForeground.class);
                                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                i.putExtra("INT_URL", getIntent()
                                                        .getStringExtra("pageorderid"));
                                                i.putExtra("Ext_URL", "");
                                                i.putExtra("message", getIntent().
                                                        getStringExtra("message"));
                                                startActivity(i);
                                            }
                                        }
                                    });
                                }
                            }
                            // Runs after the dispatch on this pass. Delayed handlers posted above
                            // still run later on this finished instance and read its intent. The
                            // exit fades out with no enter animation.
                            finish();
                            overridePendingTransition(0, R.anim.fade_out);
                        }
                    });
                } // end of if clause
            }
        }, 1, TOTAL_SPLASH_TIME);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // When this callback runs, the splash image is reloaded and re-cropped for the new
        // configuration. Failures are only printed.
        super.onConfigurationChanged(newConfig);
        try {
            Glide.with(this).load(getSplashBg()).apply(RequestOptions.bitmapTransform(new CenterCrop())).into(splashImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer if the activity is destroyed before the task has cancelled it. Calling
        // cancel a second time has no effect.
        timer.cancel();
    }

    private void SetOrientation() {
        try {
            // Reads appData.setOrientations from the static config. A missing appData throws and
            // is only printed. A missing key gives "", which leaves the orientation unchanged;
            // only "Off" locks portrait.
            String orientation = StaticData.jsonObject.getJSONObject("appData").optString("setOrientations");
            Log.i("SplashSActivity", "Orientation "+orientation);
            if (orientation.equalsIgnoreCase("Off")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Ends the whole process instead of just closing this screen.
        System.exit(0);
    }

    /**
     * Turns a value into text that can sit inside a single-quoted JavaScript literal. null becomes
     * the text null, so callers send the string 'null'.
     */
    private static String jsString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    public void delaisPageApi() {
        // Uses the auction ids that the notification branch stored in Constants, plus the static
        // language and user id.
        String url = Constants.base_url + "Auction.php";
        HashMap<String, String> header = new HashMap<>();
        HashMap<String, String> jsonObject = new HashMap<>();
        jsonObject.put("method", "getAuctionDetail");
        jsonObject.put("appId", Constants.app_id);
        jsonObject.put("pageId", Constants.pageIdentifier);
        jsonObject.put("auctionId", Constants.auction_id);
        jsonObject.put("catId", "");
        jsonObject.put("subCatId", "");
        jsonObject.put("lang", Constants.language);
        jsonObject.put("appUserId", Constants.user_id);
        // Sends a POST with an empty header map and the form fields above. Only the callback below
        // acts on the answer.
        Global.volleyRawRequest(this, url, header, jsonObject, Request.Method.POST, "", new NativeInterfaceCallBack<String>() {
            @Override
            public void success(String result) {
                System.out.println("234567890-4567890 " + result);
                try {
                    JSONObject jobj_item = new JSONObject(result);
                    jobj_item.optString("status");
                    jobj_item.optString("msg");
                    // getJSONObject throws when "data" is missing, which skips the Gson parse and
                    // the screen change.
                    jobj_item.getJSONObject("data");
                    Gson gson = new Gson();
                    // Gson maps the whole response, and the details screen opens on its auction
                    // list at position 0.
                    SubcatAndList list = gson.fromJson(result, SubcatAndList.class);
                    Intent intent = new Intent(SplashActivity.this, AuctionDetails.class);
                    System.out.println("234567890-4567890 " + list.getData().getAuctionList());
                    intent.putParcelableArrayListExtra("Listallvalue", list.getData().getAuctionList());
                    intent.putExtra("Itemposition", 0);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String error) {
                // A failed request is only logged, so the splash flow carries on without the
                // details screen.
                System.out.println("Response :" + error);
            }
        });
    }

    public void doDeviceEncryptedTokenPost() {
        // The token endpoint is built from HomeActivity's static base URL.
        String url = HomeActivity.baseUrl + "/webservices/generateAuthToken.php";
        HashMap<String, String> jsonObject = new HashMap<>();
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The Android ID is passed through StaticData.doEncryption before it is sent.
        jsonObject.put("deviceId", StaticData.doEncryption(android_id));
        jsonObject.put("appId", HomeActivity.appId);
        jsonObject.put("deviceType", "android");
        // The "generateAuthToken" task tag is the one onSuccess matches on.
        httpVolleyRest.makeDeviceTokenRequest(url, jsonObject, "generateAuthToken", false);
    }

    @Override
    public void showProgress(boolean isshow, String task) {

    }

    @Override
    public <T> void onSuccess(T result, String task) {
        // Other tasks, and results that are not a JSONObject, are ignored.
        if (task.equalsIgnoreCase("generateAuthToken") && result instanceof JSONObject) {
            try {
                // The value read here is replaced on the next line. If "data" is missing,
                // optJSONArray returns null, the call throws, and the catch skips the icon logic
                // below.
                plan = ((JSONObject) result).optJSONArray("data").optString(1).toString();
                plan = StaticData.jsonObject.getJSONObject("appData").optString("appWhiteLavel");
                // A test-flight build forces the white-label path.
                if(ContextExtensionKt.isTestFlightApp(this))
                    plan = "true";
                // For white-label or test-flight builds, the progress bar stays and the brand icon
                // is hidden. Otherwise the icon is shown and the bar is hidden.
                if (plan.equalsIgnoreCase("true")) {
                    progressBar.setVisibility(View.VISIBLE);
                    brandIconImageView.setVisibility(View.GONE);
                } else {
                    // Decodes the R.string.base64 resource into a bitmap, then scales it to 720 x
                    // 720 pixels with filtering.
                    byte[] decodedString = Base64.decode(getResources().getString(R.string.base64).getBytes(), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    brandIconImageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 720, 720, true));
                    brandIconImageView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public <T> void onError(VolleyError error, String result, String task) {

    }
}

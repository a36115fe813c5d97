/*
 * An activity shows a received push message as a dialog, with the title and message taken from
 * intent extras and the OK label taken from the language settings in StaticData. Tapping OK hands
 * the INT_URL extra to handlePushNotification. That method matches the value against a chain of
 * patterns and either runs a JavaScript call on HomeActivity's shared Cordova web view or starts
 * the geofence screen, then closes the activity. The order-page values it reads come from the
 * "MyPrefs" SharedPreferences keys that NotificationView writes when the notification is built.
 */
package com.sylarel.snappy.customView;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarel.snappy.HomeActivity;
import com.sylarel.snappy.R;
import com.sylarel.snappy.geofences.GeofencesActivity;
import com.sylarel.snappy.utils.StaticData;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationForeground extends AppCompatActivity {
    private String NotifAudio;
    static int timer_count=1;
    private Timer timer = new Timer();
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    private String pageId;
    private String pageidentify;
    private String notif;
    private String ResDeliverOrderStatus = "";
    private String restaurantOrderStatus;
    /**
     * Starts as an empty string, so the routing in handlePushNotification still works when the
     * launching intent has no INT_URL extra.
     */
    private String internalUrl ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_foreground);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Uses the same "MyPrefs" file that NotificationView fills with pageorderid and
        // ORDERPAGESTATUS before the notification is posted.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        Intent myIntent = getIntent(); // gets the previously created intent
        System.out.println(myIntent);
        TextView textViewTitle = findViewById(R.id.textappname);
        textViewTitle.setText(getIntent().getStringExtra("appName"));
        TextView textViewMessage = findViewById(R.id.textViewMessage);
        textViewMessage.setText(getIntent().getStringExtra("message"));
        String external_url = getIntent().getStringExtra("Ext_URL");


        notif = getIntent().getStringExtra("notif");


        // The launching intent must carry extras; INT_URL replaces the empty default only when
        // that key is present.
        if(getIntent().getExtras().containsKey("INT_URL")){
            internalUrl=getIntent().getStringExtra("INT_URL");
        }

        TextView textViewOk = findViewById(R.id.okbutton);
        try {
            // StaticData.jsonObject must contain "languageSetting" or a JSONException is caught
            // and the label keeps its layout text; a missing "ok_mcom" key makes optString return
            // an empty label.
            JSONObject jsonObj = StaticData.jsonObject.getJSONObject("languageSetting");
            textViewOk.setText(jsonObj.optString("ok_mcom"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        findViewById(R.id.okbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handlePushNotification();

            }
        });
        // An empty listener makes the root view clickable, so taps outside the OK button have no
        // effect.
        findViewById(R.id.activity_notification_foreground).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    /**
     * The branches are tested in order and the first match wins, so a value containing both "http"
     * and "hyperlocal" opens a web view. finish() runs after every branch, and also after an
     * exception is caught.
     */
    private void handlePushNotification() {
        runOnUiThread(() -> {
            Log.i("HomeActivity", "has extra :: "+ internalUrl);
            try {
                // A "page|status" value is split in two, so "foodcourt_restaurantowner|2" leaves
                // internalUrl as "foodcourt_restaurantowner" with status "2". Without a bar, the
                // status falls back to the stored ORDERPAGESTATUS. internalUrl is overwritten
                // here.
                if (internalUrl.contains("|")) {

                    String[] parts = internalUrl.split("\\|");
                    internalUrl = parts[0];
                    restaurantOrderStatus = parts[1];
                    ResDeliverOrderStatus = restaurantOrderStatus;
                } else {
                    ResDeliverOrderStatus = sharedpreferences.getString("ORDERPAGESTATUS","");

                }
                // Both food-court pages take the page identifier and order id from preferences,
                // not from the notification text.
                if (internalUrl.equalsIgnoreCase("foodcourt_restaurantowner")) {
                    String restPageIdentifier = sharedpreferences.getString("restPageIdentifier","");
                    String pageOrderId = sharedpreferences.getString("pageorderid","");

                    HomeActivity.cordovaWebView.loadUrl("javascript:restaurantowner('" + restPageIdentifier + "', '" + ResDeliverOrderStatus + "', '"+pageOrderId+"');");
                } else if (internalUrl.equalsIgnoreCase("foodcourt_customer")) {
                    String restPageIdentifier = sharedpreferences.getString("restPageIdentifier","");
                    String pageOrderId = sharedpreferences.getString("pageorderid","");
                    HomeActivity.cordovaWebView.loadUrl("javascript:openfoodcourtpagefromnotification('" + restPageIdentifier + "', '" + pageOrderId + "');");

                } else if(internalUrl.equalsIgnoreCase("congratulate")){
                    HomeActivity.cordovaWebView.loadUrl("javascript:Appyscript.datingnotification(0);");

                }else if(internalUrl.contains("GeofenceMsg")){
                    if(internalUrl.contains("@@==@@")){
                        String[] pushData = internalUrl.split("@@==@@");
                        if(pushData[0].equals("GeofenceMsg")){
                            Intent intent = new Intent(NotificationForeground.this, GeofencesActivity.class);
                            intent.putExtra("Extras",internalUrl);
                            startActivity(intent);
                        }
                    }
                }else if (internalUrl.contains("http")) { // From Custom URL
                    HomeActivity.cordovaWebView.loadUrl("javascript:SylaRelNative.openWebView('" + internalUrl + "','Notification','','false','','');");
                } else if (internalUrl.contains("hyperlocal")) {
                    HomeActivity.cordovaWebView.loadUrl("javascript:openHyperlocalNotification('" + internalUrl + "');");
                } else if (!internalUrl.contains("noPageid") && !internalUrl.equalsIgnoreCase("foodcourt_restaurantowner") && !internalUrl.equalsIgnoreCase("foodcourt_customer")) {
                    // The parts are swapped in the call: "12#pushCoupon#news" splits to
                    // ["12","news"] and becomes getNewsDetailById('news#pushCoupon#12').
                    if (internalUrl.contains("#pushCoupon#") && internalUrl.contains("news")) {
                        String data[] = internalUrl.split("#pushCoupon#");
                        for (int i = 0; i < data.length; i++) {
                            Log.i("GCMreceiver", "Push Coupon : " + data[i]);
                        }
                        HomeActivity.cordovaWebView.loadUrl("javascript:getNewsDetailById('" + data[data.length - 1] + "#pushCoupon#" + data[0] + "');");

                    } else if (internalUrl.contains("demanddelivery")) {
                        Log.i(" ", "Demand Delivery Notification" );

                        // Ext_URL is "###"-separated with the status in field 1. For example,
                        // "55###3" calls dDCallBackFromNative('55','3'). The reschedule test reads
                        // fields 2 and 3, so a value with fewer than four fields throws there, and
                        // the outer catch handles it.
                        String extraUrl = getIntent().getExtras().getString("Ext_URL");
                        if (extraUrl.split("###")[1].equals("3")) {
                            HomeActivity.cordovaWebView.loadUrl("javascript:dDCallBackFromNative('" + extraUrl.split("###")[0] + "','" + extraUrl.split("###")[1] + "' );");
                        } else if (extraUrl.split("###")[1].equals("8")) {
                            HomeActivity.cordovaWebView.loadUrl("javascript:Appyscript.openDemandDelivery()");
                        } else if (extraUrl.split("###")[2].equals("1") || extraUrl.split("###")[3].equals("1")) {
                            HomeActivity.cordovaWebView.loadUrl("javascript:dDCallBackFromNativeReschedule('" + extraUrl.split("###")[0] + "','" + extraUrl.split("###")[1] + "','" + extraUrl.split("###")[2] + "','" + extraUrl.split("###")[3] + "');");
                        } else if (extraUrl.split("###")[1].equals("1")) {
                            System.out.println("Demand Delivery Notification : " + extraUrl);
                        }
                    } else if(internalUrl.length()>0 && internalUrl.contains("---") ){
                        // The value needs at least nine "---" fields, because field 8 holds the
                        // action type. Like and follow actions are skipped; any other action
                        // passes fields 2, 0 and 6 to pushnotifySocialComment.
                        final String[]  values =  internalUrl.split("---");
                        if(!values[8].equals("like") && !values[8].equals("follow")) {
                            runOnUiThread(() -> {
                                HomeActivity.cordovaWebView.loadUrl("javascript:pushnotifySocialComment(" +
                                        "'" + values[2] + "', '" + values[0] + "', '" + values[6] + "');");
                            });
                        }
                    } else {
                        // Any other non-empty value is treated as an in-app link.
                        if(internalUrl.length()>0) {
                            HomeActivity.cordovaWebView.loadUrl("javascript:internallink('" + this.internalUrl + "');");
                        } else {
                            Log.e("Notification Foreground", "blank internal URL");
                        }
                    }
                } else {
                    String extraUrl = getIntent().getStringExtra("Ext_URL");
                    System.out.println("===  nopageid url :" + extraUrl);
                    if (!extraUrl.equalsIgnoreCase("") && extraUrl.startsWith("http://") || extraUrl.startsWith("https://") || extraUrl.startsWith("www.")) {
                        if(!extraUrl.startsWith("http://") && !extraUrl.startsWith("https://")){
                            extraUrl = "http://"+extraUrl;
                        }
                        HomeActivity.cordovaWebView.loadUrl("javascript:openWebPage('" + extraUrl + "')");
                    } else {
                        HomeActivity.cordovaWebView.loadUrl("javascript:Appyscript.notificationPage()");
                        Intent openUrlIntent = new Intent(NotificationForeground.this, NotificationForeground.class);
                        openUrlIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        openUrlIntent.putExtra("Ext_URL", "");
                        openUrlIntent.putExtra("message", getIntent().getStringExtra("message"));

                    }

                }

            } catch (Exception e){
                e.printStackTrace();
            }
            finish();
        });
    }

}

/*
 * Shows an ad whose markup and sizes are read from static Response fields. It fires the beacon
 * URLs passed in the intent and renders Response.text in a WebView sized from the banner
 * dimensions. The close button always ends the activity. When Response.skipPreflight is set,
 * touching the ad or tapping the backdrop opens the click target, either an external URL or an
 * internal link in HomeActivity's web view, and then closes. The shared
 * AppyjumpRequester.isAppyAdsVisible flag lets only the first such interaction act on the click
 * target.
 */
package com.sylarel.snappy.advertisement.appyjump;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sylarel.snappy.HomeActivity;
import com.sylarel.snappy.R;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;

public class AdsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_appyjumpads);
        // typeReq is dereferenced directly, so the launching intent must supply it.
        String typeReq = getIntent().getStringExtra("typeReq");
        final String beacons = getIntent().getStringExtra("beacons");
        final String clickUrl = getIntent().getStringExtra("clickurl");
        final String internalUrlType = getIntent().getStringExtra("internalurltype");
        final String internalclickUrl = getIntent().getStringExtra("internalclickUrl");
        final String Orientation = getIntent().getStringExtra("Orientation");
        Boolean crossOrigin = getIntent().getBooleanExtra("crossorigin",false);
        final String trackerUrl = getIntent().getStringExtra("tracker");
        System.out.println("=== trackerUrl : "+trackerUrl);
        System.out.println("=== internalUrlType : "+internalUrlType);
        System.out.println("=== internalclickUrl : "+internalclickUrl);
        View adLayout = findViewById(R.id.adLayout);
        // Interstitials get an opaque black backdrop; any other type gets a partly transparent
        // black one.
        if(typeReq.equalsIgnoreCase("Interstitial")) {
            adLayout.setBackgroundColor(Color.parseColor("#000000"));
        }else{
            adLayout.setBackgroundColor(Color.parseColor("#95000000"));
        }
        if (beacons != null) {
            Log.i(AdsActivity.class.getName(), "Beacons.. " + beacons);

            // Several beacon URLs can arrive joined by "##": for "u1##u2", both u1 and u2 are
            // requested, each on its own background task.
            if (beacons.contains("##")) {
                String beaconsUrl[] = beacons.split("##");
                for (String part : beaconsUrl) {
                    Log.i(AdsActivity.class.getName(), "hitting.. " + part);
                    openBeacons(part);
                }
            } else {
                openBeacons(beacons);
            }
        }



        RelativeLayout layout = findViewById(R.id.appyjumpAdView);

        // The banner size comes in dp from Response and is converted to pixels, so the ad keeps
        // its physical size across screen densities.
        int width = dpToPixels(Response.bannerWidth);
        int height = dpToPixels(Response.bannerHeight);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        // Clearing the container first leaves exactly one WebView in it.
        layout.removeAllViews();
        WebView webview = new WebView(this);
        layout.setBackgroundColor(Color.TRANSPARENT);
        layout.addView(webview, params);


        WebSettings webSettings = webview.getSettings();
        // Scripts, DOM storage and script-opened windows are switched on before the ad markup is
        // loaded.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webview.setBackgroundColor(Color.TRANSPARENT);


        // Click handling is attached only when Response.skipPreflight is set; otherwise the close
        // button is the only way out.
        if (Response.skipPreflight) {
            webview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    Log.i("ADSCLicked", "Check 1");
                    // Only the first touch acts on the ad. The flag is cleared before the target
                    // opens, so later touches and the backdrop click below do nothing more.
                    if (AppyjumpRequester.isAppyAdsVisible) {
                        Log.i("ADSCLicked", "Check 1.1");
                        AppyjumpRequester.isAppyAdsVisible = false;
                        // With "link", clickUrl opens through an ACTION_VIEW intent in a new task.
                        // Any other non-null type passes internalclickUrl to the internallink
                        // JavaScript function in HomeActivity's web view.
                        if ("link".equalsIgnoreCase(internalUrlType)) {
                            if (clickUrl != null) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } catch (Exception e) {
                                }
                            }
                        } else if (internalUrlType != null) {
                            try {
                                HomeActivity.cordovaWebView.loadUrl("javascript:internallink(" + toJsString(internalclickUrl) + ");");
                            } catch (Exception e) {
                            }
                        }
                        // The tracker request is gated on Response.tracker being non-empty, but it
                        // is sent to the tracker extra taken from the intent.
                        if (Response.tracker != null && ! Response.tracker.equalsIgnoreCase("")){
                            System.out.println("=== jshu"+trackerUrl);
                            new getResponseWithTracker("test").execute(trackerUrl);
                        }
                    }
                    // Any touch, whether it acted or not, closes the activity and is consumed by
                    // returning true.
                    finish();
                    return true;
                }

            });
        }


        Log.i("AdsActivity", "text Res " + Response.text);

        Log.i("AdsActivity", "text Res " + "https://adserver.example/api/v2/request.php");
        // Response.text is loaded as HTML with the ad server URL as its base, so relative links
        // and same-origin checks in the markup resolve against that server.
        webview.loadDataWithBaseURL("https://adserver.example/api/v2/request.php", Response.text,"text/html", "UTF-8", null);



        findViewById(R.id.closefakeAds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the shared flag here means no click handler opens the target after the
                // ad is closed.
                AppyjumpRequester.isAppyAdsVisible = false;
                Log.i("ADSCLicked", "Check 2");
                finish();
            }
        });

        if (Response.skipPreflight) {
            // Taps on the backdrop follow the same click rules as touches on the WebView but send
            // no tracker request, and they close the activity either way.
            adLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("ADSCLicked", "Check 3");
                    if (AppyjumpRequester.isAppyAdsVisible) {
                        AppyjumpRequester.isAppyAdsVisible = false;
                        if ("link".equalsIgnoreCase(internalUrlType)) {
                            if (clickUrl != null) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } catch (Exception e) {
                                }
                            }
                        } else if (internalUrlType != null) {
                            try {
                                HomeActivity.cordovaWebView.loadUrl("javascript:internallink(" + toJsString(internalclickUrl) + ");");
                            } catch (Exception e) {
                            }
                        }
                    }
                    finish();
                }
            });
        }
    }

    // Fires a tracking beacon request in the background and only logs the response code.
    private void openBeacons(String url) {
        // Entries without "http" anywhere, such as an empty piece left by a leading "##", are
        // skipped.
        if (url != null && url.contains("http")) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        URL beaconUrl = new URL(url);
                        HttpURLConnection connection = (HttpURLConnection) beaconUrl.openConnection();

                        // getResponseCode sends the request and waits for the reply; the body is
                        // never read.
                        Log.e("Appyjump", "Beacons Status " + connection.getResponseCode());
                        connection.disconnect();
                    } catch (Exception e) {
                        Log.e("Appyjump", "Beacons url " + e.toString());
                        e.printStackTrace();
                    }
                    return null;
                }
            }.execute();
        }

    }

    /**
     * Left empty so the back key cannot close the ad; only the close button or a click does.
     */
    @Override
    public void onBackPressed() {

    }


    private static String toJsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }

    private int dpToPixels(int estimatedValue) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 50 dp at density
        // 1.5 gives 75.5, which becomes 75, and 320 dp at density 2.0 gives 640.5, which becomes
        // 640.
        return (int) (estimatedValue * scale + 0.5f);
    }

    /**
     * Queues a Volley GET of the given URL; when the reply arrives it is only logged and stored in
     * urlResponse.
     */
    private class getResponseWithTracker extends AsyncTask<String, String, String> {

        /**
         * Label passed to the constructor and printed in onPreExecute.
         */
        String onPrevalue = "";

        getResponseWithTracker(String test) {
            onPrevalue = test;
        }

        String urlResponse = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            System.out.println(onPrevalue);
        }

        @Override
        protected String  doInBackground(String... params) {
            try {
                String url = params[0];
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.i("VolleyResponse ======", "" + response);
                                urlResponse = response;
                            }
                        }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("Appyjump", "error" + error);
                        error.printStackTrace();
                    }
                });
                // A new request queue is created on each call, bound to the application context
                // rather than to this activity.
                RequestQueue requestQueue = Volley.newRequestQueue(getApplication());
                requestQueue.add(stringRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return urlResponse;
        }

        @Override
        protected void onPostExecute(String s) {
            // Nothing is done with the returned string.
            super.onPostExecute(s);
        }
    }
}

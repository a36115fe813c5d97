/*
 * Chooses and shows a house ad. Serve moves onto the main thread. serveNow maps the request type
 * to a server ad type and calls AppyjumpRequester.request, then reads the chosen ad from
 * Response's static fields. A banner's HTML goes into a WebView in bottomSpace and its impression
 * beacons are requested; any other ad goes to AdsActivity as intent extras. Taps and trackers use
 * the same hit and openTarget helpers. AppyjumpRequester.isAppyAdsVisible records whether an ad is
 * on screen.
 */
package com.sylarel.snappy.advertisement.appyjump;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.sylarel.snappy.HomeActivity;
import com.sylarel.snappy.R;
import com.sylarel.snappy.advertisement.Ads_req_type;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Serves a house ad for a screen: asks the ad server (AppyjumpRequester) for the ad of the
 * request type and shows it, a banner in the screen's bottom frame (bottom_space), or an
 * interstitial or video ad full screen in AdsActivity. APPYJUMPINVISIBLE (and any non-Appyjump
 * type) shows nothing and keeps the frame hidden.
 */
public class Appyjump {
    private static final String TAG = "Appyjump";
    /** The base the ad HTML is loaded with, as in AdsActivity. */
    private static final String AD_BASE_URL = "https://adserver.example/api/v2/request.php";

    private final Context context;
    private final Ads_req_type reqType;
    private final String page;
    private final FrameLayout bottomSpace;

    public Appyjump(Context context, Ads_req_type reqType, String page, FrameLayout bottomSpace) {
        this.context = context;
        this.reqType = reqType;
        this.page = page;
        this.bottomSpace = bottomSpace;
    }

    /** Shows the ad; the views are touched on the main thread. */
    public void Serve() {
        // Any exception while serving is only logged, so a broken ad never crashes the screen.
        Runnable serve = new Runnable() {
            @Override
            public void run() {
                try {
                    serveNow();
                } catch (Exception e) {
                    Log.e(TAG, "Cannot serve the ad", e);
                }
            }
        };
        // Views may only be touched on the main thread; a call from another thread is posted there
        // and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            serve.run();
        } else {
            new Handler(Looper.getMainLooper()).post(serve);
        }
    }

    private void serveNow() {
        String type = serverType(reqType);
        // An unmapped type or a failed request hides the frame, so no stale banner remains.
        if (type == null || !AppyjumpRequester.request(type, page)) {
            hideBanner();
            return;
        }
        // The server may answer with a video for any request, and that overrides the requested
        // type, so even a banner request is then shown full screen.
        if (Response.adType == AdType.VIDEO) {
            type = "Video";
        }
        if ("Banner".equals(type)) {
            showBanner();
        } else {
            showFullScreen(type);
        }
    }

    /** The ad type asked of the server for a request type, null when no house ad is shown. */
    private static String serverType(Ads_req_type reqType) {
        if (reqType == null) {
            return null;
        }
        switch (reqType) {
            case APPYJUMPBANNER:
            case APPYJUMPVISIBLE:
                return "Banner";
            case APPYJUMPINTERESTIAL:
                return "Interstitial";
            case APPYJUMPVIDEO:
                return "Video";
            default:
                return null;
        }
    }

    private void showFullScreen(String type) {
        Intent intent = new Intent(context, AdsActivity.class);
        intent.putExtra("typeReq", type);
        intent.putExtra("beacons", Response.beacons);
        intent.putExtra("clickurl", Response.clickUrl);
        // The same mapping the banner uses: WEB becomes "link", and every other UrlType becomes
        // "internal".
        intent.putExtra("internalurltype", Response.urlType == UrlType.WEB ? "link" : "internal");
        intent.putExtra("internalclickUrl", Response.internalClickUrl);
        intent.putExtra("tracker", Response.tracker);
        AppyjumpRequester.isAppyAdsVisible = true;
        context.startActivity(intent);
    }

    private void showBanner() {
        if (bottomSpace == null) {
            return;
        }
        bottomSpace.removeAllViews();
        // With attachToRoot true, inflate returns bottomSpace itself, so adsView is the frame and
        // the lookups below search it.
        View adsView = LayoutInflater.from(context).inflate(R.layout.appyadsbanner, bottomSpace, true);
        RelativeLayout adHolder = adsView.findViewById(R.id.appyjumpAdView);
        adHolder.setGravity(Gravity.CENTER_HORIZONTAL);
        adHolder.removeAllViews();

        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes from the server are in dp; for example, width 320 at density 2.0 gives 320*2.0+0.5
        // = 640.5, which becomes 640 px. A value of 0 or less falls back to full width or wrap
        // content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Response.bannerWidth > 0 ? (int) (Response.bannerWidth * density + 0.5f) : RelativeLayout.LayoutParams.MATCH_PARENT,
                Response.bannerHeight > 0 ? (int) (Response.bannerHeight * density + 0.5f) : RelativeLayout.LayoutParams.WRAP_CONTENT);
        adHolder.addView(webView, params);
        webView.loadDataWithBaseURL(AD_BASE_URL, Response.text, "text/html", "UTF-8", null);

        // Copied into locals so a tap uses this ad's targets even after Response is refilled by a
        // later request.
        final String urlType = Response.urlType == UrlType.WEB ? "link" : "internal";
        final String clickUrl = Response.clickUrl;
        final String internalClickUrl = Response.internalClickUrl;
        final String tracker = Response.tracker;
        // Taps are handled only when skipPreflight is set; returning true swallows every touch, so
        // the ad page itself never gets clicks or scrolls.
        if (Response.skipPreflight) {
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        openTarget(urlType, clickUrl, internalClickUrl);
                        hit(tracker);
                    }
                    return true;
                }
            });
        }
        View close = adsView.findViewById(R.id.closeAds);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing clears the visibility flag and empties the frame, so the next Serve
                // starts from an empty container.
                AppyjumpRequester.isAppyAdsVisible = false;
                bottomSpace.removeAllViews();
                bottomSpace.setVisibility(View.GONE);
            }
        });

        AppyjumpRequester.isAppyAdsVisible = true;
        bottomSpace.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(Response.beacons)) {
            for (String beacon : Response.beacons.split("##")) {
                hit(beacon);
            }
        }
    }

    private void hideBanner() {
        if (bottomSpace != null) {
            bottomSpace.setVisibility(View.GONE);
        }
    }

    /** What a tap on the ad opens: the web address ("link"), or the app page through internallink. */
    private void openTarget(String urlType, String clickUrl, String internalClickUrl) {
        // Any urlType other than "link" (in any letter case) is treated as an internal page.
        if ("link".equalsIgnoreCase(urlType)) {
            if (!TextUtils.isEmpty(clickUrl)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                    // NEW_TASK is needed because context may be a non-activity context, from which
                    // startActivity otherwise fails.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    Log.e(TAG, "Cannot open " + clickUrl, e);
                }
            }
        } else if (!TextUtils.isEmpty(internalClickUrl) && HomeActivity.cordovaWebView != null) {
            HomeActivity.cordovaWebView.loadUrl("javascript:internallink("
                    + JSONObject.quote(internalClickUrl).replace("%", "\\u0025") + ");");
        }
    }

    /** Requests a tracking URL in the background; only the status is logged. */
    private static void hit(final String url) {
        // Blank or non-HTTP entries, such as an empty split piece, are skipped without a request.
        if (url == null || !url.contains("http")) {
            return;
        }
        // Network access is not allowed on the main thread, so each hit gets its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url.trim()).openConnection();
                    // getResponseCode is what actually sends the request; the body is never read.
                    Log.i(TAG, "Tracker status " + connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    Log.w(TAG, "Tracker " + url + ": " + e);
                }
            }
        }).start();
    }
}

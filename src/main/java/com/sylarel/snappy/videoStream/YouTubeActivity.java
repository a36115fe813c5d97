package com.sylarel.snappy.videoStream;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sylarel.snappy.HomeActivity;
import com.sylarel.snappy.R;
import com.sylarel.snappy.customView.AppCompactView;

/**
 * Shows the YouTube video whose 11-character id the bridge's playYoutubeWatch hands it in
 * "myoutubeWatchUrl" (its embed page, in a WebView), titled with "headerTitle".
 * "videoenableAutoPlay" "0" (or false/no/off) leaves the video paused until the user starts it.
 */
public class YouTubeActivity extends AppCompactView {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        HomeActivity.isExoPlayerVideoEnabled = true;
        super.onCreate(savedInstanceState);
        NoAdvtActivity();
        setLayoutView(R.layout.screen_web_page);
        setTitle(getIntent().getStringExtra("headerTitle"));
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        String videoId = getIntent().getStringExtra("myoutubeWatchUrl");
        if (videoId == null || videoId.trim().length() == 0) {
            progressBar.setVisibility(View.GONE);
            return;
        }
        String autoPlay = getIntent().getStringExtra("videoenableAutoPlay");
        boolean play = !(autoPlay != null && (autoPlay.equals("0") || autoPlay.equalsIgnoreCase("false")
                || autoPlay.equalsIgnoreCase("no") || autoPlay.equalsIgnoreCase("off")));
        webView.loadUrl(embedUrl(videoId.trim(), play));
    }

    /** The embed page of the video; a full URL that is no plain id is shown as it is. */
    static String embedUrl(String videoId, boolean autoPlay) {
        if (videoId.startsWith("http://") || videoId.startsWith("https://")) {
            return videoId;
        }
        return "https://www.youtube.com/embed/" + videoId + "?playsinline=1&autoplay=" + (autoPlay ? "1" : "0");
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        HomeActivity.isExoPlayerVideoEnabled = false;
        super.onDestroy();
    }
}

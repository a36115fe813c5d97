package com.sylarel.snappy.videoStream;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;

import com.sylarel.snappy.HomeActivity;
import com.sylarel.snappy.WebviewActivity;
import com.sylarel.snappy.exoplayer.ExoVideoPlayerActivity;

/**
 * Shows the YouTube video whose 11-character id the bridge's playYoutubeWatch hands it in
 * "myoutubeWatchUrl" (its embed page, in a WebView), titled with "headerTitle".
 * "videoenableAutoPlay" "0" (or false/no/off) leaves the video paused until the user starts it.
 */
public class YouTubeActivity extends WebviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        HomeActivity.isExoPlayerVideoEnabled = true;
        NoAdvtActivity();
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("headerTitle"));
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        String videoId = getIntent().getStringExtra("myoutubeWatchUrl");
        if (videoId == null || videoId.trim().length() == 0) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        String autoPlay = getIntent().getStringExtra("videoenableAutoPlay");
        webView.loadUrl(embedUrl(videoId.trim(), !ExoVideoPlayerActivity.isOff(autoPlay)));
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
        super.onDestroy();
        HomeActivity.isExoPlayerVideoEnabled = false;
    }
}

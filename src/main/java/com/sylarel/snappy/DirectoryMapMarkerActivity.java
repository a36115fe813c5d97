package com.sylarel.snappy;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sylarel.snappy.customView.AppCompactView;

/**
 * The directory service page's map, started by the bridge's showServicePageMapNew with the
 * "urlData" extra: a map page URL, loaded in a WebView, or the page's own HTML, shown against
 * HomeActivity.baseUrl.
 */
public class DirectoryMapMarkerActivity extends AppCompactView {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.screen_web_page);
        setTitle(getString(R.string.app_name));
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // geo:, google.navigation: and tel: links open the app that handles them.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        String urlData = getIntent().getStringExtra("urlData");
        if (urlData == null || urlData.trim().length() == 0) {
            progressBar.setVisibility(View.GONE);
        } else if (urlData.trim().startsWith("http://") || urlData.trim().startsWith("https://")) {
            webView.loadUrl(urlData.trim());
        } else {
            webView.loadDataWithBaseURL(HomeActivity.baseUrl, urlData, "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}

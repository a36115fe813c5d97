/*
 * Opens a URL or HTML string from the intent in a WebView added to the layout at runtime and keeps
 * link navigation inside that view. onCreate creates the view through setWebView, applies the
 * settings, installs WebviewClient and loads the content. Back steps through the WebView's history
 * first. Only when no history is left does the activity close and run a JavaScript function in
 * HomeActivity's cordovaWebView. WebviewClient shows the progress bar while pages load.
 */
package com.sylarel.snappy;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sylarel.snappy.customView.AppCompactView;

public class FlipkartWebViewActivity extends AppCompactView {

    WebView web;
    private WebView webView;
    private FrameLayout frameLayout;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.flipkart_webview);

        progressBar = findViewById(R.id.progressBar);
        frameLayout = findViewById(R.id.frameLayout);
        // Needs frameLayout already found, because the new WebView is added to it.
        setWebView();

        progressBar = findViewById(R.id.progressBar);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // enable javascript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.clearHistory();
        webView.clearCache(true);
        // Web databases are enabled and pointed at the app-private "databases" directory below.
        webSettings.setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
        String databasePath = this.getApplicationContext().getDir("databases", this.getApplicationContext().MODE_PRIVATE).getPath();
        webView.getSettings().setDatabasePath(databasePath);

        webView.requestFocus();
        webView.requestFocusFromTouch();
        webView.requestFocus(View.FOCUS_DOWN);

        // Installed before loading, so every redirect of the first page passes through
        // shouldOverrideUrlLoading.
        webView.setWebViewClient(new WebviewClient());
        final String data = getIntent().getStringExtra("url");
        if (data.startsWith("http") || data.startsWith("www.")) {
            webView.loadUrl(data.startsWith("www.") ? "http://" + data : data);
        } else {
            webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        }

        ConfigActionBar();
    }
    /**
     * Creates the WebView only when the frame was found, then adds it filling the frame.
     */
    public void setWebView() {
        if (frameLayout != null) {
            webView = new WebView(this);
        }
        webView.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        frameLayout.addView(webView);
    }
        //----------- CODE FOR ACTION BAR --------------------------------------
    private void ConfigActionBar() {
        getSupportActionBar().setHomeButtonEnabled(true);
        // The "headerName" extra becomes the title.
        setTitle(getIntent().getStringExtra("headerName"));
    }

    @Override
    public void onBackPressed(){
        // Back first goes back in page history; only when none is left does the activity close and
        // call backOnWebViewFragment in the home screen's web view.
        if(webView.canGoBack()){
            webView.goBack();
        } else {
            super.onBackPressed();
            HomeActivity.cordovaWebView.loadUrl("javascript:backOnWebViewFragment();");
        }
    }

    private class WebviewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap facIcon) {
            super.onPageStarted(view, url, facIcon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView wView, String url) {
            // GONE hides the bar without keeping its layout space.
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(wView, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            progressBar.setVisibility(View.GONE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Hides the progress bar, then cancels the load for every certificate error; the
            // message is only logged.
            progressBar.setVisibility(View.GONE);

            String message = "SSL Certificate error.";
            switch (error.getPrimaryError()) {
                case SslError.SSL_UNTRUSTED:
                    message = "The certificate authority is not trusted.";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_NOTYETVALID:
                    message = "The certificate is not yet valid.";
                    break;
            }
            handler.cancel();
            Log.e("WebViewFragment", "onReceivedSslError ERROR : " + message);
        }
    }
}

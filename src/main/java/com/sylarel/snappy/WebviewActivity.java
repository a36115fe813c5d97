/*
 * A full-screen page viewer. onCreate takes its title and URL from the intent, configures the
 * WebView, and loads the URL, adding a scheme when there is none. Back steps through the page
 * history before closing. Subclasses reuse the protected webView and progressBar after calling
 * super.onCreate.
 */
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
 * Shows the "url" extra in a WebView under the shared header, titled with "headerName" (or
 * "headerData"). Started by the bridge's openWebViewhtml and by BarcodeScannerActivity; the
 * directory map and the Boleto slip are shown by its subclasses. Links that are not http(s)
 * open the app that handles them.
 */
public class WebviewActivity extends AppCompactView {
    protected WebView webView;
    protected ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.screen_web_page);
        // headerName wins; headerData is used only when headerName is absent, and a null title is
        // passed on as is.
        String title = getIntent().getStringExtra("headerName");
        if (title == null) {
            title = getIntent().getStringExtra("headerData");
        }
        setTitle(title);
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Unlike WebViewFragment, file: links are not loaded here but sent to the system
                // like any other non-web scheme.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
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
        String url = getIntent().getStringExtra("url");
        if (url != null && url.length() > 0) {
            if (!url.contains("://")) {
                url = "http://" + url;
            }
            webView.loadUrl(url);
        } else {
            // Hidden here because, with nothing loaded, onPageFinished would never hide it.
            progressBar.setVisibility(View.GONE);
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
        // Frees the WebView's native resources before the activity goes.
        webView.destroy();
        super.onDestroy();
    }
}

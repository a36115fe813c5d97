package com.sylarel.snappy;

import android.os.Bundle;
import android.view.View;

/**
 * The directory service page's map, started by the bridge's showServicePageMapNew with the
 * "urlData" extra: a map page URL, loaded in a WebView, or the page's own HTML, shown against
 * HomeActivity.baseUrl. geo:, google.navigation: and tel: links open the app that handles them.
 */
public class DirectoryMapMarkerActivity extends WebviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.app_name));
        webView.getSettings().setGeolocationEnabled(true);
        String urlData = getIntent().getStringExtra("urlData");
        if (urlData == null || urlData.trim().length() == 0) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        if (urlData.trim().startsWith("http://") || urlData.trim().startsWith("https://")) {
            webView.loadUrl(urlData.trim());
        } else {
            webView.loadDataWithBaseURL(HomeActivity.baseUrl, urlData, "text/html", "UTF-8", null);
        }
    }
}

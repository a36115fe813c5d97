package com.sylarel.snappy.payment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.DownloadListener;

import com.sylarel.snappy.WebviewActivity;

/**
 * The Boleto payment slip (the bridge's loadWebDataBolato): shows the "url" it is handed in a
 * WebView; a slip the page offers as a download (a PDF) opens in the app that views it. Titled
 * with "pageTitle".
 */
public class BolatoActivity extends WebviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("pageTitle"));
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

/*
 * A self-contained WebView screen. onCreateView configures the view and its two clients, then
 * loads the "url" argument. File picks and location prompts are started through the host activity,
 * so their answers arrive only when the host forwards onActivityResult and
 * onRequestPermissionsResult here. Each pending WebView callback is kept in a field until that
 * forwarded answer comes back. onDestroyView frees the WebView, and the public methods guard
 * against it being null afterwards.
 */
package com.sylarel.snappy;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Shows the "url" of its arguments in a WebView. Used inside WebsiteViewActivity and inside
 * HomeActivity's fl_forFragment container; both hosts forward their activity and permission
 * results here, so the request codes below must differ from the hosts' own.
 */
public class WebViewFragment extends Fragment {
    /**
     * Both codes are matched only in the forwarded results below, so a host must not reuse 5173 or
     * 5174 for its own requests.
     */
    static final int FILE_CHOOSER_REQUEST = 5173;
    static final int GEOLOCATION_PERMISSION_REQUEST = 5174;

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * The single pending file-chooser callback; the WebView expects exactly one answer per
     * callback.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Held together with geolocationOrigin until the permission answer comes back; only one prompt
     * is tracked at a time.
     */
    private GeolocationPermissions.Callback geolocationCallback;
    private String geolocationOrigin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_web_page, container, false);
        webView = view.findViewById(R.id.webView);
        progressBar = view.findViewById(R.id.progressBar);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load web and file pages itself; every other
                // scheme is handed to the system below.
                if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")) {
                    return false;
                }
                // tel:, mailto:, geo:, market: and app links go to the app that handles them.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // True is returned even when no app handled the link, so the WebView never tries
                // to load a scheme it cannot show.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // A chooser that was still open is answered with null first, so the page's earlier
                // file input is released before the new one is stored.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = callback;
                try {
                    // Started on the activity, so the result arrives there with the plain code
                    // 5173 and must be forwarded to onActivityResult here.
                    getActivity().startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
                } catch (ActivityNotFoundException e) {
                    // With no app to pick files, the callback is dropped and false is returned,
                    // which tells the WebView that no chooser was shown.
                    filePathCallback = null;
                    return false;
                }
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // When location is already granted, the page is allowed at once; false means the
                // choice is not remembered for this origin.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                } else {
                    // Asked through the activity so the host gets the plain request code and
                    // forwards the answer to onRequestPermissionsResult below.
                    geolocationOrigin = origin;
                    geolocationCallback = callback;
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, GEOLOCATION_PERMISSION_REQUEST);
                }
            }
        });
        // Without a URL nothing loads, so the bar is hidden here because onPageFinished will never
        // run.
        String url = getArguments() != null ? getArguments().getString("url") : null;
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Steps back one page in the WebView history.
     *
     * @return true when a previous page was shown, false when there is no history left
     */
    public boolean onBackPressed() {
        // Returning false tells the host there is no page history left, so it can handle back
        // itself; loading is stopped first.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (webView != null) {
            webView.stopLoading();
        }
        return false;
    }

    /** Shares the URL of the page now shown (or the one it was opened with). */
    public void btnShare() {
        // The current page is preferred, so after following links the shared URL is where the user
        // is now, not the starting one.
        String url = webView != null ? webView.getUrl() : null;
        if (url == null && getArguments() != null) {
            url = getArguments().getString("url");
        }
        if (url == null) {
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        if (getArguments() != null && getArguments().getString("headerName") != null) {
            share.putExtra(Intent.EXTRA_SUBJECT, getArguments().getString("headerName"));
        }
        share.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(share, getString(R.string.screens_share)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseResult yields null for a cancelled pick; the page is answered either way, and the
        // field is cleared so the next chooser starts fresh.
        if (requestCode == FILE_CHOOSER_REQUEST && filePathCallback != null) {
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GEOLOCATION_PERMISSION_REQUEST && geolocationCallback != null) {
            // Only the first result decides, which is fine location; coarse alone does not grant
            // the page access.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            geolocationCallback.invoke(geolocationOrigin, granted, false);
            geolocationCallback = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Destroyed and nulled before super, so onBackPressed and btnShare see null and do
            // nothing after the view is gone.
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}

/*
 * Shows a URL or raw HTML string from the launching intent in a WebView built at runtime and, when
 * the page navigates to one fixed success address, posts the quote form data as a Lead record to a
 * CRM REST API. onCreate creates and configures the WebView, installs WebviewClient and loads the
 * content. WebviewClient handles every navigation and starts BackgroundTask only for the success
 * address. BackgroundTask reads an access token and instance URL from that address's JSON reply,
 * builds the Lead from the quoteData extra, POSTs it, and then closes the activity through
 * onBackPressed. Both inner classes share the progressBar field to show loading.
 */
package com.sylarel.snappy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.AsyncTask;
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
import com.sylarel.snappy.utils.StaticData;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class CRMWebviewActivity extends AppCompactView {

    private WebView webView;
    private FrameLayout frameLayout;
    /**
     * Holds the latest upload task; each time the success address is intercepted, a new task
     * replaces it.
     */
    private BackgroundTask backgroundTask;
    /**
     * JSON text from the "quoteData" extra, parsed in doInBackground; every key read there must be
     * present, or getString throws JSONException and no lead is posted.
     */
    private String quoteData;

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
       // Slide-in transition; onBackPressed plays the mirrored pair when the screen closes.
       overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
       setLayoutView(R.layout.webview_activity);

        frameLayout = findViewById(R.id.frameLayout);
        // Must run after frameLayout is looked up and before any webView setting below, because it
        // creates the webView instance.
        setWebView();
        progressBar = findViewById(R.id.progressBar);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // enable javascript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        // Clearing history and cache here means each opening starts without pages or cached files
        // from an earlier visit.
        webView.clearHistory();
        webView.clearCache(true);
        webSettings.setDatabaseEnabled(true);
        // These file-URL access settings exist only from API 16, so older devices skip them.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
        // Web database storage goes into the app-private "databases" directory.
        String databasePath = this.getApplicationContext().getDir("databases", this.getApplicationContext().MODE_PRIVATE).getPath();
        webView.getSettings().setDatabasePath(databasePath);

        webView.requestFocus();
        webView.requestFocusFromTouch();
        webView.requestFocus(View.FOCUS_DOWN);

        // The client is installed before loading, so redirects during the first load already pass
        // through shouldOverrideUrlLoading.
        webView.setWebViewClient(new WebviewClient());

        Intent intent = getIntent();
        final String data = intent.getStringExtra("url");
        quoteData = intent.getStringExtra("quoteData");
        if (data.startsWith("http") || data.startsWith("www.")) {
            webView.loadUrl(data);
        } else {
            webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        }
        // Runs after setLayoutView so the support action bar exists.
        ConfigActionBar();

    }


    /**
     * Replaces whatever the frame holds with a fresh WebView that fills it.
     */
    public void setWebView() {
        frameLayout.removeAllViews();

        webView = new WebView(this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        frameLayout.addView(webView);
    }

    /**
     * Reads line by line and appends "\n" after each, so "a\r\nb" becomes "a\nb\n"; an IOException
     * mid-read is logged and the text read so far is returned, and the stream is closed in every
     * case.
     */
    private static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            Log.e("IO Exception", e.toString());
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e("IO Exception", e.toString());
            }
        }
        return sb.toString();
    }

    //----------- CODE FOR ACTION BAR --------------------------------------
    private void ConfigActionBar() {
        getSupportActionBar().setHomeButtonEnabled(true);
        // A non-empty "headerData" extra becomes the title; a missing or empty one falls back to
        // the app name.
        if (getIntent().getExtras().getString("headerData") != null && !getIntent().getExtras().getString("headerData").isEmpty()) {
            setTitle(getIntent().getExtras().getString("headerData"));
        } else {
            setTitle(StaticData.getAppName(this));
        }
    }

    /**
     * Also reached from the toolbar icon and from BackgroundTask.onPostExecute; loading an empty
     * URL and stopping halts page work before finish, and the transition mirrors the one in
     * onCreate.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        webView.loadUrl("");
        webView.stopLoading();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    @Override
    public void setIcon1OnClick() {
        super.setIcon1OnClick();
        onBackPressed();

    }

    @Override
    public void onPause() {

        super.onPause();
        webView.onPause();
    }

    /**
     * Runs the token read and the lead creation off the main thread and returns the last response
     * body read, or null.
     */
    private class BackgroundTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            // Stays null if the first request fails or is not 200; otherwise it holds the token
            // reply, replaced by the creation reply only on 201.
            String json =null;
            try {

                URL url = new URL(urls[0]);
                // The cast means the success URL must use https.
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                urlConnection.connect();
                InputStream inputStream = null;
                int responseCode = urlConnection.getResponseCode();
                // Only a 200 reply is read; any other code leaves inputStream null and skips lead
                // creation.
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    inputStream = urlConnection.getInputStream();
                }
                if (inputStream != null) {
                    json = convertStreamToString(inputStream);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // The token reply must contain both access_token and instance_url; a
                        // missing key throws JSONException, which is caught below so no lead is
                        // sent.
                        String accessToken = jsonObject.getString("access_token");
                        String instanceUrl = jsonObject.getString("instance_url");

                        String data_url = instanceUrl + "/services/data/" + "v21.0" + "/sobjects/Lead";

                        JSONObject quotes = new JSONObject(quoteData);

                        JSONObject jsonData = new JSONObject();
                        // First and last name are joined with one space and sent as LastName, so
                        // "Ann" and "Lee" become "Ann Lee".
                        StringBuilder builder = new StringBuilder();
                        builder.append(quotes.getString("quoteFname"));
                        builder.append(" ");
                        builder.append(quotes.getString("quoteLname"));

                        jsonData.put("LastName",builder.toString());
                        jsonData.put("company",quotes.getString("company"));
                        jsonData.put("email",quotes.getString("emailId"));
                        jsonData.put("City",quotes.getString("city"));
                        jsonData.put("Country",quotes.getString("country"));
                        jsonData.put("Description",quotes.getString("comments"));
                        jsonData.put("MobilePhone",quotes.getString("mobile"));
                        jsonData.put("Phone",quotes.getString("phone"));
                        jsonData.put("Website",quotes.getString("website"));


                        HttpsURLConnection dataURL = (HttpsURLConnection) new URL(data_url).openConnection();
                        dataURL.setRequestMethod("POST");
                        dataURL.setRequestProperty("Content-type", "application/json");
                        dataURL.setRequestProperty("Accept", "application/json");
                        // The token from the first reply authorizes the POST.
                        dataURL.setRequestProperty("Authorization", "OAuth " + accessToken);
                        dataURL.setDoInput(true);
                        dataURL.setDoOutput(true);

                        // The body is written before connect; getOutputStream already opens the
                        // connection, so the later connect call has no further effect.
                        OutputStream outputStream = dataURL.getOutputStream();
                        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                        writer.write(jsonData.toString());
                        writer.flush();
                        writer.close();
                        outputStream.close();
                        dataURL.connect();

                        int dataResponseCode = dataURL.getResponseCode();
                        // Only 201 Created counts as success and its body becomes the result;
                        // other codes log the response message and json keeps the token reply
                        // text.
                        if (dataResponseCode == HttpsURLConnection.HTTP_CREATED) {
                            json = convertStreamToString(dataURL.getInputStream());
                            System.out.println("CRM: Success");
                        } else {
                            System.out.println("CRM: Failure "+dataURL.getResponseMessage());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            System.out.println("CRM: Last "+result);
            onBackPressed();
            super.onPostExecute(result);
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
            if(url.startsWith("https://app.example/CRM/saleforce/success.php")) {
                backgroundTask = new BackgroundTask();
                backgroundTask.execute(url);
            }else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView wView, String url) {
            // Hides the progress bar once any page has finished.
            progressBar.setVisibility(View.INVISIBLE);
            super.onPageFinished(wView, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A load error also hides the progress bar, since onPageFinished may not follow.
            progressBar.setVisibility(View.INVISIBLE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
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

package com.sylarel.snappy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.sylarel.snappy.customView.AppCompactView;
import com.sylarel.snappy.epub.IOUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * The test-flight start (HomeActivity redirects here when the package is the test-flight app and
 * it was not started with "isFromTestFlight"). The tester enters the id of the app to preview;
 * its manifest is asked from Manifast.php ({method:getApp, appId}, the request HomeActivity's
 * test flight makes) and HomeActivity is started with "isFromTestFlight", "appId" and, when the
 * answer holds an app, "manifestData".
 */
public class SplashTFActivity extends AppCompactView {
    private static final String PREFS = "TestFlight";
    private EditText appIdEdit;
    private ProgressBar progressBar;
    private Button openButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NoAdvtActivity();
        setLayoutView(R.layout.activity_splash_tf);
        setTitle(getString(R.string.app_name));
        disableBack();
        appIdEdit = (EditText) findViewById(R.id.testFlightAppId);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        openButton = (Button) findViewById(R.id.testFlightOpen);
        appIdEdit.setText(getSharedPreferences(PREFS, MODE_PRIVATE).getString("appId", ""));
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appId = appIdEdit.getText().toString().trim();
                if (TextUtils.isEmpty(appId)) {
                    appIdEdit.setError(getString(R.string.screens_test_flight_app_id));
                    return;
                }
                getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString("appId", appId).apply();
                openButton.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String manifest = fetchManifest(appId);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                openApp(appId, manifest);
                            }
                        });
                    }
                }).start();
            }
        });
    }

    void openApp(String appId, String manifestData) {
        progressBar.setVisibility(View.GONE);
        openButton.setEnabled(true);
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("isFromTestFlight", true);
        intent.putExtra("appId", appId);
        if (manifestData != null) {
            intent.putExtra("manifestData", manifestData);
        }
        startActivity(intent);
        finish();
    }

    /** Returns the manifest of the app, or null when the server has none or cannot be reached. */
    String fetchManifest(String appId) {
        HttpURLConnection connection = null;
        try {
            JSONObject appData = new JSONObject(readAsset("www/manifest.json")).getJSONObject("appData");
            // The same choice of server HomeActivity makes when it loads the manifest.
            String webserviceUrl = appData.optString("webserviceUrl").contains("https://api-host.example")
                    ? appData.optString("webserviceUrlV2AWS") : appData.optString("webserviceUrl_V3");
            webserviceUrl = webserviceUrl.replace("\\", "").trim();
            if (webserviceUrl.length() == 0) {
                return null;
            }
            JSONObject body = new JSONObject();
            body.put("method", "getApp");
            body.put("appId", appId);
            connection = (HttpURLConnection) new URL(webserviceUrl + "Manifast.php").openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            String answer = toString(connection.getInputStream());
            // "null" means the server holds no manifest for this app.
            return new JSONObject(answer).has("appData") ? answer : null;
        } catch (Exception e) {
            Log.e("SplashTFActivity", "manifest of " + appId + " not loaded: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private String readAsset(String name) throws java.io.IOException {
        return toString(getAssets().open(name));
    }

    private static String toString(InputStream in) throws java.io.IOException {
        try {
            return IOUtils.toString(in, "UTF-8");
        } finally {
            in.close();
        }
    }

    @Override
    public void setIcon1OnClick() {
        finish();
    }
}

package com.sylarel.snappy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.sylarel.snappy.customView.AppCompactView;
import com.sylarel.snappy.utils.StaticData;
import com.sylarel.snappy.utils.SylarelCallback;
import com.sylarel.snappy.utils.volleyUtil.DALRemote;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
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
        appIdEdit = findViewById(R.id.testFlightAppId);
        progressBar = findViewById(R.id.progressBar);
        openButton = findViewById(R.id.testFlightOpen);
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
                fetchManifest(appId);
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

    /** Opens the app with its manifest, or without one when the server has none or cannot be reached. */
    void fetchManifest(final String appId) {
        String webserviceUrl = "";
        try {
            JSONObject appData = new JSONObject(StaticData.getJSONFromAsset(this, "www/manifest.json")).getJSONObject("appData");
            // The same choice of server HomeActivity makes when it loads the manifest.
            webserviceUrl = appData.optString("webserviceUrl").contains("https://api-host.example")
                    ? appData.optString("webserviceUrlV2AWS") : appData.optString("webserviceUrl_V3");
            webserviceUrl = webserviceUrl.replace("\\", "").trim();
        } catch (Exception e) {
            Log.e("SplashTFActivity", "no bundled manifest: " + e);
        }
        if (webserviceUrl.length() == 0) {
            openApp(appId, null);
            return;
        }
        Map<String, String> body = new HashMap<>();
        body.put("method", "getApp");
        body.put("appId", appId);
        DALRemote.apiHitAsJsonRequest(this, webserviceUrl + "Manifast.php", body, new SylarelCallback<String>() {
            @Override
            public void success(String answer) {
                String manifest = null;
                try {
                    manifest = new JSONObject(answer).has("appData") ? answer : null;
                } catch (JSONException e) {
                    // "null" means the server holds no manifest for this app.
                }
                openApp(appId, manifest);
            }

            @Override
            public void failure(String error) {
                Log.e("SplashTFActivity", "manifest of " + appId + " not loaded: " + error);
                openApp(appId, null);
            }
        });
    }

    @Override
    public void setIcon1OnClick() {
        finish();
    }
}

package com.sylarel.snappy.retrofit;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sylarel.snappy.HomeActivity;
import com.sylarel.snappy.utils.StaticData;

import org.json.JSONObject;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients on the service URLs of the manifest (appData), as HomeActivity
 * holds them, rebuilding a client when its URL changes.
 */
final class ServiceUrls {

    private ServiceUrls() {
    }

    /** The first non-empty value: the HomeActivity static, then the manifest's appData key. */
    static String pick(String current, String appDataKey) {
        if (!TextUtils.isEmpty(current)) {
            return current;
        }
        JSONObject appData = StaticData.jsonObject == null ? null : StaticData.jsonObject.optJSONObject("appData");
        return appData == null ? "" : appData.optString(appDataKey).replace("\\", "").trim();
    }

    static String webserviceUrl() {
        return pick(HomeActivity.webserviceUrl, "webserviceUrl");
    }

    static String webserviceUrlV3() {
        String url = pick(HomeActivity.webserviceUrl_V3, "webserviceUrl_V3");
        return TextUtils.isEmpty(url) ? webserviceUrl() : url;
    }

    /**
     * A Retrofit client with the Gson converter on baseUrl (a "/" is added when missing); its
     * callbacks run on the main thread, as the screens that show their answers expect.
     */
    static Retrofit build(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            throw new IllegalStateException("No service URL in the manifest's appData");
        }
        String url = baseUrl.trim().endsWith("/") ? baseUrl.trim() : baseUrl.trim() + "/";
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    private final Handler main = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        main.post(command);
                    }
                })
                .build();
    }
}

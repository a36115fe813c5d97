package com.snappy.core.ui.extensions;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.sylarel.snappy.newloginsignup.manifestdata.BaseData;
import com.sylarel.snappy.utils.StaticData;

/**
 * Activity helpers (Kotlin file-level functions of the original, as static methods).
 */
public class ActivityExtensionsKt {

    /**
     * The manifest manifestJson as BaseData. When it is null, empty or not a manifest, the app's
     * own manifest is used instead: the one in use (StaticData.jsonObject), then the bundled
     * www/manifest.json. Never null.
     */
    public static BaseData coreManifestWithFallback(Activity activity, String manifestJson) {
        BaseData data = parse(manifestJson);
        if (data == null && StaticData.jsonObject != null) {
            data = parse(StaticData.jsonObject.toString());
        }
        if (data == null && activity != null) {
            data = parse(StaticData.getJSONFromAsset(activity, "www/manifest.json"));
        }
        return data != null ? data : new BaseData();
    }

    private static BaseData parse(String json) {
        if (TextUtils.isEmpty(json) || !json.trim().startsWith("{")) {
            return null;
        }
        try {
            BaseData data = new Gson().fromJson(json, BaseData.class);
            if (data == null || data.getAppData().getAndroidVersionData() == null && data.getLanguageSetting() == null) {
                return null;
            }
            return data;
        } catch (Exception e) {
            Log.e("ActivityExtensions", "Not a manifest: " + e.getMessage());
            return null;
        }
    }
}

package com.sylarel.snappy.appsheet.extensions;

import android.content.res.Resources;
import android.text.TextUtils;

import com.sylarel.snappy.utils.StaticData;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Locale helpers (Kotlin file-level functions of the original, as static methods).
 */
public class AnyExtensionsKt {

    /** The locale of the manifest's appData.lang (e.g. "en"), or the system locale when it is unset. */
    public static Locale provideManifestLocale() {
        JSONObject appData = StaticData.jsonObject == null ? null : StaticData.jsonObject.optJSONObject("appData");
        String lang = appData == null ? "" : appData.optString("lang").trim();
        if (TextUtils.isEmpty(lang)) {
            return getSystemLocale();
        }
        return Locale.forLanguageTag(lang.replace('_', '-'));
    }

    /** The device's locale (not the app's). */
    public static Locale getSystemLocale() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }
}

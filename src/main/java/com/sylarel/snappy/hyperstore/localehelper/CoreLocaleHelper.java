package com.sylarel.snappy.hyperstore.localehelper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the language the native modules show (a Kotlin object in the original: use
 * {@link #INSTANCE}).
 */
public final class CoreLocaleHelper {

    public static final CoreLocaleHelper INSTANCE = new CoreLocaleHelper();

    private static final String PREFS_NAME = "CoreLocalePrefs";
    private static final String KEY_LANGUAGE = "core_locale_language";

    private CoreLocaleHelper() {
    }

    /**
     * Stores locale's language tag in the app's preferences and makes locale the default and
     * the locale of context's resources, so screens opened next use it.
     */
    @SuppressWarnings("deprecation")
    public void persist(Context context, Locale locale) {
        if (context == null || locale == null) {
            return;
        }
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(KEY_LANGUAGE, locale.toLanguageTag()).apply();
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}

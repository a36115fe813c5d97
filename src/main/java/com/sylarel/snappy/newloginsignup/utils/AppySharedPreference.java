/*
 * Writes single values into the app-private "AppyPrefs" preferences file. Each setter opens its
 * own editor and saves with apply(), so the write to disk happens in the background while the
 * in-memory value updates at once.
 */
package com.sylarel.snappy.newloginsignup.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Login preferences ("AppyPrefs"): remember-me flag and the remembered credentials.
 */
public class AppySharedPreference {

    private static final String PREFS_NAME = "AppyPrefs";
    private final SharedPreferences preferences;

    public AppySharedPreference(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setAllPreferenceTypeBoolean(String key, Boolean value) {
        // A null Boolean is stored as false, because unboxing null would throw a
        // NullPointerException.
        preferences.edit().putBoolean(key, value != null && value).apply();
    }

    public void setAllPreferenceTypeString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}

package com.sylarel.snappy.pocketTools.pedometer;

import android.content.SharedPreferences;

/**
 * The pedometer's distance unit, kept in the preferences it is given ("Pedometerpreference"):
 * "Kilometer" or "mile" (PedometerSettingActivity); anything else, unset included, counts as
 * miles there and in PedometerActivity.
 */
public class PedometerSettings {
    static final String KEY_UNIT = "KilometerOrMile";
    private final SharedPreferences preferences;

    public PedometerSettings(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String getpreferencevalue() {
        return preferences.getString(KEY_UNIT, "");
    }

    public void setKilometerOrMile(String unit) {
        preferences.edit().putString(KEY_UNIT, unit).apply();
    }
}

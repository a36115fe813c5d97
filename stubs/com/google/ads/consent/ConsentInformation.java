/* Stand-in for Google's Mobile Ads Consent SDK (consent-library, not served from Maven Central): only the members this app calls.
   It asks no server: the consent status is the one last set on this install (UNKNOWN at first), and the
   user's location counts as unknown, so the app must treat it as possibly in the EEA. */
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/** The consent status of this install, kept in SharedPreferences. */
public class ConsentInformation {
    private static final String PREFS = "com.google.ads.consent.ConsentInformation";
    private static final String KEY_STATUS = "consent_status";
    private static final String KEY_UNDER_AGE = "tag_for_under_age_of_consent";
    private static ConsentInformation instance;

    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        Context app = context.getApplicationContext();
        prefs = (app != null ? app : context).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation(context);
        }
        return instance;
    }

    public void setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
        prefs.edit().putBoolean(KEY_UNDER_AGE, underAgeOfConsent).apply();
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        prefs.edit().putString(KEY_STATUS, consentStatus.name()).apply();
    }

    /** Whether the user may be in the EEA: always true here, as no server tells the location. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    /** Answers, on the main thread, with the status last set on this install. */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        final ConsentStatus status = currentStatus();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(status);
            }
        });
    }

    private ConsentStatus currentStatus() {
        try {
            return ConsentStatus.valueOf(prefs.getString(KEY_STATUS, ConsentStatus.UNKNOWN.name()));
        } catch (IllegalArgumentException e) {
            return ConsentStatus.UNKNOWN;
        }
    }
}

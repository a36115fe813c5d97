/* Stand-in for Google's Mobile Ads Consent SDK (consent-library, not served from Maven Central): only the members this app calls. */
package com.google.ads.consent;

/** Events of a {@link ConsentForm}. */
public abstract class ConsentFormListener {
    public void onConsentFormLoaded() {
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void onConsentFormError(String errorDescription) {
    }
}

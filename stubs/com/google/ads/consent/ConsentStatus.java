/* Stand-in for Google's Mobile Ads Consent SDK (consent-library, not served from Maven Central): only the members this app calls. */
package com.google.ads.consent;

/** The user's choice about ad personalisation. */
public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}

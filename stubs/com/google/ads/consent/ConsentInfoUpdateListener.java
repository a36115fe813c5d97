/* Stand-in for Google's Mobile Ads Consent SDK (consent-library, not served from Maven Central): only the members this app calls. */
package com.google.ads.consent;

/** Answer to {@link ConsentInformation#requestConsentInfoUpdate}. */
public abstract class ConsentInfoUpdateListener {
    public abstract void onConsentInfoUpdated(ConsentStatus consentStatus);

    public abstract void onFailedToUpdateConsentInfo(String errorDescription);
}

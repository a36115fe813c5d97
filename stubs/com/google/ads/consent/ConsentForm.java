/* Stand-in for Google's Mobile Ads Consent SDK (consent-library, not served from Maven Central): only the members this app calls.
   Google's consent form is a web page that cannot be had here: the form is a plain dialog with the options asked for. */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import java.net.URL;

/**
 * The consent dialog. {@link #load()} answers {@code onConsentFormLoaded}; {@link #show()} shows a
 * dialog naming the privacy policy with the personalised / non-personalised options; the choice is
 * kept as the install's consent status and reported by {@code onConsentFormClosed}.
 */
public class ConsentForm {
    private final Context context;
    private final URL privacyPolicyUrl;
    private final ConsentFormListener listener;
    private final boolean personalized;
    private final boolean nonPersonalized;
    private AlertDialog dialog;

    private ConsentForm(Builder builder) {
        this.context = builder.context;
        this.privacyPolicyUrl = builder.privacyPolicyUrl;
        this.listener = builder.listener;
        this.personalized = builder.personalized;
        this.nonPersonalized = builder.nonPersonalized;
    }

    public void load() {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentFormLoaded();
            }
        });
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("Ad personalisation")
                .setMessage("Can we use your data to show you personalised ads? Privacy policy: " + privacyPolicyUrl)
                .setCancelable(false);
        if (personalized) {
            builder.setPositiveButton("Yes, personalised ads", choice(ConsentStatus.PERSONALIZED));
        }
        if (nonPersonalized) {
            builder.setNegativeButton("No, non-personalised ads", choice(ConsentStatus.NON_PERSONALIZED));
        }
        dialog = builder.show();
        if (listener != null) {
            listener.onConsentFormOpened();
        }
    }

    private DialogInterface.OnClickListener choice(final ConsentStatus status) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                ConsentInformation.getInstance(context).setConsentStatus(status);
                if (listener != null) {
                    listener.onConsentFormClosed(status, false);
                }
            }
        };
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static class Builder {
        private final Context context;
        private final URL privacyPolicyUrl;
        private ConsentFormListener listener;
        private boolean personalized;
        private boolean nonPersonalized;

        public Builder(Context context, URL privacyPolicyUrl) {
            this.context = context;
            this.privacyPolicyUrl = privacyPolicyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}

/*
 * Checks the device before showing a system fingerprint prompt, and forwards every outcome to one
 * BiometricCallback. authenticate runs its gating checks in a fixed order, and each failed check
 * ends the call with exactly one callback. It then picks the platform prompt or the compat manager
 * by API level, and any exception while starting is reported as an internal error. Each prompt
 * stores its own cancellation signal in a field, so cancelAuthentication can stop whichever one is
 * running. Instances come only from BiometricBuilder, because the constructor is private.
 */
package com.sylarel.snappy.biometricauth;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/**
 * Fingerprint prompt: the platform BiometricPrompt (API 28 and up), or FingerprintManagerCompat
 * on API 23 to 27. Build one with {@link BiometricBuilder}, then {@link #authenticate}.
 */
public class BiometricManager {

    private static final String TAG = "BiometricManager";

    /**
     * The compat path shows no dialog of its own, so title and negativeButtonText are used only by
     * the platform prompt.
     */
    private final Context context;
    private final String title;
    private final String negativeButtonText;
    /**
     * There are two fields because the platform prompt and the compat manager take different
     * CancellationSignal types. Each is replaced on every new prompt, so only the latest prompt
     * can be cancelled.
     */
    private CancellationSignal cancellationSignal;
    private androidx.core.os.CancellationSignal compatCancellationSignal;

    private BiometricManager(BiometricBuilder builder) {
        this.context = builder.context;
        this.title = builder.title;
        this.negativeButtonText = builder.negativeButtonText;
    }

    /**
     * Checks the device, then shows the prompt. The checks report, in order: API below 23
     * (onSdkVersionNotSupported), no fingerprint permission (onBiometricAuthenticationPermissionNotGranted),
     * no sensor (onBiometricAuthenticationNotSupported), no enrolled fingerprint
     * (onBiometricAuthenticationNotAvailable). The negative button reports onAuthenticationCancelled.
     */
    public void authenticate(final BiometricCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onSdkVersionNotSupported();
            return;
        }
        if (!hasPermission()) {
            callback.onBiometricAuthenticationPermissionNotGranted();
            return;
        }
        // Hardware and enrollment are tested through the compat fingerprint manager even on API 28
        // and up, where the prompt shown is the platform one.
        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);
        if (!fingerprintManager.isHardwareDetected()) {
            callback.onBiometricAuthenticationNotSupported();
            return;
        }
        if (!fingerprintManager.hasEnrolledFingerprints()) {
            callback.onBiometricAuthenticationNotAvailable();
            return;
        }
        // Only starting the prompt is guarded. An exception here becomes
        // onBiometricAuthenticationInternalError with its message, or with its toString when the
        // message is null.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                displayBiometricPrompt(callback);
            } else {
                displayFingerprintCompat(fingerprintManager, callback);
            }
        } catch (Exception e) {
            Log.e(TAG, "Cannot start the prompt", e);
            callback.onBiometricAuthenticationInternalError(e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    private boolean hasPermission() {
        // Either permission is enough. The version test comes first, so USE_BIOMETRIC is only
        // checked on API 28 and up.
        boolean fingerprint = ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED;
        boolean biometric = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && ContextCompat.checkSelfPermission(context, Manifest.permission.USE_BIOMETRIC) == PackageManager.PERMISSION_GRANTED;
        return fingerprint || biometric;
    }

    private void displayBiometricPrompt(final BiometricCallback callback) {
        // A null title becomes "" and null button text becomes "Cancel", because
        // BiometricPrompt.Builder needs both. The negative button runs on the main executor and
        // reports a cancel, not an error.
        BiometricPrompt.Builder builder = new BiometricPrompt.Builder(context)
                .setTitle(title == null ? "" : title)
                .setNegativeButton(negativeButtonText == null ? "Cancel" : negativeButtonText, context.getMainExecutor(),
                        (dialog, which) -> callback.onAuthenticationCancelled());
        cancellationSignal = new CancellationSignal();
        // onAuthenticationFailed is one rejected attempt while the prompt stays up, whereas
        // onAuthenticationError ends the prompt.
        builder.build().authenticate(cancellationSignal, context.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                callback.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                callback.onAuthenticationHelp(helpCode, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                // The result and its crypto object are dropped, so callers learn only that
                // authentication succeeded.
                callback.onAuthenticationSuccessful();
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthenticationFailed();
            }
        });
    }

    private void displayFingerprintCompat(FingerprintManagerCompat fingerprintManager, final BiometricCallback callback) {
        compatCancellationSignal = new androidx.core.os.CancellationSignal();
        // The call passes no crypto object, flags 0 and a null handler. No dialog appears on this
        // path, so the caller must show its own UI.
        fingerprintManager.authenticate(null, 0, compatCancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                callback.onAuthenticationError(errMsgId, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                callback.onAuthenticationHelp(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                callback.onAuthenticationSuccessful();
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthenticationFailed();
            }
        }, null);
    }

    /** Stops a prompt under way; does nothing when none is. */
    public void cancelAuthentication() {
        // The isCanceled guard keeps a signal left over from an earlier, already cancelled prompt
        // from being cancelled again.
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
        }
        if (compatCancellationSignal != null && !compatCancellationSignal.isCanceled()) {
            compatCancellationSignal.cancel();
        }
    }

    /** Builds a {@link BiometricManager}: setTitle, setNegativeButtonText, then build(). */
    public static class BiometricBuilder {

        private final Context context;
        private String title;
        private String negativeButtonText;

        public BiometricBuilder(Context context) {
            this.context = context;
        }

        public BiometricBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public BiometricBuilder setNegativeButtonText(String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        /**
         * Nothing is required before build; an unset title or button text is defaulted when the
         * platform prompt is built.
         */
        public BiometricManager build() {
            return new BiometricManager(this);
        }
    }
}

/* Stand-in for Google Cloud Messaging (play-services-gcm, not served from Maven Central): only the members this app calls. */
package com.google.android.gms.gcm;

/** Holds the scope name that a push token is requested for. */
public class GoogleCloudMessaging {
    /** Scope of a token that lets the sender push messages to this install. */
    public static final String INSTANCE_ID_SCOPE = "GCM";
}

/* Stand-in for Google's Instance ID (play-services-iid/gcm, not served from Maven Central): only the members this app calls. */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import java.io.IOException;
import java.util.UUID;

/**
 * Identifies this install to a push sender. A token is made once per sender and scope (a random
 * UUID) and kept in this app's SharedPreferences, so it stays the same until the app's data is
 * cleared.
 */
public class InstanceID {
    private static final String PREFS = "com.google.android.gms.iid.InstanceID";
    private static InstanceID instance;

    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new InstanceID(app != null ? app : context);
        }
        return instance;
    }

    /**
     * Returns the token of this install for {@code authorizedEntity} (the sender id) and {@code scope}.
     *
     * @throws IOException if no sender is given
     */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (authorizedEntity == null || authorizedEntity.trim().isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        String key = "token|" + authorizedEntity + "|" + (scope == null ? "" : scope);
        synchronized (InstanceID.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String token = prefs.getString(key, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                prefs.edit().putString(key, token).commit();
            }
            return token;
        }
    }
}

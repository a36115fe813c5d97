package com.sylarel.snappy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Map;

/**
 * Runs an action that needs runtime permissions: at once when they are held, otherwise after
 * the user grants them. The activity's onRequestPermissionsResult hands the answer back:
 * {@link #executePage()} / {@link #executeAction()} when all were granted, {@link #askPermission}
 * when not.
 */
public class PermissionManager {

    private static final String TAG = "PermissionManager";

    private final Activity activity;
    private Intent pendingPage;
    private Intent pendingAction;

    public PermissionManager(Activity activity) {
        this.activity = activity;
    }

    /** True when every permission is granted. */
    public boolean isPermissionGranted(String[] permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission.trim()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when there are results and all are PERMISSION_GRANTED. */
    public boolean hasAllPermissionsGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for permissions (from a page, whose success function is successCallback). When all are
     * held already, the activity gets the granted result at once, as the system would give it.
     */
    public void requestPermission(String[] permissions, int requestCode, String successCallback) {
        String[] trimmed = trim(permissions);
        Log.i(TAG, "Permissions for " + successCallback + " (request " + requestCode + ")");
        if (isPermissionGranted(trimmed)) {
            deliverGranted(trimmed, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, trimmed, requestCode);
        }
    }

    /** Asks for permissions; the activity's onRequestPermissionsResult gets the answer under requestCode. */
    public void startFunction(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, trim(permissions), requestCode);
    }

    /**
     * Starts the screen cls with the extras of every map (key, value as String extras) once
     * permissions are held; when they are not, asks for them under requestCode and starts it on
     * {@link #executePage()}.
     */
    public void startActivity(String[] permissions, int requestCode, Class<?> cls, List<Map<String, String>> extras) {
        Intent intent = new Intent(activity, cls);
        if (extras != null) {
            // Read through wildcards: some callers fill the list with raw maps.
            for (Object item : extras) {
                if (!(item instanceof Map)) {
                    continue;
                }
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) item).entrySet()) {
                    intent.putExtra(String.valueOf(entry.getKey()), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
                }
            }
        }
        if (isPermissionGranted(permissions)) {
            pendingPage = null;
            launch(intent);
        } else {
            pendingPage = intent;
            ActivityCompat.requestPermissions(activity, trim(permissions), requestCode);
        }
    }

    /**
     * Starts the system action (e.g. Intent.ACTION_CALL with a tel: URI) once permissions are
     * held; when they are not, asks for them under requestCode and starts it on
     * {@link #executeAction()}.
     */
    public void startActivity(String[] permissions, int requestCode, String action, Uri data) {
        Intent intent = new Intent(action, data);
        if (isPermissionGranted(permissions)) {
            pendingAction = null;
            launch(intent);
        } else {
            pendingAction = intent;
            ActivityCompat.requestPermissions(activity, trim(permissions), requestCode);
        }
    }

    /** Starts the screen that waited for permissions. */
    public void executePage() {
        Intent intent = pendingPage;
        pendingPage = null;
        if (intent != null) {
            launch(intent);
        }
    }

    /** Starts the action that waited for permissions. */
    public void executeAction() {
        Intent intent = pendingAction;
        pendingAction = null;
        if (intent != null) {
            launch(intent);
        }
    }

    /**
     * Tells the user why the page needs the permission they denied (message), with a button to
     * the app's settings where it can be granted.
     */
    public void askPermission(String message) {
        pendingPage = null;
        pendingAction = null;
        try {
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton("Settings", (dialog, which) -> {
                        Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        launch(settings);
                    })
                    .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                    .show();
        } catch (Exception e) {
            Log.e(TAG, "Cannot show the permission dialog", e);
        }
    }

    private void deliverGranted(String[] permissions, int requestCode) {
        int[] results = new int[permissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = PackageManager.PERMISSION_GRANTED;
        }
        activity.onRequestPermissionsResult(requestCode, permissions, results);
    }

    private void launch(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Nothing handles " + intent, e);
            Toast.makeText(activity, "No app can open this", Toast.LENGTH_SHORT).show();
        }
    }

    private static String[] trim(String[] permissions) {
        if (permissions == null) {
            return new String[0];
        }
        String[] trimmed = new String[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            trimmed[i] = permissions[i] == null ? "" : permissions[i].trim();
        }
        return trimmed;
    }
}

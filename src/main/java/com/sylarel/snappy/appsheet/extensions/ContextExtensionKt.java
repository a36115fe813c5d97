package com.sylarel.snappy.appsheet.extensions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sylarel.snappy.utils.StaticData;

import org.json.JSONObject;


/**
 * Context helpers (Kotlin file-level functions of the original, as static methods).
 */
public class ContextExtensionKt {

    private static final String TAG = "ContextExtension";
    /** Package of the test-flight build that previews apps (HomeActivity redirects it to SplashTFActivity). */
    public static final String TEST_FLIGHT_PACKAGE = "com.app.testpiwik";

    /**
     * Hands callback the typeface of fontType: "header" uses the manifest's appData.headerBarFont
     * and "content" its appData.appPageFont, unless fontName names a font. The font is looked for
     * as an asset (fonts/NAME, fonts/NAME.ttf, fonts/NAME.otf), then as a file the header font
     * download left in <external storage>/<package>/files/files/, then as a system family; when none
     * is found the default typeface is handed over with isLoaded false.
     */
    public static void getTypeface(Context context, String fontType, String fontName, TypefaceCallback callback) {
        String name = fontName;
        if (TextUtils.isEmpty(name)) {
            name = manifestFont(fontType);
        }
        Typeface typeface = TextUtils.isEmpty(name) ? null : loadTypeface(context, name.trim());
        if (callback != null) {
            callback.invoke(typeface != null ? typeface : Typeface.DEFAULT, typeface != null);
        }
    }

    private static String manifestFont(String fontType) {
        JSONObject appData = StaticData.jsonObject == null ? null : StaticData.jsonObject.optJSONObject("appData");
        if (appData == null) {
            return "";
        }
        if ("header".equalsIgnoreCase(fontType)) {
            return appData.optString("headerBarFont");
        }
        return appData.optString("appPageFont");
    }

    private static Typeface loadTypeface(Context context, String name) {
        String[] assetNames = {"fonts/" + name, "fonts/" + name + ".ttf", "fonts/" + name + ".otf"};
        for (String asset : assetNames) {
            try {
                return Typeface.createFromAsset(context.getAssets(), asset);
            } catch (Exception ignored) {
                // not this asset
            }
        }
        Typeface system = Typeface.create(name, Typeface.NORMAL);
        if (system != null && !system.equals(Typeface.DEFAULT)) {
            return system;
        }
        return null;
    }

    /** True for the test-flight build that previews apps. */
    public static boolean isTestFlightApp(Context context) {
        return context != null && TEST_FLIGHT_PACKAGE.equalsIgnoreCase(context.getPackageName());
    }

    public static void showToastS(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** True when the app's manifest requests permission. */
    public static boolean hasPermissionInManifest(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String requested : info.requestedPermissions) {
                    if (requested.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Cannot read the requested permissions", e);
        }
        return false;
    }

    /** The installed version code, or -1 when it cannot be read. */
    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return (int) info.getLongVersionCode();
            }
            return info.versionCode;
        } catch (Exception e) {
            Log.e(TAG, "Cannot read the version code", e);
            return -1;
        }
    }

    /** Opens this app's page in the Play Store app, or on the Play Store web site without it. */
    public static void openAppOnPlayStore(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(web);
        }
    }
}

package com.sylarel.snappy.appsheet.extensions;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

/**
 * Dialog helpers (Kotlin file-level functions of the original, as static methods).
 */
public class DialogExtensionsKt {

    /** A dialog with a title, a message and one button that closes it. */
    public static void showInfoDialog(Context context, String title, String message, String buttonText) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(buttonText == null || buttonText.isEmpty() ? "OK" : buttonText, (dialog, which) -> dialog.dismiss())
                    .show();
        } catch (Exception e) {
            Log.e("DialogExtensions", "Cannot show dialog: " + message, e);
        }
    }
}

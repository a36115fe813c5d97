package com.mnative.nativeutil;

import android.graphics.Color;
import android.util.Log;

/**
 * Colour helper of the native modules.
 */
public class Utils {

    /**
     * The colour of "rgba(r,g,b,a)", "rgb(r,g,b)" or "#hex" (3, 6 or 8 digits) from the manifest,
     * opaque (alpha is dropped); black when the text is none of these.
     * Example: "rgba(10, 20, 30, 0.5)" gives rgb(10,20,30) and "#abc" gives #aabbcc.
     */
    public static int getObjColor(String colorStr) {
        try {
            String text = colorStr == null ? "" : colorStr.trim();
            String lower = text.toLowerCase();
            if (lower.startsWith("rgb")) {
                String[] parts = text.substring(text.indexOf('(') + 1, text.indexOf(')')).split(",");
                return Color.rgb(channel(parts[0]), channel(parts[1]), channel(parts[2]));
            }
            if (text.startsWith("#")) {
                String hex = text.substring(1);
                if (hex.length() == 3) {
                    StringBuilder full = new StringBuilder();
                    for (int i = 0; i < 3; i++) {
                        full.append(hex.charAt(i)).append(hex.charAt(i));
                    }
                    hex = full.toString();
                }
                return Color.parseColor("#" + hex) | 0xFF000000;
            }
        } catch (Exception e) {
            Log.i("Utils", "Not a colour: " + colorStr);
        }
        return Color.BLACK;
    }

    private static int channel(String value) {
        int v = Math.round(Float.parseFloat(value.trim()));
        return Math.max(0, Math.min(255, v));
    }
}

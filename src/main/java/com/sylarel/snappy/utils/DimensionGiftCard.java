package com.sylarel.snappy.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen measurements for laying out full-screen art.
 */
public class DimensionGiftCard {

    /** The screen height in pixels less reserved pixels (header, status bar). */
    public static int getHieght(Context context, int reserved) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels - reserved;
    }
}

package com.mnative.nativeutil;

import com.sylarel.snappy.customView.AppCompactView;

/**
 * Colour helper of the native modules.
 */
public class Utils {

    /** The colour of "rgba(r,g,b,a)", "rgb(r,g,b)" or "#hex" from the manifest, read as the app's headers read it (AppCompactView.getObjColor). */
    public static int getObjColor(String colorStr) {
        return AppCompactView.getObjColor(colorStr);
    }
}

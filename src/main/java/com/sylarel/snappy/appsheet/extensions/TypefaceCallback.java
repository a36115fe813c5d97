package com.sylarel.snappy.appsheet.extensions;

import android.graphics.Typeface;

/**
 * Receives the typeface picked by {@link ContextExtensionKt#getTypeface}: isLoaded is true when
 * it is the manifest's font, false when it is the default typeface. The return value is ignored
 * (callers return null).
 */
public interface TypefaceCallback {

    Object invoke(Typeface typeface, Boolean isLoaded);
}

package com.sylarel.snappy.utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and text helpers. A null locale means the device's default locale.
 */
public class Utils {

    private static final String TAG = "Utils";

    /** Formats date with pattern, e.g. ("HH:mm", null, date) gives "07:05". */
    public static String simpleDateFormatUtil(String pattern, Locale locale, Date date) {
        return new SimpleDateFormat(pattern, locale == null ? localGetDefault() : locale).format(date);
    }

    /** Parses text with pattern; null when the text does not match. */
    public static Date simpleDateFormatUtil(String pattern, Locale locale, String text) {
        try {
            return new SimpleDateFormat(pattern, locale == null ? localGetDefault() : locale).parse(text);
        } catch (ParseException | NullPointerException e) {
            Log.e(TAG, "Cannot parse \"" + text + "\" as " + pattern);
            return null;
        }
    }

    public static Locale localGetDefault() {
        return Locale.getDefault();
    }

    /** The bytes of text in the named charset; UTF-8 when the charset is unknown. */
    public static byte[] getBytes(String text, String charset) {
        if (text == null) {
            return new byte[0];
        }
        try {
            return text.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return text.getBytes(StandardCharsets.UTF_8);
        }
    }
}

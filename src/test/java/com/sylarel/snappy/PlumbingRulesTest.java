/*
 * Checks two static helpers that a job's outcome depends on. Utils.simpleDateFormatUtil both
 * formats a Date and parses text with a pattern and locale. The nativeutil Utils.getObjColor turns
 * CSS-like colour text into an int colour. The class runs under Robolectric only for
 * android.graphics.Color and needs no app launch.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;

import com.sylarel.snappy.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/** Rules of the plumbing that decide a job's outcome: the two date shapes and the colour parsing. */
@RunWith(RobolectricTestRunner.class)
public class PlumbingRulesTest {

    @Test
    public void simpleDateFormatUtilFormatsADateAndParsesText() {
        // The seconds field is set but dropped by every pattern used below.
        Date date = new GregorianCalendar(2024, Calendar.MARCH, 5, 15, 30, 9).getTime();

        assertEquals("05-03-2024 15:30", Utils.simpleDateFormatUtil("dd-MM-yyyy HH:mm", Locale.ENGLISH, date));
        assertEquals("03:30 PM Tue", Utils.simpleDateFormatUtil("hh:mm a EEE", Locale.ENGLISH, date));
        // A null locale is expected to format as Locale.getDefault() does.
        assertEquals(new java.text.SimpleDateFormat("EEEE MMMM", Locale.getDefault()).format(date),
                Utils.simpleDateFormatUtil("EEEE MMMM", null, date));

        Date parsed = Utils.simpleDateFormatUtil("dd-MM-yyyy hh:mm a", Locale.ENGLISH, "05-03-2024 03:30 PM");
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 5, 15, 30).getTime(), parsed);
        // Text that does not fit the pattern, and null text, are both expected to give null rather
        // than throw.
        assertNull(Utils.simpleDateFormatUtil("HH:mm", Locale.ENGLISH, "half past"));
        assertNull(Utils.simpleDateFormatUtil("HH:mm", Locale.ENGLISH, (String) null));
    }

    @Test
    public void getObjColorReadsRgbaRgbAndHexAndFallsBackToBlack() {
        // The alpha of rgba is ignored: the result is the opaque Color.rgb of the first three
        // numbers.
        assertEquals(Color.rgb(10, 20, 30), com.mnative.nativeutil.Utils.getObjColor("rgba(10, 20, 30, 0.5)"));
        assertEquals(Color.rgb(255, 0, 128), com.mnative.nativeutil.Utils.getObjColor("rgb(255,0,128)"));
        // Three-digit hex expands each digit, so #abc becomes AABBCC with full alpha.
        assertEquals(0xFFAABBCC, com.mnative.nativeutil.Utils.getObjColor("#abc"));
        assertEquals(0xFF3F51B5, com.mnative.nativeutil.Utils.getObjColor("#3F51B5"));

        // A colour name, an rgb with only two numbers, and null all fall back to opaque black.
        assertEquals(Color.BLACK, com.mnative.nativeutil.Utils.getObjColor("blue"));
        assertEquals(Color.BLACK, com.mnative.nativeutil.Utils.getObjColor("rgb(1,2)"));
        assertEquals(Color.BLACK, com.mnative.nativeutil.Utils.getObjColor(null));
    }
}

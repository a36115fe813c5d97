/*
 * Robolectric tests for the scanner screen the page opens: each test makes a bridge call, grants
 * the camera request through the shared answer() and started() helpers, builds
 * BarcodeScannerActivity from the resulting intent and feeds handleResult a hand-made ZXing Result
 * instead of a real scan. What a result becomes is checked as the javascript URL loaded into the
 * home page, the text and links on the scanner, or the intent it starts. The RequestCode extra
 * picks the page function a result reaches; plain text is shown, while a URL opens in a browser or
 * in the page's web view.
 */
package com.sylarel.snappy;

import static com.sylarel.snappy.J23PocketToolsTest.answer;
import static com.sylarel.snappy.J23PocketToolsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.sylarel.snappy.pocketTools.BarcodeScannerActivity;
import com.sylarel.snappy.utils.StaticData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J24: the scanner the page opens; what a scanned code becomes. */
@RunWith(RobolectricTestRunner.class)
public class J24BarcodeScannerTest extends AppTestSupport {

    /** The scanner screen the bridge call opened (after the camera permission is granted). */
    private static BarcodeScannerActivity scanner(HomeActivity home) {
        // The permission is answered first, since the scanner intent is queued only after that
        // reply.
        answer(home, true);
        return Robolectric.buildActivity(BarcodeScannerActivity.class, started(home, BarcodeScannerActivity.class)).setup().get();
    }

    /**
     * A Result carrying only text and format; the raw bytes and result points are null.
     */
    private static Result scan(String text, BarcodeFormat format) {
        return new Result(text, null, null, format);
    }

    @Test
    public void loyaltyScanGoesToThePageFunctionOfItsRequestCode() throws Exception {
        HomeActivity home = launch();
        // The first argument ends up as the request code; loyaltyCard is expected to lead to
        // QrScannerSuccess.
        bridge(home).validateLoyaltyViaScanner("loyaltyCard", "Loyalty");
        BarcodeScannerActivity scanner = scanner(home);
        assertEquals("Loyalty", scanner.getIntent().getStringExtra("headerTitle"));

        scanner.handleResult(scan("CARD-42", BarcodeFormat.QR_CODE));

        // The code is passed single-quoted to the page function, and the scanner finishes after
        // handing it over.
        assertEquals("javascript:QrScannerSuccess('CARD-42');", lastPageUrl(home));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void eachRequestCodeHasItsPageFunction() throws Exception {
        HomeActivity home = launch();
        // Pairs of request code and the page function a result with that code is expected to
        // reach.
        String[][] codes = {{"memberCard", "verifyqrcode"}, {"couponCard", "QrScannerCouponSuccess"},
                {"formbuilder", "qrSuccess_FormBuilder"}, {"sigupbarcode", "qrSuccess_signup"},
                {"serviceLoyalty", "serviceQrScanner"}, {"notification_profile", "qrSuccess_profile"},
                {"services", "qrScannerServiceSuccess"}};
        for (String[] code : codes) {
            // The scanner is built directly with the RequestCode extra, skipping the bridge and
            // permission steps.
            Intent open = new Intent(app, BarcodeScannerActivity.class).putExtra("RequestCode", code[0]);
            Robolectric.buildActivity(BarcodeScannerActivity.class, open).setup().get().handleResult(scan("it's", BarcodeFormat.QR_CODE));
            // The text it's checks escaping: the apostrophe arrives behind a backslash inside the
            // single-quoted JavaScript argument.
            assertEquals("javascript:" + code[1] + "('it\\'s');", lastPageUrl(home));
        }
    }

    @Test
    public void plainTextIsShownWithItsPhoneUrlAndMailLinks() throws Exception {
        HomeActivity home = launch();
        // The JSON labels become the title text (scanned_result) and the prefix before the code
        // (scanned_item).
        bridge(home).openBarcodeScanner("Scanner", "{\"scanned_result\":\"Result\",\"scanned_item\":\"Code\"}", "0");
        BarcodeScannerActivity scanner = scanner(home);

        scanner.handleResult(scan("Ring 555-123-4567, write to shop@example.com, see www.example.com", BarcodeFormat.CODE_128));

        TextView text = scanner.findViewById(R.id.textView2);
        // The shown text is the scanned_item label, a colon and then the code, with no space
        // between.
        assertEquals("Code:Ring 555-123-4567, write to shop@example.com, see www.example.com", text.getText().toString());
        assertEquals("Result", ((TextView) scanner.findViewById(R.id.textView)).getText().toString());
        StringBuilder links = new StringBuilder();
        // Links are gathered from the URLSpans in the text view, proving the phone, mail and web
        // parts were turned into links.
        for (URLSpan link : ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class)) {
            links.append(link.getURL()).append(' ');
        }
        // Only the tel: scheme is checked for the phone link, not the form of the number inside
        // it.
        assertTrue(links.toString(), links.toString().contains("tel:"));
        assertTrue(links.toString(), links.toString().contains("mailto:shop@example.com"));
        // The bare www address is given an http scheme.
        assertTrue(links.toString(), links.toString().contains("http://www.example.com"));
    }

    @Test
    public void urlResultOpensInTheBrowserOrThePageWebView() throws Exception {
        HomeActivity home = launch();
        bridge(home).openBarcodeScanner("Scanner", "", "0");
        BarcodeScannerActivity browser = scanner(home);
        // On this path a URL result starts ACTION_VIEW with the exact URI scanned.
        browser.handleResult(scan("https://example.com/offer", BarcodeFormat.QR_CODE));
        Intent view = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/offer"), view.getData());

        // the loyalty scanner hands no checkNativeBrowser: the URL opens in the page's web view,
        // the header title escaped
        bridge(home).validateLoyaltyViaScanner("offers", "Bob's Offers");
        // A second scanner is opened from the same home screen for the loyalty call.
        scanner(home).handleResult(scan("https://example.com/offer", BarcodeFormat.QR_CODE));
        // The apostrophe in the header title is escaped with a backslash; the URL is passed as
        // scanned.
        assertEquals("javascript: Appyscript.openWebView('https://example.com/offer', 'Bob\\'s Offers');", lastPageUrl(home));
    }

    @Test
    public void barcodeReaderResultGoesToBarCodeScannerResult() throws Exception {
        HomeActivity home = launch();
        // The last argument is passed on as the barcode_db extra.
        bridge(home).openbarcodeReader("Reader", "", "1", "http://127.0.0.1/", "products");
        BarcodeScannerActivity scanner = scanner(home);
        assertEquals("products", scanner.getIntent().getStringExtra("barcode_db"));

        scanner.handleResult(scan("4006381333931", BarcodeFormat.EAN_13));

        // An EAN-13 result goes to BarCodeScannerResult with its digits, and the scanner finishes.
        assertEquals("javascript:BarCodeScannerResult('4006381333931');", lastPageUrl(home));
        assertTrue(scanner.isFinishing());
    }

    /** The header's back arrow closes the screen whether the icon colour is missing or one the parser rejects. */
    @Test
    public void backArrowClosesTheScannerWhateverTheIconColour() throws Exception {
        launch();
        for (String colour : new String[] {"", "rgb(255,255,255)"}) {
            // The colour is put into the shared app JSON before each build, so each screen reads a
            // different value.
            StaticData.jsonObject.getJSONObject("appData").put("headerBarIconColor", colour);
            BarcodeScannerActivity scanner = Robolectric.buildActivity(BarcodeScannerActivity.class,
                    new Intent(app, BarcodeScannerActivity.class)).setup().get();
            // icon1_button is the header back arrow; the screen must be finishing after the click
            // with either colour.
            scanner.findViewById(R.id.icon1_button).performClick();
            assertTrue(colour, scanner.isFinishing());
        }
    }

    /** Text naming http but holding no proper URL is shown. */
    @Test
    public void httpTextWithoutAUrlIsShown() throws Exception {
        HomeActivity home = launch();
        bridge(home).openBarcodeScanner("Scanner", "", "0");
        BarcodeScannerActivity scanner = scanner(home);
        // The text holds http only inside a word, so it is shown, with the Item: prefix used when
        // no labels are passed.
        scanner.handleResult(scan("Visit httpd docs", BarcodeFormat.CODE_128));
        assertEquals("Item:Visit httpd docs", ((TextView) scanner.findViewById(R.id.textView2)).getText().toString());
    }
}

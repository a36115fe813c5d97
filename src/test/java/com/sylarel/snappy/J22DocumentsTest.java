/*
 * Covers the document bridge methods. openPdfFile hands the PDF screen a target file under E-Book,
 * which that screen downloads; drive links go to an ACTION_VIEW intent instead, and going offline
 * without the file shows a SweetAlertDialog rather than starting a screen. openEpubFile downloads
 * into E-Pub before starting ReaderActivity, or tells the page "Unable to Open File." when the
 * download fails. fetchUriFile and convertXMLToJson return their strings directly, and the epub
 * helper builds a minimal book in memory.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.sylarel.snappy.epub.ReaderActivity;
import com.sylarel.snappy.pdfreader.PDFRendererViewPagerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** J22: PDF and e-book documents opened from the page; a file's text and XML as JSON returned to it. */
@RunWith(RobolectricTestRunner.class)
public class J22DocumentsTest extends AppTestSupport {

    @Test
    public void pdfOpensThePdfScreenWhichDownloadsTheFile() throws Exception {
        LoopbackFiles files = new LoopbackFiles();
        try {
            // Only the length of this content is compared after the download.
            byte[] pdf = "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);
            String url = files.put("/docs/guide.pdf", pdf);
            HomeActivity home = launch();
            shadowOf(home).getNextStartedActivity();

            bridge(home).openPdfFile(url, "guide.pdf", "Guide", "#ffffff", "#000000", "snappy-demo-app", "yes");

            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(PDFRendererViewPagerActivity.class.getName(), intent.getComponent().getClassName());
            File target = new File(Environment.getExternalStorageDirectory(), "E-Book/guide.pdf");
            // The target File travels as a serializable extra, and File equality compares paths.
            assertEquals(target, intent.getSerializableExtra("tempFile"));
            assertEquals(url, intent.getStringExtra("webURL"));
            PDFRendererViewPagerActivity screen = Robolectric.buildActivity(PDFRendererViewPagerActivity.class, intent).setup().get();
            assertEquals("Guide", ((android.widget.TextView) screen.findViewById(R.id.text_Tittle)).getText().toString());
            // The download runs off the main thread, so waitFor polls until the file appears.
            waitFor(target::exists);
            assertEquals(pdf.length, target.length());
        } finally {
            files.stop();
        }
    }

    @Test
    public void driveLinksOpenOutsideAndOfflineWithoutTheFileShowsTheAlert() throws Exception {
        HomeActivity home = launch();
        shadowOf(home).getNextStartedActivity();
        String drive = "https://drive.google.com/file/d/abc/view";

        // A drive link is handed to an outside viewer instead of the PDF screen.
        bridge(home).openPdfFile(drive, "abc", "Guide", "", "", "", "");
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(drive, view.getDataString());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device appear offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        bridge(home).openPdfFile(server.baseUrl() + "docs/missing.pdf", "missing.pdf", "Guide", "", "", "", "");
        // Offline and with no downloaded copy, no screen starts and an alert is shown instead.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void epubIsDownloadedAndOpenedInTheReaderElseThePageIsTold() throws Exception {
        LoopbackFiles files = new LoopbackFiles();
        try {
            String url = files.put("/books/novel.epub", epub("A Loop Story"));
            HomeActivity home = launch();
            shadowOf(home).getNextStartedActivity();

            bridge(home).openEpubFile(url, "Library");

            // The reader starts only after the download, so the test waits for the launch.
            waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
            Intent reader = shadowOf(home).getNextStartedActivity();
            assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
            File book = new File(Environment.getExternalStorageDirectory(), "E-Pub/novel.epub");
            assertEquals(book.toString(), reader.getStringExtra("filename"));
            assertEquals("Library", reader.getStringExtra("pageName"));
            assertTrue(book.length() > 0);

            // This path was never put, so its download fails and the page receives the alert call.
            bridge(home).openEpubFile(files.url("/books/gone.epub"), "Library");
            waitFor(() -> "javascript:Appyscript.alert('Unable to Open File.');".equals(lastPageUrl(home)));
        } finally {
            files.stop();
        }
    }

    @Test
    public void fileTextAndXmlAsJsonAreReturnedToThePage() throws Exception {
        HomeActivity home = launch();
        File file = new File(app.getFilesDir(), "page-data.json");
        Files.write(file.toPath(), "{\"items\":[1,2]}".getBytes(StandardCharsets.UTF_8));

        assertEquals("{\"items\":[1,2]}", bridge(home).fetchUriFile(file.getPath()));
        // A missing file yields an empty string instead of an exception.
        assertEquals("", bridge(home).fetchUriFile(new File(app.getFilesDir(), "none.json").getPath()));

        // Both the attribute id and the child element title become keys of the "book" object.
        JSONObject json = new JSONObject(bridge(home).convertXMLToJson("<book id=\"7\"><title>Loop</title></book>"));
        assertEquals("Loop", json.getJSONObject("book").getString("title"));
        assertEquals("7", json.getJSONObject("book").getString("id"));
    }

    /**
     * Builds an in-memory epub: a mimetype entry, a container.xml pointing at OEBPS/content.opf,
     * and a package holding dc:title. The title is inserted as is, so it must be plain text
     * without XML markup characters.
     */
    private static byte[] epub(String title) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes the zip, writing its central directory, before toByteArray
        // reads the bytes.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("mimetype"));
            zip.write("application/epub+zip".getBytes(StandardCharsets.US_ASCII));
            zip.putNextEntry(new ZipEntry("META-INF/container.xml"));
            zip.write(("<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                    + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>")
                    .getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("OEBPS/content.opf"));
            zip.write(("<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
                    + "<metadata><dc:title>" + title + "</dc:title></metadata></package>").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }
}

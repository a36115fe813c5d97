/*
 * Robolectric tests for images the page asks for: taking or picking a photo, saving an image from
 * a path or a download, and drawing screenshots to files. Each test calls the bridge, plays the
 * camera, gallery or permission side through the shadows, then reads back the javascript URL the
 * page got and which files now exist. Image bytes come from the shared png() helper, and the
 * FileProvider cache is cleared before each test as in the pocket tools tests, because the camera
 * output URI is a provider URI.
 */
package com.sylarel.snappy;

import static com.sylarel.snappy.J23PocketToolsTest.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.sylarel.snappy.utils.SylarelCallback;
import com.sylarel.snappy.utils.StaticData;
import com.sylarel.snappy.utils.volleyUtil.DALRemote;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J25: photos taken or picked for the page, images saved, screenshots. */
@RunWith(RobolectricTestRunner.class)
public class J25PhotosTest extends AppTestSupport {

    @Before
    public void freshFileProvider() throws Exception {
        // Needed here because the camera path builds a provider URI whose roots must match this
        // test's folders.
        J23PocketToolsTest.dropFileProviderCache();
    }

    /**
     * Writes valid PNG bytes to a cache file whatever its name, so .jpg and .PNG names test name
     * handling, not content.
     */
    private File imageFile(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), png());
        return file;
    }

    @Test
    public void imageSelectorTakesAPhotoOrPicksFromTheGalleryAndHandsTheSavedImageToThePage() throws Exception {
        HomeActivity home = launch();
        // The page is handed the saved copy's path: a files folder under the app's files directory
        // followed by exactly 14 digits, captured as group 1 for decoding.
        Pattern saved = Pattern.compile("javascript:getImagesArrayUrl\\('(" + Pattern.quote(app.getFilesDir() + "/files/") + "\\d{14})'\\);");
        bridge(home).openImageSelectorDialog(1);
        // Item 0 of the chooser dialog is the camera.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The request code is the number given to openImageSelectorDialog.
        assertEquals(1, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's authority is the package name followed by .provider.
        assertEquals(app.getPackageName() + ".provider", output.getAuthority());
        File photo = new File(home.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        // The photo file already exists in the pictures folder before the camera result comes
        // back.
        assertTrue(photo.isFile());
        // PNG bytes are written into it so the saved copy can be decoded.
        Files.write(photo.toPath(), png());
        shadowOf(home).receiveResult(camera.intent, android.app.Activity.RESULT_OK, null);
        Matcher page = saved.matcher(lastPageUrl(home));
        assertTrue(lastPageUrl(home), page.matches());
        // The saved copy decodes to a bitmap, then is deleted before the gallery run.
        assertNotNull(BitmapFactory.decodeFile(page.group(1)));
        new File(page.group(1)).delete();

        bridge(home).openImageSelectorDialog(1);
        // Item 1 is the gallery, which starts ACTION_PICK with the same request code.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(1, gallery.requestCode);
        // The pick returns a file URI to a cache image as its data.
        shadowOf(home).receiveResult(gallery.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(imageFile("picked.jpg"))));
        page = saved.matcher(lastPageUrl(home));
        assertTrue(lastPageUrl(home), page.matches());
        assertNotNull(BitmapFactory.decodeFile(page.group(1)));

        bridge(home).openImageSelectorDialog(1);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ShadowActivity.IntentForResult none = shadowOf(home).getNextStartedActivityForResult();
        // Item 2 starts nothing for request code 1: either no result request at all or one with
        // another code.
        assertTrue(none == null || none.requestCode != 1);
    }

    @Test
    public void saveImageToPathWritesTheDecodedImageAndHandsItsPathToThePage() throws Exception {
        HomeActivity home = launch();
        Pattern saved = Pattern.compile("javascript:getImagesArrayUrl\\('(" + Pattern.quote(app.getFilesDir() + "/files/") + "\\d{14})'\\);");

        // A plain file path given with the type file.
        bridge(home).saveImageToPath(imageFile("photo.jpg").getPath(), "file");
        Matcher page = saved.matcher(lastPageUrl(home));
        assertTrue(lastPageUrl(home), page.matches());
        assertNotNull(BitmapFactory.decodeFile(page.group(1)));

        // a picked image comes as a URI, resolved to its file first
        new File(page.group(1)).delete();
        // An uppercase .PNG name, given as a file URI with the type gallery.
        bridge(home).saveImageToPath(Uri.fromFile(imageFile("picked.PNG")).toString(), "gallery");
        page = saved.matcher(lastPageUrl(home));
        assertTrue(lastPageUrl(home), page.matches());
        assertNotNull(BitmapFactory.decodeFile(page.group(1)));

        // on a fresh install the folder is not there yet
        File folder = cachedManifest().getParentFile();
        // File.delete removes only an empty directory, so the files inside go first; the assertion
        // proves the folder is gone before saving again.
        for (File f : folder.listFiles()) {
            f.delete();
        }
        assertTrue(folder.delete());
        bridge(home).saveImageToPath(imageFile("photo.jpg").getPath(), "file");
        // The save still hands the page a matching path, so the missing folder gets created.
        assertTrue(lastPageUrl(home), saved.matcher(lastPageUrl(home)).matches());
    }

    @Test
    public void saveImageWithRefreshDownloadsTheImageOrReportsFalse() throws Exception {
        HomeActivity home = launch();
        AtomicReference<String> reply = new AtomicReference<>();
        // An image is first uploaded to the test server so there is a real URL to fetch; either
        // callback fills reply, and waitFor holds until one has.
        DALRemote.uploadFileOnServer(server.baseUrl() + "gallery", app, Collections.<String, String>emptyMap(), imageFile("shared.png").getPath(), false,
                new SylarelCallback<String>() {
                    public void success(String data) { reply.set(data); }
                    public void failure(String error) { reply.set(error); }
                });
        waitFor(() -> reply.get() != null);
        // The URL the server gave the first file of its first upload.
        String url = server.uploads().get(0).files.get(0).url;

        bridge(home).saveImageWithRefresh(url);
        ShadowLooper.idleMainLooper();
        // A finished download reports 'true' to saveImageCallback.
        assertEquals("javascript:saveImageCallback('true');", lastPageUrl(home));
        // Exactly one file ending in _shared.png lands in the storage directory, with the PNG's
        // full length, so the download was written whole.
        File[] kept = StaticData.getStorageDirectory(app).listFiles((dir, name) -> name.endsWith("_shared.png"));
        assertEquals(1, kept.length);
        assertEquals(png().length, kept[0].length());

        bridge(home).saveImageWithRefresh(server.baseUrl() + "uploads/1/missing.png");
        ShadowLooper.idleMainLooper();
        // A URL the server holds no file for reports 'false'.
        assertEquals("javascript:saveImageCallback('false');", lastPageUrl(home));
    }

    @Test
    public void screenshotsAreDrawnToTheirFilesOnceStorageIsGranted() throws Exception {
        HomeActivity home = launch();
        bridge(home).ce_saveScreenShot();
        // Without storage permission the call requests it with code 1190, and no Tickets folder is
        // made.
        assertEquals(1190, shadowOf(home).getLastRequestedPermission().requestCode);
        File tickets = new File(Environment.getExternalStorageDirectory(), "Tickets");
        assertFalse(tickets.exists());

        // Granting through the shadow application lets the next calls pass the permission check
        // directly, with no result callback.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        bridge(home).ce_saveScreenShot();
        bridge(home).ce_saveScreenShot();
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:ce_imageSaved('success');", lastPageUrl(home));
        assertTrue(new File(tickets, "Ticket_0.jpg").length() > 0);
        // Two calls give two numbered files, Ticket_0.jpg then Ticket_1.jpg, each with content,
        // and the page is told success.
        assertTrue(new File(tickets, "Ticket_1.jpg").length() > 0);

        bridge(home).takeScreenShot();
        // takeScreenShot writes screenshot.png at the top of external storage, with the
        // permissions granted above.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "screenshot.png").length() > 0);
    }
}

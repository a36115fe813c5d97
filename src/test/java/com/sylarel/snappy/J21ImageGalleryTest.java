/*
 * Opens the image gallery through openImageGallary on two images served by LoopbackFiles, starting
 * at position 1. The sheet opened by setIcon2OnClick is used three times: to share the URL of the
 * image on screen, to report it to the test backend, and to save it. Saving is expected to request
 * storage permission before downloading. LoopbackFiles is stopped in finally, so its server is
 * released even when an assert fails.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.sylarel.snappy.imageviewer.ExtendedViewPager;
import com.sylarel.snappy.imageviewer.ImageGalleryActivity;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** J21: openImageGallary opens the gallery on the chosen image; its sheet saves, shares and reports it. */
@RunWith(RobolectricTestRunner.class)
public class J21ImageGalleryTest extends AppTestSupport {

    @Test
    public void galleryOpensOnThePositionAndSavesSharesAndReportsTheImage() throws Exception {
        LoopbackFiles files = new LoopbackFiles();
        try {
            // The content is only served and saved back; the test compares its length, not its
            // bytes.
            byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
            String first = files.put("/img/first.png", png);
            String second = files.put("/img/second.png", png);
                        Robolectric.setupContentProvider(PicassoProvider.class); // the provider that hands Picasso its context
            HomeActivity home = launch();
            shadowOf(home).getNextStartedActivity();

            // Image URLs are comma-separated, and "1" is the start position; "Lobby", "owner" and
            // "viewer" reappear in the report toast and record.
            bridge(home).openImageGallary(first + "," + second, "1", "3,4", "0,1", "one--------two", "On", "Photos", "", "On",
                    "room-1", "owner", "viewer", "snappy-demo-app", "Lobby", "1");

            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(ImageGalleryActivity.class.getName(), intent.getComponent().getClassName());
            ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class, intent).setup().get();
            // Position "1" selects the second image, which the share, report and save steps then
            // act on.
            assertEquals(1, ((ExtendedViewPager) gallery.findViewById(R.id.pager)).getCurrentItem());
            assertEquals("Photos", ((android.widget.TextView) gallery.findViewById(R.id.text_Tittle)).getText().toString());

            // share: the URL of the image on screen
            gallery.setIcon2OnClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.shareButtonExample).performClick();
            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            // Sharing goes through a chooser; the ACTION_SEND intent is wrapped in its
            // EXTRA_INTENT.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(second, send.getStringExtra(Intent.EXTRA_TEXT));

            // report: stored by the backend, its msg shown
            gallery.setIcon2OnClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
            // The report is sent asynchronously, so the test waits for its toast.
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Image reported in Lobby", ShadowToast.getTextOfLatestToast());
            Map<String, String> report = server.records("imageReport").get(0);
            assertEquals(second, report.get("chatRoomImageUrl"));
            assertEquals("viewer", report.get("reportedBy"));
            assertEquals("owner", report.get("reportedTo"));

            // save: asks for storage first, then downloads into <app name>/Image
            gallery.setIcon2OnClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(R.id.tvButtonExample).performClick();
            assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(gallery).getLastRequestedPermission().requestedPermissions[0]);
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The result arrays are empty, so the save is expected to proceed on the permissions
            // granted just above rather than on grantResults.
            gallery.onRequestPermissionsResult(shadowOf(gallery).getLastRequestedPermission().requestCode,
                    new String[0], new int[0]);
            // Spaces are removed from the app name to form the folder name.
            File saved = new File(Environment.getExternalStorageDirectory(),
                    app.getString(R.string.app_name).replaceAll(" ", "") + "/Image/second.png");
            // The download runs asynchronously; its completion alert is awaited before the file is
            // checked.
            waitFor(() -> "Your image is saved.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
            assertTrue(saved.exists());
            assertEquals(png.length, Files.readAllBytes(saved.toPath()).length);
        } finally {
            files.stop();
        }
    }
}

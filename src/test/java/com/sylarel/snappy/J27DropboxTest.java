/*
 * Checks the Dropbox chooser path end to end: a bridge call on the home screen starts
 * DropBoxActivity for result, DropBoxActivity starts the system content picker, and the picked
 * file comes back to home as a page call to dropBoxResultCallback. The tests drive each hop by
 * hand with Robolectric shadows, delivering results against the exact intents that were started. A
 * request is only matched to its result when both go through the same intent object. Cancelling
 * must end in a toast and leave the page URL untouched.
 */
package com.sylarel.snappy;

import static com.sylarel.snappy.J23PocketToolsTest.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.dropbox.chooser.android.DbxChooser;
import com.sylarel.snappy.dropbox.DropBoxActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** J27: a file picked through the Dropbox chooser reaches the page. */
@RunWith(RobolectricTestRunner.class)
public class J27DropboxTest extends AppTestSupport {

    /**
     * Runs the FileProvider cache reset shared with J23PocketToolsTest before each test, because
     * the first test builds a provider URI with FileProvider.getUriForFile.
     */
    @Before
    public void freshFileProvider() throws Exception {
        J23PocketToolsTest.dropFileProviderCache();
    }

    /** The chooser the bridge call started for result 1022. */
    private static ShadowActivity.IntentForResult chooserRequest(HomeActivity home) {
        // Asks the bridge for the chooser, then drains started-for-result activities until it
        // reaches the one with request code 1022, skipping whatever launch itself started. The
        // test later delivers the chooser's result against the returned request's intent.
        bridge(home).getDropboxChooser();
        ShadowActivity.IntentForResult request;
        while ((request = shadowOf(home).getNextStartedActivityForResult()) != null && request.requestCode != 1022) {
            // the splash and other screens started at launch
        }
        assertEquals(DropBoxActivity.class.getName(), request.intent.getComponent().getClassName());
        return request;
    }

    @Test
    public void pickedFileGoesToDropBoxResultCallback() throws Exception {
        HomeActivity home = launch();
        ShadowActivity.IntentForResult request = chooserRequest(home);
        // Builds DropBoxActivity from the same intent home started, so its own setup starts the
        // system picker.
        DropBoxActivity chooser = Robolectric.buildActivity(DropBoxActivity.class, request.intent).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(chooser).getNextStartedActivityForResult();
        // The picker is a chooser intent whose EXTRA_INTENT holds the actual GET_CONTENT request.
        Intent get = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());

        // A real PNG in the app's external files dir, shared through the package's ".provider"
        // authority, so the result carries a content URI the app can open and measure.
        File menu = new File(app.getExternalFilesDir(null), "menu.png");
        Files.write(menu.toPath(), png());
        Uri picked = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", menu);
        shadowOf(chooser).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

        // Forwarding DropBoxActivity's result intent to home under the original request is what
        // finally reaches the page.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        String page = lastPageUrl(home);
        String prefix = "javascript:dropBoxResultCallback(";
        assertTrue(page, page.startsWith(prefix) && page.endsWith(");"));
        // The callback's one argument is a quoted string that holds JSON. Wrapping it in brackets
        // lets JSONArray unquote it, and that string is then parsed as the file object.
        JSONObject file = new JSONObject(new JSONArray("[" + page.substring(prefix.length(), page.length() - 2) + "]").getString(0));
        assertEquals(picked.toString(), file.getString("link"));
        assertEquals("menu.png", file.getString("name"));
        // size is the file's byte count written as a string, so a 68-byte PNG would give "68".
        assertEquals(String.valueOf(png().length), file.getString("size"));
        assertEquals(picked.toString(), file.getString("icon640x480"));
        assertTrue(file.getString("icon_url").startsWith("android.resource://"));
    }

    @Test
    public void aPickedDocumentWithoutThumbnailsStillReachesThePage() throws Exception {
        HomeActivity home = launch();
        ShadowActivity.IntentForResult request = chooserRequest(home);
        // Bypasses DropBoxActivity and hands home a result built from the chooser library's
        // extras, with no thumbnail extra at all.
        Intent document = new Intent().putExtra(DbxChooser.Result.EXTRA_LINK, "https://dl.example/menu.pdf")
                .putExtra(DbxChooser.Result.EXTRA_NAME, "menu.pdf").putExtra(DbxChooser.Result.EXTRA_SIZE, 2048L)
                .putExtra(DbxChooser.Result.EXTRA_ICON, "https://dl.example/pdf.png");

        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, document);

        String page = lastPageUrl(home);
        JSONObject file = new JSONObject(new JSONArray("[" + page.substring("javascript:dropBoxResultCallback(".length(), page.length() - 2) + "]").getString(0));
        assertEquals("menu.pdf", file.getString("name"));
        // A missing thumbnail turns into an empty string rather than dropping the field.
        assertEquals("", file.getString("icon64x64"));
    }

    @Test
    public void cancelledPickCancelsTheChooserAndTellsTheUser() throws Exception {
        HomeActivity home = launch();
        ShadowActivity.IntentForResult request = chooserRequest(home);
        DropBoxActivity chooser = Robolectric.buildActivity(DropBoxActivity.class, request.intent).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(chooser).getNextStartedActivityForResult();
        // A cancelled pick must make DropBoxActivity report RESULT_CANCELED in its turn.
        shadowOf(chooser).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
        String before = lastPageUrl(home);

        // Home answers a cancel with a toast only, so the page URL must equal the one recorded
        // before.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_CANCELED, shadowOf(chooser).getResultIntent());
        assertEquals("Cancelled by user", ShadowToast.getTextOfLatestToast());
        assertEquals(before, lastPageUrl(home));
    }
}

/*
 * Robolectric tests for the page's upload bridge calls: each builds the call's string arguments,
 * lets the app post a multipart request to the in-process BackendServer, then checks what that
 * server recorded and the javascript the app loaded into the page. page() calls a bridge method by
 * name and argument count through reflection, reply() waits for the next page URL after an
 * about:blank marker and sets the marker again, and winmultipart() unwraps the quoted JSON handed
 * to that page function. Unreachable cases use a local port whose socket is already closed. A
 * small content provider lets the path helpers turn a content URI into a file path.
 */
package com.sylarel.snappy;

import static com.sylarel.snappy.J23PocketToolsTest.png;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import backend.BackendServer;

/** J26: the page's forms and files posted as multipart to the backend, and the page's reply. */
@RunWith(RobolectricTestRunner.class)
public class J26UploadsTest extends AppTestSupport {

    /** Calls the bridge method as the page does, with count string arguments: "" except the given index/value pairs. */
    private static void page(HomeActivity home, String method, int count, Object... set) throws Exception {
        // The array is a String[] seen as Object[], so each value in set must be a String or
        // storing it throws ArrayStoreException.
        Object[] args = new String[count];
        Arrays.fill(args, "");
        // set alternates index and value: page(home, m, 4, 1, "a") calls m("", "a", "", "").
        for (int i = 0; i < set.length; i += 2) {
            args[(Integer) set[i]] = set[i + 1];
        }
        // Matching both name and parameter count picks one overload; getMethods lists public
        // methods only.
        for (Method m : HomeActivity.CordovaWebViewInterface.class.getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == count) {
                // The array is passed as the varargs of invoke, so it spreads over the method's
                // parameters.
                m.invoke(bridge(home), args);
                return;
            }
        }
        throw new AssertionError("no bridge method " + method);
    }

    private File picture(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), png());
        return file;
    }

    private static String closedUrl() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            // The port was bound and then closed when this returns, so connecting to the URL is
            // expected to fail.
            return "http://127.0.0.1:" + socket.getLocalPort() + "/upload";
        }
    }

    /** What the native side loads into the page next (a blank page marks where the wait starts). */
    private static String reply(HomeActivity home) throws Exception {
        // Waits until the page URL is no longer about:blank, so about:blank must be loaded before
        // the call whose answer is awaited.
        waitFor(() -> !"about:blank".equals(lastPageUrl(home)));
        String reply = lastPageUrl(home);
        // Loads about:blank again so the next reply() waits for a fresh answer instead of
        // returning this one.
        webView(home).loadUrl("about:blank");
        return reply;
    }

    @Test
    public void directoryListingReachesTheServerWithItsFileAndTheIdGoesToThePage() throws Exception {
        HomeActivity home = launch();
        File photo = picture("shop.jpg");
        // 43 arguments: index 1 is the heading with accented text, 5 the email, 22 the app id, 32
        // the photo path.
        page(home, "uploadMultipleFilesDirectory", 43, 1, "Caf\u00e9 Zo\u00eb", 5, "bake@example.com", 22, "app-1", 32, photo.getPath());

        // The upload runs off the main thread, so the test waits for the success function to be
        // loaded.
        waitFor(() -> lastPageUrl(home).startsWith("javascript:successFormSubmitDir"));
        BackendServer.Upload upload = server.uploads().get(0);
        assertEquals("/directory/save-mobile-listing", upload.path);
        assertEquals("Caf\u00e9 Zo\u00eb", upload.fields.get("heading")); // accented text arrives as typed
        assertEquals("bake@example.com", upload.fields.get("email"));
        assertEquals("shop.jpg", upload.files.get(0).filename);
        assertArrayEquals(png(), Files.readAllBytes(upload.files.get(0).path));
        // The id the server gave the upload is handed back to the page.
        assertEquals("javascript:successFormSubmitDir('" + upload.id + "');", lastPageUrl(home));
    }

    @Test
    public void refusedOrUnreachableUploadsCallTheFailureFunctions() throws Exception {
        HomeActivity home = launch();
        // Sets the marker for the first reply() below.
        webView(home).loadUrl("about:blank");
        // the server holds no listing 999 to update
        page(home, "uploadMultipleFilesDirectory", 43, 1, "Bakery", 22, "app-1", 31, "999");
        assertEquals("javascript:errorFormSubmitDir(\"Fail\");", reply(home));

        page(home, "updateDirProfile", 8, 0, "app-1", 7, picture("me.jpg").getPath());
        // The failed profile update hides the indicator and shows an alert in one javascript URL.
        assertEquals("javascript:Appyscript.hideIndicator();Appyscript.alert('Profile updating failed.');", reply(home));

        // Index 0 is the upload URL; at a closed port the form upload calls uploadFailed.
        page(home, "uploadFormBuilderData", 21, 0, closedUrl(), 3, "app-1", 20, "0");
        assertEquals("javascript:uploadFailed();", reply(home));

        bridge(home).callMultipartSocialNetworkRequest(Collections.<String>emptyList(), picture("clip.mp4").getPath(), "Hello", "0",
                "page-1", "user-1", "app-1", "", closedUrl());
        assertEquals("javascript:failmultipart('failure');", reply(home));
        // Refused requests are not recorded as uploads, so the server's list stays empty after all
        // four failures.
        assertTrue(server.uploads().isEmpty());
    }

    @Test
    public void eachFormUploadPostsToItsEndpointAndCallsItsPageFunction() throws Exception {
        HomeActivity home = launch();
        webView(home).loadUrl("about:blank");
        String js;

        // Each call is followed by reply(), which waits for its answer and sets the marker for the
        // next; uploads are indexed in the order made.
        page(home, "hyperLocalPostUpdateJob", 27, 1, "Gardening", 18, "app-1", 23, picture("job.jpg").getPath());
        js = reply(home);
        BackendServer.Upload job = server.uploads().get(0);
        assertEquals("/hyperlocal/mobile-add-job-data", job.path);
        // The server's id for the job goes to successFromPostJob with the text Job saved.
        assertEquals("javascript:successFromPostJob('" + job.id + "','Job saved');", js);

        // The accented text at index 9 must reach the requirement field unchanged.
        page(home, "submitRequestFormCustomNativeCall", 16, 0, "app-1", 1, "owner@example.com", 2, "list-7", 9, "Cr\u00e8me br\u00fbl\u00e9e");
        js = reply(home);
        assertEquals("/directory/insert-list-form-bulder", server.uploads().get(1).path);
        assertEquals("Cr\u00e8me br\u00fbl\u00e9e", server.uploads().get(1).fields.get("requirement"));
        assertEquals("javascript:sendSuccessServiceRequest(\"Success\");", js);

        page(home, "updateDirProfile", 8, 0, "app-1", 1, "Ann", 2, "ann@example.com", 4, "Directory", 7, picture("ann.jpg").getPath());
        js = reply(home);
        BackendServer.Upload profile = server.uploads().get(2);
        assertEquals("updateProfile", profile.fields.get("actionType"));
        // The reply carries the name and the URL the server gave the uploaded picture.
        assertEquals("javascript:profileUpdateCallBack('success','Ann','" + profile.files.get(0).url + "');", js);

        // Index 17 is stored in the TimeStamp preferences as timestamp, and index 20 becomes the
        // enableUserEmail field.
        page(home, "uploadFormBuilderData", 21, 0, server.baseUrl() + "forms/upload", 3, "app-1", 7, "{\"Name\":\"Ann\"}",
                16, picture("form.png").getPath(), 17, "1700000000", 20, "1");
        js = reply(home);
        assertEquals("sendCustomMailTemplate", server.uploads().get(3).fields.get("actionType"));
        assertEquals("1", server.uploads().get(3).fields.get("enableUserEmail"));
        assertEquals("1700000000", app.getSharedPreferences("TimeStamp", 0).getString("timestamp", ""));
        assertEquals("javascript:uploadComplete();", js);

        // Index 11 becomes the appointmentDate field.
        page(home, "uploadAppointmentData", 23, 0, server.baseUrl() + "appointments/upload", 1, "app-1", 11, "2026-12-24", 20, picture("a.png").getPath());
        js = reply(home);
        assertEquals("2026-12-24", server.uploads().get(4).fields.get("appointmentDate"));
        assertEquals("javascript:uploadComplete();", js);

        // The path carries a file: prefix here, and the file goes up in the video field.
        bridge(home).callMultipartSocialNetworkRequest(Collections.<String>emptyList(), "file:" + picture("clip.mp4").getPath(), "Hello", "0",
                "page-1", "user-1", "app-1", "", server.baseUrl() + "social/addPost");
        js = reply(home);
        BackendServer.Upload post = server.uploads().get(5);
        assertEquals("addPost", post.fields.get("actionType"));
        assertEquals("Hello", post.fields.get("status"));
        assertEquals("video", post.files.get(0).field);
        // The server's JSON reply is passed through to winmultipart and holds the upload id.
        assertEquals(post.id, winmultipart(js).getString("id"));

        // a reply holding an apostrophe (here the file's name) reaches the page whole
        bridge(home).callMultipartSocialNetworkRequest(Collections.<String>emptyList(), picture("Ann's clip.mp4").getPath(), "Hi", "0",
                "page-1", "user-1", "app-1", "", server.baseUrl() + "social/addPost");
        // The name arrives escaped inside the quoted string and is read back unescaped by
        // winmultipart.
        assertEquals("Ann's clip.mp4", winmultipart(reply(home)).getJSONArray("files").getJSONObject(0).getString("name"));
    }

    /** The reply handed to winmultipart: one single-quoted JavaScript string holding the server's JSON. */
    private static JSONObject winmultipart(String js) throws Exception {
        // The pattern accepts one single-quoted string in which every quote and backslash follows
        // a backslash.
        assertTrue(js, js.matches("javascript:winmultipart\\('(\\\\.|[^'\\\\])*'\\);"));
        // Cuts the fixed prefix and the closing "');", then drops each escaping backslash: it\'s
        // becomes it's and a doubled backslash becomes one.
        return new JSONObject(js.substring("javascript:winmultipart('".length(), js.length() - 3).replaceAll("\\\\(.)", "$1"));
    }

    /** A gallery that knows where its images are stored (the MediaStore's data column). */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can set it before Robolectric creates the provider; each query
         * returns one row with this path in the _data column, whatever the URI.
         */
        static String path;
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Writes are not supported: insert returns null and delete and update report no rows.
         */
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pickedFilesResolveToTheirPaths() throws Exception {
        HomeActivity home = launch();
        File photo = picture("picked.jpg");
        Gallery.path = photo.getPath();
        // Registers the provider under the gallery.test authority, so content URIs of that
        // authority reach it.
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        String picked = "content://gallery.test/images/5";

        // Both helpers turn the content URI into the path held in the _data column.
        assertEquals(photo.getPath(), bridge(home).getRealPathFromURIForm(picked));
        assertEquals(photo.getPath(), bridge(home).getRealPathURI(picked));
        assertEquals(photo.getPath(), bridge(home).getRealPathFromURIForm(Uri.fromFile(photo).toString()));
        // A file URI resolves too; getRealPathURI only has to give an existing file here, not the
        // exact path string.
        assertTrue(new File(bridge(home).getRealPathURI(Uri.fromFile(photo).toString())).isFile());
        // getFileForm takes its argument as a path under external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Forms/a.pdf"), bridge(home).getFileForm("Forms/a.pdf"));
    }
}

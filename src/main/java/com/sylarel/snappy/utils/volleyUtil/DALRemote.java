/*
 * Sends the app's HTTP traffic in three ways and turns media content URIs into file paths. Volley
 * requests go through one queue that is built lazily and shared; each reply is decoded as text and
 * passed to a SylarelCallback. Blocking HttpURLConnection calls return the body text or the status
 * check to a caller that is already off the main thread. Multipart uploads are built with one
 * lazily created OkHttpClient on a new thread, and the result is posted back to the main looper.
 * The queue and the client are the only shared state, and each is guarded by its synchronized
 * getter.
 */
package com.sylarel.snappy.utils.volleyUtil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sylarel.snappy.epub.IOUtils;
import com.sylarel.snappy.utils.SylarelCallback;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * The app's HTTP helpers: Volley requests for the app's .php services (replies as text to a
 * SylarelCallback on the main thread), blocking GETs for background tasks, multipart uploads,
 * and the content-URI to file-path helpers.
 */
public class DALRemote {

    private static final String TAG = "DALRemote";
    /** Name of the file part in {@link #uploadFileOnServer}. */
    public static final String FILE_PART_NAME = "file";
    /**
     * 30 s is the Volley timeout and the HttpURLConnection connect and read timeout. OkHttp uses
     * it for connecting and doubles it to 60 s for reading and writing.
     */
    private static final int TIMEOUT_MS = 30000;

    /**
     * Read and written only inside the synchronized getRequestQueue. queueContext records which
     * application context built the current queue.
     */
    private static RequestQueue requestQueue;
    private static Context queueContext;
    private static OkHttpClient okHttpClient;

    /** The app's Volley queue (one for the application). */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        // Comparing application contexts lets every Activity of one app reuse the same queue. The
        // queue never holds an Activity, and a new one is built only when a different Application
        // object asks.
        Context appContext = context.getApplicationContext();
        if (requestQueue == null || queueContext != appContext) {
            requestQueue = Volley.newRequestQueue(appContext);
            queueContext = appContext;
        }
        return requestQueue;
    }

    /** POSTs params as a JSON object body; the reply text goes to callback. */
    public static void apiHitAsJsonRequest(Context context, String url, Map<String, String> params, final SylarelCallback<String> callback) {
        // The body is serialized once, here, so the params map is read at call time and not when
        // Volley sends. Null params send "{}". For example {"id":"7"} is sent as the UTF-8 bytes
        // of {"id":"7"}.
        final byte[] body = new JSONObject(params == null ? new HashMap<String, String>() : params).toString().getBytes(StandardCharsets.UTF_8);
        StringRequest request = new TextRequest(Request.Method.POST, url,
                response -> callback.success(response),
                error -> callback.failure(errorText(error))) {
            // Without this override Volley would label the body with its form-encoded content
            // type.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body;
            }
        };
        add(context, request);
    }

    /**
     * POSTs params form-encoded, a value not known (null, e.g. a country the geocoder did not
     * give) as empty; the reply text goes to callback.
     */
    public static void apiHitAsSTRINGRequest(Context context, String url, final Map<String, String> params, final SylarelCallback<String> callback) {
        StringRequest request = new TextRequest(Request.Method.POST, url,
                response -> callback.success(response),
                error -> callback.failure(errorText(error))) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> form = new HashMap<String, String>();
                if (params != null) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        form.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
                    }
                }
                return form;
            }
        };
        add(context, request);
    }

    /** GETs url; the reply text goes to callback. */
    public static void SendGetVolleyRequest(Context context, String url, final SylarelCallback<String> callback) {
        // GET carries no body; any query must already be in url.
        StringRequest request = new TextRequest(Request.Method.GET, url,
                response -> callback.success(response),
                error -> callback.failure(errorText(error)));
        add(context, request);
    }

    /**
     * A Volley text request that reads a reply without a charset in its Content-Type as UTF-8
     * (Volley's own default is ISO-8859-1).
     */
    public static class TextRequest extends StringRequest {

        public TextRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String text;
            try {
                // parseCharset returns the charset named in Content-Type, or the "UTF-8" default
                // given here. So "text/plain; charset=ISO-8859-1" decodes as Latin-1, and a bare
                // "application/json" decodes as UTF-8.
                text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                // A charset name the platform does not know falls back to UTF-8 instead of failing
                // the request.
                text = new String(response.data, StandardCharsets.UTF_8);
            }
            return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
        }
    }

    /** Queues request with the app's timeout, no retry and no cache. */
    public static void add(Context context, Request<?> request) {
        // Zero retries means one attempt that ends after 30 s. Volley's default of one retry could
        // otherwise send a POST twice.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        getRequestQueue(context).add(request);
    }

    /**
     * Builds the text that the error listeners pass to callback.failure. A reply with a status
     * wins: a 500 with body "oops" gives "HTTP 500: oops". With no response, as on a timeout, the
     * result is the message, or else the class name, such as "TimeoutError". The body is decoded
     * as UTF-8 whatever the headers say.
     */
    public static String errorText(VolleyError error) {
        if (error == null) {
            return "Unknown error";
        }
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            String body = response.data == null ? "" : new String(response.data, StandardCharsets.UTF_8);
            return "HTTP " + response.statusCode + (body.isEmpty() ? "" : ": " + body);
        }
        return error.getMessage() != null ? error.getMessage() : error.getClass().getSimpleName();
    }

    /** Blocking GET (call off the main thread); the body text, or null for a non-2xx reply. */
    public static String sendGetRequest(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Integer division accepts the whole 2xx range: 204/100 is 2 and passes, while 404/100
            // is 4 and returns null. getResponseCode is what actually connects.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = connection.getInputStream();
            // The stream is closed even when reading throws, and the connection is disconnected
            // after that by the outer finally.
            try {
                return IOUtils.toString(in, "UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Blocking HEAD-like check (call off the main thread): true when url answers HTTP 200. */
    public static boolean checkStatusRequest(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // The method stays the default GET, but only the status line is read. A redirect is
            // followed, so the final page's status is the one tested.
            connection.setInstanceFollowRedirects(true);
            // Only exactly 200 counts; 204 or 206 give false.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * POSTs params and one file as multipart/form-data to url. fileSpec is a local path (a
     * "file:" prefix is allowed), or "name$$source" to send the file under that name, where source
     * is a local path or an http(s) URL that is downloaded first (e.g. the current profile
     * image). An empty fileSpec, or a path that is not a file, sends the fields only. The reply
     * text goes to callback on the main thread; a non-2xx reply or a network error is a failure.
     * With showIndicator a progress dialog is shown over an Activity context meanwhile.
     */
    public static void uploadFileOnServer(final String url, final Context context, final Map<String, ?> params, final String fileSpec,
                                          boolean showIndicator, final SylarelCallback<String> callback) {
        // The Handler is bound to the main looper, so dialog dismissal and the callback run on the
        // UI thread even though the work runs on the thread below.
        final Handler main = new Handler(Looper.getMainLooper());
        // A one-element array lets the inner Runnables read a dialog that is set only
        // conditionally.
        final ProgressDialog[] progress = new ProgressDialog[1];
        // A dialog needs an Activity window. If showing it throws, for example when the Activity
        // is finishing, the upload still runs without a dialog.
        if (showIndicator && context instanceof Activity) {
            try {
                progress[0] = ProgressDialog.show(context, null, "Please wait...", true, false);
            } catch (Exception e) {
                progress[0] = null;
            }
        }
        // execute() blocks, so the request runs on its own thread rather than on the caller's,
        // which is usually the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                String error = null;
                try {
                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    if (params != null) {
                        for (Map.Entry<String, ?> entry : params.entrySet()) {
                            // the page's text comes as one char per byte of its UTF-8 text: written back as those bytes
                            byte[] text = (entry.getValue() == null ? "" : String.valueOf(entry.getValue())).getBytes(StandardCharsets.ISO_8859_1);
                            // Each field is added as a form-data part with no filename and no
                            // content type. A value that is not a String goes through
                            // String.valueOf, so 5 becomes "5", and null is sent as an empty part.
                            builder.addPart(MultipartBody.Part.createFormData(entry.getKey(), null, RequestBody.create(null, text)));
                        }
                    }
                    // The file part, if any, follows all the fields.
                    addFilePart(builder, fileSpec);
                    okhttp3.Request request = new okhttp3.Request.Builder().url(url).post(builder.build()).build();
                    okhttp3.Response response = client().newCall(request).execute();
                    try {
                        // The body is read before the status check so that an error can carry it;
                        // a 413 with body "too large" gives "HTTP 413: too large".
                        String body = response.body() != null ? response.body().string() : "";
                        if (response.isSuccessful()) {
                            result = body;
                        } else {
                            error = "HTTP " + response.code() + (body.isEmpty() ? "" : ": " + body);
                        }
                    } finally {
                        response.close();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Upload to " + url + " failed", e);
                    // Any exception is turned into failure text, including a failed download of an
                    // http(s) source in addFilePart. An exception with no message reports its
                    // class name, such as "SocketTimeoutException".
                    error = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
                }
                final String finalResult = result;
                final String finalError = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The dialog is dismissed before the callback runs. An exception from
                            // a window that has already gone is ignored so the callback still
                            // fires.
                            if (progress[0] != null && progress[0].isShowing()) {
                                progress[0].dismiss();
                            }
                        } catch (Exception ignored) {
                        }
                        // A null error means success, even when the reply body is the empty
                        // string.
                        if (finalError == null) {
                            callback.success(finalResult);
                        } else {
                            callback.failure(finalError);
                        }
                    }
                });
            }
        }).start();
    }

    private static void addFilePart(MultipartBody.Builder builder, String fileSpec) throws IOException {
        if (fileSpec == null || fileSpec.trim().isEmpty()) {
            return;
        }
        String spec = fileSpec.trim();
        String name = null;
        // The spec is split at the first "$$": "avatar.png$$/sdcard/p.jpg" gives the name
        // "avatar.png" and the source "/sdcard/p.jpg". Without "$$" the whole spec is the source.
        int separator = spec.indexOf("$$");
        if (separator >= 0) {
            name = spec.substring(0, separator);
            spec = spec.substring(separator + 2).trim();
        }
        // A remote source is downloaded whole into memory with the shared client. A non-2xx reply
        // throws, which fails the whole upload rather than dropping the part.
        if (spec.startsWith("http://") || spec.startsWith("https://")) {
            okhttp3.Response response = client().newCall(new okhttp3.Request.Builder().url(spec).build()).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("Cannot fetch " + spec + ": HTTP " + response.code());
                }
                byte[] data = response.body().bytes();
                if (name == null || name.isEmpty()) {
                    // Without a given name, the URL's last path segment is used, so
                    // ".../photos/p.jpg" gives "p.jpg". A URL with no path gives null, and the
                    // part is then named "file".
                    name = Uri.parse(spec).getLastPathSegment();
                }
                builder.addFormDataPart(FILE_PART_NAME, name == null ? "file" : name,
                        RequestBody.create(MediaType.parse(mimeType(name)), data));
            } finally {
                response.close();
            }
            return;
        }
        if (spec.startsWith("file://")) {
            spec = spec.substring("file://".length());
        } else if (spec.startsWith("file:")) {
            spec = spec.substring("file:".length());
        }
        File file = new File(spec);
        // A missing path or a directory is logged and skipped, not thrown, so the upload still
        // goes out with the fields only.
        if (!file.isFile()) {
            Log.w(TAG, "No file at " + spec + "; sending the fields only");
            return;
        }
        if (name == null || name.isEmpty()) {
            name = file.getName();
        }
        // Unlike the downloaded case, the local file is given to OkHttp as a File rather than read
        // into memory here.
        builder.addFormDataPart(FILE_PART_NAME, name, RequestBody.create(MediaType.parse(mimeType(name)), file));
    }

    private static String mimeType(String name) {
        // The suffix match ignores case, so "PHOTO.JPG" gives "image/jpeg". An unlisted suffix, a
        // name without a suffix or a null name gives "application/octet-stream".
        String lower = name == null ? "" : name.toLowerCase();
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".gif")) {
            return "image/gif";
        } else if (lower.endsWith(".mp4")) {
            return "video/mp4";
        } else if (lower.endsWith(".pdf")) {
            return "application/pdf";
        }
        return "application/octet-stream";
    }

    /**
     * Synchronized because several upload threads may ask at once. One client, and with it one
     * connection pool, serves both the uploads and the source downloads.
     */
    private static synchronized OkHttpClient client() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .readTimeout(2 * TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .writeTimeout(2 * TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .build();
        }
        return okHttpClient;
    }

    /**
     * The image helpers below API 19 and the ones for API 11 to 18 behave the same: they ask the
     * given URI itself for its image data column.
     */
    public static String getRealPathFromURI_BelowAPI11(Context context, Uri contentUri) {
        return queryDataColumn(context, contentUri, MediaStore.Images.Media.DATA, null, null);
    }

    public static String getRealPathFromURI_API11to18(Context context, Uri contentUri) {
        return queryDataColumn(context, contentUri, MediaStore.Images.Media.DATA, null, null);
    }

    public static String getRealPathFromURI_API19(Context context, Uri uri) {
        return realPathAPI19(context, uri, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA);
    }

    /**
     * These video helpers mirror the image ones but read the video data column.
     */
    public static String getRealPathFromURI_BelowAPI11ForVideo(Context context, Uri contentUri) {
        return queryDataColumn(context, contentUri, MediaStore.Video.Media.DATA, null, null);
    }

    public static String getRealPathFromURI_API11to18ForVideo(Context context, Uri contentUri) {
        return queryDataColumn(context, contentUri, MediaStore.Video.Media.DATA, null, null);
    }

    public static String getRealPathFromURI_API19ForVideo(Context context, Uri uri) {
        return realPathAPI19(context, uri, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA);
    }

    /**
     * A file: URI gives its path; a documents-provider URI ("image:42") is looked up by id in
     * the media table; any other content URI is asked for its data column. "" when unknown.
     */
    private static String realPathAPI19(Context context, Uri uri, Uri mediaTable, String dataColumn) {
        // A null URI gives "", the same value these helpers return for any unresolved path.
        if (uri == null) {
            return "";
        }
        // A file: URI already holds the path, so no query is made.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath() == null ? "" : uri.getPath();
        }
        try {
            // getDocumentId throws on a URI it cannot parse. The catch logs the error and falls
            // through to the plain query at the end.
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String documentId = DocumentsContract.getDocumentId(uri);
                // Takes the part after the first colon, so "image:42" gives "42". An id without a
                // colon is used whole.
                String id = documentId.contains(":") ? documentId.split(":")[1] : documentId;
                // The id is bound through the "=?" placeholder and looked up in the media table
                // given by the caller, not in the document URI.
                return queryDataColumn(context, mediaTable, dataColumn, MediaStore.MediaColumns._ID + "=?", new String[]{id});
            }
        } catch (Exception e) {
            Log.e(TAG, "Cannot resolve " + uri, e);
        }
        // Reached for content URIs that are not document URIs, or after a failed lookup.
        return queryDataColumn(context, uri, dataColumn, null, null);
    }

    private static String queryDataColumn(Context context, Uri uri, String column, String selection, String[] selectionArgs) {
        if (uri == null) {
            return "";
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath() == null ? "" : uri.getPath();
        }
        Cursor cursor = null;
        try {
            // The projection asks for the one wanted column. query may return null, which the next
            // line treats as not found.
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 for a column the provider lacks, and a null value is
                // not returned; both end in "".
                int index = cursor.getColumnIndex(column);
                if (index >= 0 && cursor.getString(index) != null) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // Provider errors, such as a denied permission, are logged and the method returns "".
            Log.e(TAG, "Cannot query " + uri, e);
        } finally {
            // The cursor is closed on every path, including after the early return.
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }
}

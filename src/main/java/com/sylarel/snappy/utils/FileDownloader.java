/*
 * Runs one download on an AsyncTask. onPreExecute can show a non-cancelable progress dialog,
 * doInBackground calls the static download with the URL and destination path, and onPostExecute
 * dismisses the dialog and passes "true" or "false" to Listener. Cancelling dismisses the dialog
 * but skips the listener. download can also be called directly from any background thread.
 */
package com.sylarel.snappy.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarel.snappy.OntaskCompleted;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL to a file: execute(url, destinationPath). When done, {@link #Listener} gets
 * "true" when the file was written, or "false".
 */
public class FileDownloader extends AsyncTask<String, Integer, String> {

    private static final String TAG = "FileDownloader";

    /**
     * Optional and read in onPostExecute, so it must be set before the task finishes; when it is
     * null the result is dropped.
     */
    public OntaskCompleted Listener;
    private final Context context;
    private final boolean showProgress;
    private final String progressMessage;
    private ProgressDialog progressDialog;

    public FileDownloader(Context context, boolean showProgress) {
        this(context, showProgress, "Downloading...");
    }

    protected FileDownloader(Context context, boolean showProgress, String progressMessage) {
        this.context = context;
        this.showProgress = showProgress;
        this.progressMessage = progressMessage;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgress) {
            // Showing a dialog on a finishing or non-activity context can throw; the download then
            // runs without a dialog.
            try {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(progressMessage);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
                progressDialog = null;
            }
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // Both a URL and a destination are needed; with fewer parameters the task reports "false"
        // without connecting.
        if (params == null || params.length < 2) {
            return "false";
        }
        return download(params[0], params[1]) ? "true" : "false";
    }

    /** Writes the body of url to destinationPath; false on any HTTP or I/O failure. */
    public static boolean download(String url, String destinationPath) {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        File target = new File(destinationPath);
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            connection.setInstanceFollowRedirects(true);
            // Only a 2xx status counts as success: for example 404 / 100 is 4, so the method
            // returns before the file is opened.
            if (connection.getResponseCode() / 100 != 2) {
                Log.e(TAG, "HTTP " + connection.getResponseCode() + " for " + url);
                return false;
            }
            // Missing parent directories are created first; if that fails, the FileOutputStream
            // below throws and the result is false.
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = connection.getInputStream();
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until end of stream, so the file is never held whole in
            // memory.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Cannot download " + url, e);
            return false;
        } finally {
            // An exception while closing is swallowed, so it cannot change the value already
            // returned.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        dismissProgress();
        if (Listener != null) {
            Listener.SyntaskResult(result);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        dismissProgress();
    }

    /**
     * Clears the field in every case, so a later call does nothing.
     */
    protected void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        progressDialog = null;
    }
}

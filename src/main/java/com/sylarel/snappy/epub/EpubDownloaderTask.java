package com.sylarel.snappy.epub;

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
 * Downloads an e-book: execute(url, destinationPath). {@link #Listener} gets "true" when the
 * file was written, or "false" (a failed download's partial file is deleted). With showProgress a
 * progress dialog naming the file type is shown meanwhile; {@link #Destroy()} closes it when the
 * screen goes away.
 */
public class EpubDownloaderTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "EpubDownloaderTask";

    public OntaskCompleted Listener;
    private Context context;
    private final boolean showProgress;
    private final String fileType;
    private ProgressDialog progressDialog;

    public EpubDownloaderTask(Context context, boolean showProgress, String fileType) {
        this.context = context;
        this.showProgress = showProgress;
        this.fileType = fileType;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgress && context != null) {
            try {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Downloading " + (fileType == null ? "file" : fileType) + "...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
                progressDialog = null;
            }
        }
    }

    @Override
    protected String doInBackground(String... params) {
        if (params == null || params.length < 2) {
            return "false";
        }
        File target = new File(params[1]);
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        boolean ok = false;
        try {
            connection = (HttpURLConnection) new URL(params[0]).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            connection.setInstanceFollowRedirects(true);
            if (connection.getResponseCode() / 100 == 2) {
                in = connection.getInputStream();
                out = new FileOutputStream(target);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (isCancelled()) {
                        break;
                    }
                    out.write(buffer, 0, read);
                }
                out.flush();
                ok = !isCancelled() && target.length() > 0;
            } else {
                Log.e(TAG, "HTTP " + connection.getResponseCode() + " for " + params[0]);
            }
        } catch (Exception e) {
            Log.e(TAG, "Cannot download " + params[0], e);
        } finally {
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
        if (!ok) {
            target.delete();
        }
        return ok ? "true" : "false";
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

    /** Closes the progress dialog and lets go of the screen and the listener. */
    public void Destroy() {
        dismissProgress();
        Listener = null;
        context = null;
    }

    private void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        progressDialog = null;
    }
}

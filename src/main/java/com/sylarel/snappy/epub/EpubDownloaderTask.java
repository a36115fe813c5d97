package com.sylarel.snappy.epub;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sylarel.snappy.OntaskCompleted;
import com.sylarel.snappy.utils.FileDownloader;

import java.io.File;

/**
 * Downloads an e-book: execute(url, destinationPath). {@link #Listener} gets "true" when the
 * file was written, or "false" (a failed download's partial file is deleted). With showProgress a
 * progress dialog naming the file type is shown meanwhile; {@link #Destroy()} closes it when the
 * screen goes away.
 */
public class EpubDownloaderTask extends AsyncTask<String, Integer, String> {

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
        // the download itself is the app's FileDownloader's; a failed one leaves no partial file
        boolean ok = FileDownloader.download(params[0], params[1]) && !isCancelled();
        if (!ok) {
            new File(params[1]).delete();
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

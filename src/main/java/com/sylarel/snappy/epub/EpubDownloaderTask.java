package com.sylarel.snappy.epub;

import android.content.Context;

import com.sylarel.snappy.utils.FileDownloader;

import java.io.File;

/**
 * Downloads an e-book: execute(url, destinationPath). {@link #Listener} gets "true" when the
 * file was written, or "false" (a failed download's partial file is deleted). With showProgress a
 * progress dialog naming the file type is shown meanwhile; {@link #Destroy()} closes it when the
 * screen goes away.
 */
public class EpubDownloaderTask extends FileDownloader {

    public EpubDownloaderTask(Context context, boolean showProgress, String fileType) {
        super(context, showProgress, "Downloading " + (fileType == null ? "file" : fileType) + "...");
    }

    @Override
    protected String doInBackground(String... params) {
        String result = super.doInBackground(params);
        if (!"true".equals(result) && params != null && params.length >= 2) {
            new File(params[1]).delete();
        }
        return result;
    }

    /** Closes the progress dialog and lets go of the listener. */
    public void Destroy() {
        dismissProgress();
        Listener = null;
    }
}

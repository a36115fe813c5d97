/*
 * Records a crash and then passes it on. The constructor remembers whatever default handler exists
 * at that moment. uncaughtException calls writeReport, which builds one HTML page, logs it and
 * saves it as a file. It then always hands the same thread and throwable to the remembered
 * handler, even when writing failed.
 */
package com.sylarel.snappy;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * The uncaught-exception handler: writes a crash report (the device and app details it was
 * given, as HTML, plus the stack trace) to files/crash_reports/crash_<time>.html in the app's
 * storage and to the log, then lets the previous handler end the process.
 */
public class ReportHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "ReportHandler";
    public static final String REPORT_FOLDER = "crash_reports";

    private final Context context;
    private final String deviceInfo;
    private final String appInfo;
    private final Thread.UncaughtExceptionHandler previousHandler;

    public ReportHandler(Activity activity, String deviceInfo, String appInfo) {
        // The application context is kept rather than the activity, so the handler does not hold
        // the activity alive for the rest of the process.
        this.context = activity.getApplicationContext();
        this.deviceInfo = deviceInfo == null ? "" : deviceInfo;
        this.appInfo = appInfo == null ? "" : appInfo;
        // Read once here, so the object must be built before it is itself installed as the default
        // handler; otherwise it would chain to itself.
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Throwable is caught, not just IOException, so that any error while writing still lets
        // the previous handler run.
        try {
            writeReport(thread, throwable);
        } catch (Throwable e) {
            Log.e(TAG, "Cannot write the crash report", e);
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    /** Writes the report and returns its file. */
    File writeReport(Thread thread, Throwable throwable) throws java.io.IOException {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        // deviceInfo and appInfo go in as raw HTML, while the thread name and stack trace are
        // escaped so that characters like < in a message cannot break the page.
        String report = "<html><body>"
                + "<h3>Crash report " + new Date() + "</h3>"
                + "<h4>Device</h4>" + deviceInfo
                + "<h4>App</h4>" + appInfo
                + "<h4>Thread " + TextUtils.htmlEncode(thread == null ? "" : thread.getName()) + "</h4>"
                + "<pre>" + TextUtils.htmlEncode(trace.toString()) + "</pre>"
                + "</body></html>";
        Log.e(TAG, report);
        File folder = new File(context.getFilesDir(), REPORT_FOLDER);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, "crash_" + System.currentTimeMillis() + ".html");
        Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
        // The finally block closes the stream even when write throws; that IOException still
        // reaches uncaughtException, which logs it.
        try {
            writer.write(report);
        } finally {
            writer.close();
        }
        return file;
    }
}

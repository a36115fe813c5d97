/*
 * Checks that launching installs a ReportHandler as the default uncaught-exception handler, and
 * that an exception thrown on a plain thread is written as exactly one report file in
 * ReportHandler.REPORT_FOLDER under the files dir. The report holds device, app and thread details
 * as HTML paragraphs.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** J36: the app installs its crash handler at start; an uncaught exception is reported with the device and app details. */
@RunWith(RobolectricTestRunner.class)
public class J36CrashReportTest extends AppTestSupport {

    /**
     * Read when the test instance is built, before the test changes it, so restoreHandler can put
     * back whatever handler was set before.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    @Test
    public void uncaughtExceptionIsReportedWithDeviceAndAppDetails() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(null); // installed once per process: start without one
        launch();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ReportHandler);

        // The thread name is checked in the report, as "Thread sync-worker".
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("worker failed");
        }, "sync-worker");
        worker.start();
        // The handler runs on the dying thread before that thread ends, so the report exists once
        // join returns.
        worker.join();

        File[] reports = new File(app.getFilesDir(), ReportHandler.REPORT_FOLDER).listFiles();
        assertEquals(1, reports.length);
        String report = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(report.contains("<p> Device Type : : Android</p>"));
        assertTrue(report.contains("<p> Model : robolectric</p>"));
        assertTrue(report.contains("<p> App Id : snappy-demo-app</p>"));
        assertTrue(report.contains("<p> App Version : 1</p>"));
        assertTrue(report.contains("Thread sync-worker"));
        assertTrue(report.contains("java.lang.IllegalStateException: worker failed"));
    }
}

/*
 * Robolectric tests that drive the pocket tools from the home screen. A bridge call on
 * HomeActivity asks for permissions, answer() replies to that request as the user would, and
 * started() pulls out the screen intent the reply led to, so the test can build that activity from
 * it. Each tool is then worked through its views and the shadow camera, sensor and activity
 * results. The tests check the files it saves, the dialogs it shows and the intents it starts.
 * answer(), started(), png() and dropFileProviderCache() are static so the scanner, photo and
 * upload tests reuse them, and the FileProvider cache is cleared before every test because each
 * test gets fresh storage folders.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.sylarel.snappy.pocketTools.CameraActivity;
import com.sylarel.snappy.pocketTools.TorchActivity;
import com.sylarel.snappy.pocketTools.audioRecorder.AudioRecordingActivity;
import com.sylarel.snappy.pocketTools.pedometer.PedoMeterData;
import com.sylarel.snappy.pocketTools.pedometer.PedometerActivity;
import com.sylarel.snappy.pocketTools.pedometer.PedometerReportActivity;
import com.sylarel.snappy.pocketTools.pedometer.PedometerSettingActivity;
import com.sylarel.snappy.pocketTools.videoRecorder.VideoListActivity;
import com.sylarel.snappy.pocketTools.videoRecorder.VideoPlayActivity;
import com.sylarel.snappy.pocketTools.videoRecorder.VideoRecorderActivity;
import com.sylarel.snappy.utils.StaticData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

/** J23: the pocket tools the page opens through PermissionManager (request 4486). */
@RunWith(RobolectricTestRunner.class)
public class J23PocketToolsTest extends AppTestSupport {

    /** Answers the permission request 4486 the bridge call made, as the user would. */
    static void answer(HomeActivity home, boolean grant) {
        // Reads the last permission request the shadow recorded, so a bridge call must come just
        // before; checking the page request code catches a call that asked for something else.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(HomeActivity.PERMISSIONS_REQUEST_PAGES, request.requestCode);
        // One result per requested permission, all granted or all denied: for two permissions a
        // denial gives two PERMISSION_DENIED values, so a mixed answer is never tested.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            // The shadow application is granted the same permissions, so later permission checks
            // made by the opened tool agree with the result handed to the activity.
            shadowOf(home.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // Delivers the result straight to the home activity, as the system would once the
        // permission dialog closes.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Runs the main looper so work posted by the result handler, such as starting the tool or
        // showing the denial dialog, is done before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /** The next screen the activity started of the given class (others, like the splash, skipped); null if none. */
    static Intent started(Activity activity, Class<?> screen) {
        Intent intent;
        // getNextStartedActivity consumes the queue, so intents skipped here are gone for later
        // calls; a second started() for the same class finds only a second start.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            // Intents started by action alone carry no component, hence the null check before
            // comparing class names.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        // Null once the queue is empty, which the denial test uses to prove the torch screen was
        // never started.
        return null;
    }

    /**
     * FileProvider keeps its roots in a static cache for the JVM; each Robolectric test has its own
     * folders, so the cache of an earlier test is dropped.
     */
    @Before
    public void freshFileProvider() throws Exception {
        dropFileProviderCache();
    }

    static void dropFileProviderCache() throws Exception {
        // Reflection reaches the private static cache field of the androidx FileProvider; if that
        // field did not exist, getDeclaredField would throw NoSuchFieldException and every test
        // using this setup would fail.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * A small real PNG, so code that decodes or shares the written file gets valid image bytes
     * rather than an empty file.
     */
    static byte[] png() throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // A 4 by 4 ARGB bitmap compressed as PNG; PNG is lossless, so the quality value of 100
        // does not change the bytes.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void openCameraAfterGrantTakesAPictureAndSharesIt() throws Exception {
        HomeActivity home = launch();
        // Opening the camera first needs the permission request that answer() replies to.
        bridge(home).openCamera("Camera");
        answer(home, true);
        // The title given to the bridge call arrives as the headerTitle extra.
        Intent open = started(home, CameraActivity.class);
        assertEquals("Camera", open.getStringExtra("headerTitle"));

        // setup() runs create, start and resume, and the camera screen is expected to launch the
        // capture intent for a result at once, with no tap.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, open).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The EXTRA_OUTPUT URI names the file a camera app would fill; here the test fills it
        // itself.
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The PNG is written into the Camera folder of the storage directory under the URI's last
        // path segment, and must exist before the result is delivered.
        try (OutputStream out = new FileOutputStream(new File(new File(StaticData.getStorageDirectory(app), "Camera"), photo.getLastPathSegment()))) {
            out.write(png());
        }
        // RESULT_OK comes with no data intent, as with a camera given EXTRA_OUTPUT, so the
        // activity has to find the photo from the URI it asked for.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        camera.findViewById(R.id.cameraShare).performClick();

        // The share click starts a chooser whose EXTRA_INTENT holds the real ACTION_SEND; its
        // stream must be the very URI the camera wrote to.
        Intent share = shadowOf(camera).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(photo, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deniedPermissionShowsThePermissionPageMessageAndOpensNothing() throws Exception {
        HomeActivity home = launch();
        bridge(home).openTorch("Torch");
        answer(home, false);

        // Null here means no torch screen was queued at all after the denial.
        assertNull(started(home, TorchActivity.class));
        // The denial is reported in an alert dialog whose message is the permission_denied_page
        // string.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.permission_denied_page), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void torchSwitchesTheFlashOfTheCamera() throws Exception {
        CameraManager cameras = app.getSystemService(CameraManager.class);
        // A camera with id 0 reporting FLASH_INFO_AVAILABLE is registered before launch, giving
        // the torch screen a flash it can switch.
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", flash);
        HomeActivity home = launch();
        bridge(home).openTorch("Torch");
        answer(home, true);

        TorchActivity torch = Robolectric.buildActivity(TorchActivity.class, started(home, TorchActivity.class)).setup().get();
        // Each click toggles the torch mode of camera 0: the first turns it on and shows the
        // screens_torch_on text, the second turns it off again.
        torch.findViewById(R.id.torchButton).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(app.getString(R.string.screens_torch_on), ((TextView) torch.findViewById(R.id.torchStatus)).getText().toString());
        torch.findViewById(R.id.torchButton).performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void audioRecorderRecordsIntoTheRecorderFolder() throws Exception {
        HomeActivity home = launch();
        // The third argument comes back as the Id extra, as the next assertion shows.
        bridge(home).openAudioRecorder("Recorder", "page", "7", "{}");
        answer(home, true);
        Intent open = started(home, AudioRecordingActivity.class);
        assertEquals("7", open.getStringExtra("Id"));

        AudioRecordingActivity recorder = Robolectric.buildActivity(AudioRecordingActivity.class, open).setup().get();
        // Two clicks on the same button start and then stop a recording; the status and play
        // button are read only after the stop.
        recorder.findViewById(R.id.recordButton).performClick();
        recorder.findViewById(R.id.recordButton).performClick();

        String status = ((TextView) recorder.findViewById(R.id.recordingStatus)).getText().toString();
        File folder = new File(StaticData.getStorageDirectory(recorder), "AudioRecorder");
        // The status is screens_saved_to filled with the folder path plus an Audio_ prefix;
        // startsWith leaves the rest of the generated file name unchecked.
        assertTrue(status, status.startsWith(app.getString(R.string.screens_saved_to, folder.getAbsolutePath() + "/Audio_")));
        // The play button is enabled once the recording has been stopped and saved.
        assertTrue(recorder.findViewById(R.id.playRecordingButton).isEnabled());
    }

    @Test
    public void videoRecorderNamesTheRecordingThenListsPlaysSharesAndDeletes() throws Exception {
        HomeActivity home = launch();
        // The second argument is a JSON map of labels; vr_ok becomes the positive button text of
        // the naming dialog.
        bridge(home).openVideoRecorder("Videos", "{\"vr_ok\":\"Save\"}");
        answer(home, true);
        VideoRecorderActivity recorder = Robolectric.buildActivity(VideoRecorderActivity.class, started(home, VideoRecorderActivity.class)).setup().get();
        File folder = new File(StaticData.getStorageDirectory(recorder), "VideoRecorder");
        // An empty trip.mp4 already in the folder takes the name trip, so the new recording has to
        // be given the next free name.
        new FileOutputStream(new File(folder, "trip.mp4")).close();

        recorder.findViewById(R.id.recording).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(recorder).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        // The capture always writes to temp.mp4 in the recorder folder; the test fills it with
        // three bytes before returning RESULT_OK.
        assertEquals("temp.mp4", ((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        try (OutputStream out = new FileOutputStream(new File(folder, "temp.mp4"))) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(recorder).receiveResult(capture.intent, Activity.RESULT_OK, null);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The naming dialog's custom view is the EditText itself.
        EditText name = (EditText) shadowOf(dialog).getView();
        name.setText("my trip!");
        // Setting "my trip!" leaves the field empty, so the whole text is refused, not just its
        // space and exclamation mark.
        assertEquals("", name.getText().toString());
        name.setText("trip");
        assertEquals("Save", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the rename that follows the save click has finished.
        ShadowLooper.idleMainLooper();
        // With trip taken, temp.mp4 is renamed to the first free name, trip-1.mp4, and no temp
        // file is left behind.
        assertTrue(new File(folder, "trip-1.mp4").isFile());
        assertFalse(new File(folder, "temp.mp4").exists());

        // After saving, the recorder starts the video list, which is built here from that started
        // intent.
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, started(recorder, VideoListActivity.class)).setup().get();
        ListView rows = list.findViewById(R.id.listView);
        // Two rows: the empty trip.mp4 made earlier and the new trip-1.mp4.
        assertEquals(2, rows.getAdapter().getCount());
        // Row order is not fixed by the test, so the index is found from the label of row 0: if it
        // reads trip-1.mp4 the index is 0, otherwise 1.
        int index = "trip-1.mp4".equals(((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.label)).getText().toString()) ? 0 : 1;
        View row = rows.getAdapter().getView(index, null, rows);
        // A row click starts the player with the file's path in the path extra.
        rows.performItemClick(row, index, index);
        Intent play = started(list, VideoPlayActivity.class);
        assertEquals(new File(folder, "trip-1.mp4").getPath(), play.getStringExtra("path"));
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        // The player hands that same path to its VideoView as the URI string.
        assertEquals(play.getStringExtra("path"), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());

        row.findViewById(R.id.audio_listitem_email).performClick();
        Intent share = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Remove deletes the file and the adapter drops to one row straight away, with no rebuild
        // of the list.
        row.findViewById(R.id.audio_listitem_remove).performClick();
        assertFalse(new File(folder, "trip-1.mp4").exists());
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void pedometerCountsStepsAgainstTheGoalAndUnitTheSettingsStore() throws Exception {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        // A step counter sensor is registered before launch so the pedometer can find it and
        // listen to it.
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        HomeActivity home = launch();
        // pm_daily_goal and pm_save are labels; the settings intent carries pm_save on, as
        // asserted below.
        bridge(home).openPedometer("Pedometer", "{\"pm_daily_goal\":\"Goal\",\"pm_save\":\"Save\"}");
        answer(home, true);
        // The controller is kept so the pedometer can later be paused and resumed to show what the
        // settings screen stored.
        ActivityController<PedometerActivity> controller = Robolectric.buildActivity(PedometerActivity.class, started(home, PedometerActivity.class)).setup();
        PedometerActivity pedometer = controller.get();

        pedometer.findViewById(R.id.pedometerSettings).performClick();
        Intent settingsIntent = started(pedometer, PedometerSettingActivity.class);
        assertEquals("Save", settingsIntent.getStringExtra("pm_save"));
        PedometerSettingActivity settings = Robolectric.buildActivity(PedometerSettingActivity.class, settingsIntent).setup().get();
        ((EditText) settings.findViewById(R.id.goal_edit)).setText("5000");
        settings.findViewById(R.id.stepstitle).performClick();
        settings.findViewById(R.id.mile).performClick();
        // Pausing and resuming is what lets the pedometer show the goal typed and the views
        // clicked on the settings screen.
        controller.pause().resume();

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{1000}).build());
        // The first reading of 1000 sets a baseline, so the second reading of 1012 shows as 12
        // steps, not 1012.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{1012}).build());
        assertEquals("12", ((TextView) pedometer.findViewById(R.id.stepsCount)).getText().toString());
        assertEquals("Goal: 5000", ((TextView) pedometer.findViewById(R.id.goalText)).getText().toString());
        // Only the end of the distance text is checked: 12 steps read as 0.01 km.
        assertTrue(((TextView) pedometer.findViewById(R.id.distanceText)).getText().toString().endsWith("0.01 km"));
        // a smaller reading means the device restarted: the whole reading counts
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{3}).build());
        // The reading of 3 falls below 1012 and is added whole: 12 + 3 = 15.
        assertEquals("15", ((TextView) pedometer.findViewById(R.id.stepsCount)).getText().toString());

        pedometer.findViewById(R.id.pedometerReport).performClick();
        PedometerReportActivity report = Robolectric.buildActivity(PedometerReportActivity.class, started(pedometer, PedometerReportActivity.class)).setup().get();
        ListView days = report.findViewById(R.id.reportlistview);
        // The report holds a single row for today, carrying the 15 steps.
        assertEquals(1, days.getAdapter().getCount());
        assertEquals("15", ((TextView) days.getAdapter().getView(0, null, days).findViewById(R.id.record)).getText().toString());
    }

    @Test
    public void reportListsTheLastSevenDaysNewestFirstWhenThereAreMore() throws Exception {
        PedoMeterData data = new PedoMeterData(app);
        for (int day = 1; day <= 9; day++) {
            // Nine days are stored with keys built from the day number and a fixed month and year,
            // holding 100 to 900 steps.
            data.saveSteps(day + "-01-2026", day * 100);
        }
        // The report is opened with a plain intent; no home screen or permission answer is
        // involved.
        PedometerReportActivity report = Robolectric.buildActivity(PedometerReportActivity.class, new Intent(app, PedometerReportActivity.class)).setup().get();
        ListView days = report.findViewById(R.id.reportlistview);
        // Only seven of the nine days are listed, newest first: row 0 is day 9 and row 6 is day 3,
        // so days 1 and 2 are left out.
        assertEquals(7, days.getAdapter().getCount());
        assertEquals("9-01-2026", ((TextView) days.getAdapter().getView(0, null, days).findViewById(R.id.recorddate)).getText().toString());
        assertEquals("3-01-2026", ((TextView) days.getAdapter().getView(6, null, days).findViewById(R.id.recorddate)).getText().toString());
    }
}

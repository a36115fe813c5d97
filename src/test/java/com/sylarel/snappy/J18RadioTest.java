/*
 * Exercises the radio screen with a LoopbackFiles server serving fake ICY streams and playlists,
 * and a real AudioSignal bound through the shadow application, so the activity and the test share
 * one player. Each test opens RadioPlayerActivity through the bridge's playRadioStream, then
 * drives playback through the screen's buttons, the player notification's action, broadcasts to
 * RemoteControlReciever, and the album-search reply parser. State is read from the service and
 * from the static fields of Information and RadioPlayerActivity. Setup and teardown stop the
 * service and the file server and restore the static EnableLastFm switch, so state doesn't carry
 * between tests.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarel.snappy.radio.player.AudioSignal;
import com.sylarel.snappy.radio.player.Information;
import com.sylarel.snappy.radioStream.RadioPlayerActivity;
import com.sylarel.snappy.radioStream.RemoteControlReciever;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** J18: playRadioStream opens the radio screen, which resolves the playlist and plays the stream through AudioSignal. */
@RunWith(RobolectricTestRunner.class)
public class J18RadioTest extends AppTestSupport {

    /**
     * The local file server. Its asked list records the paths that were requested.
     */
    private LoopbackFiles files;
    private AudioSignal service;

    @Before
    public void radioSetUp() throws Exception {
        files = new LoopbackFiles();
        Information.EnableLastFm = "no"; // the album search asks iTunes (a fixed outside host)
        // One service per test, with create() run.
        service = Robolectric.setupService(AudioSignal.class);
        // Any bindService to AudioSignal receives this instance's binder, so the screen drives the
        // same player the test checks.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioSignal.class), service.onBind(null));
    }

    @After
    public void radioTearDown() {
        // Stops playback and the server, and restores the static switch that setup changed.
        service.stop();
        files.stop();
        Information.EnableLastFm = "yes";
    }

    /** An ICY stream: 16 audio bytes, then the metadata block with the title. */
    private String stream(String path, String title) throws Exception {
        // For "Loop Artist - Loop Song" this is 13 + 23 + 2 = 38 bytes.
        byte[] meta = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
        // Rounded up to 16-byte blocks: (38 + 15) / 16 = 3 blocks, 48 bytes.
        int blocks = (meta.length + 15) / 16;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(new byte[16]);
        // write(int) keeps the low byte, which is the block count that ICY sends as the metadata
        // length.
        body.write(blocks);
        body.write(meta);
        // Zero padding fills the last block: 48 − 38 = 10 bytes.
        body.write(new byte[blocks * 16 - meta.length]);
        // icy-metaint 16 matches the 16 zero audio bytes written before the metadata block.
        String url = files.put(path, body.toByteArray(), "Content-Type", "audio/mpeg", "icy-metaint", "16", "icy-name", "Loop FM");
        // ShadowMediaPlayer needs media info for the data source: a duration of 3,600,000 ms (one
        // hour) and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        return url;
    }

    private RadioPlayerActivity open(HomeActivity home, String url, String autoPlay) {
        return Robolectric.buildActivity(RadioPlayerActivity.class, radioIntent(home, url, autoPlay)).setup().get();
    }

    /**
     * The sixth argument is autoPlay. Label arguments such as "On air" and "Off air" later show on
     * the screen. The intent is checked for its target and its channel-name extra before it is
     * returned.
     */
    private Intent radioIntent(HomeActivity home, String url, String autoPlay) {
        bridge(home).playRadioStream(url, "", "0", "pls", "Loop FM", autoPlay, "Radio", "1", "7", "Snappy", "radio",
                "radio-page", "42", "1", "Alarm", "Buffering", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday",
                "Friday", "Saturday", "Volume", "Songs", "set time", "Select All", "Repeat", "On air", "Off air", "0");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(RadioPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Loop FM", intent.getStringExtra("channalName"));
        return intent;
    }

    /**
     * Counts receivers registered for the phone-state action, used to check that opening adds
     * exactly one.
     */
    private long phoneReceivers() {
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction("android.intent.action.PHONE_STATE")).count();
    }

    @Test
    public void plsStationIsResolvedPlayedStoppedAndShowsItsMetadata() throws Exception {
        String stream = stream("/live/stream", "Loop Artist - Loop Song");
        // A one-entry .pls file pointing at the stream, which the screen must fetch and resolve
        // before playing.
        String pls = files.put("/live/station.pls", ("[playlist]\nNumberOfEntries=1\nFile1=" + stream + "\n").getBytes(StandardCharsets.UTF_8));
        HomeActivity home = launch();
        shadowOf(home).getNextStartedActivity();
        // Baselines taken after launch, since launch may already have registered receivers or
        // bindings.
        long receiversBefore = phoneReceivers();
        int boundBefore = shadowOf(app).getBoundServiceConnections().size();

        RadioPlayerActivity radio = open(home, pls, "1");

        // Waits until the resolved stream URL is stored and the static play button exists.
        waitFor(() -> stream.equals(Information.StreamURL) && RadioPlayerActivity.BtnPlay != null);
        assertEquals("Loop FM", Information.RadioName);
        // one binding of the player service and one call receiver (the .pls URL takes only the playlist branch)
        assertEquals(AudioSignal.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(boundBefore + 1, shadowOf(app).getBoundServiceConnections().size());
        assertEquals(receiversBefore + 1, phoneReceivers());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // autoplay 3 s after the service is connected
        assertTrue(service.isPlaying());
        assertEquals(View.VISIBLE, radio.findViewById(R.id.BtnStop).getVisibility());
        TextView artist = radio.findViewById(R.id.artistName);
        // The title is split at " - " into artist and track.
        waitFor(() -> "Loop Artist".equals(artist.getText().toString()));
        assertEquals("Loop Song", ((TextView) radio.findViewById(R.id.trackName)).getText().toString());
        assertEquals("On air", ((TextView) radio.findViewById(R.id.radioStatus)).getText().toString());

        // Stop updates the service, the buttons and the status label.
        radio.findViewById(R.id.BtnStop).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(service.isPlaying());
        assertEquals(View.VISIBLE, radio.findViewById(R.id.BtnPlay).getVisibility());
        assertEquals("Off air", ((TextView) radio.findViewById(R.id.radioStatus)).getText().toString());
    }

    @Test
    public void volumeMuteAndTheNotificationButtonsDriveThePlayer() throws Exception {
        String stream = stream("/direct/stream", "A - B");
        HomeActivity home = launch();
        shadowOf(home).getNextStartedActivity();
        RadioPlayerActivity radio = open(home, stream, "0");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(service.isPlaying()); // autoplay "0" waits for the play button

        radio.findViewById(R.id.BtnPlay).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(service.isPlaying());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        ((SeekBar) radio.findViewById(R.id.volumebar)).setProgress(5);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Mute sets the volume to 0, and a second press restores the earlier 5.
        radio.findViewById(R.id.bt_mute).performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        radio.findViewById(R.id.bt_mute).performClick();
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // the player notification's button: Pause, then Play
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 3's first action toggles playback. send() fires its PendingIntent, and the
        // idle delivers it.
        shadowOf(nm).getNotification(3).actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertFalse(service.isPlaying());
        assertEquals(View.VISIBLE, RadioPlayerActivity.BtnPlay.getVisibility());
        shadowOf(nm).getNotification(3).actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertTrue(service.isPlaying());
        // An explicit "Download_Cancelled" broadcast to the receiver stops playback.
        app.sendBroadcast(new Intent("Download_Cancelled").setClassName(app, "com.sylarel.snappy.radioStream.RemoteControlReciever"));
        ShadowLooper.idleMainLooper();
        assertFalse(service.isPlaying());
    }

    @Test
    public void itunesReplyIsCleanedOfLineBreaksAndItsLargeArtworkShown() throws Exception {
        // A real PNG, so the downloaded artwork decodes into a BitmapDrawable.
        byte[] png = pngBytes();
        // Served under the 600x600bb name, while the reply carries the 100x100bb URL, so the
        // request below shows that the screen asks for the larger size.
        String art = files.put("/art/600x600bb.png", png);
        String stream = stream("/art/stream", "Nina - Nocturne");
        HomeActivity home = launch();
        shadowOf(home).getNextStartedActivity();
        RadioPlayerActivity radio = open(home, stream, "1");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The service's artist comes from the stream metadata.
        waitFor(() -> "Nina".equals(service.getArtist()));
        radio.updateAlbum(); // sets the artist and track the artwork is shown for (the search itself goes to iTunes)

        // the reply as iTunes sends it: JSON broken over lines
        radio.setBackgroundImageItune("\n\n\n{\n \"resultCount\":1,\n \"results\": [\n{\"wrapperType\":\"collection\", \"collectionName\":\"Nocturne\","
                + " \"artistName\":\"Nina\", \"artworkUrl100\":\"" + art.replace("600x600bb", "100x100bb") + "\", \"trackCount\":null}]\n}\n\n\n");

        waitFor(() -> files.asked.contains("/art/600x600bb.png"));
        View background = radio.findViewById(R.id.imageviewBackground);
        waitFor(() -> background.getBackground() instanceof BitmapDrawable);
    }

    /** One press of a headset button (its key-down and key-up) is forwarded once. */
    @Test
    public void headsetButtonPressIsForwardedOnce() {
        // Key-down and key-up of a single press of the next button.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setClassName(app, RemoteControlReciever.class.getName())
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_MEDIA_NEXT)));
        }
        ShadowLooper.idleMainLooper();
        // Exactly one forwarded broadcast for the two key events.
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream().filter(i -> "android.take.audio".equals(i.getAction())).count());
    }

    /** The notification's cancel while the screen is in the background leaves it showing Play on return. */
    @Test
    public void cancelInTheBackgroundLeavesThePlayButton() throws Exception {
        String stream = stream("/back/stream", "A - B");
        HomeActivity home = launch();
        shadowOf(home).getNextStartedActivity();
        ActivityController<RadioPlayerActivity> radio = Robolectric.buildActivity(RadioPlayerActivity.class, radioIntent(home, stream, "0")).setup();
        radio.get().findViewById(R.id.BtnPlay).performClick();
        ShadowLooper.idleMainLooper();
        // The screen is paused and stopped before the cancel, so the check covers static buttons
        // changed while it is in the background.
        radio.pause().stop();

        app.sendBroadcast(new Intent("Download_Cancelled").setClassName(app, RemoteControlReciever.class.getName()));
        ShadowLooper.idleMainLooper();

        assertFalse(service.isPlaying());
        assertEquals(View.VISIBLE, RadioPlayerActivity.BtnPlay.getVisibility());
        assertEquals(View.INVISIBLE, RadioPlayerActivity.BtnStop.getVisibility());
    }

    /**
     * Live threads whose names start with "Timer-", the default name of java.util.Timer threads,
     * used as a count of running clocks.
     */
    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getName().startsWith("Timer-")).count();
    }

    /** Leaving the screen stops its play-time clock; leaving it before the playlist request answers closes it cleanly. */
    @Test
    public void leavingTheScreenStopsItsClockAndNeedsNoPlaylistAnswer() throws Exception {
        String stream = stream("/clock/stream", "A - B");
        HomeActivity home = launch();
        shadowOf(home).getNextStartedActivity();
        long timers = timerThreads();
        ActivityController<RadioPlayerActivity> radio = Robolectric.buildActivity(RadioPlayerActivity.class, radioIntent(home, stream, "0")).setup();
        // One more timer thread after setup is the screen's clock.
        waitFor(() -> timerThreads() == timers + 1);
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false); // as on a device
        radio.destroy();
        // Back to the baseline once the screen is destroyed.
        waitFor(() -> timerThreads() == timers);

        // A no-op executor: the playlist task never runs, and the destroy below must still
        // complete.
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the playlist request never answers
        Robolectric.buildActivity(RadioPlayerActivity.class, radioIntent(home, files.url("/slow/station.pls"), "0")).setup().destroy();
    }

    /**
     * A 4×4 ARGB bitmap compressed to PNG at quality 100.
     */
    private static byte[] pngBytes() {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}

package com.sylarel.snappy.radio.player;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.sylarel.snappy.R;
import com.sylarel.snappy.pushNotification.NotificationHelper;
import com.sylarel.snappy.radioStream.NotificationBuilder;
import com.sylarel.snappy.radioStream.RadioPlayerActivity;
import com.sylarel.snappy.radioStream.RemoteControlReciever;
import com.sylarel.snappy.utils.StaticData;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * The radio player: a bound and started foreground service that plays Information.StreamURL with
 * MediaPlayer. RadioPlayerActivity binds it (RadioBinder), starts it, and follows its state through
 * the MODE_* broadcasts below, which its receiver UpRe handles. While a stream plays, the ICY
 * metadata of the stream (StreamTitle "artist - track", StreamUrl artwork) is read every
 * METADATA_INTERVAL ms.
 */
public class AudioSignal extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener,
        AudioManager.OnAudioFocusChangeListener {

    private static final String TAG = "AudioSignal";

    /** The service was created. */
    public static final String MODE_CREATED = "com.sylarel.snappy.radio.player.CREATED";
    /** play() was called: the stream is being connected (buffering status). */
    public static final String MODE_CONNECTING = "com.sylarel.snappy.radio.player.CONNECTING";
    /** The stream is prepared; playback starts right after. */
    public static final String MODE_PREPARED = "com.sylarel.snappy.radio.player.PREPARED";
    /** The stream ended by itself. */
    public static final String MODE_COMPLETED = "com.sylarel.snappy.radio.player.COMPLETED";
    /** The stream could not be played (a player error while the network is up). */
    public static final String MODE_ERROR = "com.sylarel.snappy.radio.player.ERROR";
    /** Playback started (or resumed after a short audio-focus loss). */
    public static final String MODE_PLAYING = "com.sylarel.snappy.radio.player.PLAYING";
    /** Playback paused for a short audio-focus loss (a call, a navigation prompt). */
    public static final String MODE_PAUSED = "com.sylarel.snappy.radio.player.PAUSED";
    /** Playback stopped by stop(). */
    public static final String MODE_STOPPED = "com.sylarel.snappy.radio.player.STOPPED";
    /** Playback stopped or could not start because the network is unavailable. */
    public static final String MODE_NETWORK_UNAVAILABLE = "com.sylarel.snappy.radio.player.NETWORK_UNAVAILABLE";
    /** The player ran out of data and is buffering. */
    public static final String MODE_BUFFERING_START = "com.sylarel.snappy.radio.player.BUFFERING_START";
    /** Buffering is over, playback goes on. */
    public static final String MODE_BUFFERING_END = "com.sylarel.snappy.radio.player.BUFFERING_END";
    /** Artist and track changed. */
    public static final String MODE_METADATA_UPDATED = "com.sylarel.snappy.radio.player.METADATA_UPDATED";
    /** The album art of the current track changed (albumCover). */
    public static final String MODE_ALBUM_UPDATED = "com.sylarel.snappy.radio.player.ALBUM_UPDATED";
    /** The service is being destroyed. */
    public static final String MODE_DESTROYED = "com.sylarel.snappy.radio.player.DESTROYED";

    /** The status text RadioPlayerActivity compares against to restart play() when the network returns. */
    private static final String STATUS_NETWORK_UNAVAILABLE = "network Unavailable";
    private static final String SIGNAL_AAC = "aac";
    private static final int NOTIFICATION_ID = 3;
    private static final long METADATA_INTERVAL = 15000;
    /** A stream not prepared within this time counts as failed, so the buttons work again. */
    private static final long PREPARE_TIMEOUT = 30000;

    /** Artwork of the current track, from the stream's ICY StreamUrl when it names an image; null otherwise. */
    public static Bitmap albumCover = null;
    /** The play time reached when playback last stopped ("mm:ss"), shown while nothing plays. */
    public static String stopplayingTime = "00:00";

    /** False while a stream is being connected, so the screen's play and stop buttons ignore taps. */
    public boolean isClickable = true;

    private final IBinder binder = new RadioBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private boolean isPreparing = false;
    private boolean pausedForFocus = false;
    private long playStartTime = 0;
    private long pausedAt = 0;
    private String status = "";
    private String artist = "";
    private String track = "";
    private String stationType = "";
    private String icyStationName = "";
    private String notificationAction = "Download_Pause_1";
    private String notificationLabel = "Play";
    private MetadataReader metadataReader;
    private final Runnable prepareTimeout = new Runnable() {
        @Override
        public void run() {
            if (isPreparing) {
                Log.e(TAG, "Stream not prepared in time");
                failed();
            }
        }
    };

    public class RadioBinder extends Binder {
        public AudioSignal getService() {
            return AudioSignal.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // makes sure the notification channels exist
        new NotificationHelper(this);
        broadcast(MODE_CREATED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started with startForegroundService from API 26, so the notification goes up at once.
        startForeground(NOTIFICATION_ID, buildNotification());
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        stop();
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        abandonFocus();
        stopForeground(true);
        broadcast(MODE_DESTROYED);
        super.onDestroy();
    }

    /**
     * Connects Information.StreamURL and starts playing once it is prepared. Does nothing while a
     * stream is already playing or being connected.
     */
    public void play() {
        if (isPreparing || (mediaPlayer != null && mediaPlayer.isPlaying())) {
            return;
        }
        if (pausedForFocus && mediaPlayer != null) {
            resumeAfterFocus();
            return;
        }
        if (!isConnected()) {
            status = STATUS_NETWORK_UNAVAILABLE;
            broadcast(MODE_NETWORK_UNAVAILABLE);
            return;
        }
        releasePlayer();
        String url = Information.StreamURL;
        status = bufferingText();
        isClickable = false;
        isPreparing = true;
        broadcast(MODE_CONNECTING);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            mainHandler.postDelayed(prepareTimeout, PREPARE_TIMEOUT);
        } catch (Exception e) {
            Log.e(TAG, "Cannot open stream " + url, e);
            failed();
        }
    }

    /** Stops playback; the play time reached is kept in stopplayingTime. */
    public void stop() {
        boolean wasActive = isPlaying() || pausedForFocus;
        if (playStartTime > 0) {
            stopplayingTime = formatTime(elapsed());
        }
        releasePlayer();
        abandonFocus();
        status = "";
        isClickable = true;
        if (wasActive) {
            broadcast(MODE_STOPPED);
            sendNotification("Download_Pause_1", "Play");
        }
    }

    /** True while a stream plays or is being connected. */
    public boolean isPlaying() {
        try {
            return isPreparing || (mediaPlayer != null && mediaPlayer.isPlaying());
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** The status text: buffering, on air, paused, error, "network Unavailable", or "" when stopped. */
    public String getStatus() {
        return status;
    }

    /** Whether the device has a connected network. */
    public boolean isConnected() {
        return StaticData.isConnectingToInternet(this);
    }

    /** The station name handed by the screen, or the stream's own icy-name when none was given. */
    public String StationName() {
        if (!TextUtils.isEmpty(Information.RadioName)) {
            return Information.RadioName;
        }
        return icyStationName;
    }

    /** "aac" for an AAC stream, "mp3" for an MPEG stream, "" while unknown. */
    public String getCurrentStationType() {
        return stationType;
    }

    /** The time played since the stream started ("mm:ss", "h:mm:ss" past an hour), "" when nothing plays. */
    public String getPlayingTime() {
        if (playStartTime <= 0 || isPreparing) {
            return "";
        }
        return formatTime(elapsed());
    }

    public String getArtist() {
        return artist;
    }

    public String getTrack() {
        return track;
    }

    public Bitmap getAlbumCover() {
        return albumCover;
    }

    /** Forgets artist, track and artwork. */
    public void resetMetadata() {
        artist = "";
        track = "";
        albumCover = null;
    }

    /**
     * Updates the player notification. action names the state reached ("Download_Pause_1" after
     * a pause or stop, "Download_Play_1" after playback restarted) and label the text of the button
     * that does the opposite: "Play" sends Download_Play, "Pause" sends Download_Pause to
     * RemoteControlReciever.
     */
    public void sendNotification(String action, String label) {
        notificationAction = action;
        notificationLabel = label;
        android.app.NotificationManager nm = (android.app.NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.notify(NOTIFICATION_ID, buildNotification());
        }
    }

    private Notification buildNotification() {
        boolean paused = notificationAction == null || notificationAction.startsWith("Download_Pause");
        String buttonAction = paused ? "Download_Play" : "Download_Pause";
        String text;
        if (!TextUtils.isEmpty(artist) || !TextUtils.isEmpty(track)) {
            text = TextUtils.isEmpty(artist) ? track : (TextUtils.isEmpty(track) ? artist : artist + " - " + track);
        } else {
            text = status;
        }
        // Tapping the notification opens NotificationBuilder, which only closes again; its
        // PendingIntent (request 0) is what isNotificationVisible looks for.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, NotificationBuilder.class), pendingFlags());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NotificationHelper.SECONDARY_CHANNEL)
                .setSmallIcon(R.drawable.icon_notification)
                .setContentTitle(StationName())
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .addAction(paused ? R.drawable.play_mini : R.drawable.pause_mini,
                        notificationLabel, StaticData.remoteControlIntent(this, buttonAction, 1));
        if (albumCover != null) {
            builder.setLargeIcon(albumCover);
        }
        return builder.build();
    }

    private static int pendingFlags() {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mainHandler.removeCallbacks(prepareTimeout);
        isPreparing = false;
        broadcast(MODE_PREPARED);
        if (!requestFocus()) {
            Log.w(TAG, "Audio focus refused; playing anyway");
        }
        mp.start();
        playStartTime = SystemClock.elapsedRealtime();
        status = onAirText();
        isClickable = true;
        startMetadataReader(Information.StreamURL);
        broadcast(MODE_PLAYING);
        sendNotification("Download_Play_1", "Pause");
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "Player error " + what + "/" + extra);
        failed();
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (playStartTime > 0) {
            stopplayingTime = formatTime(elapsed());
        }
        releasePlayer();
        abandonFocus();
        status = "";
        isClickable = true;
        broadcast(MODE_COMPLETED);
        sendNotification("Download_Pause_1", "Play");
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            status = bufferingText();
            broadcast(MODE_BUFFERING_START);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            status = onAirText();
            broadcast(MODE_BUFFERING_END);
        }
        return false;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            if (mediaPlayer != null && !isPreparing && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                pausedForFocus = true;
                pausedAt = SystemClock.elapsedRealtime();
                status = getString(R.string.radio_status_paused);
                broadcast(MODE_PAUSED);
                sendNotification("Download_Pause_1", "Play");
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            if (pausedForFocus && mediaPlayer != null) {
                resumeAfterFocus();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            stop();
        }
    }

    private void resumeAfterFocus() {
        pausedForFocus = false;
        // The paused span does not count as play time.
        playStartTime += SystemClock.elapsedRealtime() - pausedAt;
        mediaPlayer.start();
        status = onAirText();
        broadcast(MODE_PLAYING);
        sendNotification("Download_Play_1", "Pause");
    }

    /** A stream that cannot be played: "network Unavailable" when the network is down, else the error status. */
    private void failed() {
        releasePlayer();
        abandonFocus();
        isClickable = true;
        if (!isConnected()) {
            status = STATUS_NETWORK_UNAVAILABLE;
            broadcast(MODE_NETWORK_UNAVAILABLE);
        } else {
            status = getString(R.string.radio_status_error);
            broadcast(MODE_ERROR);
        }
        sendNotification("Download_Pause_1", "Play");
    }

    private void releasePlayer() {
        mainHandler.removeCallbacks(prepareTimeout);
        stopMetadataReader();
        isPreparing = false;
        pausedForFocus = false;
        playStartTime = 0;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception e) {
                Log.w(TAG, "release", e);
            }
            mediaPlayer = null;
        }
    }

    private boolean requestFocus() {
        return audioManager != null && audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void abandonFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
    }

    private long elapsed() {
        long end = pausedForFocus ? pausedAt : SystemClock.elapsedRealtime();
        return end - playStartTime;
    }

    private static String formatTime(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /** The screen's buffering label (lagbuffering) when it gave one. */
    private String bufferingText() {
        if (!TextUtils.isEmpty(RadioPlayerActivity.staticbuffering)) {
            return RadioPlayerActivity.staticbuffering;
        }
        return getString(R.string.radio_status_buffering);
    }

    /** The screen's on-air label (lagonair) when it gave one. */
    private String onAirText() {
        if (!TextUtils.isEmpty(RadioPlayerActivity.onAir)) {
            return RadioPlayerActivity.onAir;
        }
        return getString(R.string.radio_status_on_air);
    }

    private void broadcast(String mode) {
        Intent intent = new Intent(mode);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private void startMetadataReader(String url) {
        stopMetadataReader();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        metadataReader = new MetadataReader(url);
        metadataReader.start();
    }

    private void stopMetadataReader() {
        if (metadataReader != null) {
            metadataReader.running = false;
            metadataReader.interrupt();
            metadataReader = null;
        }
    }

    /** Runs on the main thread with what MetadataReader read from the stream. */
    private void onMetadata(MetadataReader reader, String type, String name, String title, Bitmap art, boolean artChanged) {
        if (reader != metadataReader) {
            return;
        }
        if (!TextUtils.isEmpty(type)) {
            stationType = type;
        }
        if (!TextUtils.isEmpty(name)) {
            icyStationName = name;
        }
        if (title == null) {
            return;
        }
        String newArtist = "";
        String newTrack = title.trim();
        int dash = newTrack.indexOf(" - ");
        if (dash >= 0) {
            newArtist = newTrack.substring(0, dash).trim();
            newTrack = newTrack.substring(dash + 3).trim();
        }
        boolean trackChanged = !newArtist.equals(artist) || !newTrack.equals(track);
        if (trackChanged) {
            artist = newArtist;
            track = newTrack;
            albumCover = art;
            broadcast(MODE_METADATA_UPDATED);
            broadcast(MODE_ALBUM_UPDATED);
            sendNotification(notificationAction, notificationLabel);
        } else if (artChanged) {
            albumCover = art;
            broadcast(MODE_ALBUM_UPDATED);
            sendNotification(notificationAction, notificationLabel);
        }
    }

    /**
     * Reads the ICY metadata block of the stream (request header "Icy-MetaData: 1"): the stream's
     * content type, icy-name, and StreamTitle / StreamUrl of the first metadata block.
     */
    private class MetadataReader extends Thread {
        private final String streamUrl;
        private volatile boolean running = true;
        private String lastArtUrl = "";
        private Bitmap lastArt = null;

        MetadataReader(String streamUrl) {
            super("AudioSignal-metadata");
            this.streamUrl = streamUrl;
        }

        @Override
        public void run() {
            while (running) {
                readOnce();
                try {
                    Thread.sleep(METADATA_INTERVAL);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        private void readOnce() {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(streamUrl).openConnection();
                connection.setRequestProperty("Icy-MetaData", "1");
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                String contentType = connection.getContentType();
                final String type = contentType == null ? "" : (contentType.toLowerCase(Locale.US).contains("aac") ? SIGNAL_AAC
                        : (contentType.toLowerCase(Locale.US).contains("mpeg") ? "mp3" : ""));
                final String name = connection.getHeaderField("icy-name");
                String title = null;
                String artUrl = "";
                int metaInt = -1;
                try {
                    metaInt = Integer.parseInt(String.valueOf(connection.getHeaderField("icy-metaint")).trim());
                } catch (NumberFormatException e) {
                    metaInt = -1;
                }
                if (metaInt > 0) {
                    InputStream in = connection.getInputStream();
                    skipFully(in, metaInt);
                    int length = in.read() * 16;
                    if (length > 0) {
                        byte[] block = new byte[length];
                        int read = 0;
                        while (read < length) {
                            int n = in.read(block, read, length - read);
                            if (n < 0) {
                                break;
                            }
                            read += n;
                        }
                        String meta = new String(block, 0, read, "UTF-8");
                        title = field(meta, "StreamTitle");
                        artUrl = field(meta, "StreamUrl");
                    }
                }
                boolean artChanged = false;
                if (artUrl == null) {
                    artUrl = "";
                }
                if (!artUrl.equals(lastArtUrl)) {
                    lastArtUrl = artUrl;
                    lastArt = isImageUrl(artUrl) ? download(artUrl) : null;
                    artChanged = true;
                }
                final String finalTitle = title;
                final Bitmap art = lastArt;
                final boolean finalArtChanged = artChanged;
                final MetadataReader self = this;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onMetadata(self, type, name, finalTitle, art, finalArtChanged);
                    }
                });
            } catch (IOException e) {
                Log.w(TAG, "No stream metadata: " + e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void skipFully(InputStream in, long count) throws IOException {
            while (count > 0) {
                long skipped = in.skip(count);
                if (skipped <= 0) {
                    if (in.read() < 0) {
                        throw new IOException("stream ended");
                    }
                    skipped = 1;
                }
                count -= skipped;
            }
        }

        /** The value of key='value'; in an ICY metadata block, or null. */
        private String field(String meta, String key) {
            int start = meta.indexOf(key + "='");
            if (start < 0) {
                return null;
            }
            start += key.length() + 2;
            int end = meta.indexOf("';", start);
            if (end < 0) {
                end = meta.lastIndexOf('\'');
            }
            return end > start ? meta.substring(start, end) : "";
        }

        private boolean isImageUrl(String url) {
            String lower = url.toLowerCase(Locale.US);
            return lower.startsWith("http") && (lower.contains(".jpg") || lower.contains(".jpeg") || lower.contains(".png"));
        }

        private Bitmap download(String url) {
            return StaticData.getBitmapDataofAnyUrl(url, AudioSignal.this);
        }
    }
}

/*
 * Turns HomeActivity.AudioPlayerValue into a track list and plays it through one MediaPlayer per
 * screen, also published in the static mp together with the play icons for the notification
 * buttons and the list adapter. onCreate wires the player listeners and buttons, reads the tracks,
 * then starts the 500 ms progress loop and prepares track 0. Every track change goes through
 * playSong, which resets the player and prepares it asynchronously; onPrepared starts playback
 * only when startWhenPrepared is set. The prepared flag guards each call that needs a prepared
 * player: progress updates, seeking and resuming. start and pause keep btnPlay, img_wid_play and
 * the notification in step, and onDestroy clears the statics only while this screen still owns mp.
 */
package com.sylarel.snappy.radioStream;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylarel.snappy.HomeActivity;
import com.sylarel.snappy.R;
import com.sylarel.snappy.exoplayer.ExoVideoPlayerActivity;
import com.sylarel.snappy.customView.AppCompactView;
import com.sylarel.snappy.radioStream.data.SongsManager;
import com.sylarel.snappy.utils.StaticData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Plays the tracks of HomeActivity.AudioPlayerValue (set by the bridge's playAudioUrls just before
 * it starts this screen: the URLs, comma-separated or as a JSON array) with a MediaPlayer:
 * play/pause, previous/next, a seek bar, the next track when one ends, and the play list
 * (PlayListActivity, header icon 2). Extras: "pageName" (title), "imageurl" (picture),
 * "channalName", "enableAutoPlay" ("0"/false/no/off waits for play), "enableShare".
 * The statics are driven by RemoteControlReciever (notification buttons) and AudioListAdapter.
 */
public class AudioPlayerActivity extends AppCompactView {
    /**
     * Request code for the play list screen, matched in onActivityResult.
     */
    static final int PLAYLIST_REQUEST = 100;

    /**
     * A copy of songs made by readSongs and replaced by each new screen, so later changes to songs
     * do not reach it.
     */
    public static List<AudioModel> myAudioList = new ArrayList<>();
    /**
     * The newest screen's player; a new screen releases the previous one before replacing it, and
     * only the owning screen sets it back to null.
     */
    public static MediaPlayer mp;
    public static ImageButton btnPlay;
    public static ImageView img_wid_play;
    /**
     * The "imageurl" picture once Glide has loaded it, null after a failed load;
     * updateNotification passes it on as the notification image.
     */
    public static Bitmap imageBitmapFromMetaData;

    private final List<AudioModel> songs = new ArrayList<>();
    /**
     * Created in onCreate on the main thread, so the progress loop runs there, alongside the
     * player callbacks and clicks.
     */
    private final Handler handler = new Handler();
    /** This screen's player; mp points at the newest screen's one. */
    private MediaPlayer player;
    private TextView songTitle, currentTime, totalTime;
    private SeekBar seekBar;
    private String channelName;
    /**
     * Index into songs of the track on screen; playSong sets it only to an index inside the list.
     */
    private int current;
    /**
     * True from onPrepared until the next playSong or player error; getDuration,
     * getCurrentPosition and seekTo are only called while it is set.
     */
    private boolean prepared;
    /**
     * Read by onPrepared; onCreate takes it from enableAutoPlay and every playSong overwrites it
     * with its play argument.
     */
    private boolean startWhenPrepared;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (prepared) {
                seekBar.setMax(player.getDuration());
                seekBar.setProgress(player.getCurrentPosition());
                currentTime.setText(time(player.getCurrentPosition()));
                totalTime.setText(time(player.getDuration()));
            }
            // Reschedules itself every 500 ms, prepared or not, until onDestroy removes it.
            handler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_audio_player);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("pageName"));
        channelName = intent.getStringExtra("channalName");
        setIcon2(android.R.drawable.ic_menu_agenda);
        setIcon2Description(getString(R.string.screens_playlist));
        String share = intent.getStringExtra("enableShare");
        if (ExoVideoPlayerActivity.isOn(share)) {
            setIcon3(android.R.drawable.ic_menu_share);
        }
        String autoPlay = intent.getStringExtra("enableAutoPlay");
        // Autoplay is on unless isOff accepts the extra, since the flag is the negation of that
        // test.
        startWhenPrepared = !ExoVideoPlayerActivity.isOff(autoPlay);

        songTitle = findViewById(R.id.audioSongTitle);
        currentTime = findViewById(R.id.audioCurrentTime);
        totalTime = findViewById(R.id.audioTotalTime);
        seekBar = findViewById(R.id.audioSeekBar);
        btnPlay = findViewById(R.id.btnPlay);
        img_wid_play = findViewById(R.id.img_wid_play);
        ((TextView) findViewById(R.id.audioChannelName)).setText(channelName);
        loadImage(findViewById(R.id.audioImage), intent.getStringExtra("imageurl"));

        // RemoteControlReciever drives this player, not the radio, while this flag is set.
        RadioPlayerActivity.checkradioflag = "AudioPlayerActivity";
        HomeActivity.isAudioPlayerAlive = true;
        // Releases the player of an earlier screen still held in mp before this screen's player
        // replaces it.
        StaticData.stopAllMediaPlayer(this);
        if (mp != null) {
            mp.release();
        }
        mp = player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                prepared = true;
                if (startWhenPrepared) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                // After the last track playback stops instead of wrapping, unlike the next button,
                // which wraps to the first track.
                if (current < songs.size() - 1) {
                    playSong(current + 1, true);
                } else {
                    showPaused();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                // Clearing prepared sends the next play tap through playSong, which resets the
                // player before using it again.
                prepared = false;
                showPaused();
                Toast.makeText(AudioPlayerActivity.this, R.string.screens_audio_error, Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases: pause a playing track, resume a prepared one, or prepare the
                // current track again when preparing failed or has not finished.
                if (player.isPlaying()) {
                    pause();
                } else if (prepared) {
                    start();
                } else {
                    playSong(current, true);
                }
            }
        });
        findViewById(R.id.audioPrevious).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons wrap: with 3 tracks, previous from 0 goes to 2 and next from 2 goes
                // to 0.
                playSong(current > 0 ? current - 1 : songs.size() - 1, true);
            }
        });
        findViewById(R.id.audioNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSong(current < songs.size() - 1 ? current + 1 : 0, true);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int position, boolean fromUser) {
                // fromUser filters out the progress loop's own setProgress calls, so only a drag
                // by the user seeks.
                if (fromUser && prepared) {
                    player.seekTo(position);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        readSongs(HomeActivity.AudioPlayerValue);
        // With no tracks the progress loop is never posted and the play button stays disabled.
        if (songs.isEmpty()) {
            songTitle.setText(R.string.screens_no_tracks);
            btnPlay.setEnabled(false);
            return;
        }
        handler.post(progress);
        // Prepares track 0; it starts playing by itself only when autoplay is on.
        playSong(0, startWhenPrepared);
    }

    /** The track URLs: a JSON array of strings, or a comma-separated list. */
    private void readSongs(String value) {
        List<String> urls = new ArrayList<>();
        // A malformed JSON array is logged, and only the URLs read before the error are kept.
        if (value != null && value.trim().startsWith("[")) {
            try {
                JSONArray array = new JSONArray(value.trim());
                for (int i = 0; i < array.length(); i++) {
                    urls.add(array.getString(i));
                }
            } catch (Exception e) {
                Log.e("AudioPlayerActivity", "track list not read: " + e);
            }
        } else if (value != null) {
            // The pieces are not trimmed, and an empty value gives one empty URL.
            for (String url : value.split(",")) {
                urls.add(url);
            }
        }
        // HomeActivity.Audiolist is rebuilt in the same loop as songs, so an index names the same
        // track in both; titles and paths come from SongsManager.getPlayList.
        HomeActivity.Audiolist.clear();
        for (HashMap<String, String> song : new SongsManager().getPlayList(urls.toArray(new String[0]))) {
            songs.add(new AudioModel(song.get("songTitle"), channelName, song.get("songPath")));
            HomeActivity.Audiolist.add(song.get("songPath"));
        }
        myAudioList = new ArrayList<>(songs);
    }

    void playSong(int index, boolean play) {
        // Out-of-range indexes are ignored, which covers an empty list and a play list row beyond
        // the end.
        if (index < 0 || index >= songs.size()) {
            return;
        }
        current = index;
        HomeActivity.audioposition = index;
        startWhenPrepared = play;
        // Cleared before reset so the progress loop and the seek bar leave the player alone until
        // the new track is prepared.
        prepared = false;
        AudioModel song = songs.get(index);
        songTitle.setText(song.getSongTitle());
        seekBar.setProgress(0);
        currentTime.setText(time(0));
        totalTime.setText("");
        showPaused();
        // If setDataSource or prepareAsync throws, prepared stays false, so the next play tap
        // tries this track again.
        try {
            player.reset();
            player.setDataSource(song.getSongUrl());
            player.prepareAsync();
        } catch (Exception e) {
            Log.e("AudioPlayerActivity", "cannot play " + song.getSongUrl() + ": " + e);
            Toast.makeText(this, R.string.screens_audio_error, Toast.LENGTH_SHORT).show();
        }
    }

    void start() {
        player.start();
        btnPlay.setImageResource(android.R.drawable.ic_media_pause);
        img_wid_play.setImageResource(R.drawable.pause_mini);
        // The notification gets Download_Pause while playing, and pause sends Download_Play.
        updateNotification("Download_Pause");
    }

    void pause() {
        player.pause();
        showPaused();
        updateNotification("Download_Play");
    }

    private void showPaused() {
        btnPlay.setImageResource(android.R.drawable.ic_media_play);
        img_wid_play.setImageResource(R.drawable.play_mini);
    }

    /** The music notification; its button sends the given action to RemoteControlReciever. */
    private void updateNotification(String action) {
        StaticData.artistname = channelName == null ? "" : channelName;
        StaticData.artisttrack = songs.get(current).getSongTitle();
        try {
            StaticData.UpdateNotificationMusic(this, action, StaticData.artistname, StaticData.artisttrack, imageBitmapFromMetaData);
        } catch (Exception e) {
            Log.e("AudioPlayerActivity", "notification not shown: " + e);
        }
    }

    private void loadImage(final ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A SimpleTarget gives the bitmap itself, so it can be kept for the notification as well
        // as shown.
        Glide.with(this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                imageBitmapFromMetaData = resource;
                imageView.setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                imageBitmapFromMetaData = null;
            }
        });
    }

    static String time(int millis) {
        // Negative times show as 0:00, and minutes are not capped at an hour: 4500000 ms is 4500
        // s, shown as 75:00.
        int seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** Header icon 2: the play list; the chosen row comes back in onActivityResult. */
    @Override
    public void setIcon2OnClick() {
        if (songs.isEmpty()) {
            return;
        }
        List<String> urls = new ArrayList<>();
        for (AudioModel song : songs) {
            urls.add(song.getSongUrl());
        }
        Intent intent = new Intent(this, PlayListActivity.class);
        // The URLs go out joined by @@--@@ in the order of songs, so the row that comes back is
        // used as an index into songs.
        intent.putExtra("songInfo", TextUtils.join("@@--@@", urls));
        startActivityForResult(intent, PLAYLIST_REQUEST);
    }

    /** Header icon 3: shares the URL of the track. */
    @Override
    public void setIcon3OnClick() {
        if (songs.isEmpty()) {
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, songs.get(current).getSongTitle());
        share.putExtra(Intent.EXTRA_TEXT, songs.get(current).getSongUrl());
        startActivity(Intent.createChooser(share, getString(R.string.screens_share)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PlayListActivity answers with result code 100 and the row in "songIndex".
        if (requestCode == PLAYLIST_REQUEST && resultCode == 100 && data != null) {
            // The row defaults to 0 when the answer has no songIndex; playSong ignores an index
            // outside the list.
            playSong(data.getIntExtra("songIndex", 0), true);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(progress);
        // This screen's own player is always released, whether or not mp still points at it.
        player.release();
        // A screen started over this one (FLAG_ACTIVITY_CLEAR_TOP) may already own the statics.
        if (mp == player) {
            mp = null;
            try {
                StaticData.removeNotification(this);
            } catch (Exception e) {
                Log.e("AudioPlayerActivity", "notification not removed: " + e);
            }
            // A newer screen keeps this flag and the notification, because only the owner of mp
            // clears them.
            HomeActivity.isAudioPlayerAlive = false;
        }
        super.onDestroy();
    }
}

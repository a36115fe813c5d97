package com.sylarel.snappy.exoplayer;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.sylarel.snappy.HomeActivity;
import com.sylarel.snappy.R;
import com.sylarel.snappy.customView.AppCompactView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Plays the video the bridge's playLiveSteamVideo / playDefaultVideo hand it (the intent data, or
 * "videoURL") in a VideoView. "videoJsonData" is the page's video list ([{"value": url}, ...]) and
 * "position" the index of the one chosen; the controller's previous/next buttons step through it.
 * Titled with "pageName"; "videoenableAutoPlay" "0" waits for play, "videoenableShare" "1" shows a
 * share button.
 */
public class ExoVideoPlayerActivity extends AppCompactView {
    private VideoView videoView;
    private ProgressBar progressBar;
    private final List<String> videos = new ArrayList<>();
    private int position;
    private boolean autoPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read by AppCompactView.onCreate: a video screen keeps the user's rotation.
        HomeActivity.isExoPlayerVideoEnabled = true;
        super.onCreate(savedInstanceState);
        NoAdvtActivity();
        setLayoutView(R.layout.activity_exo_video_player);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("pageName"));
        autoPlay = !isOff(intent.getStringExtra("videoenableAutoPlay"));
        if (isOn(intent.getStringExtra("videoenableShare"))) {
            setIcon2(android.R.drawable.ic_menu_share);
        }
        try {
            JSONArray list = new JSONArray(intent.getStringExtra("videoJsonData"));
            for (int i = 0; i < list.length(); i++) {
                videos.add(list.getJSONObject(i).getString("value"));
            }
        } catch (Exception e) {
            // no list: only the handed video plays
        }
        try {
            position = Integer.parseInt(intent.getStringExtra("position"));
        } catch (Exception e) {
            position = 0;
        }
        String url = intent.getData() != null ? intent.getData().toString() : intent.getStringExtra("videoURL");
        if (position < 0 || position >= videos.size() || !videos.get(position).equals(url)) {
            int index = videos.indexOf(url);
            if (index >= 0) {
                position = index;
            } else {
                videos.add(0, url);
                position = 0;
            }
        }
        progressBar = findViewById(R.id.progressBar);
        videoView = findViewById(R.id.exoVideoView);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        if (videos.size() > 1) {
            controller.setPrevNextListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play((position + 1) % videos.size());
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play((position - 1 + videos.size()) % videos.size());
                }
            });
        }
        videoView.setMediaController(controller);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressBar.setVisibility(View.GONE);
                if (autoPlay) {
                    videoView.start();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ExoVideoPlayerActivity.this, R.string.screens_video_error, Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        play(position);
    }

    void play(int index) {
        position = index;
        String url = videos.get(index);
        if (url == null || url.length() == 0) {
            progressBar.setVisibility(View.GONE);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        videoView.setVideoURI(Uri.parse(url));
    }

    /** "1", "true", "yes" or "on": a page's switch that is on. */
    public static boolean isOn(String value) {
        return value != null && (value.equals("1") || value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("on"));
    }

    /** "0", "false", "no" or "off": a page's switch that is off. */
    public static boolean isOff(String value) {
        return value != null && (value.equals("0") || value.equalsIgnoreCase("false") || value.equalsIgnoreCase("no") || value.equalsIgnoreCase("off"));
    }

    @Override
    public void setIcon2OnClick() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, videos.get(position));
        startActivity(Intent.createChooser(share, getString(R.string.screens_share)));
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        HomeActivity.isExoPlayerVideoEnabled = false;
        super.onDestroy();
    }
}

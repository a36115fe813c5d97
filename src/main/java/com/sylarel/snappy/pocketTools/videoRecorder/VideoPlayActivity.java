/*
 * Plays one video from the path extra in a VideoView, and the media controller's next and previous
 * buttons step through the other entries of the same directory. The starting index comes from the
 * "position" extra and is shared by both buttons through the position field. Playback starts as
 * soon as each source is prepared.
 */
package com.sylarel.snappy.pocketTools.videoRecorder;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.sylarel.snappy.R;
import com.sylarel.snappy.customView.AppCompactView;
import com.sylarel.snappy.utils.StaticData;

import java.io.File;

public class VideoPlayActivity extends AppCompactView {
    private File file;
    private int position;
    private VideoView videoView;
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        setLayoutView(R.layout.activity_video_play);
        StaticData.stopAllMediaPlayer(this);
        setTheme();
        videoView = findViewById(R.id.videoView);
        String stringExtra = getIntent().getStringExtra("path");
        // Index into listFiles below; it defaults to 0 when the extra is absent.
        position = getIntent().getIntExtra("position", 0);
        file = new File(stringExtra).getParentFile();
        final File[] listFiles = file.listFiles();
        MediaController mediaController = new MediaController(this);
        // The first listener is the next button. It advances only while a later entry exists, so
        // at the last index it reloads the same file: with 3 files and position 2, next leaves
        // position at 2.
        mediaController.setPrevNextListeners(new View.OnClickListener() {
            public void onClick(View view) {
                if (position < listFiles.length - 1) {
                    position++;
                }
                videoView.setVideoURI(Uri.parse(listFiles[position].getPath()));
            }
        }, new View.OnClickListener() {
            // The previous button stops at 0 and then replays the first entry.
            public void onClick(View view) {
                if (position > 0) {
                    position--;
                }
                videoView.setVideoURI(Uri.parse(listFiles[position].getPath()));
            }
        });
        mediaController.show();
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(stringExtra));
        // Starts playback each time a source finishes preparing, which covers the initial path and
        // every next or previous switch.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });
    }

    private void setTheme() {
        getSupportActionBar().setHomeButtonEnabled(true);
        setTitle(StaticData.getAppName(this));
        setAppBackground(this, findViewById(R.id.relativeLayout));
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void setIcon1OnClick() {
        onBackPressed();
    }
}

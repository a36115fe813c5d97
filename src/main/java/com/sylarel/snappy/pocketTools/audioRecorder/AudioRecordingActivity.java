/*
 * Records the microphone to a timestamped .m4a file (AAC in an MPEG-4 container) under the
 * "AudioRecorder" subfolder of the app storage folder, and plays the latest recording back.
 * Whether the recorder and player fields are null is the whole state. One button toggles recording
 * and the other toggles playback, and each disables the other's button while it runs, so the two
 * never run together. recording holds the last usable file and is cleared when a stop yields no
 * audio. onStop ends whichever is active and releases its native resources.
 */
package com.sylarel.snappy.pocketTools.audioRecorder;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarel.snappy.R;
import com.sylarel.snappy.customView.AppCompactView;
import com.sylarel.snappy.utils.StaticData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The audio recorder (the bridge's openAudioRecorder, after RECORD_AUDIO and storage are
 * granted): records the microphone with MediaRecorder into the app's storage folder
 * "AudioRecorder" (AAC in .m4a), stops, and plays the last recording back. Titled with
 * "headerTitle".
 */
public class AudioRecordingActivity extends AppCompactView {
    private MediaRecorder recorder;
    private MediaPlayer player;
    private File recording;
    private TextView status;
    private Button recordButton, playButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_audio_recording);
        setTitle(getIntent().getStringExtra("headerTitle"));
        status = findViewById(R.id.recordingStatus);
        recordButton = findViewById(R.id.recordButton);
        playButton = findViewById(R.id.playRecordingButton);
        status.setText(R.string.screens_recorder_ready);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    startRecording();
                } else {
                    stopRecording();
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) {
                    startPlaying();
                } else {
                    stopPlaying();
                }
            }
        });
    }

    void startRecording() {
        // Any playback is released first, and the play button stays disabled for the whole
        // recording.
        stopPlaying();
        File folder = new File(StaticData.getStorageDirectory(this), "AudioRecorder");
        folder.mkdirs();
        File file = new File(folder, "Audio_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".m4a");
        MediaRecorder mediaRecorder = new MediaRecorder();
        // The MediaRecorder setters must come in this order: source, output format, encoder,
        // output file, then prepare and start. A call out of order throws IllegalStateException.
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            Log.e("AudioRecording", "recording not started: " + e);
            mediaRecorder.release();
            file.delete();
            Toast.makeText(this, R.string.screens_recorder_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The fields are set only after start succeeded, so a non-null recorder means a recording
        // is running.
        recorder = mediaRecorder;
        recording = file;
        status.setText(R.string.screens_recording);
        recordButton.setText(R.string.screens_stop);
        playButton.setEnabled(false);
    }

    void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
            status.setText(getString(R.string.screens_saved_to, recording.getAbsolutePath()));
        } catch (RuntimeException e) {
            // stop() right after start() has no audio: the file is unusable.
            recording.delete();
            recording = null;
            status.setText(R.string.screens_recorder_ready);
        }
        // Released in both branches. A released MediaRecorder cannot be reused, so the field is
        // cleared and a new one is built for each recording.
        recorder.release();
        recorder = null;
        recordButton.setText(R.string.screens_record);
        // Play is offered only when a usable recording remains.
        playButton.setEnabled(recording != null);
    }

    void startPlaying() {
        if (recording == null) {
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(recording.getAbsolutePath());
            // When the track ends, the player is released through stopPlaying, which returns the
            // play button to its idle label.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlaying();
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Log.e("AudioRecording", "playback failed: " + e);
            mediaPlayer.release();
            return;
        }
        player = mediaPlayer;
        playButton.setText(R.string.screens_stop);
        recordButton.setEnabled(false);
    }

    void stopPlaying() {
        if (player == null) {
            return;
        }
        player.release();
        player = null;
        playButton.setText(R.string.screens_play);
        recordButton.setEnabled(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both calls return at once when nothing is active, so leaving the screen always ends any
        // recording and playback.
        stopRecording();
        stopPlaying();
    }
}

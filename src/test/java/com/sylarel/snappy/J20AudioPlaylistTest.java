/*
 * Plays three tracks through playAudioUrls and AudioPlayerActivity under Robolectric. Each URL is
 * registered with ShadowMediaPlayer first, so preparation succeeds without real media. The test
 * toggles play, skips to the next track, then filters PlayListActivity by title and replays the
 * picked row's result into the player. It checks the shown title and the static
 * AudioPlayerActivity.mp at each step.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarel.snappy.radioStream.AudioPlayerActivity;
import com.sylarel.snappy.radioStream.PlayListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** J20: playAudioUrls opens the audio player on the tracks; play, pause, next; a song picked from the filtered list. */
@RunWith(RobolectricTestRunner.class)
public class J20AudioPlaylistTest extends AppTestSupport {

    @Test
    public void tracksPlayAndTheSongPickedFromTheFilteredListPlays() throws Exception {
        HomeActivity home = launch();
        shadowOf(home).getNextStartedActivity();
        String[] tracks = {server.baseUrl() + "audio/morning.mp3", server.baseUrl() + "audio/noon.mp3", server.baseUrl() + "audio/night.mp3"};
        for (String track : tracks) {
            // MediaInfo(60000, 0) gives each track a 60000 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }

        // The tracks are passed as one comma-separated string.
        bridge(home).playAudioUrls(String.join(",", tracks), "custom", "", "Loop FM", "1", "Songs", "List", "0");

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Loop FM", intent.getStringExtra("channalName"));
        AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class, intent).setup().get();
        // Idling lets the asynchronous prepare finish, so the first track is playing before the
        // asserts.
        ShadowLooper.idleMainLooper();
        TextView title = player.findViewById(R.id.audioSongTitle);
        assertEquals("morning", title.getText().toString());
        assertTrue(AudioPlayerActivity.mp.isPlaying());

        // The play button toggles playback, so a press while playing pauses.
        player.findViewById(R.id.btnPlay).performClick();
        assertFalse(AudioPlayerActivity.mp.isPlaying());
        player.findViewById(R.id.audioNext).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("noon", title.getText().toString());
        assertTrue(AudioPlayerActivity.mp.isPlaying());

        // the play list: "ni" leaves only "night", the third song of the full list
        player.setIcon2OnClick();
        Intent listIntent = shadowOf(player).getNextStartedActivityForResult().intent;
        PlayListActivity list = Robolectric.buildActivity(PlayListActivity.class, listIntent).setup().get();
        ListView rows = list.findViewById(R.id.listView);
        ((EditText) list.findViewById(R.id.title_list)).setText("ni");
        // The filter applies as the text changes and may be posted, so waitFor polls until one row
        // is left.
        waitFor(() -> rows.getAdapter().getCount() == 1);
        shadowOf(rows).performItemClick(0);
        assertEquals(100, shadowOf(list).getResultCode());
        // The index is the song's place in the full list (2), not its filtered row (0).
        assertEquals(2, shadowOf(list).getResultIntent().getIntExtra("songIndex", -1));

        shadowOf(player).receiveResult(listIntent, 100, shadowOf(list).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals("night", title.getText().toString());
        assertTrue(AudioPlayerActivity.mp.isPlaying());
    }
}

package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.sylarel.snappy.exoplayer.ExoVideoPlayerActivity;
import com.sylarel.snappy.videoStream.YouTubeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J17: the page's video calls open the video player, the system player or the YouTube screen. */
@RunWith(RobolectricTestRunner.class)
public class J17VideoTest extends AppTestSupport {

    @Test
    public void liveStreamOpensThePlayerOnTheChosenVideo() throws Exception {
        HomeActivity home = launch();
        shadowOf(home).getNextStartedActivity(); // the splash
        String first = server.baseUrl() + "video/first.mp4";
        String live = server.baseUrl() + "video/live.m3u8";
        // The playlist is a JSON array of {"value": url}. The third argument, "1", comes back as
        // the position extra, the index of the live entry.
        String list = "[{\"value\":\"" + first + "\"},{\"value\":\"" + live + "\"}]";

        bridge(home).playLiveSteamVideo(live, list, "1", "Live", "0", "1", "0", "1", "");

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ExoVideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("com.google.android.exoplayer.demo.action.VIEW", intent.getAction());
        assertEquals(live, intent.getDataString());
        assertEquals("1", intent.getStringExtra("position"));
        // Matches the suffix of the live URL.
        assertEquals(".m3u8", intent.getStringExtra("extension_list"));
        assertEquals(list, intent.getStringExtra("videoJsonData"));
        // The player is built from the started intent: its title comes from the fourth argument,
        // and its VideoView loads the intent's data URL.
        ExoVideoPlayerActivity player = Robolectric.buildActivity(ExoVideoPlayerActivity.class, intent).setup().get();
        assertEquals("Live", ((android.widget.TextView) player.findViewById(R.id.text_Tittle)).getText().toString());
        assertEquals(live, shadowOf((VideoView) player.findViewById(R.id.exoVideoView)).getVideoURIString());
    }

    @Test
    public void otherBrowserValueOpensTheSystemPlayerAndYoutubeGetsTheVideoId() throws Exception {
        HomeActivity home = launch();
        shadowOf(home).getNextStartedActivity();
        String video = server.baseUrl() + "video/clip.mp4";

        bridge(home).playDefaultVideo(video, "[]", "0", "Clips", "1", "0", "0", "1", "");
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        assertEquals(video, view.getDataString());

        // Only the id survives: the "&t=42" query part is dropped, and the title comes from the
        // fourth argument.
        bridge(home).playYoutubeWatch("https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=42", "{}", "1", "Tube", "[]", "0", "");
        Intent youtube = shadowOf(home).getNextStartedActivity();
        assertEquals(YouTubeActivity.class.getName(), youtube.getComponent().getClassName());
        assertEquals("dQw4w9WgXcQ", youtube.getStringExtra("myoutubeWatchUrl"));
        assertEquals("Tube", youtube.getStringExtra("headerTitle"));

        // The short-link form yields its path as the id.
        bridge(home).playYoutubeWatch("https://youtu.be/abcdefghijk", "{}", "0", "Tube", "[]", "0", "");
        assertEquals("abcdefghijk", shadowOf(home).getNextStartedActivity().getStringExtra("myoutubeWatchUrl"));
    }
}

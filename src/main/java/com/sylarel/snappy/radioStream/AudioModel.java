package com.sylarel.snappy.radioStream;

/**
 * One track of AudioPlayerActivity's list: the title and description AudioListAdapter shows, and
 * the URL the player plays.
 */
public class AudioModel {
    private final String songTitle;
    private final String songDesc;
    private final String songUrl;

    public AudioModel(String songTitle, String songDesc, String songUrl) {
        this.songTitle = songTitle;
        this.songDesc = songDesc;
        this.songUrl = songUrl;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public String getSongDesc() {
        return songDesc;
    }

    public String getSongUrl() {
        return songUrl;
    }
}

package com.sylarel.snappy.radioStream.data;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Turns the entries of a play list (track URLs, or plain titles) into the rows PlayListActivity
 * and AudioPlayerActivity show: "songTitle" (a URL's file name without its extension) and
 * "songPath" (the entry itself).
 */
public class SongsManager {

    public ArrayList<HashMap<String, String>> getPlayList(String[] entries) {
        ArrayList<HashMap<String, String>> songs = new ArrayList<HashMap<String, String>>();
        if (entries == null) {
            return songs;
        }
        for (String entry : entries) {
            if (entry == null || entry.trim().length() == 0) {
                continue;
            }
            HashMap<String, String> song = new HashMap<String, String>();
            song.put("songTitle", title(entry.trim()));
            song.put("songPath", entry.trim());
            songs.add(song);
        }
        return songs;
    }

    static String title(String entry) {
        if (!entry.contains("://")) {
            return entry;
        }
        String name = Uri.parse(entry).getLastPathSegment();
        if (name == null || name.length() == 0) {
            return entry;
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}

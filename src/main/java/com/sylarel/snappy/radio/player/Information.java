package com.sylarel.snappy.radio.player;

/**
 * The station the radio screen hands to AudioSignal: RadioPlayerActivity sets StreamURL and
 * RadioName just before it binds the service, and the service plays whatever StreamURL holds when
 * play() is called.
 */
public class Information {

    /**
     * "yes" lets the radio screen look up album art for the current artist and track (compared
     * case-sensitively by RadioPlayerActivity).
     */
    public static String EnableLastFm = "yes";

    /** The station name shown on the radio screen and in the player notification. */
    public static String RadioName = "";

    /** The stream address AudioSignal plays. */
    public static String StreamURL = "";
}

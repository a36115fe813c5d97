package com.sylarel.snappy.radioStream;

/**
 * One method that takes an artist name and a track name and returns a string.
 */
public interface RadioInter {

	String RadioInter(String artistName, String trackName);

}

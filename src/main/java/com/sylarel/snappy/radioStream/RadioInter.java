package com.sylarel.snappy.radioStream;

/**
 * One method that takes a library code and a custom URL path and returns a string.
 */
public interface RadioInter {

	String RadioInter(String librarycode, String customURLpath);

}

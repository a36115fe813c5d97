/*
 * Maps a string to WEB or OTHER by case-insensitive name match, returning null when neither
 * matches.
 */
package com.sylarel.snappy.advertisement.appyjump;

public enum UrlType {
    WEB,OTHER;
    public static UrlType getValue(String value){
        for (UrlType type: UrlType.values()){
            if(type.name().equalsIgnoreCase(value)){
                return type;
            }
        }
        return null;
    }
}

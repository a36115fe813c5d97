package com.sylarel.snappy.advertisement.appyjump;

public enum UrlType {
    WEB,OTHER;
    /**
     * Matches constant names ignoring case, so "web" gives WEB. Returns null when nothing matches,
     * including for a null argument.
     */
    public static UrlType getValue(String value){
        for (UrlType value1: UrlType.values()){
            if(value1.name().equalsIgnoreCase(value)){
                return value1;
            }
        }
        return null;
    }
}

/*
 * Lists four kinds of ad content: image, text, video or none.
 */
package com.sylarel.snappy.advertisement.appyjump;

public enum AdType {
    IMAGE, TEXT, NO_AD, VIDEO
}

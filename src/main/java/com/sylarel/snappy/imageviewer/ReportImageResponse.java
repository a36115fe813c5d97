package com.sylarel.snappy.imageviewer;

/**
 * Reply of the image report: the message to show.
 */
public class ReportImageResponse {

    private String msg;

    public String getMsg() {
        return msg;
    }
}

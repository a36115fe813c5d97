/*
 * Holds the seven text fields of an image report, filled one at a time through setters; there are
 * no getters and no constructor arguments.
 */
package com.sylarel.snappy.imageviewer;

/**
 * Body of the image report (GetDataService.ReportImage): the chat room, the image and who
 * reported whom.
 */
public class ReportImageRequest {

    /**
     * Each field stays null until its setter is called; the setters store values as given, with no
     * checks or defaults.
     */
    private String appId;
    private String chatRoomId;
    private String chatRoomName;
    private String chatRoomImageUrl;
    private String method;
    private String reportedBy;
    private String reportedTo;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public void setChatRoomName(String chatRoomName) {
        this.chatRoomName = chatRoomName;
    }

    public void setChatRoomImageUrl(String chatRoomImageUrl) {
        this.chatRoomImageUrl = chatRoomImageUrl;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setReportedBy(String reportedBy) {
        this.reportedBy = reportedBy;
    }

    public void setReportedTo(String reportedTo) {
        this.reportedTo = reportedTo;
    }
}

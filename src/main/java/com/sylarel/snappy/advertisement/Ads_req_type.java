/*
 * Lists seven kinds of ad request, including a no-ads case.
 */
package com.sylarel.snappy.advertisement;

public enum Ads_req_type {
    ADMOB,
    NOADS,
    APPYJUMPBANNER,
    APPYJUMPVIDEO,
    APPYJUMPINTERESTIAL,
    APPYJUMPVISIBLE,
    APPYJUMPINVISIBLE

}

package com.sylarel.snappy.hyperstore.utils;

/**
 * App identity shared with the native store modules (a Kotlin object in the original: use
 * {@link #INSTANCE}).
 */
public final class CoreMetaData {
    public static final CoreMetaData INSTANCE = new CoreMetaData();

    private String appId = "";
    private String appName = "";
    private String somethingWentWrongMText = "";

    private CoreMetaData() {
    }

    public void setAppId(String appId) {
        this.appId = appId == null ? "" : appId;
    }

    public void setAppName(String appName) {
        this.appName = appName == null ? "" : appName;
    }

    public void setSomethingWentWrongMText(String somethingWentWrongMText) {
        this.somethingWentWrongMText = somethingWentWrongMText == null ? "" : somethingWentWrongMText;
    }
}

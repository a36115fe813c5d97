package com.sylarel.snappy.newloginsignup.manifestdata;

/**
 * The manifest's appData.androidVersionData (Gson target): the newest version code of the app,
 * the message that asks for the update, and "true" in isMajorRelease when the update is required.
 */
public class ForceUpdateInfo {

    private int manifestVersion;
    private String messageToDisplay;
    private String isMajorRelease;

    /** True when a version code (above 0) is given to compare with. */
    public boolean isValidData() {
        return manifestVersion > 0;
    }

    public int getManifestVersion() {
        return manifestVersion;
    }

    public String getMessageToDisplay() {
        return messageToDisplay;
    }

    public String isMajorRelease() {
        return isMajorRelease;
    }
}

package com.sylarel.snappy.newloginsignup.manifestdata;

/**
 * The parts of the manifest (www/manifest.json or the server's Manifast.php reply) that the
 * force-update check reads; a Gson target.
 */
public class BaseData {

    private AppData appData;
    private LanguageSetting languageSetting;

    /** Never null: an absent appData reads as one without version data. */
    public AppData getAppData() {
        if (appData == null) {
            appData = new AppData();
        }
        return appData;
    }

    public LanguageSetting getLanguageSetting() {
        return languageSetting;
    }

    /** The manifest's appData. */
    public static class AppData {

        private ForceUpdateInfo androidVersionData;

        public ForceUpdateInfo getAndroidVersionData() {
            return androidVersionData;
        }
    }

    /** The manifest's languageSetting texts of the update dialog. */
    public static class LanguageSetting {

        private String force_header;
        private String force_update_btn;
        private String force_not_now_btn;

        public String getForce_header() {
            return force_header;
        }

        public String getForce_update_btn() {
            return force_update_btn;
        }

        public String getForce_not_now_btn() {
            return force_not_now_btn;
        }
    }
}

/*
 * Holds the sheet page's settings as process-wide statics in the nested Rest class. Each starts as
 * the empty string and keeps its last set value until it is set again. Only pageId and user_name
 * can be read back here; the main fragment uses them for its header, and the other setters only
 * store their values.
 */
package com.sylarel.snappy.appsheet.utility;

/**
 * The app-sheet page's settings, set by the bridge's openAppSheet before the sheet opens.
 */
public class AppsheetConstant {
    public static class Rest {

        private static String imageBaseUrl = "";
        private static String pageId = "";
        private static String appId = "";
        private static String profile_image = "";
        /**
         * When this is empty, the main page header shows the page id instead of a user.
         */
        private static String user_name = "";
        private static String user_id = "";
        private static String user_email = "";

        public static void setImageBaseUrl(String imageBaseUrl) {
            Rest.imageBaseUrl = imageBaseUrl;
        }

        public static String getPageId() {
            return pageId;
        }

        public static void setPageId(String pageId) {
            Rest.pageId = pageId;
        }

        public static void setAppId(String appId) {
            Rest.appId = appId;
        }

        public static void setProfile_image(String profile_image) {
            Rest.profile_image = profile_image;
        }

        public static String getUser_name() {
            return user_name;
        }

        public static void setUser_name(String user_name) {
            Rest.user_name = user_name;
        }

        public static void setUser_id(String user_id) {
            Rest.user_id = user_id;
        }

        public static void setUser_email(String user_email) {
            Rest.user_email = user_email;
        }
    }
}

/*
 * Keeps the Google Classroom page's app, page and user values as static fields of AppData, so they
 * live for the whole process and each setter call replaces the value for every later reader.
 */
package com.sylarel.snappy.classroom.util;

/**
 * The Google Classroom page's settings, set by the bridge's openGoogleClassRoom before it opens.
 */
public class GoogleClassroomAppConstants {
    public static class AppData {

        /**
         * Every field starts as the empty string, so getters return null only if a setter was
         * given null.
         */
        private static String appId = "";
        private static String pageId = "";
        private static String userEmail = "";
        private static String userName = "";
        private static String userId = "";
        private static String userProfileImage = "";

        public static void setAppId(String appId) {
            AppData.appId = appId;
        }

        public static String getPageId() {
            return pageId;
        }

        public static void setPageId(String pageId) {
            AppData.pageId = pageId;
        }

        public static String getUserEmail() {
            return userEmail;
        }

        public static void setUserEmail(String userEmail) {
            AppData.userEmail = userEmail;
        }

        public static String getUserName() {
            return userName;
        }

        public static void setUserName(String userName) {
            AppData.userName = userName;
        }

        public static void setUserId(String userId) {
            AppData.userId = userId;
        }

        public static void setUserProfileImage(String userProfileImage) {
            AppData.userProfileImage = userProfileImage;
        }
    }
}

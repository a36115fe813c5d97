/*
 * Keeps the hyper-store page's app, page and user details in static fields of the nested Rest
 * class, so one set of values is shared by the whole process and readers get whatever was set
 * last.
 */
package com.sylarel.snappy.hyperstore.utils;

/**
 * The hyper-store page's settings, set by the bridge's openHyperStore before the store opens.
 */
public class HyperStoreConstant {

    /**
     * Every member is static, so the values need no instance and stay until a setter replaces
     * them; each starts as an empty string.
     */
    public static class Rest {

        private static String appId = "";
        private static String pageId = "";
        private static String userId = "";
        private static String userName = "";
        private static String userPhone = "";
        private static String userEmail = "";
        private static String userProfileImage = "";

        /**
         * The setters store what they get, null included, so a getter can return null once a null
         * has been set.
         */
        public static void setAppId(String appId) {
            Rest.appId = appId;
        }

        public static String getPageId() {
            return pageId;
        }

        public static void setPageId(String pageId) {
            Rest.pageId = pageId;
        }

        public static void setUserId(String userId) {
            Rest.userId = userId;
        }

        public static String getUserName() {
            return userName;
        }

        public static void setUserName(String userName) {
            Rest.userName = userName;
        }

        public static String getUserPhone() {
            return userPhone;
        }

        public static void setUserPhone(String userPhone) {
            Rest.userPhone = userPhone;
        }

        public static String getUserEmail() {
            return userEmail;
        }

        public static void setUserEmail(String userEmail) {
            Rest.userEmail = userEmail;
        }

        public static void setUserProfileImage(String userProfileImage) {
            Rest.userProfileImage = userProfileImage;
        }
    }
}

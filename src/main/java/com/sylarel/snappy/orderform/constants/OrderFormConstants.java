package com.sylarel.snappy.orderform.constants;

/**
 * The order-form page's settings: the bridge's openOrderForm sets the page, app and user, and the
 * notification routing sets the settings of an order-form notification, before the order form opens.
 */
public class OrderFormConstants {
    public static class AppParams {

        private static String pageId = "";
        private static String appId = "";
        private static String userName = "";
        private static String userId = "";
        private static String userEmail = "";
        private static String userPhone = "";
        private static String pageDataString = "";
        private static String notificationSettingsData = "";

        public static String getPageId() {
            return pageId;
        }

        public static void setPageId(String pageId) {
            AppParams.pageId = pageId;
        }

        public static void setAppId(String appId) {
            AppParams.appId = appId;
        }

        public static String getUserName() {
            return userName;
        }

        public static void setUserName(String userName) {
            AppParams.userName = userName;
        }

        public static void setUserId(String userId) {
            AppParams.userId = userId;
        }

        public static String getUserEmail() {
            return userEmail;
        }

        public static void setUserEmail(String userEmail) {
            AppParams.userEmail = userEmail;
        }

        public static void setUserPhone(String userPhone) {
            AppParams.userPhone = userPhone;
        }

        /** The order-form page's data, as the JSON text the web page handed over. */
        public static String getPageDataString() {
            return pageDataString;
        }

        public static void setPageDataString(String pageDataString) {
            AppParams.pageDataString = pageDataString;
        }

        public static String getNotificationSettingsData() {
            return notificationSettingsData;
        }

        public static void setNotificationSettingsData(String notificationSettingsData) {
            AppParams.notificationSettingsData = notificationSettingsData;
        }
    }
}

package com.sylarel.snappy.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own SharedPreferences ("SylarelPrefs"): the header and background image URLs picked
 * for this screen (AppHeaderBG), the signed-in user's login data, and the push device token.
 */
public class SharePreferenceSylarel {

    private static final String PREFS_NAME = "SylarelPrefs";
    private static final String HEADER_BAR_TYPE = "headerBarType";
    private static final String HEADER_LAND_IMG_URL = "headerLandImgURL";
    private static final String HEADER_PORT_IMG_URL = "headerPortImgURL";
    private static final String BACKGROUND_TYPE = "backgroundType";
    private static final String BG_LAND_IMG_URL = "bgLandImgURL";
    private static final String BG_PORT_IMG_URL = "bgPortImgURL";
    private static final String FACEBOOK_ID = "facebookId";
    private static final String LOGIN_NAME = "loginName";
    private static final String LOGIN_EMAIL = "loginEmail";
    private static final String LOGIN_TYPE = "loginType";
    private static final String DEVICE_TOKEN = "gcmDeviceAccessToken";

    private final SharedPreferences preferences;

    private SharePreferenceSylarel(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** A view of the preferences of this context's application. */
    public static SharePreferenceSylarel getSharePreferenceSylarel(Context context) {
        return new SharePreferenceSylarel(context);
    }

    private void put(String key, String value) {
        preferences.edit().putString(key, value == null ? "" : value).apply();
    }

    public void setheaderBarType(String headerBarType) {
        put(HEADER_BAR_TYPE, headerBarType);
    }

    public void setHeaderLandImgURL(String url) {
        put(HEADER_LAND_IMG_URL, url);
    }

    public void setHeaderPortImgURl(String url) {
        put(HEADER_PORT_IMG_URL, url);
    }

    public void setbackgroundType(String backgroundType) {
        put(BACKGROUND_TYPE, backgroundType);
    }

    public void setBgLandImgURL(String url) {
        put(BG_LAND_IMG_URL, url);
    }

    public void setBgPortImgURl(String url) {
        put(BG_PORT_IMG_URL, url);
    }

    public String getHeaderLandImgURL() {
        return preferences.getString(HEADER_LAND_IMG_URL, "");
    }

    public String getHeaderPortImgURl() {
        return preferences.getString(HEADER_PORT_IMG_URL, "");
    }

    /**
     * AppHeaderBG stores the blurred header URLs through the same setters when the manifest's
     * innerNavbarBlurImage is 1, so the blurred URL is the stored header URL.
     */
    public String getHeaderLandImgURLBlur() {
        return getHeaderLandImgURL();
    }

    public String getHeaderPortImgURlBlur() {
        return getHeaderPortImgURl();
    }

    /** Keeps the signed-in user's id, name, email and login type (e.g. "facebook"). */
    public void setLoginData(long id, String name, String email, String loginType) {
        preferences.edit()
                .putLong(FACEBOOK_ID, id)
                .putString(LOGIN_NAME, name == null ? "" : name)
                .putString(LOGIN_EMAIL, email == null ? "" : email)
                .putString(LOGIN_TYPE, loginType == null ? "" : loginType)
                .apply();
    }

    public long getFacebookId() {
        return preferences.getLong(FACEBOOK_ID, 0L);
    }

    public void setGCMDeviceAccessToken(String token) {
        put(DEVICE_TOKEN, token);
    }

    public String getDeviceToken() {
        return preferences.getString(DEVICE_TOKEN, "");
    }
}

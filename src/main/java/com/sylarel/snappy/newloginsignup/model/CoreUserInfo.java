package com.sylarel.snappy.newloginsignup.model;

/**
 * The signed-in user handed to the page by HomeActivity.setLoginDataFromNative (serialised with
 * Gson): id, name, email and the login type (e.g. "facebook", "google").
 */
public class CoreUserInfo {

    private String userId;
    private String name;
    private String email;
    private String loginType;

    public CoreUserInfo(String userId, String name, String email, String loginType) {
        this.userId = userId;
        this.name = name;
        this.email = email;
        this.loginType = loginType;
    }
}

/*
 * Plain request body: callers fill it through the setters, and Gson writes each field name as a
 * JSON key, so renaming a field changes the keys the server receives.
 */
package com.sylarel.snappy.retrofit;

/**
 * Body of {@link GetDataService#sendDataToServer}: a Google Play purchase to record.
 */
public class RequestModel {

    private String appId;
    private String userId;
    private String package_name;
    private String subscription_id;
    private String token;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setSubscription_id(String subscription_id) {
        this.subscription_id = subscription_id;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

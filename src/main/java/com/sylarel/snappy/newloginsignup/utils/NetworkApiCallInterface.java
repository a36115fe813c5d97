package com.sylarel.snappy.newloginsignup.utils;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit calls of the login and social-network modules.
 */
public interface NetworkApiCallInterface {

    /** POSTs a multipart body to url (absolute, or relative to the client's base URL); the reply is JSON. */
    @POST
    Call<JsonObject> makeMultipartJsonResRequest(@Url String url, @Body MultipartBody body);
}

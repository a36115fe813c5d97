package com.sylarel.snappy.retrofit;

import com.sylarel.snappy.imageviewer.ReportImageRequest;
import com.sylarel.snappy.imageviewer.ReportImageResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit calls of the app's web services; each posts its model as a JSON body.
 */
public interface GetDataService {

    /** Sends a Google Play purchase (app, user, package, subscription id, purchase token). */
    @POST("InAppPurchase.php")
    Call<Response> sendDataToServer(@Body RequestModel requestModel);

    /** Reports a chat-room image (method "reportImage"). */
    @POST("ChatRoom.php")
    Call<ReportImageResponse> ReportImage(@Body ReportImageRequest reportImageRequest);
}

/*
 * Retrofit service for a single call: each argument becomes a query pair, and Retrofit parses the
 * reply into DirectionsResponse.
 */
package com.sylarel.snappy.ArNavigation.network;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The directions request ArActivity sends: GET &lt;directions_base_url&gt;json?origin=lat,lng
 * &amp;destination=lat,lng&amp;mode=walking&amp;key=... (the Directions API form).
 */
public interface RetrofitInterface {

    /**
     * A relative path resolved against the Retrofit base URL, which must end in a slash.
     */
    @GET("json")
    Call<DirectionsResponse> getDirections(@Query("origin") String origin,
                                           @Query("destination") String destination,
                                           @Query("mode") String mode,
                                           @Query("key") String key);
}

package com.sylarel.snappy.retrofit;

import retrofit2.Retrofit;

/**
 * Retrofit client of the app's web services, on the manifest's appData.webserviceUrl.
 */
public class RetrofitClientInstance {

    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    public static synchronized Retrofit getRetrofitInstance() {
        String baseUrl = ServiceUrls.webserviceUrl();
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = ServiceUrls.build(baseUrl);
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }
}

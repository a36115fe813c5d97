package com.sylarel.snappy.retrofit;

import retrofit2.Retrofit;

/**
 * Retrofit client for reporting gallery images, on the manifest's appData.webserviceUrl_V3
 * (appData.webserviceUrl when that is unset).
 */
public class RetrofitClientInstanceReportImage {

    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    public static synchronized Retrofit getRetrofitInstance() {
        String baseUrl = ServiceUrls.webserviceUrlV3();
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = ServiceUrls.build(baseUrl);
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }
}

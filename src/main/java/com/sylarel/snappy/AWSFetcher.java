package com.sylarel.snappy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.sylarel.snappy.loyaltycard.model.LoyaltySingleCardInfoModel;
import com.sylarel.snappy.utils.StaticData;
import com.sylarel.snappy.utils.volleyUtil.DALRemote;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Fetches data served from the AWS web service (the manifest's appData.webserviceUrlV2AWS):
 * page data a page asks for, and one loyalty card's use history. Requests are tagged so
 * {@link #cancelHandle()} can stop them.
 */
public class AWSFetcher {

    private static final String TAG = "AWSFetcher";
    private static final String REQUEST_TAG = "AWSFetcher";
    /** Service file of the loyalty card requests, under webserviceUrlV2AWS. */
    static final String LOYALTY_SERVICE = "LoyaltyCard.php";

    /** GETs url; the returned LiveData gets its body, or null when the fetch fails. */
    public LiveData<String> getPageData(String url) {
        final MutableLiveData<String> pageData = new MutableLiveData<>();
        Context context = SylarelApplication.getAppContext();
        if (context == null || TextUtils.isEmpty(url)) {
            pageData.setValue(null);
            return pageData;
        }
        DALRemote.TextRequest request = new DALRemote.TextRequest(Request.Method.GET, url,
                response -> pageData.setValue(response),
                error -> {
                    Log.e(TAG, "Page data request failed: " + error);
                    pageData.setValue(null);
                });
        send(context, request);
        return pageData;
    }

    /** Stops every request of this fetcher still under way; their results are dropped. */
    public void cancelHandle() {
        Context context = SylarelApplication.getAppContext();
        if (context != null) {
            DALRemote.getRequestQueue(context).cancelAll(REQUEST_TAG);
        }
    }

    /**
     * Asks the AWS service for one loyalty card's use by this device: POSTs {"method":
     * "getSingleCardInfo", appId, shopId, cardNo, deviceId, docId} as JSON to
     * webserviceUrlV2AWS + "LoyaltyCard.php". The returned LiveData gets the reply, or null when
     * the request or its parsing fails.
     */
    public LiveData<LoyaltySingleCardInfoModel> fetchLoyaltySingleCardInfo(String appId, String shopId, String cardNo, String deviceId, String docId) {
        final MutableLiveData<LoyaltySingleCardInfoModel> result = new MutableLiveData<>();
        Context context = SylarelApplication.getAppContext();
        String base = awsBaseUrl();
        if (context == null || TextUtils.isEmpty(base)) {
            result.setValue(null);
            return result;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("method", "getSingleCardInfo");
            body.put("appId", appId);
            body.put("shopId", shopId);
            body.put("cardNo", cardNo);
            body.put("deviceId", deviceId);
            body.put("docId", docId);
        } catch (JSONException e) {
            result.setValue(null);
            return result;
        }
        final byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        DALRemote.TextRequest request = new DALRemote.TextRequest(Request.Method.POST, base + LOYALTY_SERVICE,
                response -> {
                    try {
                        result.setValue(new Gson().fromJson(response, LoyaltySingleCardInfoModel.class));
                    } catch (Exception e) {
                        Log.e(TAG, "Bad loyalty card reply: " + response);
                        result.setValue(null);
                    }
                },
                error -> {
                    Log.e(TAG, "Loyalty card request failed: " + error);
                    result.setValue(null);
                }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return bytes;
            }
        };
        send(context, request);
        return result;
    }

    private static String awsBaseUrl() {
        String base = StaticData.webserviceUrlV2AWS;
        if (TextUtils.isEmpty(base) && StaticData.jsonObject != null && StaticData.jsonObject.optJSONObject("appData") != null) {
            base = StaticData.jsonObject.optJSONObject("appData").optString("webserviceUrlV2AWS");
        }
        if (TextUtils.isEmpty(base)) {
            return "";
        }
        base = base.replace("\\", "").trim();
        return base.endsWith("/") ? base : base + "/";
    }

    private static void send(Context context, Request<?> request) {
        request.setTag(REQUEST_TAG);
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        DALRemote.getRequestQueue(context).add(request);
    }
}

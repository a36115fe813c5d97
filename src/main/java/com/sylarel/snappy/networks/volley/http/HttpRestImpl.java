package com.sylarel.snappy.networks.volley.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.sylarel.snappy.SylarelApplication;
import com.sylarel.snappy.utils.volleyUtil.DALRemote;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley requests whose replies reach an {@link HttpResponseListener} under the task name the
 * caller gave. A reply that parses as a JSON object is handed over as a JSONObject, any other
 * body as its text (e.g. "null\n" from Manifast.php when the server has no manifest).
 */
public class HttpRestImpl {

    private static final String TAG = "HttpRestImpl";

    private final Context context;
    private final HttpResponseListener listener;

    public HttpRestImpl(Context context, HttpResponseListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** POSTs json as the body to url. */
    public void makeJsonHttpPostRequest(String url, JSONObject json, final String task, final boolean showProgress) {
        final byte[] body = (json == null ? new JSONObject() : json).toString().getBytes(StandardCharsets.UTF_8);
        send(new DALRemote.TextRequest(Request.Method.POST, url,
                response -> deliver(response, task, showProgress),
                error -> fail(error, task, showProgress)) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body;
            }
        }, task, showProgress);
    }

    /**
     * POSTs params form-encoded to the auth-token service. The token in a successful reply is
     * kept in SylarelApplication.deviceEncryptedToken (where the page's getToken reads it) before
     * the listener gets the reply.
     */
    public void makeDeviceTokenRequest(String url, final HashMap<String, String> params, final String task, final boolean showProgress) {
        send(new DALRemote.TextRequest(Request.Method.POST, url,
                response -> {
                    String token = tokenOf(response);
                    if (!TextUtils.isEmpty(token)) {
                        SylarelApplication.deviceEncryptedToken = token;
                    }
                    deliver(response, task, showProgress);
                },
                error -> fail(error, task, showProgress)) {
            @Override
            protected Map<String, String> getParams() {
                return params == null ? new HashMap<String, String>() : params;
            }
        }, task, showProgress);
    }

    /**
     * The token of an auth-token reply: its "token" value, or else the first entry of its "data"
     * array (SplashActivity reads the plan at index 1 of that array); "" when there is neither.
     */
    static String tokenOf(String response) {
        try {
            JSONObject reply = new JSONObject(response);
            String token = reply.optString("token");
            if (!TextUtils.isEmpty(token)) {
                return token;
            }
            JSONArray data = reply.optJSONArray("data");
            if (data != null && data.length() > 0) {
                return data.optString(0);
            }
        } catch (JSONException | NullPointerException e) {
            Log.e(TAG, "Token reply is not JSON: " + response);
        }
        return "";
    }

    private void send(Request<?> request, String task, boolean showProgress) {
        if (showProgress) {
            listener.showProgress(true, task);
        }
        request.setTag(task);
        DALRemote.add(context, request);
    }

    private void deliver(String response, String task, boolean showProgress) {
        if (showProgress) {
            listener.showProgress(false, task);
        }
        Object result = response;
        try {
            if (response != null && response.trim().startsWith("{")) {
                result = new JSONObject(response);
            }
        } catch (JSONException e) {
            result = response;
        }
        listener.onSuccess(result, task);
    }

    private void fail(VolleyError error, String task, boolean showProgress) {
        if (showProgress) {
            listener.showProgress(false, task);
        }
        String message;
        NetworkResponse response = error.networkResponse;
        if (response != null && response.data != null && response.data.length > 0) {
            message = new String(response.data, StandardCharsets.UTF_8);
        } else if (response != null) {
            message = "HTTP " + response.statusCode;
        } else {
            message = error.getMessage() != null ? error.getMessage() : error.getClass().getSimpleName();
        }
        listener.onError(error, message, task);
    }
}

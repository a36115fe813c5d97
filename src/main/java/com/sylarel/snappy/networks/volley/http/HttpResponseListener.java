package com.sylarel.snappy.networks.volley.http;

import com.android.volley.VolleyError;

/**
 * Receives the replies of {@link HttpRestImpl} under the task name the caller gave.
 */
public interface HttpResponseListener {

    /** Called with true before a request whose caller asked for progress, and false after it. */
    void showProgress(boolean isShow, String task);

    /** The reply: a JSONObject when the body is a JSON object, otherwise the body text. */
    <T> void onSuccess(T result, String task);

    /** The request failed; errorMessage is the server's reply or the error's message. */
    <T> void onError(VolleyError error, String errorMessage, String task);
}

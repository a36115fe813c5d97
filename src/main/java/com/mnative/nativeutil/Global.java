package com.mnative.nativeutil;

import android.content.Context;

import com.android.volley.Request;
import com.mnative.Auction.auctionModel.PageData;
import com.sylarel.snappy.utils.volleyUtil.DALRemote;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * State and requests shared by the native modules (auction, in-app purchase pages).
 */
public class Global {

    /** The page data of the native page open now (its in-app purchase details). */
    public static PageData pageData;

    /**
     * Sends params as a raw JSON object body (method is a Volley Request.Method, 1 = POST) with
     * the given headers; the reply text goes to callback on the main thread. A non-empty tag marks
     * the request so it can be cancelled with the app's queue.
     */
    public static void volleyRawRequest(Context context, String url, HashMap<String, String> headers, HashMap<String, String> params,
                                        int method, String tag, final NativeInterfaceCallBack<String> callback) {
        final Map<String, String> requestHeaders = headers == null ? new HashMap<String, String>() : headers;
        final byte[] body = new JSONObject(params == null ? new HashMap<String, String>() : params).toString().getBytes(StandardCharsets.UTF_8);
        DALRemote.TextRequest request = new DALRemote.TextRequest(method, url,
                response -> callback.success(response),
                error -> callback.failure(DALRemote.errorText(error))) {
            @Override
            public Map<String, String> getHeaders() {
                return requestHeaders;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return method == Request.Method.GET ? null : body;
            }
        };
        if (tag != null && !tag.isEmpty()) {
            request.setTag(tag);
        }
        DALRemote.add(context, request);
    }
}

/*
 * Each test starts a fresh loopback HttpServer, points HttpRestImpl or DALRemote at its URLs and
 * waits for the replies. The server's handler records every request in sent, then answers from the
 * answers map, or with 200 "ok" for any path not set there. Replies reach the test either through
 * the shared listener, which appends to told and keeps result, or through Reply objects.
 * AppTestSupport.waitFor idles the main looper until the expected events have arrived, and only
 * then do the assertions read sent, told and result.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;
import com.sylarel.snappy.networks.volley.http.HttpResponseListener;
import com.sylarel.snappy.networks.volley.http.HttpRestImpl;
import com.sylarel.snappy.utils.SylarelCallback;
import com.sylarel.snappy.utils.volleyUtil.DALRemote;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What HttpRestImpl and DALRemote send, and how the replies reach the caller, against a loopback
 * server made here: it answers each path with the status and body set for it and keeps each request.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRestImplTest {

    /** A request as the server got it. */
    static final class Sent {
        /**
         * path keeps the query string, e.g. "/m3u.php?id=3"; contentType is null when the request
         * had no such header.
         */
        String method, path, contentType, body;
    }

    private HttpServer http;
    /**
     * The server thread appends while the test thread reads, so a copy-on-write list avoids
     * concurrent-modification failures during iteration.
     */
    private final List<Sent> sent = new CopyOnWriteArrayList<>();
    /**
     * Keyed by path without the query; each value is {Integer status, String body}.
     */
    private final Map<String, Object[]> answers = new HashMap<>();
    private Application app;

    /** Everything the listener was told, in order, e.g. "progress true task", "success task". */
    private final List<String> told = new CopyOnWriteArrayList<>();
    /**
     * Holds the last reply or error message; each new call overwrites it.
     */
    private Object result;
    /**
     * Read inside onSuccess, so it shows whether the token was stored before the task was told.
     */
    private String tokenAtSuccess;

    private final HttpResponseListener listener = new HttpResponseListener() {
        @Override
        public void showProgress(boolean isShow, String task) {
            told.add("progress " + isShow + " " + task);
        }

        @Override
        public <T> void onSuccess(T reply, String task) {
            result = reply;
            tokenAtSuccess = SylarelApplication.deviceEncryptedToken;
            told.add("success " + task);
        }

        @Override
        public <T> void onError(VolleyError error, String errorMessage, String task) {
            result = errorMessage;
            told.add("error " + task);
        }
    };

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port; a backlog of 0 means the system default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The root context matches every request path.
        http.createContext("/", exchange -> {
            Sent request = new Sent();
            request.method = exchange.getRequestMethod();
            request.path = exchange.getRequestURI().toString();
            request.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            // The body is read in full before answering, so the client's upload has finished.
            request.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            sent.add(request);
            // Looked up by getPath, so "/m3u.php?id=3" is answered like "/m3u.php".
            Object[] answer = answers.getOrDefault(exchange.getRequestURI().getPath(), new Object[]{200, "ok"});
            byte[] bytes = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
            // The length given is the byte count, which every body set here exceeds zero;
            // HttpServer would treat a length of 0 as chunked.
            exchange.sendResponseHeaders((Integer) answer[0], bytes.length);
            // Closing the response stream completes the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.start();
    }

    @After
    public void stopServer() {
        http.stop(0);
    }

    private String url(String path) {
        // Uses the port actually bound, since 0 was requested.
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    private void answer(String path, int status, String body) {
        answers.put(path, new Object[]{status, body});
    }

    /**
     * Takes key/value pairs in turn; an odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    private static HashMap<String, String> params(String... pairs) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** Keeps what a SylarelCallback was given: "ok:<text>" or "fail:<error>". */
    private static final class Reply implements SylarelCallback<String> {
        /**
         * volatile so a write from a callback thread is seen by the loop polling in waitFor.
         */
        volatile String value;

        @Override
        public void success(String text) {
            value = "ok:" + text;
        }

        @Override
        public void failure(String error) {
            value = "fail:" + error;
        }
    }

    @Test
    public void jsonPostSendsTheBodyAndHandsAJsonReplyToTheTaskWithProgress() throws Exception {
        answer("/Manifast.php", 200, "{\"appData\":{\"appId\":\"a1\"}}");

        new HttpRestImpl(app, listener).makeJsonHttpPostRequest(url("/Manifast.php"),
                new JSONObject().put("appId", "a1").put("lang", "en"), "Manifast.php", true);
        // With progress on, three events are expected: show, hide and success.
        AppTestSupport.waitFor(() -> told.size() == 3);

        assertEquals("POST", sent.get(0).method);
        assertTrue(sent.get(0).contentType.startsWith("application/json"));
        assertEquals("a1", new JSONObject(sent.get(0).body).getString("appId"));
        // The progress indicator is hidden before onSuccess is called.
        assertEquals(List.of("progress true Manifast.php", "progress false Manifast.php", "success Manifast.php"), told);
        assertEquals("a1", ((JSONObject) result).getJSONObject("appData").getString("appId"));

        // a body that is not a JSON object reaches the task as its text, e.g. the server's "null\n"
        told.clear();
        answer("/Manifast.php", 200, "null\n");
        // A null body is sent as "{}"; progress off means the single success event ends the wait.
        new HttpRestImpl(app, listener).makeJsonHttpPostRequest(url("/Manifast.php"), null, "Manifast.php", false);
        AppTestSupport.waitFor(() -> !told.isEmpty());
        assertEquals("null\n", result);
        // This is the second request, so its index is 1.
        assertEquals("{}", sent.get(1).body);
    }

    @Test
    public void deviceTokenRequestPostsTheFormAndKeepsTheTokenBeforeTheTaskHearsOfIt() throws Exception {
        // Cleared so tokenAtSuccess can only come from this reply.
        SylarelApplication.deviceEncryptedToken = "";
        answer("/webservices/generateAuthToken.php", 200, "{\"data\":[\"tok-42\",\"free\"]}");

        new HttpRestImpl(app, listener).makeDeviceTokenRequest(url("/webservices/generateAuthToken.php"),
                params("deviceId", "d 1", "appId", "a1", "deviceType", "android"), "generateAuthToken", false);
        AppTestSupport.waitFor(() -> !told.isEmpty());

        assertTrue(sent.get(0).contentType.startsWith("application/x-www-form-urlencoded"));
        // Form encoding turns the space in "d 1" into '+'.
        assertTrue(sent.get(0).body.contains("deviceId=d+1"));
        assertTrue(sent.get(0).body.contains("deviceType=android"));
        assertEquals(List.of("success generateAuthToken"), told);
        // The token is the first element of the data array, and it was already stored when
        // onSuccess ran.
        assertEquals("tok-42", tokenAtSuccess);
        assertEquals("free", ((JSONObject) result).getJSONArray("data").getString(1));
    }

    @Test
    public void aRefusedRequestReachesOnErrorWithTheServersTextAndKeepsTheToken() throws Exception {
        SylarelApplication.deviceEncryptedToken = "old";
        answer("/webservices/generateAuthToken.php", 401, "{\"status\":\"0\",\"msg\":\"unknown appId\"}");

        new HttpRestImpl(app, listener).makeDeviceTokenRequest(url("/webservices/generateAuthToken.php"),
                params("appId", "nope"), "generateAuthToken", true);
        // A refused request still shows and hides progress before onError.
        AppTestSupport.waitFor(() -> told.size() == 3);

        assertEquals(List.of("progress true generateAuthToken", "progress false generateAuthToken", "error generateAuthToken"), told);
        // The error message is the server's raw body text.
        assertEquals("{\"status\":\"0\",\"msg\":\"unknown appId\"}", result);
        // The stored token stays as it was when the request fails.
        assertEquals("old", SylarelApplication.deviceEncryptedToken);
    }

    @Test
    public void dalRemoteVolleyCallsSendJsonFormOrGetAndReportTheReplyOrTheFailure() throws Exception {
        answer("/missing", 404, "no such page");
        Reply json = new Reply(), form = new Reply(), get = new Reply(), missing = new Reply();

        // The four requests run at once, so their arrival order is not fixed and the checks below
        // go by path.
        DALRemote.apiHitAsJsonRequest(app, url("/Ecomm.php"), params("method", "successEwalletupdate", "orderId", "7"), json);
        DALRemote.apiHitAsSTRINGRequest(app, url("/Sylarel.php"), params("method", "register", "token", "a&b"), form);
        DALRemote.SendGetVolleyRequest(app, url("/m3u.php?id=3"), get);
        DALRemote.SendGetVolleyRequest(app, url("/missing"), missing);
        AppTestSupport.waitFor(() -> json.value != null && form.value != null && get.value != null && missing.value != null);

        assertEquals("ok:ok", json.value);
        // A failure is reported as "HTTP <status>: <body>".
        assertEquals("fail:HTTP 404: no such page", missing.value);
        for (Sent request : sent) {
            if (request.path.equals("/Ecomm.php")) {
                assertTrue(request.contentType.startsWith("application/json"));
                assertEquals("7", new JSONObject(request.body).getString("orderId"));
            } else if (request.path.equals("/Sylarel.php")) {
                // The '&' inside a value is encoded as %26, so it cannot split the field.
                assertTrue(request.body.contains("token=a%26b"));
            } else if (request.path.startsWith("/m3u.php")) {
                assertEquals("GET", request.method);
                assertEquals("/m3u.php?id=3", request.path);
            }
        }
        // Exactly four requests arrived, one per call.
        assertEquals(4, sent.size());
    }

    @Test
    public void blockingCallsReadTheBodyOrTellAFailedStatus() throws Exception {
        answer("/missing", 404, "no such page");

        assertEquals("ok", DALRemote.sendGetRequest(url("/pls.php")));
        // A 404 gives null rather than the body.
        assertNull(DALRemote.sendGetRequest(url("/missing")));
        assertTrue(DALRemote.checkStatusRequest(url("/pls.php")));
        assertFalse(DALRemote.checkStatusRequest(url("/missing")));
    }

    @Test
    public void uploadSendsTheFieldsAndTheFileUnderItsOwnOrTheGivenName() throws Exception {
        // A 3-byte file in the app's files dir stands for the photo.
        File photo = new File(app.getFilesDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Reply own = new Reply(), named = new Reply(), refused = new Reply();
        answer("/refuse", 500, "full");

        // The "file:" form sends the file under its own name, photo.jpg.
        DALRemote.uploadFileOnServer(url("/upload"), app, params("appId", "a1"), "file:" + photo.getPath(), false, own);
        AppTestSupport.waitFor(() -> own.value != null);
        // The "name$$path" form sends the file under the name before "$$".
        DALRemote.uploadFileOnServer(url("/upload"), app, params("appId", "a1"), "profile.jpg$$" + photo.getPath(), false, named);
        AppTestSupport.waitFor(() -> named.value != null);
        // An empty file spec still sends the fields; the 500 reply arrives as a failure.
        DALRemote.uploadFileOnServer(url("/refuse"), app, params("appId", "a1"), "", false, refused);
        AppTestSupport.waitFor(() -> refused.value != null);

        assertEquals("ok:ok", own.value);
        assertTrue(sent.get(0).contentType.startsWith("multipart/form-data"));
        // Either form is accepted, with or without a per-part Content-Length header.
        assertTrue(sent.get(0).body.contains("name=\"appId\"\r\nContent-Length: 2\r\n\r\na1")
                || sent.get(0).body.contains("name=\"appId\"\r\n\r\na1"));
        assertTrue(sent.get(0).body.contains("name=\"file\"; filename=\"photo.jpg\""));
        assertTrue(sent.get(1).body.contains("name=\"file\"; filename=\"profile.jpg\""));
        assertEquals("fail:HTTP 500: full", refused.value);
    }
}

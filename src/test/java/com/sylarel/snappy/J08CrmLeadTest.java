/*
 * Tests the CRM lead flow end to end: the bridge opens the CRM screen, its WebViewClient sees the
 * success redirect, and the app posts a lead to an HTTPS server on loopback. Before each test,
 * keytool makes a fresh self-signed key. A TLS context built from that key serves the server and
 * becomes the default HttpsURLConnection factory. A CONNECT proxy thread and a replaced default
 * ProxySelector send traffic for app.example to the server. The test then reads the leads and
 * headers the server recorded. After each test, the saved JVM-wide defaults are restored and the
 * server and proxy socket are closed, since these settings affect every connection made in the
 * process.
 */
package com.sylarel.snappy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * J08: the page opens the CRM screen with the Salesforce authorize URL; reaching the success page
 * posts the lead built from quoteData. Salesforce can't be reached: requests to the success
 * address's host are tunnelled to an HTTPS server on loopback made here, and the instance_url of
 * the token reply points at that server.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class J08CrmLeadTest extends AppTestSupport {

    /**
     * Must equal the redirect_uri HomeActivity builds into the authorize URL and the path of the
     * token context below; its host is the one the proxy selector routes.
     */
    private static final String REDIRECT = "https://app.example/CRM/saleforce/success.php";

    private HttpsServer crm;
    private ServerSocket tunnel;
    private ProxySelector defaultProxies;
    private SSLSocketFactory defaultFactory;
    /**
     * The server's handler threads write these lists and the test thread reads them, hence
     * copy-on-write lists.
     */
    private final List<String> leads = new CopyOnWriteArrayList<>();
    private final List<com.sun.net.httpserver.Headers> leadHeaders = new CopyOnWriteArrayList<>();

    @Before
    public void startCrmServer() throws Exception {
        // Any old keystore is removed first; keytool refuses to add an alias that already exists,
        // which would make the exit-code check below fail.
        File keys = new File(app.getCacheDir(), "loopback.p12");
        keys.delete();
        char[] pass = "changeit".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "loopback", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1",
                "-ext", "san=dns:app.example,ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", keys.getPath(), "-storepass", "changeit", "-keypass", "changeit")
                .redirectErrorStream(true).start();
        // Reads the merged output to its end before waiting, so keytool cannot block on a full
        // output pipe.
        keytool.getInputStream().readAllBytes();
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, pass);
        // The same store serves as the trust store, so the client side trusts this one self-signed
        // certificate.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        // Port 0 lets the system pick a free port; a backlog of 0 asks for the system default.
        crm = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        crm.setHttpsConfigurator(new HttpsConfigurator(tls));
        crm.createContext("/CRM/saleforce/success.php", exchange -> {
            // A query starting with code=good gets a 200 token reply whose instance_url points
            // back at this server; any other code gets 401 with an empty object.
            boolean known = exchange.getRequestURI().getQuery().startsWith("code=good");
            reply(exchange, known ? 200 : 401, known ? "{\"access_token\":\"tok-1\",\"instance_url\":\"" + crmBase() + "\"}" : "{}");
        });
        // The lead endpoint records each request's headers and body in arrival order and answers
        // 201.
        crm.createContext("/services/data/v21.0/sobjects/Lead", exchange -> {
            leadHeaders.add(exchange.getRequestHeaders());
            leads.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            reply(exchange, 201, "{\"id\":\"00Q1\",\"success\":true}");
        });
        crm.start();
        // Replacing the JVM-wide default factory lets the app's HttpsURLConnection calls accept
        // this server's certificate; the saved factory is restored in @After.
        defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

        // app.example is reached through a proxy whose CONNECT tunnels lead to the server above
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Handles one client at a time: it reads the CONNECT head, dials the CRM server, answers
        // 200 and starts two copy threads before accepting the next client. The target named in
        // the CONNECT is ignored, so every tunnel ends at the CRM server.
        Thread proxy = new Thread(() -> {
            try {
                while (true) {
                    Socket client = tunnel.accept();
                    InputStream head = client.getInputStream();
                    // The int keeps the last four bytes read, since older bytes are shifted out,
                    // and the loop stops when they equal CR LF CR LF, the blank line that ends the
                    // request head.
                    for (int last = 0, b; last != 0x0d0a0d0a; last = (last << 8) | b) {
                        // EOFException is an IOException, so a client that closes before the blank
                        // line lands in the catch below and ends this thread.
                        if ((b = head.read()) < 0) {
                            throw new java.io.EOFException();
                        }
                    }
                    Socket server = new Socket(InetAddress.getLoopbackAddress(), crm.getAddress().getPort());
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    // The head stream is already positioned just after the request head, so the
                    // first bytes forwarded are the client's TLS handshake.
                    pipe(head, server);
                    pipe(server.getInputStream(), client);
                }
            } catch (java.io.IOException closed) {
                // the test is over
            }
        });
        // As a daemon thread it cannot keep the JVM alive; it leaves its loop when tunnel.close()
        // in @After makes accept throw.
        proxy.setDaemon(true);
        proxy.start();
        defaultProxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList("app.example".equals(uri.getHost())
                        ? new Proxy(Proxy.Type.HTTP, tunnel.getLocalSocketAddress()) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, java.io.IOException e) {
            }
        });
    }

    /**
     * Copies from one side to the other until end of stream, then closes the target socket;
     * closing it also ends the opposite copy, which reads from that socket.
     */
    private static void pipe(InputStream from, Socket to) {
        new Thread(() -> {
            try (Socket out = to) {
                from.transferTo(out.getOutputStream());
            } catch (java.io.IOException closed) {
                // one side closed
            }
        }).start();
    }

    /**
     * Restores the proxy selector and SSL factory saved in setup; closing the tunnel ends the
     * proxy thread, and stop(0) does not wait for open exchanges.
     */
    @After
    public void stopCrmServer() throws Exception {
        ProxySelector.setDefault(defaultProxies);
        tunnel.close();
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        crm.stop(0);
    }

    /**
     * Uses the IP address rather than app.example, so lead posts to this base bypass the proxy.
     */
    private String crmBase() {
        return "https://127.0.0.1:" + crm.getAddress().getPort();
    }

    /**
     * Sends the exact body length in the headers before writing the body; closing the body stream
     * completes the exchange.
     */
    private static void reply(HttpExchange exchange, int code, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Builds the quote JSON with or without the website field; the last test shows that leaving it
     * out means no lead is posted.
     */
    private static String quote(boolean withWebsite) throws Exception {
        JSONObject quote = new JSONObject().put("quoteFname", "Ann").put("quoteLname", "Lee").put("company", "Acme")
                .put("emailId", "ann@example.org").put("city", "Pune").put("country", "India")
                .put("comments", "Call me").put("mobile", "98765").put("phone", "020-1");
        return (withWebsite ? quote.put("website", "example.org") : quote).toString();
    }

    /**
     * Passes the key, the CRM type, the quote and the title to the bridge, checks that the CRM
     * screen was started, and builds that screen from the same intent.
     */
    private CRMWebviewActivity openCrm(HomeActivity home, String quoteData) {
        bridge(home).openCRMWebView("KEY-1", "salesforce", quoteData, "Get a quote");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CRMWebviewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CRMWebviewActivity.class, intent).setup().get();
    }

    /**
     * The CRM screen's WebView is found as the first child of frameLayout.
     */
    private static WebView web(CRMWebviewActivity screen) {
        return (WebView) ((FrameLayout) screen.findViewById(R.id.frameLayout)).getChildAt(0);
    }

    @Test
    public void successPagePostsTheLeadBuiltFromQuoteData() throws Exception {
        HomeActivity home = launch();
        // Pops the first started intent, which launch() left in the queue, so openCrm reads the
        // CRM screen's intent.
        shadowOf(home).getNextStartedActivity();

        CRMWebviewActivity screen = openCrm(home, quote(true));
        Intent intent = screen.getIntent();
        // The redirect URI is appended as-is, with no URL encoding.
        String authorize = "https://login.salesforce.com/services/oauth2/authorize?response_type=code&client_id=KEY-1&redirect_uri=" + REDIRECT;
        assertEquals(authorize, intent.getStringExtra("url"));
        assertEquals("KEY-1", intent.getStringExtra("key"));
        assertEquals("salesforce", intent.getStringExtra("crmType"));
        assertEquals("Get a quote", ((TextView) screen.findViewById(R.id.text_Tittle)).getText().toString());
        assertEquals(authorize, shadowOf(web(screen)).getLastLoadedUrl());

        // the sign-in pages stay in the view
        WebViewClient client = shadowOf(web(screen)).getWebViewClient();
        // A sign-in URL is taken over by the client, which returns true and loads it in the same
        // WebView.
        assertTrue(client.shouldOverrideUrlLoading(web(screen), "https://login.salesforce.com/next"));
        assertEquals("https://login.salesforce.com/next", shadowOf(web(screen)).getLastLoadedUrl());

        // the browser reaches the redirect URI HomeActivity sent
        client.shouldOverrideUrlLoading(web(screen), REDIRECT + "?code=good");
        // The token request and the lead post finish before the screen closes, so the test waits
        // for finishing before reading what the server recorded.
        waitFor(screen::isFinishing);

        assertEquals(1, leads.size());
        JSONObject lead = new JSONObject(leads.get(0));
        // LastName holds the first and last names joined by a space, "Ann" and "Lee" giving "Ann
        // Lee"; key case differs by field as the server receives them.
        assertEquals("Ann Lee", lead.getString("LastName"));
        assertEquals("Acme", lead.getString("company"));
        assertEquals("ann@example.org", lead.getString("email"));
        assertEquals("Pune", lead.getString("City"));
        assertEquals("India", lead.getString("Country"));
        assertEquals("Call me", lead.getString("Description"));
        assertEquals("98765", lead.getString("MobilePhone"));
        assertEquals("020-1", lead.getString("Phone"));
        assertEquals("example.org", lead.getString("Website"));
        // The authorization header is "OAuth " followed by the access token from the token reply.
        assertEquals("OAuth tok-1", leadHeaders.get(0).getFirst("Authorization"));
        assertEquals("application/json", leadHeaders.get(0).getFirst("Content-type"));
    }

    @Test
    public void aPageOnAnotherHostCarryingTheSuccessAddressIsOnlyShown() throws Exception {
        HomeActivity home = launch();
        shadowOf(home).getNextStartedActivity();

        CRMWebviewActivity screen = openCrm(home, quote(true));
        String elsewhere = crmBase() + "/CRM/saleforce/success.php?code=good&to=" + REDIRECT;
        shadowOf(web(screen)).getWebViewClient().shouldOverrideUrlLoading(web(screen), elsewhere);

        assertEquals(elsewhere, shadowOf(web(screen)).getLastLoadedUrl());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aRefusedTokenOrAnIncompleteQuotePostsNoLeadAndClosesTheScreen() throws Exception {
        HomeActivity home = launch();
        shadowOf(home).getNextStartedActivity();

        CRMWebviewActivity refused = openCrm(home, quote(true));
        // A refused code gets a 401, no lead is posted, and the screen still closes.
        shadowOf(web(refused)).getWebViewClient().shouldOverrideUrlLoading(web(refused), REDIRECT + "?code=bad");
        waitFor(refused::isFinishing);

        // A quote without a website posts no lead even with a good code.
        CRMWebviewActivity incomplete = openCrm(home, quote(false));
        shadowOf(web(incomplete)).getWebViewClient().shouldOverrideUrlLoading(web(incomplete), REDIRECT + "?code=good");
        waitFor(incomplete::isFinishing);

        assertTrue(leads.isEmpty());
    }
}

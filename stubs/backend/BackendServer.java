/*
 * Stand-in for the app's own backend (the server URLs of www/manifest.json: webserviceUrl,
 * webserviceUrlV2AWS, webserviceUrl_V3, reseller), which cannot be had. A small working server
 * on loopback (127.0.0.1 only) built on the JDK's com.sun.net.httpserver, answering the
 * endpoints the app's code calls, each answer computed from the request and what it holds:
 * manifests per app, device push tokens, auth tokens, uploads, auctions, page data and records.
 *
 *   java backend.BackendServer [port] [manifestPath]
 *   BackendServer server = BackendServer.start(0, new File("src/main/assets/www/manifest.json"));
 *
 * The server URLs of a held manifest that point at loopback are pointed at this server.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;

public final class BackendServer {

    /** A stored file of an upload. */
    public static final class StoredFile {
        public final String field;
        public final String filename;
        public final String contentType;
        public final Path path;
        /** Where the server serves it: baseUrl + "uploads/<uploadId>/<filename>". */
        public final String url;

        StoredFile(String field, String filename, String contentType, Path path, String url) {
            this.field = field;
            this.filename = filename;
            this.contentType = contentType;
            this.path = path;
            this.url = url;
        }
    }

    /** One upload (multipart or form post) as the server stored it. */
    public static final class Upload {
        public final String id;
        /** The request path, e.g. "/directory/save-mobile-listing". */
        public final String path;
        public final Map<String, String> fields;
        public final List<StoredFile> files;

        Upload(String id, String path, Map<String, String> fields, List<StoredFile> files) {
            this.id = id;
            this.path = path;
            this.fields = Collections.unmodifiableMap(fields);
            this.files = Collections.unmodifiableList(files);
        }
    }

    private static final int MAX_BODY = 64 * 1024 * 1024;
    private static final String NULL_MANIFEST = "null\n";
    private static final String[] URL_SETTINGS = {"webserviceUrl", "webserviceUrlV2AWS", "webserviceUrl_V3", "reseller"};

    private final HttpServer http;
    private final ExecutorService executor;
    private final Path uploadDir;
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(1000);
    private volatile boolean verbose;

    // what the server holds (guarded by this)
    private final Map<String, Map<String, Object>> manifests = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> deviceTokens = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> authTokens = new LinkedHashMap<>();
    private final Set<String> usedPasswords = new HashSet<>();
    private final List<Upload> uploads = new ArrayList<>();
    private final Map<String, Map<String, Map<String, String>>> listings = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> profiles = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> auctions = new LinkedHashMap<>();
    private final Map<String, Object> pageData = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> loyaltyCards = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> records = new LinkedHashMap<>();

    private BackendServer(HttpServer http, ExecutorService executor, Path uploadDir) {
        this.http = http;
        this.executor = executor;
        this.uploadDir = uploadDir;
    }

    // ================================================================ public API

    /**
     * Starts the server on 127.0.0.1:port (0 = a free port) holding the manifest read from
     * manifestJson (null = none yet; see setManifest).
     */
    public static BackendServer start(int port, File manifestJson) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        BackendServer server = new BackendServer(http, executor, Files.createTempDirectory("snappy-backend-uploads"));
        http.createContext("/", server::handle);
        http.setExecutor(executor);
        if (manifestJson != null) {
            server.setManifest(Files.readString(manifestJson.toPath(), StandardCharsets.UTF_8));
        }
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" (with the trailing slash that webserviceUrl + "Manifast.php" needs). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Stops the server and deletes the stored upload files. */
    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        try (Stream<Path> walk = Files.walk(uploadDir)) {
            walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // best effort
        }
    }

    /** Logs each request to standard error. */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    /**
     * Holds this manifest for its appData.appId (replacing the one held for that app); Manifast.php
     * hands it out when its appData.version is newer than the app's. Loopback server URLs in it
     * are pointed at this server.
     */
    public synchronized void setManifest(String json) {
        Map<String, Object> manifest = Json.parseObject(json);
        String appId = Json.str(Json.child(manifest, "appData"), "appId");
        if (appId.isEmpty()) {
            throw new IllegalArgumentException("manifest has no appData.appId");
        }
        pointLoopbackUrlsAt(manifest, baseUrl());
        manifests.put(appId, manifest);
    }

    /**
     * Returns manifestJson with its server URL settings pointed at baseUrl: webserviceUrl,
     * webserviceUrlV2AWS and webserviceUrl_V3 with a trailing slash, reseller without one, and
     * directions_base_url (ArActivity's directions service) at baseUrl + "maps/api/directions/".
     */
    public static String withBaseUrl(String manifestJson, String baseUrl) {
        Map<String, Object> manifest = Json.parseObject(manifestJson);
        Map<String, Object> appData = Json.child(manifest, "appData");
        if (appData == null) {
            throw new IllegalArgumentException("manifest has no appData");
        }
        String slash = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        for (String key : URL_SETTINGS) {
            appData.put(key, key.equals("reseller") ? slash.substring(0, slash.length() - 1) : slash);
        }
        appData.put("directions_base_url", slash + "maps/api/directions/");
        return Json.write(manifest);
    }

    /** Push tokens sent to Sylarel.php, keyed "appId/deviceId". */
    public synchronized Map<String, Map<String, String>> deviceTokens() {
        return copyOf(deviceTokens);
    }

    /** Auth tokens issued, keyed by token: appId, deviceId (decrypted ANDROID_ID), deviceType, endpoint. */
    public synchronized Map<String, Map<String, String>> authTokens() {
        return copyOf(authTokens);
    }

    /** Every upload stored, oldest first. */
    public synchronized List<Upload> uploads() {
        return new ArrayList<>(uploads);
    }

    /**
     * Other things the server was sent, oldest first, by kind: "subscription" (GetDataService
     * sendDataToServer), "imageReport" (GetDataService ReportImage), "ewalletUpdate" (Ecomm.php).
     */
    public synchronized List<Map<String, String>> records(String kind) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : records.getOrDefault(kind, List.of())) {
            out.add(new LinkedHashMap<>(r));
        }
        return out;
    }

    /**
     * Holds an auction (a JSON object with at least "id"; "catId" and "subCatId" optional) of
     * the auction page pageId of app appId, for Auction.php getAuctionDetail.
     */
    public synchronized void putAuction(String appId, String pageId, String auctionJson) {
        Map<String, Object> auction = Json.parseObject(auctionJson);
        if (firstOf(auction, "id", "auctionId").isEmpty()) {
            throw new IllegalArgumentException("auction has no id");
        }
        List<Map<String, Object>> list = auctions.computeIfAbsent(appId + "/" + pageId, k -> new ArrayList<>());
        list.removeIf(a -> firstOf(a, "id", "auctionId").equals(firstOf(auction, "id", "auctionId")));
        list.add(auction);
    }

    /** Holds the page data (JSON) of a page; without it a page's data is its home[] entry of the manifest. */
    public synchronized void putPageData(String pageIdentifier, String json) {
        pageData.put(pageIdentifier, Json.parse(json));
    }

    /**
     * Holds the use of loyalty card cardNo of the loyalty page shopId of app appId (a JSON object:
     * "list", its uses, e.g. [{"usedvalue":"5"}], and for coupon cards "coupons"), for
     * LoyaltyCard.php getSingleCardInfo.
     */
    public synchronized void putLoyaltyCard(String appId, String shopId, String cardNo, String json) {
        loyaltyCards.put(appId + "/" + shopId + "/" + cardNo, Json.parseObject(json));
    }

    // ================================================================ command line

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File manifest = new File(args.length > 1 ? args[1] : "src/main/assets/www/manifest.json");
        BackendServer server = start(port, manifest.isFile() ? manifest : null);
        server.setVerbose(true);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Backend stand-in on " + server.baseUrl() + " holding "
                + (manifest.isFile() ? manifest.getPath() : "no manifest") + " (Ctrl-C stops it)");
        new CountDownLatch(1).await();
    }

    // ================================================================ request handling

    /** A parsed request. */
    private static final class Request {
        String method;
        String path;
        /** the last path segment, lower case */
        String endpoint;
        List<String> segments = new ArrayList<>();
        String rawQuery;
        String contentType = "";
        byte[] body;
        final Map<String, String> params = new LinkedHashMap<>();
        Map<String, Object> json;
        final List<Multipart.Part> files = new ArrayList<>();
        boolean multipart;

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }
    }

    /** An answer. */
    private static final class Answer {
        final int status;
        final String contentType;
        final byte[] body;

        Answer(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Answer json(int status, Object value) {
            return new Answer(status, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
        }

        static Answer text(int status, String text) {
            return new Answer(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Answer failure(int status, String msg) {
        return Answer.json(status, Json.obj("status", "failure", "msg", msg));
    }

    private void handle(HttpExchange ex) throws IOException {
        Answer answer;
        try {
            Request r = read(ex);
            answer = route(r);
            if (verbose) {
                System.err.println(r.method + " " + ex.getRequestURI() + " -> " + answer.status);
            }
        } catch (BadRequest e) {
            answer = failure(e.status, e.getMessage());
        } catch (RuntimeException e) {
            answer = failure(500, "server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", answer.contentType);
        ex.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        if (answer.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(answer.body);
            }
        }
        ex.close();
    }

    private static final class BadRequest extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        BadRequest(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private Request read(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        URI uri = ex.getRequestURI();
        r.path = uri.getRawPath() == null ? "/" : uri.getRawPath().replaceAll("/{2,}", "/");
        for (String s : r.path.split("/")) {
            if (!s.isEmpty()) {
                r.segments.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
            }
        }
        r.endpoint = r.segments.isEmpty() ? "" : r.segments.get(r.segments.size() - 1).toLowerCase(Locale.ROOT);
        r.rawQuery = uri.getRawQuery();
        parseForm(r.rawQuery, r.params);

        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        r.contentType = ct == null ? "" : ct;
        r.body = readBody(ex.getRequestBody());
        if (r.body.length == 0) {
            return r;
        }
        String type = r.contentType.toLowerCase(Locale.ROOT);
        String boundary = Multipart.boundary(r.contentType);
        if (boundary != null) {
            r.multipart = true;
            List<Multipart.Part> parts;
            try {
                parts = Multipart.parse(r.body, boundary);
            } catch (IllegalArgumentException e) {
                throw new BadRequest(400, e.getMessage());
            }
            for (Multipart.Part part : parts) {
                if (part.isFile()) {
                    r.files.add(part);
                } else {
                    r.params.put(part.name, part.text());
                }
            }
        } else if (type.contains("json") || (!type.contains("form") && startsLikeJson(r.body))) {
            String text = new String(r.body, StandardCharsets.UTF_8);
            try {
                r.json = Json.parseObject(text);
            } catch (IllegalArgumentException e) {
                throw new BadRequest(400, "body is not a JSON object: " + e.getMessage());
            }
            for (Map.Entry<String, Object> e : r.json.entrySet()) {
                r.params.put(e.getKey(), Json.str(r.json, e.getKey()));
            }
        } else {
            parseForm(new String(r.body, StandardCharsets.ISO_8859_1), r.params);
        }
        return r;
    }

    private static boolean startsLikeJson(byte[] body) {
        for (byte b : body) {
            if (!Character.isWhitespace(b)) {
                return b == '{';
            }
        }
        return false;
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            if (out.size() > MAX_BODY) {
                throw new BadRequest(413, "body too large");
            }
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    private Answer route(Request r) throws IOException {
        if (r.method.equals("GET") && r.segments.size() >= 3 && r.segments.get(0).equals("uploads")) {
            return servedFile(r);
        }
        switch (r.endpoint) {
            case "manifast.php": return manifast(r);
            case "sylarel.php": return sylarel(r);
            case "generateauthtokensecure.php": return authTokenSecure(r);
            case "generateauthtoken.php": return authToken(r);
            case "auction.php": return auction(r);
            case "loyaltycard.php": return loyaltyCard(r);
            case "pls.php": return playlist(r, true);
            case "m3u.php": return playlist(r, false);
            case "ecomm.php": return ecomm(r);
            case "save-mobile-listing": return listing(r, "directory", "applicationID");
            case "mobile-add-job-data": return listing(r, "hyperlocal", "appId");
            case "insert-list-form-bulder": return serviceRequest(r);
            case "appuserregister.php": return appUserRegister(r);
            default: break;
        }
        if (r.path.toLowerCase(Locale.ROOT).contains("directions")
                || (r.params.containsKey("origin") && r.params.containsKey("destination"))) {
            return directions(r);
        }
        int page = r.segments.indexOf("pagedata");
        if (page >= 0 && (r.method.equals("GET") || r.method.equals("POST"))) {
            return pageData(r, page);
        }
        if (r.json != null && r.p("method").equalsIgnoreCase("reportImage")) {
            return reportImage(r);
        }
        if (r.json != null && r.json.containsKey("subscription_id")) {
            return subscription(r);
        }
        if (r.method.equals("POST") && r.multipart) {
            return genericUpload(r);
        }
        return failure(404, "no such endpoint: " + r.method + " " + r.path);
    }

    private static void require(Request r, String... keys) {
        for (String k : keys) {
            if (r.p(k).trim().isEmpty()) {
                throw new BadRequest(400, "missing " + k);
            }
        }
    }

    private static void requireMethod(Request r, String method) {
        require(r, "method");
        if (!r.p("method").equalsIgnoreCase(method)) {
            throw new BadRequest(400, "unknown method " + r.p("method"));
        }
    }

    // ---------------------------------------------------------------- Manifast.php

    /** {method:getApp, appId[, prevVersion]}: the held manifest when newer than prevVersion, else "null\n". */
    private synchronized Answer manifast(Request r) {
        requireMethod(r, "getApp");
        require(r, "appId");
        Map<String, Object> manifest = manifests.get(r.p("appId"));
        if (manifest == null) {
            return Answer.text(200, NULL_MANIFEST);
        }
        String held = Json.str(Json.child(manifest, "appData"), "version");
        String prev = r.p("prevVersion").trim();
        if (!prev.isEmpty() && compareVersions(held, prev) <= 0) {
            return Answer.text(200, NULL_MANIFEST);
        }
        return Answer.json(200, manifest);
    }

    /** Compares dotted versions part by part, numerically where both parts are numbers. */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("[.\\-_ ]");
        String[] y = b.trim().split("[.\\-_ ]");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            String p = k < x.length ? x[k] : "0";
            String q = k < y.length ? y[k] : "0";
            int c;
            if (p.matches("\\d+") && q.matches("\\d+")) {
                c = new java.math.BigInteger(p).compareTo(new java.math.BigInteger(q));
            } else {
                c = p.compareTo(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- Sylarel.php

    /** {method:addDeviceToken, deviceToken, appId, deviceType, deviceId, latitude, longitude, country, countryCode}. */
    private synchronized Answer sylarel(Request r) {
        requireMethod(r, "addDeviceToken");
        require(r, "deviceToken", "appId", "deviceId");
        if (!manifests.containsKey(r.p("appId"))) {
            return failure(404, "unknown appId " + r.p("appId"));
        }
        String key = r.p("appId") + "/" + r.p("deviceId");
        Map<String, String> entry = new LinkedHashMap<>();
        for (String k : new String[] {"deviceToken", "appId", "deviceType", "deviceId", "latitude", "longitude", "country", "countryCode"}) {
            entry.put(k, r.p(k));
        }
        Map<String, String> before = deviceTokens.put(key, entry);
        String msg = before == null ? "Device token added"
                : before.get("deviceToken").equals(entry.get("deviceToken")) ? "Device token unchanged" : "Device token updated";
        return Answer.json(200, Json.obj("status", "success", "msg", msg, "deviceId", r.p("deviceId")));
    }

    // ---------------------------------------------------------------- auth tokens

    /**
     * generateAuthTokenSecure.php {deviceId: doEncryption(ANDROID_ID) + six salt digits, appId,
     * deviceType, password: the one-time key in Base64}.
     */
    private synchronized Answer authTokenSecure(Request r) {
        require(r, "deviceId", "appId", "deviceType", "password");
        Map<String, Object> app = manifests.get(r.p("appId"));
        if (app == null) {
            return failure(401, "unknown appId " + r.p("appId"));
        }
        String[] salted = DeviceCrypto.splitSalted(r.p("deviceId"));
        if (salted == null) {
            return failure(401, "deviceId carries no salt");
        }
        String androidId = decryptDeviceId(app, salted[0]);
        if (androidId == null) {
            return failure(401, "deviceId does not decrypt with the app's key");
        }
        if (androidId.trim().isEmpty()) {
            return failure(401, "deviceId holds an empty device id");
        }
        if (!DeviceCrypto.passwordMatches(r.p("password"), salted[1], r.p("appId"))) {
            return failure(401, "password does not match the salt");
        }
        String once = r.p("appId") + "/" + r.p("deviceId");
        if (!usedPasswords.add(once)) {
            return failure(401, "password already used");
        }
        return issueToken(app, r, androidId, "generateAuthTokenSecure.php");
    }

    /** webservices/generateAuthToken.php {deviceId: doEncryption(ANDROID_ID), appId, deviceType}. */
    private synchronized Answer authToken(Request r) {
        require(r, "deviceId", "appId", "deviceType");
        Map<String, Object> app = manifests.get(r.p("appId"));
        if (app == null) {
            return failure(401, "unknown appId " + r.p("appId"));
        }
        String androidId = decryptDeviceId(app, r.p("deviceId"));
        if (androidId == null) {
            return failure(401, "deviceId does not decrypt with the app's key");
        }
        if (androidId.trim().isEmpty()) {
            return failure(401, "deviceId holds an empty device id");
        }
        return issueToken(app, r, androidId, "generateAuthToken.php");
    }

    private static String decryptDeviceId(Map<String, Object> app, String cipherText) {
        String key = Json.str(Json.child(app, "appData"), "encryptionKey");
        if (key.isEmpty()) {
            throw new BadRequest(500, "the app's manifest has no appData.encryptionKey");
        }
        try {
            return DeviceCrypto.decrypt(key, cipherText);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** A new random token for the device (replacing its earlier one): data = [token, plan]. */
    private Answer issueToken(Map<String, Object> app, Request r, String androidId, String endpoint) {
        String deviceType = r.p("deviceType").toLowerCase(Locale.ROOT);
        if (!deviceType.equals("android") && !deviceType.equals("ios")) {
            return failure(400, "unknown deviceType " + r.p("deviceType"));
        }
        authTokens.values().removeIf(t -> t.get("appId").equals(r.p("appId")) && t.get("deviceId").equals(androidId));
        byte[] raw = new byte[32];
        random.nextBytes(raw);
        StringBuilder token = new StringBuilder();
        for (byte b : raw) {
            token.append(String.format("%02x", b & 0xff));
        }
        authTokens.put(token.toString(), strings("appId", r.p("appId"), "deviceId", androidId,
                "deviceType", deviceType, "endpoint", endpoint));
        String plan = Json.str(Json.child(app, "appData"), "plan");
        return Answer.json(200, Json.obj("status", "success", "msg", "Token generated",
                "token", token.toString(), "data", List.of(token.toString(), plan)));
    }

    // ---------------------------------------------------------------- Auction.php

    /** {method:getAuctionDetail, appId, pageId, auctionId, catId, subCatId, lang, appUserId}. */
    private synchronized Answer auction(Request r) {
        requireMethod(r, "getAuctionDetail");
        require(r, "appId", "pageId", "auctionId");
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> a : auctions.getOrDefault(r.p("appId") + "/" + r.p("pageId"), List.of())) {
            if (!firstOf(a, "id", "auctionId").equals(r.p("auctionId"))) {
                continue;
            }
            if (!r.p("catId").isEmpty() && !firstOf(a, "catId", "cat_id").equals(r.p("catId"))) {
                continue;
            }
            if (!r.p("subCatId").isEmpty() && !firstOf(a, "subCatId", "subcat_id").equals(r.p("subCatId"))) {
                continue;
            }
            found.add(Json.copy(a));
        }
        if (found.isEmpty()) {
            return failure(404, "No auction " + r.p("auctionId") + " on page " + r.p("pageId"));
        }
        return Answer.json(200, Json.obj("status", "success", "msg", "", "data", Json.obj("auctionList", found)));
    }

    // ---------------------------------------------------------------- LoyaltyCard.php

    /** {method:getSingleCardInfo, appId, shopId, cardNo, deviceId, docId}: the held card's uses, or status false. */
    private synchronized Answer loyaltyCard(Request r) {
        requireMethod(r, "getSingleCardInfo");
        require(r, "appId", "shopId", "cardNo");
        Map<String, Object> card = loyaltyCards.get(r.p("appId") + "/" + r.p("shopId") + "/" + r.p("cardNo"));
        if (card == null) {
            return Answer.json(200, Json.obj("status", false, "msg", "No card " + r.p("cardNo")));
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> answer = (Map<String, Object>) Json.copy(card);
        answer.put("status", true);
        return Answer.json(200, answer);
    }

    private static String firstOf(Map<String, Object> m, String... keys) {
        for (String k : keys) {
            String v = Json.str(m, k);
            if (!v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    // ---------------------------------------------------------------- mobile_api/pls.php, m3u.php

    /** GET ?username=<playlist URL, as is>: the first stream URL of the playlist as one text line. */
    private Answer playlist(Request r, boolean pls) {
        String q = r.rawQuery == null ? "" : r.rawQuery;
        int at = q.indexOf("username=");
        if (at < 0 || at + 9 >= q.length()) {
            return Answer.text(400, "");
        }
        // the app appends the URL without encoding it, so everything after username= is the URL
        String url = q.substring(at + "username=".length());
        try {
            return Answer.text(200, Playlists.firstStream(url, pls) + "\n");
        } catch (IOException e) {
            if (verbose) {
                System.err.println("playlist " + url + ": " + e.getMessage());
            }
            return Answer.text(502, "");
        }
    }

    // ---------------------------------------------------------------- Ecomm.php

    /** {method:successEwalletupdate, orderId}: marks the eWallet order paid. */
    private synchronized Answer ecomm(Request r) {
        requireMethod(r, "successEwalletupdate");
        require(r, "orderId");
        List<Map<String, String>> done = records.computeIfAbsent("ewalletUpdate", k -> new ArrayList<>());
        for (Map<String, String> d : done) {
            if (d.get("orderId").equals(r.p("orderId"))) {
                return Answer.json(200, Json.obj("status", "success", "msg", "Order " + r.p("orderId") + " was already updated",
                        "orderId", r.p("orderId")));
            }
        }
        done.add(strings("orderId", r.p("orderId"), "status", "success"));
        return Answer.json(200, Json.obj("status", "success", "msg", "Order " + r.p("orderId") + " updated",
                "orderId", r.p("orderId")));
    }

    // ---------------------------------------------------------------- uploads

    private synchronized Upload store(Request r) throws IOException {
        if (!r.method.equals("POST")) {
            throw new BadRequest(405, "POST only");
        }
        String id = String.valueOf(ids.incrementAndGet());
        Path dir = uploadDir.resolve(id);
        List<StoredFile> files = new ArrayList<>();
        Set<String> names = new HashSet<>();
        for (Multipart.Part part : r.files) {
            String name = safeName(part.filename);
            while (!names.add(name)) {
                name = "_" + name;
            }
            Files.createDirectories(dir);
            Path p = dir.resolve(name);
            Files.write(p, part.data);
            files.add(new StoredFile(part.name, part.filename, part.contentType == null ? "application/octet-stream" : part.contentType,
                    p, baseUrl() + "uploads/" + id + "/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20")));
        }
        Upload upload = new Upload(id, r.path, new LinkedHashMap<>(r.params), files);
        uploads.add(upload);
        return upload;
    }

    private static String safeName(String filename) {
        String base = filename == null ? "" : filename.replace('\\', '/');
        base = base.substring(base.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        if (base.isEmpty() || base.equals(".") || base.equals("..")) {
            base = "file";
        }
        return base;
    }

    private static List<Object> fileList(Upload u) {
        List<Object> out = new ArrayList<>();
        for (StoredFile f : u.files) {
            out.add(Json.obj("field", f.field, "name", f.filename, "url", f.url, "size", fileSize(f.path)));
        }
        return out;
    }

    private static long fileSize(Path p) {
        try {
            return Files.size(p);
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * directory/save-mobile-listing and hyperlocal/mobile-add-job-data: a new listing, or an
     * update of listing listId; answers {status, result, pid}.
     */
    private Answer listing(Request r, String kind, String appKey) throws IOException {
        require(r, appKey, "heading");
        String listId = r.p("listId").trim();
        synchronized (this) {
            Map<String, Map<String, String>> held = listings.computeIfAbsent(kind, k -> new LinkedHashMap<>());
            if (!listId.isEmpty() && !held.containsKey(listId)) {
                return Answer.json(404, Json.obj("status", "failure", "result", "No listing " + listId, "pid", ""));
            }
            Upload u = store(r);
            String pid = listId.isEmpty() ? u.id : listId;
            Map<String, String> fields = new LinkedHashMap<>(u.fields);
            for (StoredFile f : u.files) {
                fields.put(f.field, f.url);
            }
            held.put(pid, fields);
            String what = kind.equals("hyperlocal") ? "Job" : "Listing";
            return Answer.json(200, Json.obj("status", "success",
                    "result", what + (listId.isEmpty() ? " saved" : " updated"), "pid", pid, "files", fileList(u)));
        }
    }

    /** directory/insert-list-form-bulder: a service request to a listing owner. */
    private Answer serviceRequest(Request r) throws IOException {
        require(r, "appId", "listId");
        Upload u = store(r);
        return Answer.json(200, Json.obj("status", "success", "msg", "Request sent to " + r.p("listOwner"),
                "id", u.id, "files", fileList(u)));
    }

    /** webservices/AppuserRegister.php {actionType:updateProfile, appId, name, email, groupId, ...} + image. */
    private Answer appUserRegister(Request r) throws IOException {
        require(r, "actionType");
        if (!r.p("actionType").equals("updateProfile")) {
            return failure(400, "unknown actionType " + r.p("actionType"));
        }
        require(r, "appId", "name");
        Upload u = store(r);
        synchronized (this) {
            String key = r.p("appId") + "/" + (r.p("email").isEmpty() ? r.p("name") : r.p("email"));
            Map<String, String> profile = profiles.computeIfAbsent(key, k -> new LinkedHashMap<>());
            profile.put("name", r.p("name"));
            profile.put("email", r.p("email"));
            profile.put("groupId", r.p("groupId"));
            if (!u.files.isEmpty()) {
                profile.put("image", u.files.get(0).url);
            } else if (!r.p("image").isEmpty()) {
                profile.put("image", r.p("image"));
            } else {
                profile.putIfAbsent("image", "");
            }
            return Answer.json(200, Json.obj("status", "success", "msg", "Profile updated",
                    "profileData", new LinkedHashMap<String, Object>(profile)));
        }
    }

    /** Any other multipart post (form builder, appointment, social post): stored, answered with its id. */
    private Answer genericUpload(Request r) throws IOException {
        Upload u = store(r);
        return Answer.json(200, Json.obj("status", "success", "msg", "Received " + u.fields.size() + " fields and "
                + u.files.size() + " files", "id", u.id, "files", fileList(u)));
    }

    private synchronized Answer servedFile(Request r) throws IOException {
        String id = r.segments.get(1);
        String name = r.segments.get(2);
        for (Upload u : uploads) {
            if (!u.id.equals(id)) {
                continue;
            }
            for (StoredFile f : u.files) {
                if (f.path.getFileName().toString().equals(name)) {
                    return new Answer(200, f.contentType, Files.readAllBytes(f.path));
                }
            }
        }
        return failure(404, "no such file");
    }

    // ---------------------------------------------------------------- Retrofit services

    /** GetDataService.ReportImage: {appId, chatRoomId, chatRoomName, chatRoomImageUrl, method:reportImage, reportedBy, reportedTo}. */
    private synchronized Answer reportImage(Request r) {
        require(r, "appId", "chatRoomId", "chatRoomImageUrl", "reportedBy");
        List<Map<String, String>> reports = records.computeIfAbsent("imageReport", k -> new ArrayList<>());
        for (Map<String, String> rep : reports) {
            if (rep.get("appId").equals(r.p("appId")) && rep.get("chatRoomId").equals(r.p("chatRoomId"))
                    && rep.get("chatRoomImageUrl").equals(r.p("chatRoomImageUrl")) && rep.get("reportedBy").equals(r.p("reportedBy"))) {
                return Answer.json(200, Json.obj("status", "success", "msg", "You have already reported this image"));
            }
        }
        Map<String, String> rep = new LinkedHashMap<>();
        for (String k : new String[] {"appId", "chatRoomId", "chatRoomName", "chatRoomImageUrl", "reportedBy", "reportedTo"}) {
            rep.put(k, r.p(k));
        }
        reports.add(rep);
        long count = reports.stream().filter(x -> x.get("chatRoomImageUrl").equals(r.p("chatRoomImageUrl"))).count();
        return Answer.json(200, Json.obj("status", "success", "msg", "Image reported"
                + (r.p("chatRoomName").isEmpty() ? "" : " in " + r.p("chatRoomName")), "reports", count));
    }

    /** GetDataService.sendDataToServer: {appId, userId, package_name, subscription_id, token} -> {error, message}. */
    private synchronized Answer subscription(Request r) {
        for (String k : new String[] {"appId", "userId", "package_name", "subscription_id", "token"}) {
            if (r.p(k).trim().isEmpty()) {
                return Answer.json(400, Json.obj("error", true, "message", "missing " + k));
            }
        }
        List<Map<String, String>> subs = records.computeIfAbsent("subscription", k -> new ArrayList<>());
        for (Map<String, String> s : subs) {
            if (s.get("token").equals(r.p("token"))) {
                return Answer.json(200, Json.obj("error", false, "message",
                        "Subscription " + r.p("subscription_id") + " was already recorded"));
            }
        }
        Map<String, String> sub = new LinkedHashMap<>();
        for (String k : new String[] {"appId", "userId", "package_name", "subscription_id", "token"}) {
            sub.put(k, r.p(k));
        }
        subs.add(sub);
        return Answer.json(200, Json.obj("error", false, "message",
                "Subscription " + r.p("subscription_id") + " recorded for user " + r.p("userId")));
    }

    // ---------------------------------------------------------------- page data (AWS fetcher)

    /** .../pagedata/<pageIdentifier> (or ?pageIdentifier= / ?pageId=): the page's data. */
    private synchronized Answer pageData(Request r, int at) {
        String id = at + 1 < r.segments.size() ? r.segments.get(at + 1)
                : !r.p("pageIdentifier").isEmpty() ? r.p("pageIdentifier") : r.p("pageId");
        if (id.isEmpty()) {
            return failure(400, "missing pageIdentifier");
        }
        Object data = pageData.get(id);
        if (data == null) {
            for (Map<String, Object> m : manifests.values()) {
                if (!r.p("appId").isEmpty() && !Json.str(Json.child(m, "appData"), "appId").equals(r.p("appId"))) {
                    continue;
                }
                for (Object o : Json.array(m, "home")) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> page = o instanceof Map ? (Map<String, Object>) o : null;
                    if (page != null && (id.equals(Json.str(page, "pageIdentifierBecon")))) {
                        data = page;
                        break;
                    }
                }
                if (data != null) {
                    break;
                }
            }
        }
        if (data == null) {
            return failure(404, "no page " + id);
        }
        return Answer.json(200, Json.obj("status", "success", "pageIdentifier", id, "data", Json.copy(data)));
    }

    // ---------------------------------------------------------------- directions (ArActivity)

    /** GET ?origin=lat,lng&destination=lat,lng&mode=walking&key=<googlePlacesApiKey>. */
    private Answer directions(Request r) {
        String key = r.p("key");
        boolean known = false;
        synchronized (this) {
            // Here a key counts as valid only if it equals the top-level googlePlacesApiKey of a
            // manifest the server holds. The Google Directions service instead accepts any key
            // that its own project settings allow, and answers REQUEST_DENIED for other keys. So a
            // test must put the key it sends into a held manifest, or it gets the denial answer
            // below.
            for (Map<String, Object> m : manifests.values()) {
                if (!key.isEmpty() && key.equals(Json.str(m, "googlePlacesApiKey"))) {
                    known = true;
                }
            }
        }
        if (!known) {
            return Answer.json(200, Json.obj("error_message", key.isEmpty() ? "You must use an API key to authenticate each request."
                    : "The provided API key is invalid.", "routes", new ArrayList<>(), "status", "REQUEST_DENIED"));
        }
        return Answer.json(200, Directions.route(r.params.get("origin"), r.params.get("destination"), r.p("mode")));
    }

    // ---------------------------------------------------------------- helpers

    private static void pointLoopbackUrlsAt(Map<String, Object> manifest, String baseUrl) {
        Map<String, Object> appData = Json.child(manifest, "appData");
        if (appData == null) {
            return;
        }
        for (String key : URL_SETTINGS) {
            String v = Json.str(appData, key).replace("\\", "").trim();
            if (v.matches("(?i)https?://(127\\.0\\.0\\.1|localhost|\\[::1\\])(:\\d+)?(/.*)?")) {
                appData.put(key, v.endsWith("/") ? baseUrl : baseUrl.substring(0, baseUrl.length() - 1));
            }
        }
    }

    private static Map<String, String> strings(String... keyValues) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int k = 0; k + 1 < keyValues.length; k += 2) {
            m.put(keyValues[k], keyValues[k + 1]);
        }
        return m;
    }

    private static Map<String, Map<String, String>> copyOf(Map<String, Map<String, String>> m) {
        Map<String, Map<String, String>> out = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, String>> e : m.entrySet()) {
            out.put(e.getKey(), new LinkedHashMap<>(e.getValue()));
        }
        return out;
    }
}

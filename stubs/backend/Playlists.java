/*
 * Part of the stand-in for the app's own backend (see BackendServer): what mobile_api/pls.php
 * and mobile_api/m3u.php do, fetch the playlist at a URL and take its first stream URL.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class Playlists {

    private static final int MAX_BYTES = 256 * 1024;

    private Playlists() {
    }

    /**
     * Fetches the playlist at url and returns its first stream URL; when the URL itself serves
     * audio (not a playlist) it is the stream. Throws IOException when it cannot be fetched or
     * holds no stream.
     */
    public static String firstStream(String url, boolean pls) throws IOException {
        URL u;
        try {
            u = URI.create(url.trim()).toURL();
        } catch (IllegalArgumentException | java.net.MalformedURLException e) {
            throw new IOException("not a URL: " + url);
        }
        String protocol = u.getProtocol().toLowerCase(Locale.ROOT);
        if (!protocol.equals("http") && !protocol.equals("https")) {
            throw new IOException("only http and https playlists are fetched");
        }
        HttpURLConnection c = (HttpURLConnection) u.openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        c.setInstanceFollowRedirects(true);
        try {
            int code = c.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("playlist answered HTTP " + code);
            }
            String type = c.getContentType() == null ? "" : c.getContentType().toLowerCase(Locale.ROOT);
            if (type.startsWith("audio/") && !type.contains("mpegurl") && !type.contains("scpls")) {
                return u.toString(); // the URL is the stream itself
            }
            String text;
            try (InputStream in = c.getInputStream()) {
                text = new String(readAtMost(in, MAX_BYTES), StandardCharsets.UTF_8);
            }
            String stream = pls || text.trim().toLowerCase(Locale.ROOT).startsWith("[playlist]")
                    ? fromPls(text) : fromM3u(text);
            if (stream == null) {
                throw new IOException("no stream in the playlist");
            }
            return u.toURI().resolve(stream.trim()).toString();
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e.getMessage());
        } finally {
            c.disconnect();
        }
    }

    /** The FileN entry with the lowest N of a .pls playlist, or null. */
    public static String fromPls(String text) {
        String best = null;
        int bestN = Integer.MAX_VALUE;
        for (String raw : text.split("\r?\n")) {
            String line = raw.trim();
            int eq = line.indexOf('=');
            if (eq < 5 || !line.substring(0, 4).equalsIgnoreCase("file")) {
                continue;
            }
            int n;
            try {
                n = Integer.parseInt(line.substring(4, eq).trim());
            } catch (NumberFormatException e) {
                continue;
            }
            String value = line.substring(eq + 1).trim();
            if (!value.isEmpty() && n < bestN) {
                bestN = n;
                best = value;
            }
        }
        return best;
    }

    /** The first entry (a line that is neither blank nor a # comment) of an .m3u playlist, or null. */
    public static String fromM3u(String text) {
        for (String raw : text.split("\r?\n")) {
            String line = raw.trim();
            if (line.startsWith("\uFEFF")) {
                line = line.substring(1).trim();
            }
            if (!line.isEmpty() && !line.startsWith("#")) {
                return line;
            }
        }
        return null;
    }

    private static byte[] readAtMost(InputStream in, int max) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while (out.size() < max && (n = in.read(buf, 0, Math.min(buf.length, max - out.size()))) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

/*
 * Part of the stand-in for the app's own backend (see BackendServer): a small parser of
 * multipart/form-data bodies (RFC 7578), as sent by OkHttp's MultipartBody. Text parts become
 * fields; parts with a filename become files.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Splits a multipart/form-data body into named parts by scanning its bytes for "--" plus the
 * boundary. Each part's headers run to the first blank line and its data runs to the line break
 * before the next delimiter, and a delimiter followed by "--" ends the list. boundary takes that
 * parameter from a Content-Type header and strips its quotes. A missing boundary, an unclosed part
 * or a part without a name throws IllegalArgumentException.
 */
public final class Multipart {

    /** One part of the body. */
    public static final class Part {
        public final String name;
        /** null for a plain field. */
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }

        public boolean isFile() {
            return filename != null;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private Multipart() {
    }

    /** The boundary parameter of a multipart Content-Type, or null. */
    public static String boundary(String contentType) {
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            return null;
        }
        for (String param : contentType.split(";")) {
            String p = param.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                String b = p.substring("boundary=".length()).trim();
                if (b.length() >= 2 && b.startsWith("\"") && b.endsWith("\"")) {
                    b = b.substring(1, b.length() - 1);
                }
                return b.isEmpty() ? null : b;
            }
        }
        return null;
    }

    /** Splits body into its parts; throws IllegalArgumentException when it is not well formed. */
    public static List<Part> parse(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, delimiter, 0);
        if (pos < 0) {
            throw new IllegalArgumentException("multipart: boundary not found");
        }
        while (true) {
            int afterDelimiter = pos + delimiter.length;
            // "--" after the delimiter closes the body
            if (afterDelimiter + 1 < body.length && body[afterDelimiter] == '-' && body[afterDelimiter + 1] == '-') {
                return parts;
            }
            int headersStart = skipLineEnd(body, afterDelimiter);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int bodyStart;
            if (headersEnd < 0) {
                // Besides the CRLF blank line of RFC 7578, a bare LF blank line is also accepted
                // as the end of a part's headers.
                headersEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                if (headersEnd < 0) {
                    throw new IllegalArgumentException("multipart: part without headers end");
                }
                bodyStart = headersEnd + 2;
            } else {
                bodyStart = headersEnd + 4;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int next = indexOf(body, delimiter, bodyStart);
            if (next < 0) {
                throw new IllegalArgumentException("multipart: part not closed");
            }
            int bodyEnd = next;
            // the line break before the delimiter belongs to the delimiter
            if (bodyEnd >= 2 && body[bodyEnd - 2] == '\r' && body[bodyEnd - 1] == '\n') {
                bodyEnd -= 2;
            } else if (bodyEnd >= 1 && body[bodyEnd - 1] == '\n') {
                bodyEnd -= 1;
            }
            if (bodyEnd < bodyStart) {
                bodyEnd = bodyStart;
            }
            byte[] data = new byte[bodyEnd - bodyStart];
            System.arraycopy(body, bodyStart, data, 0, data.length);
            parts.add(part(headers, data));
            pos = next;
        }
    }

    private static Part part(String headers, byte[] data) {
        String name = null;
        String filename = null;
        String contentType = null;
        for (String line : headers.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String header = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            if (header.equals("content-disposition")) {
                name = param(value, "name");
                filename = param(value, "filename");
            } else if (header.equals("content-type")) {
                contentType = value;
            }
        }
        if (name == null) {
            throw new IllegalArgumentException("multipart: part without a name");
        }
        return new Part(name, filename, contentType, data);
    }

    /** A parameter of a Content-Disposition value: form-data; name="a"; filename="b.jpg". */
    static String param(String value, String key) {
        for (String piece : value.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq < 0) {
                continue;
            }
            if (p.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int skipLineEnd(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') {
            i++;
        }
        if (i < b.length && b[i] == '\n') {
            i++;
        }
        return i;
    }

    static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

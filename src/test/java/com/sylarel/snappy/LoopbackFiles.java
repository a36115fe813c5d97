/*
 * Runs a small HTTP server on the loopback address for media tests. Every request's path is
 * appended to asked; the reply is the body put for that path with its headers, or a 404 with no
 * body when none was put. put registers a body and returns its URL; url builds a URL without
 * serving anything; stop shuts the server down.
 */
package com.sylarel.snappy;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** For the media tests: a loopback HTTP server serving the bytes put at a path; records the paths asked for. */
final class LoopbackFiles {
    private final HttpServer server;
    private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    private final Map<String, String[]> headers = new ConcurrentHashMap<>();
    /**
     * A copy-on-write list, since the server's threads append while a test thread polls and clears
     * it.
     */
    final List<String> asked = new CopyOnWriteArrayList<>();

    LoopbackFiles() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            asked.add(path);
            byte[] body = bodies.get(path);
            // Header pairs are flattened name, value; the i + 1 bound drops an unpaired trailing
            // name.
            String[] h = headers.getOrDefault(path, new String[0]);
            for (int i = 0; i + 1 < h.length; i += 2) {
                ex.getResponseHeaders().add(h[i], h[i + 1]);
            }
            // A length of -1 tells HttpExchange there is no body; the 404 case writes none.
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                ex.getResponseBody().write(body);
            }
            ex.close();
        });
        server.start();
    }

    /** Serves body at path with the given header name/value pairs; returns its URL. */
    String put(String path, byte[] body, String... headerPairs) {
        bodies.put(path, body);
        // A second put for the same path replaces both the body and the headers.
        headers.put(path, headerPairs);
        return url(path);
    }

    String url(String path) {
        // The actual port is read back because the server was bound to port 0.
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + path;
    }

    void stop() {
        // A delay of 0 closes at once without waiting for open exchanges.
        server.stop(0);
    }
}

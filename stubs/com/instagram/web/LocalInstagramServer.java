/**
 * Stand-in for Instagram's web endpoints, on 127.0.0.1 only: answers the post query
 * (POST /graphql/query, form field "variables" = {"shortcode":...}) with the JSON a run or test put
 * for that shortcode, but only to the session it was told about (else 401 "require_login"); serves
 * the files (media) and redirects (share links) it was given; answers the web API's GETs
 * (/api/v1/..., path and query as asked: story tray, reels, highlights, followers) with the JSON put
 * for them, to that session only; 404 for anything else. Point the app at it with the setting
 * -Dseal.instagram.url=http://127.0.0.1:PORT/ (its url()).
 */
package com.instagram.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocalInstagramServer implements AutoCloseable {
    private static final Pattern SHORTCODE = Pattern.compile("\"shortcode\"\\s*:\\s*\"([^\"]+)\"");
    private final HttpServer server;
    private final Map<String, String> posts = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();
    private final Map<String, String> redirects = new ConcurrentHashMap<>();
    private final Map<String, String> api = new ConcurrentHashMap<>();
    private volatile String sessionId;

    public LocalInstagramServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void setSession(String id) { sessionId = id; }

    public void putPost(String shortcode, String json) { posts.put(shortcode, json); }

    public void putFile(String path, byte[] body, String contentType) {
        files.put(path, body);
        types.put(path, contentType);
    }

    public void putRedirect(String path, String location) { redirects.put(path, location); }

    /** The answer to GET pathAndQuery, e.g. "/api/v1/feed/reels_tray/" or "/api/v1/feed/reels_media/?reel_ids=1". */
    public void putApi(String pathAndQuery, String json) { api.put(pathAndQuery, json); }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        boolean loggedIn = sessionId != null && cookie != null && cookie.contains("sessionid=" + sessionId);
        if (path.equals("/graphql/query") && "POST".equals(exchange.getRequestMethod())) {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher m = SHORTCODE.matcher(URLDecoder.decode(form, "UTF-8"));
            if (!loggedIn) {
                sendLogin(exchange);
            } else if (m.find() && posts.containsKey(m.group(1))) {
                send(exchange, 200, posts.get(m.group(1)).getBytes(StandardCharsets.UTF_8), "application/json");
            } else {
                send(exchange, 200, "{\"data\":{\"xdt_shortcode_media\":null},\"status\":\"ok\"}".getBytes(StandardCharsets.UTF_8), "application/json");
            }
        } else if (path.startsWith("/api/v1/")) {
            String key = query == null ? path : path + "?" + query;
            if (!loggedIn) {
                sendLogin(exchange);
            } else if (api.containsKey(key)) {
                send(exchange, 200, api.get(key).getBytes(StandardCharsets.UTF_8), "application/json");
            } else {
                send(exchange, 404, "{\"status\":\"fail\"}".getBytes(StandardCharsets.UTF_8), "application/json");
            }
        } else if (redirects.containsKey(path)) {
            exchange.getResponseHeaders().add("Location", redirects.get(path));
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        } else if (files.containsKey(path)) {
            send(exchange, 200, files.get(path), types.get(path));
        } else {
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void sendLogin(HttpExchange exchange) throws IOException {
        send(exchange, 401, "{\"message\":\"Please wait a few minutes before you try again.\",\"require_login\":true,\"status\":\"fail\"}".getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

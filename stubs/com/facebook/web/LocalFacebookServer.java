/**
 * Stand-in for Facebook's GraphQL endpoint, on 127.0.0.1 only: answers POST /api/graphql/ to the
 * logged-in user it was told about (cookie c_user) with the JSON a run or test put for the query's
 * fb_api_req_friendly_name, or for "name:bucketID" when its variables name a bucket; 401 without
 * that cookie, 404 for anything else. Point the app at it with the setting
 * -Dseal.facebook.url=http://127.0.0.1:PORT/ (its url()).
 */
package com.facebook.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocalFacebookServer implements AutoCloseable {
    private static final Pattern BUCKET = Pattern.compile("\"bucketID\"\\s*:\\s*\"([^\"]+)\"");
    private final HttpServer server;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private volatile String userId;

    public LocalFacebookServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void setUser(String id) { userId = id; }

    /** key: the query's friendly name, or "name:bucketID". */
    public void putAnswer(String key, String json) { answers.put(key, json); }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        if ("POST".equals(exchange.getRequestMethod())) {
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        String name = form.get("fb_api_req_friendly_name");
        Matcher bucket = BUCKET.matcher(form.getOrDefault("variables", ""));
        String key = bucket.find() ? name + ":" + bucket.group(1) : name;
        if (!exchange.getRequestURI().getPath().equals("/api/graphql/") || name == null) {
            send(exchange, 404, "not found");
        } else if (userId == null || cookie == null || !cookie.contains("c_user=" + userId)) {
            send(exchange, 401, "{\"error\":1357001,\"errorSummary\":\"Not logged in\"}");
        } else if (answers.containsKey(key)) {
            send(exchange, 200, answers.get(key));
        } else {
            send(exchange, 404, "{\"errors\":[{\"message\":\"unknown query\"}]}");
        }
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

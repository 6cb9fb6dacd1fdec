/*
 * Stand-in for the health-data upload server (the backend at HealthSyncWorker's API_URL): a small
 * HTTP server on 127.0.0.1 that takes the POST to /user/health_data_upload, checks the bearer
 * token, answers 201 and keeps the JSON body it got; without the right token it answers 401.
 */
package com.lanlenor.smart.fake;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UploadServer {
    public static final String PATH = "/user/health_data_upload";

    private final String token;
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public UploadServer(String token) {
        this.token = token;
    }

    public UploadServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            int code;
            if (!"POST".equals(exchange.getRequestMethod())) {
                code = 405;
            } else if (!("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                code = 401;
            } else {
                bodies.add(body);
                code = 201;
            }
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
        });
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** What the worker reads as "api_url": http://127.0.0.1:port. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The JSON bodies taken, in order. */
    public List<String> bodies() {
        return bodies;
    }
}

/*
 * Stand-in for the app's own server, which is not part of this project. It keeps users in memory
 * and answers TGClient's form POSTs with {"code", "message", "data"}; code 0 is success.
 *   user/login     device_id        -> the device's user (a new token for a new device)
 *   user/info      token            -> the token's user
 *   user/wx_login  token, code      -> binds WeChat's sign-in code to the token's user
 * Run: java stubs/net/fenrelix/server/AppServer.java [port]   (8866 by default)
 */
package net.fenrelix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AppServer {
    public static final int DEFAULT_PORT = 8866;

    static class User {
        final int id;
        final String token = UUID.randomUUID().toString();
        volatile String wxCode;

        User(int id) {
            this.id = id;
        }
    }

    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<String, User> usersByDevice = new ConcurrentHashMap<>();
    private final Map<String, User> usersByToken = new ConcurrentHashMap<>();

    public static HttpServer start(int port) throws IOException {
        AppServer app = new AppServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", app::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("App server stand-in on http://localhost:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            Map<String, String> form = readForm(exchange.getRequestBody());
            answer = answer(exchange.getRequestURI().getPath(), form);
        } catch (RuntimeException e) {
            answer = error(500, "server error: " + e);
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    String answer(String path, Map<String, String> form) {
        switch (path) {
            case "/user/login": {
                String deviceId = form.get("device_id");
                if (isEmpty(deviceId)) return error(400, "device_id is missing");
                User user = usersByDevice.computeIfAbsent(deviceId, d -> {
                    User created = new User(nextId.getAndIncrement());
                    usersByToken.put(created.token, created);
                    return created;
                });
                return ok(user);
            }
            case "/user/info": {
                User user = usersByToken.get(String.valueOf(form.get("token")));
                return user == null ? error(401, "invalid token") : ok(user);
            }
            case "/user/wx_login": {
                User user = usersByToken.get(String.valueOf(form.get("token")));
                if (user == null) return error(401, "invalid token");
                String code = form.get("code");
                if (isEmpty(code)) return error(400, "wechat code is empty");
                user.wxCode = code;
                return ok(user);
            }
            default:
                return error(404, "no such api: " + path);
        }
    }

    private static String ok(User user) {
        return "{\"code\":0,\"message\":\"ok\",\"data\":{\"id\":" + user.id + ",\"token\":\"" + user.token
                + "\",\"wx_bound\":" + (user.wxCode != null) + "}}";
    }

    private static String error(int code, String message) {
        return "{\"code\":" + code + ",\"message\":\"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}

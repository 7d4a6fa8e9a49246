/*
 * Stand-in for the game's SDK server (not rebuilt), on 127.0.0.1 with the JDK's HTTP server. Every
 * answer is JSON: {"state":1,"data":{...}} or {"state":0,"msg":"..."}.
 *   /api/check/user          issues a token for an openid; hasRegistered 0 the first time, 1 after
 *   /api/wxlogin             issues a token for a WeChat code
 *   /api/pay/order           needs a token it issued; answers payType (the request's ptype) and an order
 *   /api/v1/ysdkClientNotify takes a pay result for an order it made
 *   /api/trace               takes a trace event
 */
package com.meltavio.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SdkServer {

    /** Each request taken, as "path body". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** Each token issued, with its user id. */
    public final Map<String, String> tokens = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, String> userIds = new HashMap<>();
    private final Map<String, String> orders = new HashMap<>();
    private final HttpServer http;

    private SdkServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on the port (0: any free port). */
    public static SdkServer start(int port) throws IOException {
        return new SdkServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(path + " " + body);
        byte[] answer = answer(path, form(body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private synchronized String answer(String path, Map<String, String> form) {
        Map<String, String> data = new LinkedHashMap<>();
        switch (path) {
            case "/api/check/user":
            case "/api/wxlogin":
                String user = path.equals("/api/wxlogin") ? "wx:" + form.get("code") : form.get("openid");
                if (user == null || user.equals("wx:")) {
                    return fail("缺少用户凭证");
                }
                data.put("hasRegistered", userIds.containsKey(user) ? "1" : "0");
                data.put("userid", userIds.computeIfAbsent(user, k -> String.valueOf(100001 + userIds.size())));
                data.put("token", UUID.randomUUID().toString());
                data.put("appid", form.getOrDefault("appid", ""));
                tokens.put(data.get("token"), data.get("userid"));
                return ok(data);
            case "/api/pay/order":
                if (!tokens.containsKey(form.get("token"))) {
                    return fail("token无效，请重新登录");
                }
                String orderId = UUID.randomUUID().toString().replace("-", "");
                orders.put(orderId, form.get("money"));
                data.put("payType", form.getOrDefault("ptype", "1"));
                data.put("orderId", orderId);
                data.put("changeId", orderId);
                data.put("url_params", "orderId=" + orderId + "&money=" + form.get("money"));
                return ok(data);
            case "/api/v1/ysdkClientNotify":
                return orders.containsKey(form.get("orderId")) ? ok(data) : fail("订单不存在");
            case "/api/trace":
                return form.containsKey("event") ? ok(data) : fail("缺少event");
            default:
                return fail("未知接口 " + path);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String ok(Map<String, String> data) {
        StringBuilder json = new StringBuilder("{\"state\":1,\"data\":{");
        for (Map.Entry<String, String> entry : data.entrySet()) {
            json.append(json.charAt(json.length() - 1) == '{' ? "" : ",")
                    .append(quote(entry.getKey())).append(':').append(quote(entry.getValue()));
        }
        return json.append("}}").toString();
    }

    private static String fail(String msg) {
        return "{\"state\":0,\"msg\":" + quote(msg) + "}";
    }

    private static String quote(String text) {
        return "\"" + String.valueOf(text).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}

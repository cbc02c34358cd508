/*
 * Stand-in for the servers the app talks to, on one loopback port (JDK HttpServer): the publisher
 * server (session check, order generation, logout), the auth bridge, the stat server, the order
 * list, the custom-amount channel list, YeePay, the update download and the location lookup.
 * res/raw/config.xml and the manifest's ZD_BASE_URL point here.
 */
package com.dralato.rxzz.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StandInServer {
    public static final int PORT = 18080;
    public static final int APK_SIZE = 64 * 1024;

    /** Every stat report (install, step, versionUpdate) as its form fields. */
    public static final List<Map<String, String>> stats = Collections.synchronizedList(new ArrayList<>());
    /** Every generated order as its form fields plus orderId and creationTime. */
    public static final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<>());
    /** Every YeePay request as its form fields. */
    public static final List<Map<String, String>> yeePayRequests = Collections.synchronizedList(new ArrayList<>());
    /** Every auth bridge request as its form fields. */
    public static final List<Map<String, String>> authRequests = Collections.synchronizedList(new ArrayList<>());

    private static HttpServer server;
    private static volatile boolean yeePayPaid;
    private static final AtomicInteger counter = new AtomicInteger();

    private StandInServer() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/platform/yijiesdk/session", ex -> {
            Map<String, String> f = form(ex);
            // Any non-empty uin and sess pass here, and nothing is checked against a real sign-in,
            // unlike a publisher's session check.
            boolean ok = !empty(f.get("uin")) && !empty(f.get("sess"));
            reply(ex, 200, ok ? "{\"code\":\"0\"}" : "{\"code\":\"1\",\"msg\":\"invalid session\"}");
        });
        server.createContext("/account/order/generate", StandInServer::generateOrder);
        server.createContext("/account/logout", ex -> {
            form(ex);
            reply(ex, 200, "{\"code\":0}");
        });
        server.createContext("/auth", ex -> {
            Map<String, String> f = form(ex);
            authRequests.add(f);
            if (empty(f.get("userId"))) {
                reply(ex, 403, "");
            } else {
                // Any non-empty userId gets a session id made from channelId, userId and a random
                // UUID; no token or signature is verified.
                reply(ex, 200, json("sessionid", f.get("channelId") + "-" + f.get("userId") + "-" + UUID.randomUUID()));
            }
        });
        server.createContext("/stat", ex -> {
            stats.add(form(ex));
            reply(ex, 200, "ok");
        });
        server.createContext("/orders", StandInServer::listOrders);
        server.createContext("/channels", ex -> reply(ex, 200, new JSONArray(List.of(json("channelKey", "guopan", "name", "果盘"),
                json("channelKey", "yeepay", "name", "充值卡"))).toString()));
        server.createContext("/yeepay", StandInServer::yeePay);
        server.createContext("/download", ex -> {
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(200, APK_SIZE);
            try (OutputStream os = ex.getResponseBody()) {
                // The body is APK_SIZE zero bytes, not an installable package.
                os.write(new byte[APK_SIZE]);
            }
        });
        server.createContext("/geocode", ex -> {
            String latlng = form(ex).get("latlng");
            if (empty(latlng)) {
                reply(ex, 200, "{\"status\":\"INVALID_REQUEST\",\"results\":[]}");
            } else {
                // The address is just "near " plus the given latlng text, not a looked-up place.
                reply(ex, 200, json("status", "OK", "results", new JSONArray(List.of(json("formatted_address", "near " + latlng)))));
            }
        });
        server.start();
    }

    /** Forgets what earlier runs sent. */
    public static void clear() {
        stats.clear();
        orders.clear();
        yeePayRequests.clear();
        authRequests.clear();
    }

    /** Only a test's own call makes YeePay answer paid. */
    public static void setYeePayPaid(boolean paid) {
        yeePayPaid = paid;
    }

    private static void generateOrder(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        String amount = f.get("amount");
        if (empty(f.get("uid")) || empty(f.get("appId")) || amount == null || !amount.matches("[1-9]\\d*")) {
            reply(ex, 200, "{\"code\":1,\"msg\":\"order refused\"}");
            return;
        }
        String orderId = "ZD" + System.currentTimeMillis() + counter.incrementAndGet();
        f.put("orderId", orderId);
        f.put("creationTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        orders.add(f);
        reply(ex, 200, json("code", 0, "orderId", orderId, "notifyUrl", "http://127.0.0.1:" + PORT + "/platform/yijiesdk/notify"));
    }

    private static void listOrders(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        String player = new String(Base64.getDecoder().decode(f.getOrDefault("playerName", "")), StandardCharsets.UTF_8);
        List<JSONObject> list = new ArrayList<>();
        synchronized (orders) {
            for (Map<String, String> o : orders) {
                if (player.equals(o.get("roleName")) && String.valueOf(f.get("serverId")).equals(o.get("zoneId"))) {
                    int fen = Integer.parseInt(o.get("amount"));
                    // Every matching order reports the same fixed status, whatever happened to it
                    // after generation.
                    list.add(json("orderId", o.get("orderId"), "money", fen / 100.0, "gameMoney", fen / 10,
                            "statusDesc", "已下单", "creationTime", o.get("creationTime")));
                }
            }
        }
        reply(ex, 200, new JSONArray(list).toString());
    }

    private static void yeePay(HttpExchange ex) throws IOException {
        Map<String, String> f = form(ex);
        yeePayRequests.add(f);
        String orderId = "YP" + counter.incrementAndGet();
        if (empty(f.get("cardNo")) || empty(f.get("cardPwd"))) {
            reply(ex, 200, json("orderId", orderId, "code", 0, "description", "card number and password are required"));
        } else if (!yeePayPaid) {
            reply(ex, 200, json("orderId", orderId, "code", 0, "description", "card payment not made"));
        } else {
            reply(ex, 200, json("orderId", orderId, "code", 1, "description", "paid " + f.get("cardMoney")));
        }
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        byte[] body;
        try (InputStream is = ex.getRequestBody()) {
            body = is.readAllBytes();
        }
        for (String text : new String[] {query, new String(body, StandardCharsets.UTF_8)}) {
            if (empty(text)) continue;
            for (String pair : text.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) f.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return f;
    }

    private static JSONObject json(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return new JSONObject(map);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static void reply(HttpExchange ex, int code, JSONObject body) throws IOException {
        reply(ex, code, body.toString());
    }

    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}

/*
 * Stand-in for the aggregation server that com.fenvoria.net.ApiRequest talks to; not a rebuild. A
 * plain in-memory server on 127.0.0.1 for the tests: it checks the MD5 sign and decodes the DES
 * payload of the signed calls, and keeps device reports, users, orders, role events and crash
 * reports. It is a billing stand-in too: an order it makes stays unpaid. Answers are JSON; a
 * refused call answers {"error": message, "code": n}.
 */
package com.fenvoria.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AggregationServer {
    private final HttpServer server;
    private final String productCode;
    private final String productKey;

    /** Path of every call, answered or refused. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /** Forms of /android/init/ky_appid/{id}. */
    public final List<Map<String, String>> devices = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Decoded payloads of /android/init. */
    public final List<JSONObject> inits = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Decoded payloads of /android/post_crash_data. */
    public final List<JSONObject> crashes = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Forms of /android/enter_role_event/ky_appid/{id}. */
    public final List<Map<String, String>> roleEvents = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Channel account id to uid. */
    public final Map<String, String> users = Collections.synchronizedMap(new HashMap<String, String>());
    /** Order id to the order's form; none is ever paid. */
    public final Map<String, Map<String, String>> orders = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());

    public AggregationServer(int port, String productCode, String productKey) throws IOException {
        this.productCode = productCode;
        this.productKey = productKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(1);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject answer;
        calls.add(exchange.getRequestURI().getPath());
        try {
            answer = answer(exchange.getRequestURI().getPath(), parseForm(body));
        } catch (Exception e) {
            answer = error(e.toString(), 500);
        }
        byte[] bytes = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String path, Map<String, String> form) throws Exception {
        if (path.startsWith("/android/init/ky_appid/")) {
            devices.add(form);
            return new JSONObject();
        }
        if (path.equals("/android/init") || path.equals("/android/post_crash_data")) {
            JSONObject data = signedData(form);
            if (data == null) {
                return error("sign error", 10001);
            }
            (path.equals("/android/init") ? inits : crashes).add(data);
            return new JSONObject();
        }
        if (path.startsWith("/android/login/ky_appid/")) {
            String account = form.get("account_id");
            if (account == null || account.isEmpty() || form.get("token") == null || form.get("token").isEmpty()) {
                return error("token invalid", 10002);
            }
            String uid;
            synchronized (users) {
                uid = users.get(account);
                if (uid == null) {
                    uid = String.valueOf(100001 + users.size());
                    users.put(account, uid);
                }
            }
            return new JSONObject().put("uid", uid).put("token", UUID.randomUUID().toString().replace("-", ""));
        }
        if (path.startsWith("/android/create_order/ky_appid/")) {
            if (!users.containsValue(form.get("uid"))) {
                return error("unknown user", 20001);
            }
            String orderId;
            synchronized (orders) {
                orderId = "SO" + (1000 + orders.size());
                orders.put(orderId, form);
            }
            return new JSONObject().put("order_id", orderId);
        }
        if (path.matches("/\\w+app/recharge/ky_appid/.*")) {
            return orders.containsKey(form.get("order_id")) ? error("order not paid", 20002) : error("unknown order", 20003);
        }
        if (path.startsWith("/android/enter_role_event/ky_appid/")) {
            if (!users.containsValue(form.get("uid"))) {
                return error("unknown user", 20001);
            }
            roleEvents.add(form);
            return new JSONObject();
        }
        return null;
    }

    private static JSONObject error(String message, int code) {
        try {
            return new JSONObject().put("error", message).put("code", code);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The payload when the product and the sign check out: sign = md5 of the other fields sorted
     * by name as k=v joined by "&", then "&" and the product key; data = Base64 of DES/ECB.
     */
    private JSONObject signedData(Map<String, String> form) throws Exception {
        if (!productCode.equals(form.get("productCode")) || form.get("data") == null) {
            return null;
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<String, String>(form).entrySet()) {
            if (!field.getKey().equals("sign")) {
                query.append(query.length() == 0 ? "" : "&").append(field.getKey()).append("=").append(field.getValue());
            }
        }
        query.append("&").append(productKey);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(query.toString().getBytes(StandardCharsets.UTF_8))) {
            md5.append(String.format("%02x", b & 0xFF));
        }
        if (!md5.toString().equals(form.get("sign"))) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(productKey.getBytes(StandardCharsets.UTF_8), "DES"));
        return new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(form.get("data"))), StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}

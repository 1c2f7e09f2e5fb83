// Stand-in for the SDK's sign-in and billing server (not rebuilt): a plain in-memory server on
// this machine that reads requests the way the SDK sends them and answers each uri in the form
// the SDK reads. Orders stay unpaid unless a test calls markPaid. Codes and captchas it "sends"
// are read by tests through lastSmsCode / lastCaptcha.
package com.ralrirex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class SdkServer {
    /** HTTP port; assets/TFZ_developer_config.properties points TFZ_DEFAULT_URL here. */
    public static final int PORT = 18602;
    /** Websocket port, given to the SDK as the user's ws_port (also the SDK's default pay port). */
    public static final int WS_PORT = 9067;
    public static final String URL = "http://127.0.0.1:" + PORT + "/";

    /** An account as the server keeps it. */
    public static final class Account {
        public String username, password, uid, phone = "", idCard = "", name = "", adult = "", imei = "";
        public String openid = "";
        public float payAmount;
        public int payTimes;
    }

    /** An order; it stays unpaid until a test calls markPaid. */
    public static final class Order {
        public String id, username, amount, session;
        public boolean paid;
    }

    /** Values of /sdk/config's "config" object; tests may change them before init. */
    public static final Map<String, Object> config = new ConcurrentHashMap<>();
    /** Whether /sdk/yapsw tells the SDK to use its own pay screen. */
    public static volatile boolean ownPayScreen;

    private static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private static final Map<String, String> sessions = new ConcurrentHashMap<>();
    private static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private static final Map<String, Order> orders = new ConcurrentHashMap<>();
    private static final Map<String, Integer> failures = new ConcurrentHashMap<>();
    private static final List<JsonObject> requests = new CopyOnWriteArrayList<>();
    private static final List<String> acks = new CopyOnWriteArrayList<>();
    private static final List<String> payConnections = new CopyOnWriteArrayList<>();
    private static final java.util.concurrent.atomic.AtomicInteger pings = new java.util.concurrent.atomic.AtomicInteger();
    private static final Map<WebSocket, String> paySockets = new ConcurrentHashMap<>();
    private static final Map<WebSocket, String> connectSockets = new ConcurrentHashMap<>();
    private static final Random random = new Random();
    private static volatile String captcha = "";
    private static volatile String lastOrderId;
    private static int nextId = 10001;

    private static HttpServer http;
    private static WebSocketServer ws;

    private SdkServer() {
    }

    // ---------------------------------------------------------------- test side

    /** Starts both servers once, and clears all state. */
    public static synchronized void start() throws Exception {
        reset();
        if (http != null) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        // another test run on this machine may hold the ports for a while: wait for them
        for (int tries = 0; http == null; tries++) {
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (java.net.BindException e) {
                if (tries >= 180) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
        http.createContext("/", SdkServer::handle);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
        ws = new Sockets();
        ws.setReuseAddr(true);
        ws.start();
    }

    public static synchronized void reset() {
        accounts.clear();
        sessions.clear();
        smsCodes.clear();
        orders.clear();
        failures.clear();
        requests.clear();
        acks.clear();
        payConnections.clear();
        pings.set(0);
        captcha = "";
        lastOrderId = null;
        ownPayScreen = false;
        config.clear();
        config.put("login_swift", "1");
        config.put("user_protocol_switch", "0");
        config.put("user_protocol_url", URL + "error_page/agreement.html");
        config.put("privacy_protocol_url", URL + "error_page/privacy.html");
        config.put("update_switch", "0");
        config.put("update_content", "");
        config.put("update_imei", "");
        config.put("update_url", URL + "update/app.apk");
        config.put("buoy", "1");
        config.put("examining", "0");
        config.put("adult_verify", "0");
        config.put("force_adult_verify", "0");
        config.put("gm_url", URL + "pages/service.html");
        config.put("gm_qq", "10001");
        config.put("gm_phone", "4000000000");
        config.put("gm_qq_group_key", "group");
        config.put("game_url", URL + "pages/game.html");
        config.put("native", "0");
        config.put("bind_cellphone", "0");
        config.put("bind_cellphone_money", "0");
        config.put("bind_cellphone_frequency", "0");
        config.put("notice", "");
        config.put("download_url", URL + "pages/download.html");
        config.put("register_method", "account");
        config.put("channel_callback", true);
        config.put("wechat_mp", "wechat_mp");
        config.put("wechat_mp_img", URL + "images/wechat_mp.png");
        config.put("wechat_appid", "");
        config.put("red_bag_url", URL + "pages/red_bag.html");
        config.put("guide_url", URL + "pages/strategy.html");
        config.put("minigame_url", URL + "pages/mini_game.html");
        config.put("kid_online_time", "90");
        config.put("kid_ban_time", "");
        config.put("is_holiday", "0");
        config.put("ban_sim", "0");
        config.put("backup_app_url", URL.substring(0, URL.length() - 1));
    }

    public static synchronized Account addAccount(String username, String password, String phone) {
        Account a = new Account();
        a.username = username;
        a.password = password;
        a.phone = phone == null ? "" : phone;
        a.uid = String.valueOf(nextId++);
        accounts.put(username, a);
        return a;
    }

    public static Account account(String username) {
        return accounts.get(username);
    }

    public static String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public static String lastCaptcha() {
        return captcha;
    }

    public static String lastOrderId() {
        return lastOrderId;
    }

    public static Order order(String id) {
        return orders.get(id);
    }

    /** The next {@code times} requests of this uri answer HTTP 500. */
    public static void failNext(String uri, int times) {
        failures.put(uri, times);
    }

    /** The parameters of each request of this uri received so far, with "_host" the Host header. */
    public static List<JsonObject> requests(String uri) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : requests) {
            if (uri.equals(r.get("uri").getAsString())) {
                list.add(r.getAsJsonObject("params"));
            }
        }
        return list;
    }

    /** ACK values the pay socket sent back. */
    public static List<String> acks() {
        return acks;
    }

    /** Path and query of each pay socket connection, in order. */
    public static List<String> payConnections() {
        return payConnections;
    }

    /** Pings received on the connect socket. */
    public static int pings() {
        return pings.get();
    }

    /** Drops every pay socket, as a network loss would. */
    public static void closePaySockets() {
        for (WebSocket s : paySockets.keySet()) {
            s.close();
        }
    }

    public static int openPaySockets() {
        return paySockets.size();
    }

    public static int openConnectSockets() {
        return connectSockets.size();
    }

    /** Marks an order paid and tells the pay sockets of its session (all, if it has none). */
    public static void markPaid(String orderId) {
        Order o = orders.get(orderId);
        o.paid = true;
        Account a = accounts.get(o.username);
        boolean first = a == null || a.payTimes == 0;
        if (a != null) {
            a.payAmount += Float.parseFloat(o.amount);
            a.payTimes++;
        }
        JsonObject m = new JsonObject();
        m.addProperty("event", "order_notify");
        m.addProperty("result", "1");
        m.addProperty("order_id", o.id);
        m.addProperty("username", o.username);
        m.addProperty("amount", o.amount);
        m.addProperty("callback_amount", o.amount);
        m.addProperty("first_pay", first);
        m.addProperty("ACK", "ack-" + o.id);
        for (Map.Entry<WebSocket, String> e : paySockets.entrySet()) {
            if (o.session == null || o.session.equals(e.getValue())) {
                e.getKey().send(m.toString());
            }
        }
    }

    /** Sends a message to every open pay socket, e.g. the order_notify of a failed payment. */
    public static void sendToPaySockets(String message) {
        for (WebSocket s : paySockets.keySet()) {
            s.send(message);
        }
    }

    /** Sends a message to every open connect socket, e.g. {"event":"close"}. */
    public static void sendToConnectSockets(String message) {
        for (WebSocket s : connectSockets.keySet()) {
            s.send(message);
        }
    }

    // ---------------------------------------------------------------- crypto as the SDK uses it

    static String aes(int mode, String text, String key) throws Exception {
        byte[] raw = MessageDigest.getInstance("MD5").digest((key == null || key.isEmpty() ? "350SDK" : key).getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(raw, "AES"));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(c.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            if (path.startsWith("/1") && ex.getRequestMethod().equals("POST")) {
                api(ex, path.substring(2));
            } else if (path.equals("/") && ex.getRequestURI().getRawQuery() != null) {
                api(ex, null);
            } else {
                page(ex, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        }
    }

    /** An SDK request: the body is AES keyed by the nonce that ends the path (or plain ?data= for GET). */
    private static void api(HttpExchange ex, String nonce) throws Exception {
        String text;
        if (nonce == null) {
            String q = ex.getRequestURI().getRawQuery();
            text = URLDecoder.decode(q.substring(q.indexOf("data=") + 5), "UTF-8");
        } else {
            text = aes(Cipher.DECRYPT_MODE, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), nonce);
        }
        JsonObject req = JsonParser.parseString(text).getAsJsonObject();
        String uri = req.get("uri").getAsString();
        JsonObject p = req.has("_POST") ? req.getAsJsonObject("_POST") : req.getAsJsonObject("_GET");
        p.addProperty("_host", ex.getRequestHeaders().getFirst("Host"));
        JsonObject record = new JsonObject();
        record.addProperty("uri", uri);
        record.add("params", p);
        requests.add(record);

        Integer fail = failures.get(uri);
        if (fail != null && fail > 0) {
            failures.put(uri, fail - 1);
            ex.getResponseHeaders().add("Exception", "server%20busy");
            send(ex, 500, "text/plain", new byte[0]);
            return;
        }
        String session = cookie(ex, "session_id");
        JsonObject reply = answer(ex, uri, p, session == null ? null : sessions.get(session), session);
        if (reply == null) {
            ex.getResponseHeaders().add("Exception", "unknown%20uri");
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String key = Long.toHexString(random.nextLong());
        JsonArray body = new JsonArray();
        body.add(aes(Cipher.ENCRYPT_MODE, reply.toString(), key));
        body.add(key);
        send(ex, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject answer(HttpExchange ex, String uri, JsonObject p, String user, String session) throws Exception {
        Account me = user == null ? null : accounts.get(user);
        switch (uri) {
            case "/sdk/config": {
                JsonObject r = status(0, "");
                JsonObject c = new JsonObject();
                for (Map.Entry<String, Object> e : config.entrySet()) {
                    if (e.getValue() instanceof Boolean) {
                        c.addProperty(e.getKey(), (Boolean) e.getValue());
                    } else {
                        c.addProperty(e.getKey(), String.valueOf(e.getValue()));
                    }
                }
                r.add("config", c);
                return r;
            }
            case "/sdk/device_active":
            case "/sdk/enter_game":
            case "/form/item/submit/model/sdk_error":
                return status(0, "ok");
            case "/register": {
                String name = str(p, "username");
                if (name.isEmpty() || str(p, "password").isEmpty() || accounts.containsKey(name)) {
                    return status(1, "账号已存在或为空");
                }
                addAccount(name, str(p, "password"), "").imei = str(p, "device_imei");
                return status(0, "注册成功");
            }
            case "/login": {
                Account a = accounts.get(str(p, "username"));
                if (a == null || !passwordMatches(a, str(p, "password"))) {
                    return status(1, "账号或密码错误");
                }
                return login(ex, a, p);
            }
            case "/login/openid/!/type/cellphone": {
                String phone = str(p, "username");
                if (str(p, "send_captcha").equals("1")) {
                    return sendCode(phone);
                }
                if (!codeMatches(phone, str(p, "captcha"))) {
                    return status(1, "验证码错误");
                }
                Account a = accounts.get(phone);
                if (a == null) {
                    a = addAccount(phone, str(p, "device_imei"), phone);
                }
                return login(ex, a, p);
            }
            case "/sdk/imei": {
                JsonObject r = status(0, "");
                JsonArray items = new JsonArray();
                for (Account a : accounts.values()) {
                    if (!a.imei.isEmpty() && a.imei.equals(str(p, "imei"))) {
                        JsonObject i = new JsonObject();
                        i.addProperty("username", a.username);
                        i.addProperty("imei", a.imei);
                        items.add(i);
                    }
                }
                r.add("items", items);
                return r;
            }
            case "/user/center/get_pass": {
                Account a = accounts.get(str(p, "username"));
                if (a == null || a.phone.isEmpty()) {
                    JsonObject r = status(1, "账号不存在或未绑定手机");
                    r.addProperty("sms_status", "0");
                    return r;
                }
                switch (str(p, "step")) {
                    case "0": {
                        if (captcha.isEmpty() || !captcha.equalsIgnoreCase(str(p, "captcha"))) {
                            return status(1, "图形验证码错误");
                        }
                        JsonObject r = status(0, "");
                        r.addProperty("phone", a.phone.substring(0, 3) + "******" + a.phone.substring(a.phone.length() - 2));
                        return r;
                    }
                    case "1": {
                        JsonObject r = sendCode(a.phone);
                        r.addProperty("sms_status", "1");
                        return r;
                    }
                    default:
                        if (!codeMatches(a.phone, str(p, "code")) || str(p, "password").isEmpty()) {
                            return status(1, "验证码错误");
                        }
                        a.password = str(p, "password");
                        return status(0, "密码已重置");
                }
            }
            case "/user/center/certification": {
                if (me == null) {
                    return status(-1, "请先登录");
                }
                String id = str(p, "id_card");
                if (str(p, "name").isEmpty() || !id.matches("\\d{17}[\\dXx]")) {
                    return status(1, "姓名或身份证号有误");
                }
                me.name = str(p, "name");
                me.idCard = id;
                int year = Integer.parseInt(id.substring(6, 10));
                me.adult = java.time.Year.now().getValue() - year > 18 ? "1" : "0";
                return status(0, "认证成功");
            }
            case "/user/center/cellphone": {
                if (me == null) {
                    return status(-1, "请先登录");
                }
                String phone = str(p, "phone").isEmpty() ? me.phone : str(p, "phone");
                if (str(p, "step").equals("1")) {
                    return phone.isEmpty() ? status(1, "请输入手机号") : sendCode(phone);
                }
                if (!codeMatches(phone, str(p, "captcha")) && !codeMatches(me.phone, str(p, "captcha"))) {
                    return status(1, "验证码错误");
                }
                me.phone = phone;
                return status(0, "绑定成功");
            }
            case "/user/center/edit_pass": {
                if (me == null) {
                    return status(-1, "请先登录");
                }
                if (!(me.openid.isEmpty() ? passwordMatches(me, str(p, "old_password")) : true) || str(p, "password").isEmpty()) {
                    return status(1, "原密码错误");
                }
                me.password = str(p, "password");
                return status(0, "修改成功");
            }
            case "/sdk/yapsw": {
                JsonObject r = status(0, "");
                r.addProperty("bool", ownPayScreen);
                return r;
            }
            case "/game/combine_sdk/pay":
            case "/pay/order/submit": {
                Order o = new Order();
                o.id = "O" + System.nanoTime();
                o.username = me != null ? me.username : str(p, "username");
                o.amount = str(p, "amount");
                o.session = me != null ? session : null;
                orders.put(o.id, o);
                lastOrderId = o.id;
                JsonObject r = status(0, "");
                r.addProperty("order_id", o.id);
                r.addProperty("url", URL + "pay/page?order_id=" + o.id);
                return r;
            }
            case "/pay/order/sdk_query": {
                Order last = null;
                for (Order o : orders.values()) {
                    if ((session != null && session.equals(o.session)) && (last == null || o.id.compareTo(last.id) > 0)) {
                        last = o;
                    }
                }
                if (last == null) {
                    return status(1, "没有订单");
                }
                JsonObject r = status(0, "");
                r.addProperty("event", "order_query");
                r.addProperty("result", last.paid ? "1" : "0");
                r.addProperty("order_id", last.id);
                r.addProperty("username", last.username);
                r.addProperty("amount", last.amount);
                r.addProperty("callback_amount", last.paid ? last.amount : "0");
                return r;
            }
            case "/game/combine_sdk/login": {
                String name = "cp_" + Integer.toHexString(String.valueOf(p.get("data")).hashCode());
                Account a = accounts.containsKey(name) ? accounts.get(name) : addAccount(name, "", "");
                String sid = newSession(ex, a);
                JsonObject r = status(0, "");
                r.addProperty("username", a.username);
                r.addProperty("uid", a.uid);
                r.addProperty("session_id", sid);
                r.addProperty("token", "token-" + a.uid);
                r.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                r.addProperty("pay_amount", String.valueOf(a.payAmount));
                r.addProperty("pay_times", String.valueOf(a.payTimes));
                r.addProperty("adult", a.adult);
                return r;
            }
            case "/user/red_bag/get_red_bag_api":
                return me == null ? status(-1, "请先登录") : status(0, "领取成功");
            default:
                return uri.startsWith("/game/center/hplay/game_id/") ? status(0, "") : null;
        }
    }

    private static JsonObject login(HttpExchange ex, Account a, JsonObject p) {
        if (!str(p, "device_imei").isEmpty()) {
            a.imei = str(p, "device_imei");
        }
        String sid = newSession(ex, a);
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject u = new JsonObject();
        u.addProperty("uid", a.uid);
        u.addProperty("username", a.username);
        u.addProperty("token", "token-" + a.uid);
        u.addProperty("name", a.name);
        u.addProperty("phone", a.phone);
        u.addProperty("bind_phone", a.phone.isEmpty() ? "0" : "1");
        u.addProperty("id_card", a.idCard);
        u.addProperty("adult", a.adult);
        u.addProperty("openid", a.openid);
        u.addProperty("session_id", sid);
        u.addProperty("pay_amount", String.valueOf(a.payAmount));
        u.addProperty("pay_times", String.valueOf(a.payTimes));
        u.addProperty("ws_port", String.valueOf(WS_PORT));
        JsonObject r = status(0, "登录成功");
        r.addProperty("timestamp", now);
        r.addProperty("session_id", sid);
        r.addProperty("adult_verify", String.valueOf(config.get("adult_verify")));
        r.add("user", u);
        return r;
    }

    private static String newSession(HttpExchange ex, Account a) {
        String sid = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        sessions.put(sid, a.username);
        ex.getResponseHeaders().add("Set-Cookie", "session_id=" + sid + "; Path=/");
        return sid;
    }

    /** Stored passwords may come back as typed or, for device accounts, AES of the device id. */
    private static boolean passwordMatches(Account a, String password) throws Exception {
        return a.password.equals(password) || (!a.password.isEmpty() && aes(Cipher.ENCRYPT_MODE, a.password, "").equals(password));
    }

    private static JsonObject sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return status(0, "验证码已发送");
    }

    private static boolean codeMatches(String phone, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(phone));
    }

    /** Plain pages the SDK opens: agreement, web tabs, the pay page, images and the update file. */
    private static void page(HttpExchange ex, String path) throws IOException {
        if (path.equals("/index/captcha") || path.endsWith(".png")) {
            if (path.equals("/index/captcha")) {
                captcha = String.format("%04d", random.nextInt(10000));
            }
            BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 80; x++) {
                for (int y = 0; y < 30; y++) {
                    img.setRGB(x, y, 0x3366CC);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            send(ex, 200, "image/png", out.toByteArray());
        } else if (path.endsWith(".apk")) {
            send(ex, 200, "application/vnd.android.package-archive", new byte[2048]);
        } else if (path.startsWith("/error_page/") || path.startsWith("/pages/") || path.startsWith("/pay/page")
                || path.startsWith("/game_gift/card/list/game_id/")) {
            String title = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
            String html = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject status(int status, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("msg", msg);
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String cookie(HttpExchange ex, String name) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String h : headers) {
                for (String part : h.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(name)) {
                        return kv[1].replace("\"", "");
                    }
                }
            }
        }
        return null;
    }

    private static Map<String, String> query(String descriptor) {
        Map<String, String> q = new HashMap<>();
        int i = descriptor.indexOf('?');
        if (i >= 0) {
            for (String part : descriptor.substring(i + 1).split("&")) {
                String[] kv = part.split("=", 2);
                q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return q;
    }

    // ---------------------------------------------------------------- websockets

    /** /pay/order/socket_connect (order notices, ACKs) and /sdk/socket_connect (online time per ping, close). */
    private static final class Sockets extends WebSocketServer {
        Sockets() {
            super(new InetSocketAddress("127.0.0.1", WS_PORT));
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String d = handshake.getResourceDescriptor();
            String session = query(d).getOrDefault("session_id", "");
            if (d.startsWith("/pay/order/socket_connect")) {
                paySockets.put(conn, session);
                payConnections.add(d);
            } else if (d.startsWith("/sdk/socket_connect")) {
                connectSockets.put(conn, session);
            } else {
                conn.close();
            }
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            JsonObject m = JsonParser.parseString(message).getAsJsonObject();
            if (m.has("ACK")) {
                acks.add(m.get("ACK").getAsString());
            } else if (connectSockets.containsKey(conn)) {
                pings.incrementAndGet();
                conn.send(onlineToday());
            }
        }

        private String onlineToday() {
            JsonObject m = new JsonObject();
            m.addProperty("online_today", 60);
            m.addProperty("timestamp", System.currentTimeMillis() / 1000);
            return m.toString();
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            paySockets.remove(conn);
            connectSockets.remove(conn);
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            ex.printStackTrace();
        }

        @Override
        public void onStart() {
        }
    }
}

package com.welbedex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.welbedex.sdk.utils.NetData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the two servers the app talks to, which cannot be had here: the WelbeDex SDK
 * sign-in and billing server (under /app/sdk/v1/, the path of ServiceGenerator's welbedex.api) and
 * the aggregation platform server (under /msdk/, the path of RequestManager's msdk.api). All state
 * is in memory. Options are the system properties stub.popup, stub.popup_time,
 * stub.recharge_threshold, stub.show_bind_phone, stub.report_event_log and stub.show_account_info,
 * read at each request. As a billing stand-in it never marks an order paid.
 */
public final class StandInServer {

    private static final String SDK = "/app/sdk/v1/";
    private static final String MSDK = "/msdk/";
    private static final String[][] GIFTS = {
            {"1", "新手礼包", "金币x1000，体力x50"},
            {"2", "每日礼包", "钻石x20"},
            {"3", "VIP礼包", "VIP经验x100，金币x5000"}};

    private static final class Account {
        String uid, account, password, phone, realName, idNumber;
        boolean verified;
        int age;
    }

    private static final class Order {
        String orderId, cpOrderId, uid, productName;
        int price;
        /** 0 unpaid, 1 paid (PaymentCheckResult.state); nothing here sets 1. */
        int state;
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, String> platformUids = new HashMap<>();
    private final Map<String, String> platformSessions = new HashMap<>();
    private final Map<String, Map<String, String>> platformOrders = new HashMap<>();
    private final Set<String> giftClaims = new HashSet<>();
    private final List<String> events = new ArrayList<>();
    private int serial = 10000;

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(SDK, this::handleSdk);
        server.createContext(MSDK, this::handleMsdk);
        server.start();
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot bind port " + port, e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String sdkUrl() {
        return "http://127.0.0.1:" + getPort() + SDK;
    }

    public String msdkUrl() {
        return "http://127.0.0.1:" + getPort() + MSDK;
    }

    public void stop() {
        server.stop(0);
    }

    /** The SMS inbox: the last code sent to this phone, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    // ---------------------------------------------------------------- SDK server

    private void handleSdk(HttpExchange ex) throws IOException {
        String route = ex.getRequestURI().getPath().substring(SDK.length());
        Reply r;
        try {
            String data = form(read(ex)).get("data");
            JsonObject req = new JsonParser().parse(NetData.parse(data)).getAsJsonObject();
            synchronized (this) {
                r = sdk(route, req);
            }
        } catch (Exception e) {
            r = new Reply(500, "请求无法解析: " + e);
        }
        if (r == null) {
            send(ex, 404, "no route " + route);
            return;
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", r.code);
        out.addProperty("message", r.message);
        try {
            out.addProperty("data", NetData.wrap(r.data.toString()));
        } catch (Exception e) {
            throw new IOException(e);
        }
        send(ex, 200, out.toString());
    }

    private static final class Reply {
        final int code;
        final String message;
        final JsonObject data = new JsonObject();

        Reply(int code, String message) {
            this.code = code;
            this.message = message;
        }

        Reply put(String k, Object v) {
            if (v instanceof JsonElement) data.add(k, (JsonElement) v);
            else if (v instanceof Boolean) data.addProperty(k, (Boolean) v);
            else if (v instanceof Number) data.addProperty(k, (Number) v);
            else data.addProperty(k, v == null ? null : v.toString());
            return this;
        }
    }

    private static Reply ok() {
        return new Reply(200, "成功");
    }

    private Reply sdk(String route, JsonObject q) {
        Account a;
        String phone = s(q, "phone");
        switch (route) {
            case "init": {
                JsonObject settings = new JsonObject();
                settings.addProperty("popup", opt("popup", 0) == 1);
                settings.addProperty("popup_time", opt("popup_time", 1));
                settings.addProperty("recharge_threshold", opt("recharge_threshold", 100));
                settings.addProperty("show_bind_phone", opt("show_bind_phone", 0) == 1);
                return ok().put("report_event_log", opt("report_event_log", 1) == 1)
                        .put("game_real_name_settings", settings);
            }
            case "register":
                if ("1".equals(s(q, "register_type"))) {
                    String name;
                    do {
                        name = "cx" + (10000000 + random.nextInt(90000000));
                    } while (byAccount(name) != null);
                    a = newAccount(name, null);
                } else if ("2".equals(s(q, "register_type"))) {
                    if (!codeMatches(phone, s(q, "vcode"))) return new Reply(1003, "验证码错误");
                    if (byPhone(phone) != null) return new Reply(1002, "该手机号已注册");
                    a = newAccount(phone, phone);
                } else {
                    return new Reply(1000, "注册类型错误");
                }
                return credentials(a, newSession(a)).put("show_account_info", opt("show_account_info", 1) == 1)
                        .put("real_name_info", realNameInfo(a));
            case "phonevcode": {
                if (phone == null || !phone.matches("1\\d{10}")) return new Reply(1000, "手机号格式错误");
                String code = String.valueOf(100000 + random.nextInt(900000));
                codes.put(phone, code);
                System.out.println("[stand-in] SMS to " + phone + ": 您的验证码是 " + code);
                return ok();
            }
            case "verify-phonevcode":
                return codeMatches(phone, s(q, "vcode")) ? ok() : new Reply(1003, "验证码错误");
            case "login":
                a = "2".equals(s(q, "login_type")) ? byPhone(s(q, "account")) : byAccount(s(q, "account"));
                if (a == null || !a.password.equals(s(q, "password"))) return new Reply(1001, "账号或密码错误");
                return credentials(a, newSession(a)).put("show_bind", a.phone == null)
                        .put("real_name_info", realNameInfo(a));
            case "logout":
                return sessions.remove(String.valueOf(s(q, "token"))) != null ? ok() : new Reply(1005, "登录已失效");
            case "bind-phone":
                a = byAccount(s(q, "account"));
                if (a == null || !a.password.equals(s(q, "password"))) return new Reply(1001, "账号或密码错误");
                if (!codeMatches(phone, s(q, "vcode"))) return new Reply(1003, "验证码错误");
                Account owner = byPhone(phone);
                if (owner != null && owner != a) return new Reply(1009, "该手机号已绑定其他账号");
                a.phone = phone;
                return credentials(a, newSession(a));
            case "reset-password": {
                if (!codeMatches(phone, s(q, "vcode"))) return new Reply(1003, "验证码错误");
                a = byPhone(phone);
                if (a == null) return new Reply(1004, "该手机号未绑定账号");
                String pw = s(q, "password");
                if (pw == null || pw.isEmpty()) return new Reply(1000, "密码不能为空");
                a.password = pw;
                return credentials(a, newSession(a));
            }
            case "real-name-verify": {
                a = bySession(s(q, "token"));
                if (a == null) return new Reply(1005, "登录已失效");
                String name = s(q, "real_name"), id = s(q, "id_card_number");
                LocalDate birth = birthDate(id);
                if (name == null || name.trim().isEmpty() || birth == null) return new Reply(4002, "身份证号码或姓名有误");
                a.realName = name.trim();
                a.idNumber = id.toUpperCase();
                a.verified = true;
                a.age = Period.between(birth, LocalDate.now()).getYears();
                return ok().put("real_name_info", realNameInfo(a));
            }
            case "user-info":
                a = bySession(s(q, "token"));
                return a == null ? new Reply(1005, "登录已失效") : ok().put("real_name_info", realNameInfo(a));
            case "pay/pay-info": {
                a = accounts.get(s(q, "game_account"));
                if (a == null) return new Reply(1005, "账号不存在，请重新登录");
                Order o = new Order();
                try {
                    o.price = (int) Double.parseDouble(s(q, "product_price"));
                } catch (RuntimeException e) {
                    return new Reply(1000, "商品价格错误");
                }
                o.orderId = "CX" + System.currentTimeMillis() + (++serial);
                o.cpOrderId = s(q, "cp_order_id");
                o.uid = a.uid;
                o.productName = s(q, "product_name") == null ? "" : s(q, "product_name");
                orders.put(o.orderId, o);
                JsonObject payInfo = new JsonObject();
                payInfo.addProperty("info_type", 0);
                payInfo.addProperty("content", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>收银台</title></head>"
                        + "<body><h3>订单 " + o.orderId + "</h3><p>商品：" + html(o.productName) + "</p><p>价格：" + o.price
                        + " 元</p><p>测试收银台：本页不收取款项。</p></body></html>");
                System.out.println("[stand-in] order " + o.orderId + " " + o.productName + " " + o.price + " for " + a.account);
                return ok().put("order_id", o.orderId).put("product_name", o.productName)
                        .put("product_price", o.price).put("pay_info", payInfo);
            }
            case "pay/query": {
                Order o = orders.get(String.valueOf(s(q, "order_id")));
                if (o == null) return new Reply(1006, "订单不存在");
                return ok().put("order_id", o.orderId).put("cp_order_id", o.cpOrderId).put("state", o.state);
            }
            case "event-report":
                return event("event-report", s(q, "event_type") + " " + s(q, "event_source") + " " + s(q, "event_ext"));
            case "role-change-event-report":
                return event("role-change-event-report", s(q, "report_type") + " account=" + s(q, "game_account")
                        + " role=" + s(q, "role_id") + "/" + s(q, "role_name") + " level=" + s(q, "role_level")
                        + " server=" + s(q, "server_id") + "/" + s(q, "server_name"));
            case "common-event-2-v1": {
                a = bySession(s(q, "token"));
                return event("common-event-2-v1", (a == null ? "?" : a.account) + " " + s(q, "event") + " " + s(q, "content"));
            }
            default:
                return null;
        }
    }

    private Reply event(String kind, String text) {
        events.add(kind + ": " + text);
        System.out.println("[stand-in] " + kind + ": " + text);
        return ok();
    }

    private Account newAccount(String name, String phone) {
        Account a = new Account();
        a.uid = String.valueOf(++serial);
        a.account = name;
        a.phone = phone;
        StringBuilder pw = new StringBuilder();
        for (int i = 0; i < 8; i++) pw.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31)));
        a.password = pw.toString();
        accounts.put(a.uid, a);
        System.out.println("[stand-in] new account " + a.account + " / " + a.password + " uid " + a.uid);
        return a;
    }

    private String newSession(Account a) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, a.uid);
        return token;
    }

    private Reply credentials(Account a, String token) {
        return ok().put("uid", a.uid).put("game_account", a.account).put("game_pw", a.password)
                .put("token", token).put("bind_phone", a.phone == null ? "" : a.phone);
    }

    private JsonObject realNameInfo(Account a) {
        int threshold = opt("recharge_threshold", 100);
        int paid = 0;
        for (Order o : orders.values()) {
            if (o.uid.equals(a.uid) && o.state == 1) paid += o.price;
        }
        JsonObject info = new JsonObject();
        info.addProperty("verified", a.verified);
        info.addProperty("age", a.age);
        info.addProperty("minor", a.verified && a.age < 18);
        info.addProperty("reach_recharge_threshold", paid >= threshold);
        return info;
    }

    private Account byAccount(String name) {
        for (Account a : accounts.values()) if (a.account.equals(name)) return a;
        return null;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) if (a.phone != null && a.phone.equals(phone)) return a;
        return null;
    }

    private Account bySession(String token) {
        String uid = token == null ? null : sessions.get(token);
        return uid == null ? null : accounts.get(uid);
    }

    private boolean codeMatches(String phone, String code) {
        return phone != null && code != null && code.equals(codes.get(phone));
    }

    /** Birth date of an 18-character ID number with a valid ISO 7064 MOD 11-2 check digit, else null. */
    static LocalDate birthDate(String id) {
        if (id == null || !id.matches("\\d{17}[\\dxX]")) return null;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) return null;
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14),
                    DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return birth.isAfter(LocalDate.now()) || birth.getYear() < 1900 ? null : birth;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- aggregation platform server

    private void handleMsdk(HttpExchange ex) throws IOException {
        String route = ex.getRequestURI().getPath().substring(MSDK.length());
        Map<String, String> q = form(read(ex));
        JsonObject out;
        synchronized (this) {
            out = msdk(route, q);
        }
        if (out == null) send(ex, 404, "no route " + route);
        else send(ex, 200, out.toString());
    }

    private JsonObject msdk(String route, Map<String, String> q) {
        String uid = q.get("uid");
        if ("login".equals(route)) {
            String channelUser = q.get("channel_user");
            if (channelUser == null || !channelUser.equals(sessions.get(String.valueOf(q.get("token"))))) {
                return status(false, "登录校验失败，请重新登录");
            }
            String puid = platformUids.get(channelUser);
            if (puid == null) {
                puid = String.valueOf(50000 + platformUids.size() + 1);
                platformUids.put(channelUser, puid);
            }
            String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
            platformSessions.put(token, puid);
            JsonObject info = new JsonObject();
            info.addProperty("uid", puid);
            info.addProperty("token", token);
            return status(true, info);
        }
        if (!"order".equals(route) && !"gift/list".equals(route) && !"gift/code".equals(route)
                && !"event".equals(route) && !"logout".equals(route)) {
            return null;
        }
        if (uid == null || !uid.equals(platformSessions.get(String.valueOf(q.get("token"))))) {
            return status(false, "登录已失效，请重新登录");
        }
        switch (route) {
            case "logout":
                platformSessions.remove(q.get("token"));
                return status(true, "ok");
            case "order": {
                String id = "M" + System.currentTimeMillis() + (++serial);
                platformOrders.put(id, q);
                System.out.println("[stand-in] platform order " + id + " " + q);
                JsonObject info = new JsonObject();
                info.addProperty("order", id);
                return status(true, info);
            }
            case "gift/list": {
                JsonArray list = new JsonArray();
                for (String[] g : GIFTS) {
                    JsonObject gift = new JsonObject();
                    gift.addProperty("id", Integer.parseInt(g[0]));
                    gift.addProperty("name", g[1]);
                    gift.addProperty("desc", g[2]);
                    list.add(gift);
                }
                return status(true, list);
            }
            case "gift/code": {
                String giftId = q.get("gift_id");
                String[] gift = null;
                for (String[] g : GIFTS) if (g[0].equals(giftId)) gift = g;
                if (gift == null) return status(false, "礼包不存在");
                if (!giftClaims.add(uid + "/" + giftId)) return status(false, "您已领取过" + gift[1] + "，不能重复领取");
                StringBuilder code = new StringBuilder();
                for (int i = 0; i < 10; i++) code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
                System.out.println("[stand-in] gift " + gift[1] + " code " + code + " for platform uid " + uid);
                JsonObject info = new JsonObject();
                info.addProperty("code", code.toString());
                info.addProperty("used_time", (int) (System.currentTimeMillis() / 1000));
                return status(true, info);
            }
            default:
                event("platform event", "uid=" + uid + " " + q);
                return status(true, "ok");
        }
    }

    private static JsonObject status(boolean ok, Object info) {
        JsonObject out = new JsonObject();
        out.addProperty("status", ok);
        if (info instanceof JsonElement) out.add("info", (JsonElement) info);
        else out.addProperty("info", String.valueOf(info));
        return out;
    }

    // ---------------------------------------------------------------- helpers

    private static int opt(String name, int def) {
        return Integer.parseInt(System.getProperty("stub." + name, String.valueOf(def)).trim());
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String read(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            map.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=UTF-8" : "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}

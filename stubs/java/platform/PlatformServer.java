// Stand-in for the SDK's platform (game) server: the HTTP API of com.zalnovio.sdk.net.ApiService on loopback.
// Each answer is made from the request and the server's in-memory state (accounts, bindings, game data, orders, events).
package platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** 平台服务器替身：/sdk/<method> 表单 POST（exeCmd 为 JSON body + query），应答 {code,msg,data} */
public final class PlatformServer {
    private static final Map<Integer, PlatformServer> RUNNING = new HashMap<>();
    /** 测试用：合并进 sdk_config 的 data（如 is_privacy_modal=1） */
    public static final Map<String, Object> configOverrides = new ConcurrentHashMap<>();
    /** 测试用：不为 null 时 getSdkConfig 以此 code 和 configRefusalMsg 拒绝 */
    public static volatile Integer configRefusal;
    public static volatile String configRefusalMsg;
    // 可绑定的渠道（is_bind_<type>）
    private static final String[] BIND_TYPES = {"facebook", "google", "email", "vk", "google_play"};
    // 调用方不签名的接口（凭 token）：带了 sign 仍要对
    private static final List<String> UNSIGNED = List.of("getFacebookFriends", "inviteShare");
    // amountReport 的换算：1 单位 = 多少美元
    private static final Map<String, Double> USD_RATES = Map.of("USD", 1.0, "EUR", 1.08, "GBP", 1.27,
            "JPY", 0.0067, "KRW", 0.00073, "CNY", 0.138, "HKD", 0.128, "TWD", 0.031, "VND", 0.000039, "RUB", 0.011);

    public final String appKey;
    /** 指回本服务器的地址，如 http://127.0.0.1:18931/ */
    public final String base;
    /** eventReport/adReport/roleReport/pushToken/pushNotification 收到的参数（去掉 sign），每项多一个 endpoint */
    public final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<>());
    /** sendEmailCode 发出的验证码：邮箱（小写） -> code */
    public final Map<String, String> emailCodes = new ConcurrentHashMap<>();
    /** 账号 -> {account, nickname, last_type, binds:{type:{session_id, nickname}}} */
    public final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    // token -> 账号；"type:session_id" -> 账号
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** sdk 订单号 -> 订单（status 0 未付，1 已付） */
    public final Map<String, JSONObject> orders = Collections.synchronizedMap(new LinkedHashMap<>());
    // 账号 -> 游戏配置 key/value；账号 -> 用户游戏数据；账号 -> 已兑换的道具
    public final Map<String, Map<String, String>> gameConfig = new ConcurrentHashMap<>();
    public final Map<String, String> userData = new ConcurrentHashMap<>();
    public final Map<String, List<String>> exchanged = new ConcurrentHashMap<>();
    private final Random random = new Random();
    // 请求都在 HttpServer 的分发线程上依次处理
    private int nextAccount = 10000001, nextOrder = 1;
    private String note;

    private PlatformServer(int port, String appKey) throws IOException {
        this.appKey = appKey;
        this.base = "http://127.0.0.1:" + port + "/";
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** 同一端口只起一个：再次调用返回正在运行的那个 */
    public static synchronized PlatformServer start(int port, String appKey) {
        PlatformServer running = RUNNING.get(port);
        if (running != null) return running;
        try {
            running = new PlatformServer(port, appKey);
        } catch (IOException e) {
            throw new IllegalStateException("platform server cannot listen on " + port, e);
        }
        RUNNING.put(port, running);
        System.out.println("[PlatformServer] listening on " + running.base);
        return running;
    }

    /** 拒绝：code 1 参数，2 签名，3 token，4 给用户看的消息 */
    private static final class Refused extends RuntimeException {
        final int code;
        Refused(int code, String msg) { super(msg); this.code = code; }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
        String method = path.startsWith("/sdk/") ? path.substring(5) : "";
        if (!method.equals("exeCmd")) p.putAll(parse(body));
        JSONObject res = new JSONObject(true);
        note = "";
        try {
            if (method.isEmpty()) throw new Refused(1, "no such path " + path);
            if (p.containsKey("sign") || !UNSIGNED.contains(method)) checkSign(p);
            Object data = answer(method, p, body);
            res.fluentPut("code", 0).fluentPut("msg", "ok");
            if (data != null) res.put("data", data);
        } catch (Refused r) {
            res.fluentPut("code", r.code).fluentPut("msg", r.getMessage());
        } catch (RuntimeException e) {
            res.fluentPut("code", 1).fluentPut("msg", "bad request: " + e);
        }
        String json = res.toJSONString();
        String line = "[PlatformServer] " + path + " " + p + " -> " + json;
        System.out.println((line.length() > 500 ? line.substring(0, 500) + "..." : line) + note);
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(method.isEmpty() ? 404 : 200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> m = new HashMap<>();
        if (form == null || form.isEmpty()) return m;
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    // 签名：除 sign 外的参数按 key 排序，k=v&k=v，加 app key，取 MD5 小写十六进制（同 HttpUtil.getParamStr）
    private void checkSign(Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (e.getKey().equals("sign")) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        if (!md5(sb + appKey).equals(p.get("sign"))) throw new Refused(2, "sign error");
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) throw new Refused(1, "missing " + key);
        return v;
    }

    // token -> 账号，失效则 code 3
    private String account(Map<String, String> p) {
        String acc = tokens.get(need(p, "token"));
        if (acc == null || !accounts.containsKey(acc)) throw new Refused(3, "token expired, please login again");
        return acc;
    }

    // 应答里的登录类型名，如 LOGIN_GOOGLE_PLAY
    private static String typeName(String type) {
        return "LOGIN_" + type.toUpperCase(Locale.ROOT);
    }

    // LOGIN_GOOGLE_PLAY / google_play -> google_play
    private static String loginType(Map<String, String> p) {
        String t = need(p, "login_type").toLowerCase(Locale.ROOT);
        return t.startsWith("login_") ? t.substring(6) : t;
    }

    private Object answer(String method, Map<String, String> p, String body) {
        switch (method) {
            case "getSdkConfig":
                if (configRefusal != null) throw new Refused(configRefusal, configRefusalMsg);
                return config();
            case "channelLogin": return login(p);
            case "userBind": return bind(p, false);
            case "saveProgress": return bind(p, true);
            case "unbinding": return unbind(p);
            case "logout": {
                String acc = account(p);
                tokens.remove(p.get("token"));
                return Map.of("account", acc);
            }
            case "sendEmailCode": {
                String email = need(p, "account").toLowerCase(Locale.ROOT);
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Refused(4, "invalid email address");
                String code = String.format("%06d", random.nextInt(1000000));
                emailCodes.put(email, code);
                note = " (email code for " + email + ": " + code + ")";
                return null;
            }
            case "accountDelete": {
                String acc = account(p);
                accounts.remove(acc);
                tokens.values().removeIf(acc::equals);
                sessions.values().removeIf(acc::equals);
                for (Map<String, ?> m : List.of(gameConfig, userData, exchanged)) m.remove(acc);
                return Map.of("account", acc);
            }
            case "accountBindInfo": return user(account(p), p.get("token"), null, false);
            case "getPayResult": return newOrder(p);
            case "payReport": return payReport(p);
            case "amountReport": {
                String acc = account(p);
                JSONObject o = orders.get(p.getOrDefault("order_no", p.getOrDefault("order_id", "")));
                if (o == null || !acc.equals(o.getString("account"))) throw new Refused(4, "order not found");
                Double rate = USD_RATES.get(o.getString("amount_unit").toUpperCase(Locale.ROOT));
                double usd = rate == null ? 0 : Math.round(o.getDoubleValue("amount") * rate * 100) / 100.0;
                // amount_type 1：金额已换算成美元
                return Map.of("usd_value", usd, "amount_type", rate == null ? 0 : 1);
            }
            case "queryGameIndent": { // 调用方不带 token，按游戏订单号查
                JSONObject o = findOrder(null, "out_trade_no", need(p, "out_trade_no"));
                if (o == null) throw new Refused(4, "order not found");
                return Map.of("status", o.getIntValue("status"), "order_id", o.getString("order_id"));
            }
            case "queryGameSubsIndent": {
                String acc = account(p);
                List<JSONObject> subs = new ArrayList<>();
                synchronized (orders) {
                    for (JSONObject o : orders.values()) {
                        if (acc.equals(o.getString("account")) && "subs".equals(o.getString("order_type"))) subs.add(o);
                    }
                }
                return subs;
            }
            case "exeCmd": return exeCmd(p, body);
            case "getFacebookFriends": { // 绑定了 facebook 的其他账号
                String acc = account(p);
                List<Map<String, Object>> friends = new ArrayList<>();
                for (JSONObject a : accounts.values()) {
                    JSONObject fb = a.getJSONObject("binds").getJSONObject("facebook");
                    if (fb == null || a.getString("account").equals(acc)) continue;
                    friends.add(Map.of("account", a.getString("account"), "nickname", fb.getString("nickname"),
                            "facebook_id", md5(fb.getString("session_id")).substring(0, 15)));
                }
                return friends;
            }
            case "inviteShare": {
                String acc = account(p), nick = accounts.get(acc).getString("nickname");
                String title = p.getOrDefault("extra_info", "");
                return Map.of("share_title", title.isEmpty() ? nick + " invites you" : title,
                        "share_desc", nick + " (" + acc + ") invites you to play together",
                        "share_img", base + "static/share/" + acc + ".png");
            }
            case "getShareTemplate": // 交叉推广的 OneLink 模板 id：由目标应用与本应用得出
                return md5(need(p, "import_app_id") + ":" + p.get("app_id")).substring(0, 4);
            case "dataReport": return dataReport(p);
            case "eventReport": case "adReport": case "roleReport": case "pushToken": case "pushNotification": {
                Map<String, String> rec = new TreeMap<>(p);
                rec.remove("sign");
                rec.put("endpoint", method);
                events.add(rec);
                return Map.of("received", method.equals("eventReport") ? JSON.parseArray(need(p, "events")).size() : 1);
            }
            default: throw new Refused(1, "unknown method " + method);
        }
    }

    // sdk_config 数据文件，{base} 换成本服务器地址，再合并 configOverrides
    private JSONObject config() {
        String text;
        try (InputStream in = PlatformServer.class.getResourceAsStream("/platform/sdk_config.json")) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException | NullPointerException e) {
            throw new Refused(1, "sdk_config data file missing");
        }
        JSONObject data = JSON.parseObject(text.replace("{base}", base));
        data.putAll(configOverrides);
        return data;
    }

    // 会话键 "type:session_id"（游客按 device_id）；email 需 sendEmailCode 发给该邮箱的验证码
    private String sessionKey(Map<String, String> p, String type) {
        String sid = type.equals("guest") ? p.getOrDefault("device_id", p.get("session_id")) : p.get("session_id");
        if (sid == null || sid.isEmpty()) throw new Refused(1, "missing session_id");
        String[] jwt = sid.split("\\.");
        if (jwt.length == 3 && !type.equals("email")) { // Google 的 ID token（JWT）：按其中的 sub 认人
            try {
                String claims = new String(Base64.getUrlDecoder().decode(jwt[1]), StandardCharsets.UTF_8);
                String sub = JSON.parseObject(claims).getString("sub");
                if (sub != null) sid = sub;
            } catch (RuntimeException ignored) {
                // 不是 JWT，整串即身份
            }
        }
        if (type.equals("email")) {
            sid = sid.toLowerCase(Locale.ROOT);
            String code = emailCodes.get(sid);
            if (code == null || !code.equals(p.get("captcha"))) throw new Refused(4, "wrong code");
            emailCodes.remove(sid);
        }
        return type + ":" + sid;
    }

    private String newToken(String acc) {
        String token = md5(acc + ":" + UUID.randomUUID() + ":" + appKey);
        tokens.put(token, acc);
        return token;
    }

    private JSONObject login(Map<String, String> p) {
        String type = loginType(p);
        if (type.equals("token")) { // 用保存的 token 再登录
            String old = p.getOrDefault("token", p.get("session_id"));
            String acc = old == null ? null : tokens.get(old);
            if (acc == null || !accounts.containsKey(acc)) throw new Refused(3, "token expired, please login again");
            return user(acc, old, null, false);
        }
        String key = sessionKey(p, type);
        String acc = sessions.get(key);
        boolean isNew = acc == null;
        if (isNew) {
            acc = String.valueOf(nextAccount++);
            JSONObject a = new JSONObject().fluentPut("account", acc).fluentPut("binds", new JSONObject());
            accounts.put(acc, a);
            a.put("nickname", addBind(acc, type, key));
        }
        accounts.get(acc).put("last_type", type);
        return user(acc, newToken(acc), p.get("login_type"), isNew);
    }

    // 记下绑定，返回该渠道的昵称
    private String addBind(String acc, String type, String key) {
        String sid = key.substring(type.length() + 1);
        String nick = type.equals("email") ? sid : type.equals("guest") ? "Guest" + acc : type + "_" + md5(sid).substring(0, 6);
        accounts.get(acc).getJSONObject("binds").put(type, new JSONObject().fluentPut("session_id", sid).fluentPut("nickname", nick));
        sessions.put(key, acc);
        return nick;
    }

    // userBind：把会话绑到当前账号；saveProgress：会话已属另一账号时切到那个账号（新 token）
    private JSONObject bind(Map<String, String> p, boolean saveProgress) {
        String acc = account(p), type = loginType(p), key = sessionKey(p, type);
        String owner = sessions.get(key);
        if (owner != null && !owner.equals(acc)) {
            if (!saveProgress) throw new Refused(4, "This " + type + " account is already bound to another user");
            accounts.get(owner).put("last_type", type);
            return user(owner, newToken(owner), p.get("login_type"), false);
        }
        if (owner == null && accounts.get(acc).getJSONObject("binds").containsKey(type)) {
            throw new Refused(4, "This user is already bound to another " + type + " account");
        }
        addBind(acc, type, key);
        accounts.get(acc).put("last_type", type);
        return user(acc, p.get("token"), p.get("login_type"), false);
    }

    private Object unbind(Map<String, String> p) {
        String acc = account(p), type = loginType(p);
        JSONObject binds = accounts.get(acc).getJSONObject("binds");
        JSONObject old = binds.getJSONObject(type);
        if (old == null) throw new Refused(4, "No " + type + " account is bound");
        // 解绑前该平台再登录确认身份：session_id 须是绑定的那个（email 只凭 token）
        if (!type.equals("email") && !p.getOrDefault("session_id", "").isEmpty()
                && !sessionKey(p, type).equals(type + ":" + old.getString("session_id"))) {
            throw new Refused(4, "The " + type + " account does not match the bound one");
        }
        if (binds.size() == 1) throw new Refused(4, "The last login method cannot be unbound");
        binds.remove(type);
        sessions.remove(type + ":" + old.getString("session_id"));
        if (type.equals(accounts.get(acc).getString("last_type"))) accounts.get(acc).put("last_type", binds.keySet().iterator().next());
        return user(acc, p.get("token"), null, false);
    }

    // LoginResultBean.DataBean 的字段
    private JSONObject user(String acc, String token, String loginType, boolean isNew) {
        JSONObject a = accounts.get(acc), binds = a.getJSONObject("binds");
        String lastType = a.getString("last_type");
        JSONObject d = new JSONObject(true).fluentPut("account", acc).fluentPut("token", token)
                .fluentPut("type", loginType != null ? loginType : typeName(lastType)).fluentPut("new_game_user", isNew ? 1 : 0);
        for (String t : BIND_TYPES) {
            JSONObject b = binds.getJSONObject(t);
            d.put("is_bind_" + t, b == null ? 0 : 1);
            if (b != null) d.put(t, t.equals("email") ? Map.of("address", b.getString("nickname"))
                    : Map.of("login_type", typeName(t), "nickname", b.getString("nickname")));
        }
        JSONObject last = binds.getJSONObject(lastType);
        d.put("last_login", Map.of("login_type", typeName(lastType), "nickname", last == null ? a.getString("nickname") : last.getString("nickname")));
        return d;
    }

    // 订单中 field 为 value 的（acc 非空时只看该账号的；多个取最近的）
    private JSONObject findOrder(String acc, String field, Object value) {
        JSONObject found = null;
        synchronized (orders) {
            for (JSONObject o : orders.values()) {
                if (value.equals(o.get(field)) && (acc == null || acc.equals(o.getString("account")))) found = o;
            }
        }
        return found;
    }

    private JSONObject newOrder(Map<String, String> p) {
        String acc = account(p), out = need(p, "out_trade_no");
        JSONObject same = findOrder(null, "out_trade_no", out);
        if (same != null && (same.getIntValue("status") == 1 || !acc.equals(same.getString("account")))) {
            throw new Refused(4, "order " + out + " already exists");
        }
        if (same != null) return same; // 未付的同一游戏订单再付：沿用原 sdk 订单
        String id = "AW" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrder++);
        JSONObject o = new JSONObject(true).fluentPut("order_id", id).fluentPut("out_trade_no", out)
                .fluentPut("item_id", need(p, "item_id")).fluentPut("item_name", p.get("item_name"))
                .fluentPut("amount", Double.parseDouble(need(p, "amount")))
                .fluentPut("amount_unit", p.getOrDefault("amount_unit", "USD"))
                .fluentPut("order_type", p.getOrDefault("order_type", "inapp")).fluentPut("ext", p.get("ext"))
                .fluentPut("account", acc).fluentPut("status", 0);
        orders.put(id, o);
        return o;
    }

    // 标记已付：按 order_id/order_no，没有则取该账号最近一笔未付订单
    private Object payReport(Map<String, String> p) {
        String acc = account(p), id = p.getOrDefault("order_id", p.get("order_no"));
        JSONObject o = id != null ? findOrder(acc, "order_id", id) : findOrder(acc, "status", 0);
        if (o == null) throw new Refused(4, "order not found");
        o.put("status", 1);
        if (p.containsKey("purchase_token")) o.put("purchase_token", p.get("purchase_token"));
        return Map.of("order_id", o.getString("order_id"), "status", 1);
    }

    // 命令：echo 回传 body，serverTime 服务器时间，userInfo 当前账号；其他命令报错
    private Object exeCmd(Map<String, String> p, String body) {
        String cmd = need(p, "cmd");
        JSONObject b = body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
        String text = b.containsKey("body") ? b.getString("body") : b.getString("data");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cmd", cmd);
        if (cmd.equals("echo")) {
            data.put("data", text != null && text.matches("(?s)\\s*[\\[{].*") ? JSON.parse(text) : text);
        } else if (cmd.equals("serverTime")) {
            data.put("time", System.currentTimeMillis() / 1000);
        } else if (cmd.equals("userInfo")) {
            JSONObject a = accounts.get(account(p));
            data.put("account", a.getString("account"));
            data.put("nickname", a.getString("nickname"));
            data.put("binds", a.getJSONObject("binds").keySet());
        } else {
            throw new Refused(4, "unknown cmd " + cmd);
        }
        return data;
    }

    // type: 206 存配置 key/value，207 取配置，204 存用户数据，205 取用户数据，10090 兑换道具（每账号每道具一次）
    private Object dataReport(Map<String, String> p) {
        String acc = account(p);
        int type = Integer.parseInt(need(p, "type"));
        JSONObject d = JSON.parseObject(p.getOrDefault("data", "{}"));
        String inner = d == null ? null : d.getString("data");
        switch (type) {
            case 206: {
                JSONObject kv = JSON.parseObject(inner);
                String key = kv.getString("key"), value = String.valueOf(kv.getString("value"));
                if (key == null || key.isEmpty()) throw new Refused(1, "missing key");
                gameConfig.computeIfAbsent(acc, k -> new ConcurrentHashMap<>()).put(key, value);
                return Map.of("key", key, "value", value);
            }
            case 207: // 存过的值（没有则无 data）
                return gameConfig.getOrDefault(acc, Map.of()).get(JSON.parseObject(inner).getString("key"));
            case 204:
                if (inner == null) throw new Refused(1, "missing data");
                userData.put(acc, inner);
                return Map.of("size", inner.length());
            case 205:
                return userData.get(acc);
            case 10090: {
                if (inner == null || inner.isEmpty()) throw new Refused(1, "missing prop_id");
                List<String> done = exchanged.computeIfAbsent(acc, k -> Collections.synchronizedList(new ArrayList<>()));
                if (done.contains(inner)) throw new Refused(4, "prop " + inner + " already exchanged");
                done.add(inner);
                return Map.of("prop_id", inner, "ext", String.valueOf(d.getOrDefault("ext", "")),
                        "exchange_id", md5(acc + ":" + inner).substring(0, 12), "count", done.size());
            }
            default: throw new Refused(1, "unknown data type " + type);
        }
    }
}

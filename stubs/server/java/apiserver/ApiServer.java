/*
 * Stand-in for the app's API server and its COS storage (test-side only, not part of the app):
 * a small in-memory HTTP server on 127.0.0.1. It checks the Authorization signature and the
 * user-token, keeps users, roles, plans and orders, answers the /api/auth/v1/* endpoints the app
 * calls, stores COS uploads (PUT /{bucket}/{key}) and serves them back (GET), and makes plain AI
 * replies from the input. Orders stay unpaid; only test code may set Order.status to "2".
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
    static final String OK = "0000", WX_APPID = "wx7f3a9c2e5b1d4680", MCH_ID = "1600000001",
            BUCKET = "chat-1250000000", LIFETIME = "9999-12-31 23:59:59", PAY_KEY = "stand-in-pay-key";
    static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final int FREE_USES = 5;
    static final String[] ROLES = {"高情商", "幽默风趣", "温柔体贴", "霸道总裁", "文艺青年", "毒舌吐槽", "暖心安慰", "商务礼貌"};
    static final List<String> API = Arrays.asList("init", "fast_login", "wx_login", "bind_wx", "send_extra_data",
            "text_chat", "vip_services", "wxpay", "alipay", "order_query", "cos_key", "img_chat");
    static final List<String> NEED_TOKEN = Arrays.asList("bind_wx", "send_extra_data", "text_chat", "order_query",
            "cos_key", "img_chat");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final List<Map<String, Object>> PLANS = Arrays.asList(
            plan("1", "月会员", "30", "18.00", "30.00", "0.60", "灵活开通", false, false),
            plan("2", "季会员", "90", "45.00", "90.00", "0.50", "立省45元", false, false),
            plan("3", "年会员", "365", "98.00", "360.00", "0.27", "超值之选", true, false),
            plan("4", "永久会员", "-1", "168.00", "598.00", "0.05", "一次购买 永久使用", true, true));

    /** Every request path, in arrival order. */
    public final List<String> paths = Collections.synchronizedList(new ArrayList<>());
    /** Head code of the init reply ("0000" = normal init). */
    public volatile String initCode = OK;
    /** adParams.adSplash of the init reply. */
    public volatile List<Ad> adSplash = new ArrayList<>(Arrays.asList(new Ad(1, "887000001", true), new Ad(2, "887000002", false)));
    /** Orders by orderId; test code may set status "2" (paid). */
    public final Map<String, Order> orders = new ConcurrentHashMap<>();

    public static class Ad {
        public String appid = "5000001", code, platform = "csj";
        public boolean display;
        public int index;

        public Ad(int index, String code, boolean display) {
            this.index = index;
            this.code = code;
            this.display = display;
        }
    }

    public static class Order {
        public final String orderId, uid, planId;
        public volatile String status = "1";
        boolean granted;

        Order(String orderId, String uid, String planId) {
            this.orderId = orderId;
            this.uid = uid;
            this.planId = planId;
        }
    }

    static class User {
        String uid, token, nickName, sex = "1", avatarUrl, openId;
        final List<Map<String, Object>> vip = new ArrayList<>();
        JsonElement roles;
        int used;
    }

    // All state below is touched only on the server's single dispatcher thread.
    private final HttpServer http;
    private final Map<String, User> byToken = new HashMap<>(), byUid = new HashMap<>(), byGuest = new HashMap<>(),
            byOpenId = new HashMap<>();
    private final Set<String> cosTokens = new HashSet<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final SecureRandom rnd = new SecureRandom();
    private int nextUid = 10001, nextOrder = 1;

    private ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static ApiServer start() {
        try {
            return new ApiServer();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String cosHost() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://" + cosHost();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            paths.add(path);
            byte[] in = ex.getRequestBody().readAllBytes();
            String[] seg = path.split("/", 3);
            if ("POST".equals(method) && path.startsWith("/api/auth/v1/") && API.contains(path.substring(13))) {
                send(ex, 200, "application/json; charset=UTF-8", api(path.substring(13), ex.getRequestHeaders(), in).getBytes(UTF_8));
            } else if ("GET".equals(method) && path.matches("/avatar/\\d{1,9}\\.png")) {
                send(ex, 200, "image/png", png(Integer.parseInt(path.replaceAll("\\D", ""))));
            } else if ("PUT".equals(method) && seg.length == 3 && !seg[1].isEmpty() && !seg[2].isEmpty()) {
                // Uploads are accepted on the x-cos-security-token header alone in this stub,
                // whereas Tencent COS also requires a signed Authorization header computed with
                // the temporary secret key; the tmpSecretKey handed out by cos_key is never
                // checked here.
                if (!cosTokens.contains(String.valueOf(ex.getRequestHeaders().getFirst("x-cos-security-token")))) {
                    send(ex, 403, null, null);
                } else {
                    objects.put(path, in);
                    send(ex, 200, null, null);
                }
            } else if ("GET".equals(method) && objects.containsKey(path)) {
                String t = path.toLowerCase().replaceAll(".*\\.", "");
                send(ex, 200, t.equals("png") ? "image/png" : t.matches("jpe?g") ? "image/jpeg" : t.equals("gif") ? "image/gif"
                        : t.equals("webp") ? "image/webp" : "application/octet-stream", objects.get(path));
            } else {
                send(ex, 404, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, null, null);
            } catch (IOException ignored) { // reply already started
            }
        } finally {
            ex.close();
        }
    }

    private String api(String name, Headers h, byte[] raw) throws Exception {
        String json = new String(raw, UTF_8), nonce = h.getFirst("nonce-str"), time = h.getFirst("request-time");
        String auth = h.getFirst("Authorization");
        if (nonce == null || time == null || auth == null
                || !MessageDigest.isEqual(auth.getBytes(UTF_8), ("Bearer " + hmac(nonce + "-" + time, json)).getBytes(UTF_8))) {
            return reply("0001", "签名校验失败", null);
        }
        JsonObject b;
        try {
            JsonElement body = JsonParser.parseString(json).getAsJsonObject().get("body");
            b = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return reply("0003", "参数错误", null);
        }
        User u = byToken.get(String.valueOf(h.getFirst("user-token")));
        if (NEED_TOKEN.contains(name) && u == null) return reply("0002", "登录已过期，请重新登录", null);
        switch (name) {
            case "init": {
                if (!OK.equals(initCode)) return reply(initCode, "服务暂不可用", null);
                List<Map<String, Object>> roles = new ArrayList<>();
                for (int i = 1; i <= ROLES.length; i++) {
                    roles.add(m("id", i, "name", ROLES[i - 1], "avatoar", baseUrl() + "/avatar/" + i + ".png", "display", i <= 4));
                }
                return reply(OK, "成功", m("wxOpenAppid", WX_APPID, "wxPayType", "1",
                        "appParams", m("supporter", "AI 聊天回复助手 为你服务", "beianNo", "粤ICP备00000000号-1",
                                "thirdSharedUrl", "https://app.example/share.html", "collectedUrl", "https://app.example/collect.html",
                                "roles", roles),
                        "adParams", m("adSplash", adSplash == null ? new ArrayList<>() : adSplash)));
            }
            case "fast_login": {
                String key = s(b, "thirdOpenId");
                if (key == null || key.isEmpty()) return reply("0003", "参数错误", null);
                User g = byGuest.get(key);
                if (g != null) return reply(OK, "成功", login(g, false));
                g = newUser("游客");
                byGuest.put(key, g);
                return reply(OK, "成功", login(g, true));
            }
            case "wx_login":
            case "bind_wx": {
                String openId = s(b, "code");
                if (openId == null || openId.isEmpty()) return reply("0003", "参数错误", null);
                User w = byOpenId.get(openId);
                if (w != null) return reply(OK, "成功", login(w, false));
                boolean created = name.equals("wx_login");
                w = created ? newUser("微信用户") : u;
                if (w.openId != null) byOpenId.remove(w.openId);
                w.openId = openId;
                byOpenId.put(openId, w);
                return reply(OK, "成功", login(w, created));
            }
            case "send_extra_data": {
                JsonElement x = b.get("extraData");
                u.roles = x != null && x.isJsonObject() && x.getAsJsonObject().get("roles") instanceof JsonArray
                        ? x.getAsJsonObject().get("roles") : null;
                return reply(OK, "保存成功", null);
            }
            case "text_chat":
            case "img_chat": {
                if (active(u).isEmpty() && u.used >= FREE_USES) return reply("0006", "免费次数已用完，请开通会员", null);
                int rid = -1;
                try {
                    rid = Integer.parseInt(s(b, "roleId"));
                } catch (RuntimeException ignored) {
                }
                String who = "【" + (rid >= 1 && rid <= ROLES.length ? ROLES[rid - 1] : "AI助手") + "·"
                        + ("0".equals(s(b, "sex")) ? "女生" : "男生") + "口吻】";
                String text;
                if (name.equals("text_chat")) {
                    JsonElement c = b.get("content");
                    if (c == null || !c.isJsonArray() || c.getAsJsonArray().size() == 0) return reply("0003", "参数错误", null);
                    JsonArray list = c.getAsJsonArray();
                    String q;
                    try {
                        q = new String(Base64.getDecoder().decode(s(list.get(list.size() - 1).getAsJsonObject(), "q")), UTF_8);
                    } catch (RuntimeException e) {
                        return reply("0003", "参数错误", null);
                    }
                    text = who + "你说“" + q + "”，我明白你的意思了。"
                            + (list.size() > 1 ? "接着前面 " + (list.size() - 1) + " 轮的话题，我们继续聊。" : "很高兴和你聊天！");
                } else {
                    byte[] img = object(s(b, "imgUrl"));
                    if (img == null) return reply("0005", "图片不存在", null);
                    BufferedImage bi = ImageIO.read(new ByteArrayInputStream(img));
                    text = who + "看了你发来的截图（" + img.length + " 字节" + (bi == null ? "" : "，" + bi.getWidth() + "x" + bi.getHeight())
                            + "），可以这样回复：收到啦，我们慢慢聊～";
                }
                u.used++;
                return reply(OK, "成功", m("reply", Base64.getEncoder().encodeToString(text.getBytes(UTF_8))));
            }
            case "vip_services":
                return reply(OK, "成功", PLANS);
            case "wxpay":
            case "alipay": {
                User p = byUid.get(String.valueOf(s(b, "uid")));
                Map<String, Object> plan = plan(s(b, "vipServiceId"));
                if (p == null || plan == null) return reply("0003", "参数错误", null);
                Order o = new Order(System.currentTimeMillis() + String.format("%04d", nextOrder++), p.uid, (String) plan.get("id"));
                orders.put(o.orderId, o);
                if (name.equals("wxpay")) {
                    // The prepayId here is random, while a real WeChat Pay prepay id comes from
                    // WeChat Pay's order API, so these parameters cannot start an actual WeChat
                    // payment.
                    Map<String, Object> r = m("orderId", o.orderId, "appid", WX_APPID, "mchid", MCH_ID, "prepayId", "wx" + hex(14),
                            "nonceStr", hex(16), "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    r.put("sign", hmac(PAY_KEY, "appid=" + WX_APPID + "&noncestr=" + r.get("nonceStr") + "&package=Sign=WXPay&partnerid="
                            + MCH_ID + "&prepayid=" + r.get("prepayId") + "&timestamp=" + r.get("timestamp")).toUpperCase());
                    return reply(OK, "成功", r);
                }
                // The order string uses a fixed app_id and an HMAC-SHA256 signature over a shared
                // key; Alipay itself accepts only RSA or RSA2 sign types, checked against the
                // merchant's registered key, so the app's Alipay SDK call cannot complete a real
                // payment with it.
                String q = "app_id=2021000000000001&biz_content=" + enc(GSON.toJson(m("out_trade_no", o.orderId,
                        "total_amount", plan.get("price"), "subject", plan.get("name"), "product_code", "QUICK_MSECURITY_PAY")))
                        + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=HMAC-SHA256&timestamp="
                        + enc(LocalDateTime.now().format(FMT)) + "&version=1.0";
                return reply(OK, "成功", m("orderId", o.orderId, "payParams", q + "&sign=" + hmac(PAY_KEY, q)));
            }
            case "order_query": {
                Order o = orders.get(String.valueOf(s(b, "orderId")));
                if (o == null || !o.uid.equals(u.uid)) return reply("0004", "订单不存在", null);
                if ("2".equals(o.status) && !o.granted) {
                    o.granted = true;
                    Map<String, Object> plan = plan(o.planId);
                    long days = Long.parseLong((String) plan.get("days"));
                    u.vip.add(m("id", o.planId, "name", plan.get("name"),
                            "expired", days < 0 ? LIFETIME : LocalDateTime.now().plusDays(days).format(FMT)));
                }
                return reply(OK, "成功", m("status", o.status, "vipServices", active(u)));
            }
            default: { // cos_key
                // The session token is remembered only so the upload handler can match it; unlike
                // COS temporary credentials, it never expires here and is not tied to the bucket
                // or any key prefix.
                String token = hex(32);
                cosTokens.add(token);
                return reply(OK, "成功", m("tmpSecretId", "AKID" + hex(16), "tmpSecretKey", hex(16), "sessionToken", token,
                        "bucket", BUCKET, "endPoint", "ap-guangzhou"));
            }
        }
    }

    private User newUser(String nickPrefix) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.token = hex(24);
        u.nickName = nickPrefix + u.uid.substring(u.uid.length() - 4);
        u.avatarUrl = baseUrl() + "/avatar/" + u.uid + ".png";
        byUid.put(u.uid, u);
        byToken.put(u.token, u);
        return u;
    }

    private Map<String, Object> login(User u, boolean firstReg) {
        Map<String, Object> r = m("uid", u.uid, "nickName", u.nickName, "sex", u.sex, "avatarUrl", u.avatarUrl,
                "token", u.token, "firstReg", firstReg, "vipServices", active(u));
        if (u.roles != null) r.put("extraData", m("roles", u.roles));
        return r;
    }

    private static List<Map<String, Object>> active(User u) {
        LocalDateTime now = LocalDateTime.now();
        return u.vip.stream().filter(v -> LocalDateTime.parse((String) v.get("expired"), FMT).isAfter(now)).collect(Collectors.toList());
    }

    private byte[] object(String url) {
        try {
            URI x = URI.create(url);
            return cosHost().equals(x.getRawAuthority()) ? objects.get(x.getPath()) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, Object> plan(String id) {
        return PLANS.stream().filter(p -> p.get("id").equals(id)).findFirst().orElse(null);
    }

    private static Map<String, Object> plan(String id, String name, String days, String price, String oriPrice, String dayPrice,
                                            String remark, boolean favorable, boolean select) {
        List<Map<String, Object>> benefits = Arrays.asList(m("id", "1", "name", "AI回复不限次数"), m("id", "2", "name", "全部角色解锁"),
                m("id", "3", "name", "截图识别回复"));
        return m("id", id, "name", name, "days", days, "price", price, "oriPrice", oriPrice, "dayPrice", dayPrice,
                "benefits", benefits, "remark", remark, "isFavorable", favorable, "isSelect", select);
    }

    private static String reply(String code, String msg, Object body) {
        Map<String, Object> r = m("head", m("code", code, "msg", msg));
        if (body != null) r.put("body", body);
        return GSON.toJson(r);
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static String hmac(String key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(UTF_8), "HmacSHA256"));
        return String.format("%064x", new BigInteger(1, mac.doFinal(data.getBytes(UTF_8))));
    }

    private String hex(int bytes) {
        byte[] r = new byte[bytes];
        rnd.nextBytes(r);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, r));
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, UTF_8);
    }

    private static byte[] png(int id) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id * 0.137f) % 1f, 0.45f, 0.95f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) ex.getResponseBody().write(body);
    }
}

/*
 * Stand-in for the outside HTTP services the app calls, which cannot be reached in a build or test:
 * the app's own backend (api/... and wxPayOnConfig/... paths, and the policy pages under m/...),
 * the elevation service (api/getElevationData), jisuapi weather (weather/query), NetEase SMS
 * (sms/sendcode.action) and one-tap check (v1/oneclick/check), and WeChat sign-in
 * (sns/oauth2/access_token, sns/userinfo). The app keeps each request's original path and only
 * rewrites scheme/host/port, so requests are matched by path suffix.
 * State is kept in memory: users, orders, SMS codes, one-tap tokens, WeChat codes.
 * A payment never makes a user VIP (orders stay NOTPAY); only a test's setVip(...) does.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class LocalServer {

    private static final class User {
        String id, username, nickName, password, loginType, vipType = "", vipDay = "", vipTimes = "";
        int isVip;
    }

    private static final class Order {
        String orderNo, userId, productKey, price, payType;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] WEATHERS = {"晴", "多云", "阴", "小雨"};

    private final HttpServer server;
    private final ExecutorService executor;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger nextId = new AtomicInteger(1000);
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> oneClickTokens = new HashMap<>();
    private final Map<String, String[]> wechatCodes = new HashMap<>();
    private final Map<String, String> wechatTokens = new HashMap<>();
    private volatile boolean down;

    private int latestVersionCode = 350;
    private String latestVersionName = "3.5.0";
    private boolean forceUpdate;

    /** Reply of api/queryAdIdByPackage; ads are off (closeAd=1) until a test puts closeAd=0. */
    public final Map<String, Object> adConfig = map("code", 200, "msg", "ok", "status", 1,
            "adAppId", "5001001", "splashCodeId", "887001001", "videoCodeId", "946001001",
            "dialogCodeId", "946001002", "bannerCodeId", "946001003", "closeAd", 1, "vacationNormal", 0,
            "adGeneralMode", 0, "isShowSplashAd", 0, "umengId", "");
    /** data of api/switch/getSwitchValueByParam (SwitchSetData). */
    public final Map<String, Object> switches = map("if_need_vip", false, "payReferer", "",
            "payMethod", 1, "wxPayMethod", 1);
    /** obj of api/queryVipPriceByKey (VipGoodsModel list). */
    public final List<Map<String, Object>> vipGoods = new ArrayList<>(Arrays.asList(
            goods(1, "1", "月度会员", "18", "30", "30", 0),
            goods(2, "4", "年度会员", "68", "198", "365", 1),
            goods(3, "0", "永久会员", "128", "388", "", 0)));
    /** obj (ActivityConfigModel, may be set to null) and couponList of api/vip/queryActivityConfig. */
    public Map<String, Object> activityConfig = map("id", 1, "activeId", "1", "activeType", 2,
            "activeName", "限时优惠", "newUserTime", 0, "saleCycle", 60, "activityDeadline", 0,
            "saleBanner", "", "imageUrl", "", "backgroundUrl", "");
    public final List<Map<String, Object>> coupons = new ArrayList<>(Arrays.asList(
            map("id", 1, "tableId", 1, "vipType", "4", "cDown", 30, "price", "10", "notifiType", 2,
                    "vipTimes", "", "retContent", "", "retUrl", "")));
    /** obj.imageUrl of api/vip/queryVipCardConfig; empty means no promo dialog. */
    public volatile String vipCardImageUrl = "";

    private LocalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static LocalServer start(int port) {
        try {
            return new LocalServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("local server: " + e, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] a) throws InterruptedException {
        LocalServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8181);
        System.out.println("LocalServer on " + s.baseUrl());
        Thread.currentThread().join();
    }

    // ---- test helpers ----

    /** Requests whose path ends with pathSuffix, since start. */
    public int hits(String pathSuffix) {
        int n = 0;
        for (Map.Entry<String, AtomicInteger> e : hits.entrySet()) {
            if (e.getKey().endsWith(pathSuffix)) n += e.getValue().get();
        }
        return n;
    }

    /** While down, every request gets HTTP 500 with an empty body. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** The only way a user becomes VIP (permanent, vipType "0"); false takes it away. */
    public synchronized void setVip(String username, boolean vip) {
        User u = users.get(username);
        if (u == null) throw new IllegalArgumentException("no user " + username);
        u.isVip = vip ? 1 : 0;
        u.vipType = vip ? "0" : "";
        u.vipDay = "";
    }

    /** Creates an account as doRegister would; pwdMd5 is compared as sent by the app. */
    public synchronized void addUser(String username, String pwdMd5, String loginType) {
        newUser(username, pwdMd5, loginType, username);
    }

    /** The user as the server answers it (no password), or null. */
    public synchronized Map<String, Object> user(String username) {
        User u = users.get(username);
        return u == null ? null : userJson(u);
    }

    /** The last SMS code sent to mobile, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** A one-tap token that oneclick/check turns into phone ("tk-<phone>" works without this). */
    public synchronized void putOneClickToken(String token, String phone) {
        oneClickTokens.put(token, phone);
    }

    /** A WeChat auth code that gives openid/nickname (any other code gives "o"+code / "wx"+code). */
    public synchronized void putWechatCode(String code, String openid, String nickname) {
        wechatCodes.put(code, new String[]{openid, nickname});
    }

    /** api/appIsRenew answers an update when versionCode is above the one the app sends. */
    public synchronized void setLatestVersion(int versionCode, String versionName, boolean force) {
        latestVersionCode = versionCode;
        latestVersionName = versionName;
        forceUpdate = force;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
            if (down) {
                send(ex, 500, "text/plain", "");
                return;
            }
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            if (path.endsWith(".html")) {
                send(ex, 200, "text/html;charset=utf-8", page(path, p));
                return;
            }
            Object reply;
            synchronized (this) {
                reply = route(path, p);
            }
            if (reply == null) {
                send(ex, 404, "application/json;charset=utf-8", GSON.toJson(map("code", 404, "msg", "not found")));
            } else {
                send(ex, 200, "application/json;charset=utf-8", GSON.toJson(reply));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private Object route(String path, Map<String, String> p) {
        if (path.endsWith("/api/dologin")) return login(p);
        if (path.endsWith("/api/doRegister") || path.endsWith("/api/doRegisterOnNew")) return register(p);
        if (path.endsWith("/api/updatePsw")) return updatePsw(p);
        if (path.endsWith("/api/delAccount")) return delAccount(p);
        if (path.endsWith("/api/userIsVip")) return userIsVip(p);
        if (path.endsWith("/api/updateVip")) return updateVip(p);
        if (path.endsWith("/api/queryAdIdByPackage")) return adConfig;
        if (path.endsWith("/api/switch/getSwitchValueByParam")) return map("code", 200, "msg", "ok", "data", switches);
        if (path.endsWith("/api/appIsRenew")) return appIsRenew(p);
        if (path.endsWith("/api/queryVipPriceByKey")) {
            return map("code", 200, "msg", "ok", "obj", vipGoods, "isWechatAppPay", 1, "isAliAppPay", 1, "isOpen", 1);
        }
        if (path.endsWith("/api/vip/queryActivityConfig")) {
            return map("code", 200, "msg", "ok", "obj", activityConfig, "couponList", coupons);
        }
        if (path.endsWith("/api/vip/queryVipCardConfig")) {
            return map("code", 200, "msg", "ok", "obj", map("imageUrl", vipCardImageUrl));
        }
        if (path.endsWith("/api/getPolicyInfo")) return map("code", 200, "msg", "ok", "obj", map("id", 1, "pageUrl", "privacy.html"));
        if (path.endsWith("/api/getPrivateSdkInfo")) return map("code", 200, "msg", "ok", "obj", map("id", 2, "pageUrl", "sdk.html"));
        if (path.endsWith("/createOrder")) return createOrder(p);
        if (path.endsWith("/wxPayOnConfig/queryOrderStatusOnPackageName")) return orderStatus(p);
        if (path.endsWith("/api/getElevationData")) return elevation(p);
        if (path.endsWith("/weather/query")) return weather(p);
        if (path.endsWith("/sms/sendcode.action")) return sendCode(p);
        if (path.endsWith("/v1/oneclick/check")) return oneClick(p);
        if (path.endsWith("/sns/oauth2/access_token")) return wechatToken(p);
        if (path.endsWith("/sns/userinfo")) return wechatUser(p);
        return null;
    }

    // ---- the app's backend ----

    private Object login(Map<String, String> p) {
        User u = users.get(s(p, "username"));
        if (u == null) return map("code", 404, "msg", "账号不存在");
        if (!u.password.equals(s(p, "pwd"))) return map("code", 400, "msg", "账号或密码错误");
        return ok(u);
    }

    private Object register(Map<String, String> p) {
        String name = s(p, "username"), pwd = s(p, "pwd");
        if (name.isEmpty() || pwd.isEmpty()) return map("code", 400, "msg", "参数错误");
        if (users.containsKey(name)) return map("code", 1, "msg", "账号已存在");
        String nick = s(p, "nickName");
        return ok(newUser(name, pwd, p.getOrDefault("loginType", "1"), nick.isEmpty() ? name : nick));
    }

    private Object updatePsw(Map<String, String> p) {
        User u = users.get(s(p, "username"));
        if (u == null) return map("code", 404, "msg", "账号不存在");
        if (!u.password.equals(s(p, "oldPsw"))) return map("code", 400, "msg", "原密码错误");
        if (s(p, "newPsw").isEmpty()) return map("code", 400, "msg", "新密码不能为空");
        u.password = s(p, "newPsw");
        return ok(u);
    }

    private Object delAccount(Map<String, String> p) {
        User u = users.get(s(p, "username"));
        if (u == null) return map("code", 404, "msg", "账号不存在");
        if (!u.password.equals(s(p, "password"))) return map("code", 400, "msg", "密码错误");
        users.remove(u.username);
        return map("code", 200, "msg", "注销成功");
    }

    private Object userIsVip(Map<String, String> p) {
        User u = byId(s(p, "userId"));
        return u == null ? map("code", -1, "msg", "用户不存在") : ok(u);
    }

    /** The app's own claim of VIP after an unverified payment: answered with the stored state, so it is undone. */
    private Object updateVip(Map<String, String> p) {
        User u = users.get(s(p, "username"));
        if (u == null) return map("code", 404, "msg", "账号不存在");
        if (!u.password.equals(s(p, "psw"))) return map("code", 400, "msg", "账号或密码错误");
        Map<String, Object> r = ok(u);
        r.put("msg", orders.containsKey(s(p, "orderNo")) ? "订单未支付" : "订单不存在");
        return r;
    }

    private Object appIsRenew(Map<String, String> p) {
        int sent;
        try {
            sent = Integer.parseInt(s(p, "versionCode"));
        } catch (NumberFormatException e) {
            return map("code", 400, "msg", "参数错误");
        }
        if (latestVersionCode <= sent) return map("code", 201, "msg", "已是最新版本");
        return map("code", 200, "msg", "ok", "obj", map("isRenew", forceUpdate ? 1 : 0,
                "apkUrl", baseUrl() + "apk/app-" + latestVersionCode + ".apk",
                "versionName", latestVersionName, "renewContent", "新版本 " + latestVersionName));
    }

    /** Form userId, productKey, payType, couponId (0: none); a coupon of the product's vipType takes its price off. */
    private Object createOrder(Map<String, String> p) {
        User u = byId(s(p, "userId"));
        if (u == null) return map("code", -1, "msg", "请先登录");
        Map<String, Object> g = null;
        for (Map<String, Object> it : vipGoods) if (it.get("productKey").equals(s(p, "productKey"))) g = it;
        if (g == null) return map("code", 400, "msg", "商品不存在");
        Order o = new Order();
        o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (100000 + random.nextInt(900000));
        o.userId = u.id;
        o.productKey = s(p, "productKey");
        o.price = String.valueOf(g.get("productPrice"));
        for (Map<String, Object> c : coupons) {
            if (String.valueOf(c.get("id")).equals(s(p, "couponId")) && o.productKey.equals(c.get("vipType"))) {
                o.price = new BigDecimal(o.price).subtract(new BigDecimal(String.valueOf(c.get("price"))))
                        .max(BigDecimal.ZERO).stripTrailingZeros().toPlainString();
            }
        }
        o.payType = s(p, "payType");
        orders.put(o.orderNo, o);
        return map("code", 200, "msg", "ok", "obj", map("orderNo", o.orderNo, "price", o.price,
                "productKey", o.productKey, "orderUrl", baseUrl() + "m/pay.html?orderNo=" + o.orderNo));
    }

    private Object orderStatus(Map<String, String> p) {
        Order o = orders.get(s(p, "orderCode"));
        if (o == null) return map("code", 404, "msg", "订单不存在");
        return map("code", 200, "msg", "ok", "data", map("out_trade_no", o.orderNo, "trade_type", "APP",
                "trade_state", "NOTPAY", "trade_state_desc", "订单未支付"));
    }

    private String page(String path, Map<String, String> p) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String title, body;
        if (name.equals("privacy.html")) {
            title = "隐私政策";
            body = "本应用仅在提供服务所必需的范围内收集和使用您的信息。";
        } else if (name.equals("sdk.html")) {
            title = "第三方信息共享清单";
            body = "本应用接入的第三方SDK及其收集的信息。";
        } else if (name.equals("pay.html") && orders.containsKey(s(p, "orderNo"))) {
            title = "订单 " + s(p, "orderNo");
            body = "金额 " + orders.get(s(p, "orderNo")).price + " 元，未支付";
        } else {
            title = name;
            body = "";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + body + "</p></body></html>";
    }

    // ---- elevation and weather: plain functions of the coordinates ----

    private Object elevation(Map<String, String> p) {
        double[] c = coords(s(p, "latitude"), s(p, "longitude"));
        if (c == null) return map("code", "400", "data", "", "msg", "坐标错误");
        long alt = Math.round(Math.abs(Math.sin(Math.toRadians(c[0] * 7)) * Math.cos(Math.toRadians(c[1] * 3))) * 2000);
        return map("code", "200", "data", String.valueOf(alt), "msg", "ok");
    }

    private Object weather(Map<String, String> p) {
        // jisuapi's weather/query also needs an appkey and can look a place up by city, cityid,
        // citycode or ip. Here appkey and those keys are not read, so only a "lat,lng" location
        // gives a result. City stays empty, daily, hourly and index are empty lists, and every
        // value is computed from the coordinates rather than observed.
        String[] loc = s(p, "location").split(",");
        double[] c = loc.length == 2 ? coords(loc[0], loc[1]) : null;
        if (c == null) return map("status", 201, "msg", "location error");
        long temp = Math.round(28 - Math.abs(c[0]) * 0.5 + Math.sin(Math.toRadians(c[1])) * 3);
        String w = WEATHERS[(int) (Math.abs(Math.floor(c[0] * 10) + Math.floor(c[1] * 10)) % WEATHERS.length)];
        Date now = new Date();
        return map("status", 0, "msg", "ok", "result", map("city", "", "date", new SimpleDateFormat("yyyy-MM-dd").format(now),
                "weather", w, "temp", String.valueOf(temp), "temphigh", String.valueOf(temp + 4),
                "templow", String.valueOf(temp - 5), "humidity", String.valueOf(40 + (int) Math.abs(c[1]) % 50),
                "updatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now),
                "daily", new ArrayList<>(), "hourly", new ArrayList<>(), "index", new ArrayList<>()));
    }

    private static double[] coords(String lat, String lng) {
        try {
            double a = Double.parseDouble(lat.trim()), b = Double.parseDouble(lng.trim());
            return Math.abs(a) <= 90 && Math.abs(b) <= 180 ? new double[]{a, b} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- NetEase SMS and one-tap, WeChat sign-in ----

    private Object sendCode(Map<String, String> p) {
        // Unlike NetEase's sendcode.action, no SMS leaves this process and no AppKey, Nonce,
        // CurTime or CheckSum header is checked, so any caller gets a code; the code comes back in
        // obj and is kept for smsCode(...).
        String mobile = s(p, "mobile");
        if (!mobile.matches("1\\d{10}")) return map("code", 414, "msg", "mobile invalid", "desc", "手机号格式错误");
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, code);
        return map("code", 200, "msg", "ok", "desc", "", "obj", code);
    }

    private Object oneClick(Map<String, String> p) {
        String token = s(p, "token");
        String phone = oneClickTokens.get(token);
        if (phone == null && token.startsWith("tk-")) phone = token.substring(3);
        if (phone == null || phone.isEmpty()) return map("code", 400, "msg", "token invalid");
        return map("code", 200, "msg", "ok", "data", map("phone", phone, "resultCode", 0));
    }

    private Object wechatToken(Map<String, String> p) {
        // WeChat's own endpoint also takes appid, secret and grant_type, and rejects a code it did
        // not issue or one already used. Here those parameters are ignored and any non-empty code
        // is accepted. A code can be exchanged again and again because it stays in wechatCodes.
        String code = s(p, "code");
        if (code.isEmpty()) return map("errcode", 40029, "errmsg", "invalid code");
        String[] who = wechatCodes.getOrDefault(code, new String[]{"o" + code, "wx" + code});
        String token = "at-" + who[0];
        wechatTokens.put(token, who[0]);
        wechatCodes.put(code, who);
        return map("access_token", token, "expires_in", 7200, "refresh_token", "rt-" + who[0],
                "openid", who[0], "scope", "snsapi_userinfo");
    }

    private Object wechatUser(Map<String, String> p) {
        // WeChat's sns/userinfo also returns province, city, country, privilege and, for bound
        // apps, unionid. This reply has only openid, nickname, sex and an empty headimgurl. Its
        // tokens never expire, though expires_in says 7200.
        String openid = wechatTokens.get(s(p, "access_token"));
        if (openid == null || !openid.equals(s(p, "openid"))) return map("errcode", 40001, "errmsg", "invalid credential");
        String nick = "wx" + openid;
        for (String[] who : wechatCodes.values()) if (who[0].equals(openid)) nick = who[1];
        return map("openid", openid, "nickname", nick, "sex", 0, "headimgurl", "");
    }

    // ---- helpers ----

    private User newUser(String name, String pwd, String loginType, String nick) {
        User u = new User();
        u.id = String.valueOf(nextId.getAndIncrement());
        u.username = name;
        u.password = pwd;
        u.loginType = loginType;
        u.nickName = nick;
        users.put(name, u);
        return u;
    }

    private User byId(String id) {
        for (User u : users.values()) if (u.id.equals(id)) return u;
        return null;
    }

    private static Map<String, Object> userJson(User u) {
        return map("id", u.id, "username", u.username, "nickName", u.nickName, "loginType", u.loginType,
                "isVip", u.isVip, "vipType", u.vipType, "vipDay", u.vipDay, "vipTimes", u.vipTimes);
    }

    private static Map<String, Object> ok(User u) {
        return map("code", 200, "msg", "ok", "obj", userJson(u));
    }

    private static Map<String, Object> goods(int id, String key, String name, String price, String orig, String days, int select) {
        return map("id", String.valueOf(id), "productKey", key, "productName", name, "accName", name,
                "productPrice", price, "productOriginalPrice", orig, "zPrice", price, "cardDayNum", days,
                "paperWork", "", "remark", "", "isSelect", select, "status", 1);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String s(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty() || eq == 0) continue;
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        }
    }
}

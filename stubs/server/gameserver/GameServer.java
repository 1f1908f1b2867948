/*
 * Stand-in for the game's server (not rebuilt): a plain HTTP server on 127.0.0.1:80 that answers the
 * SDK's requests with the JSON its tasks parse ("status" 0 on success, "msg" or "errcode" on failure).
 * It keeps apps, users, SMS codes, roles, orders and uploaded error reports in memory and checks what
 * each request carries. stubs/hosts points the SDK's host names here. SMS are not sent: they are
 * printed and kept in smsCodes and sentPasswords.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class GameServer {

    /** The key with which the WeChat (ipaynow) sign requests are signed. */
    public static final String NOWPAY_KEY = "nowpay_key_demo";

    /** appid -> appkey of the apps the server knows. */
    public static final Map<String, String> apps = new ConcurrentHashMap<String, String>();
    /** user name -> user. */
    public static final Map<String, User> users = new ConcurrentHashMap<String, User>();
    /** mobile number or user name -> the last SMS code sent to it. */
    public static final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    /** mobile number -> the password sent to it by SMS registration. */
    public static final Map<String, String> sentPasswords = new ConcurrentHashMap<String, String>();
    /** uid -> the last role submitted for it. */
    public static final Map<String, Map<String, String>> roles = new ConcurrentHashMap<String, Map<String, String>>();
    /** order id -> the pay request that made it. */
    public static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<String, Map<String, String>>();
    /** Error reports uploaded to logfile/upload. */
    public static final List<String> uploads = new CopyOnWriteArrayList<String>();
    /** Path of every request, in order. */
    public static final List<String> requests = new CopyOnWriteArrayList<String>();
    /** The SMS switch that init answers as "mark" (0: SMS available). */
    public static volatile boolean smsAvailable = true;

    private static final AtomicInteger ids = new AtomicInteger(10000);
    private static final SecureRandom random = new SecureRandom();
    private static HttpServer server;

    public static final class User {
        public final String uid;
        public final String name;
        public volatile String password;
        public volatile String vkey;

        User(String name, String password) {
            this.uid = String.valueOf(ids.incrementAndGet());
            this.name = name;
            this.password = password;
        }
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", GameServer::handle);
        server.start();
        System.out.println("[game server] listening on 127.0.0.1:80");
    }

    /** Forgets every user, code, role, order and upload, and knows only the demo app again. */
    public static void reset() {
        apps.clear();
        apps.put("app_demo", "appkey_demo");
        users.clear();
        smsCodes.clear();
        sentPasswords.clear();
        roles.clear();
        orders.clear();
        uploads.clear();
        requests.clear();
        smsAvailable = true;
    }

    /** Adds a user, as one registered earlier. */
    public static User addUser(String name, String password) {
        User user = new User(name, password);
        users.put(name, user);
        return user;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        String body = read(exchange.getRequestBody());
        params.putAll(parse(body));
        String answer;
        try {
            answer = answer(path.replaceFirst("^/index\\.php/", "").replaceAll("/$", ""), params);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = json("status", "500", "msg", "服务器内部错误");
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                answer.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String answer(String action, Map<String, String> p) {
        switch (action) {
            case "init/act":
            case "init/index":
                if (!p.getOrDefault("appkey", "").equals(apps.get(p.get("appid")))) {
                    return json("status", "101", "msg", "应用校验失败");
                }
                return json("status", "0", "mark", smsAvailable ? "0" : "1");
            case "user/login": {
                User user = users.get(p.getOrDefault("username", ""));
                if (user == null || !user.password.equals(p.get("password"))) {
                    return json("status", "1", "msg", "用户名或密码错误");
                }
                user.vkey = token();
                return json("status", "0", "uid", user.uid, "vkey", user.vkey);
            }
            case "user/register": {
                String name = p.getOrDefault("username", "");
                if (name.isEmpty() || p.getOrDefault("password", "").isEmpty()) {
                    return json("status", "2", "msg", "用户名和密码不能为空");
                }
                if (users.containsKey(name)) {
                    return json("status", "2", "msg", "用户名已被注册");
                }
                return json("status", "0", "uid", addUser(name, p.get("password")).uid);
            }
            case "user/verify":
                return users.containsKey(p.getOrDefault("username", ""))
                        ? json("status", "0") : json("status", "3", "msg", "用户不存在");
            case "sms/send": {
                String to = p.containsKey("mobile") ? p.get("mobile") : p.getOrDefault("username", "");
                if (to.isEmpty() || (!p.containsKey("mobile") && !users.containsKey(to))) {
                    return json("status", "3", "msg", "用户不存在");
                }
                String code = String.valueOf(100000 + random.nextInt(900000));
                smsCodes.put(to, code);
                System.out.println("[game server] SMS to " + to + ": code " + code);
                return json("status", "0");
            }
            case "user/smsreg": {
                String mobile = p.getOrDefault("mobile", "");
                if (!checkCode(mobile, p.get("code"))) {
                    return json("status", "4", "msg", "验证码错误");
                }
                if (users.containsKey(mobile)) {
                    return json("status", "2", "msg", "该手机号已注册");
                }
                String password = String.valueOf(100000 + random.nextInt(900000));
                addUser(mobile, password);
                sentPasswords.put(mobile, password);
                System.out.println("[game server] SMS to " + mobile + ": password " + password);
                return json("status", "0");
            }
            case "user/resetpwd": {
                User user = users.get(p.getOrDefault("username", ""));
                if (user == null || !checkCode(user.name, p.get("code"))) {
                    return json("status", "4", "msg", "验证码错误");
                }
                if (p.getOrDefault("password", "").isEmpty()) {
                    return json("status", "2", "msg", "密码不能为空");
                }
                user.password = p.get("password");
                return json("status", "0");
            }
            case "user/logout": {
                User user = byUid(p.get("uid"));
                if (user == null || user.vkey == null || !user.vkey.equals(p.get("vkey"))) {
                    return json("status", "5", "msg", "用户未登录");
                }
                user.vkey = null;
                return json("status", "0");
            }
            case "role/submit":
                if (byUid(p.get("uid")) == null) {
                    return json("status", "5", "msg", "用户不存在");
                }
                roles.put(p.get("uid"), p);
                return json("status", "0");
            case "orders/pay":
                return pay(p);
            case "nowpay/sign": {
                String data = p.getOrDefault("paydata", "");
                return "mhtSignType=MD5&mhtSignature=" + md5(data + "&" + md5(NOWPAY_KEY));
            }
            case "logfile/upload":
                uploads.add(p.getOrDefault("log", ""));
                return json("status", "0");
            default:
                return json("status", "404", "msg", "未知接口 " + action);
        }
    }

    private static String pay(Map<String, String> p) {
        String appKey = apps.get(p.get("cpappid"));
        if (appKey == null) {
            return json("status", "1", "errcode", "1002");
        }
        String sign = md5(md5(p.get("channel") + p.get("cporder") + p.get("uid") + p.get("amt")
                + p.get("cpappid") + p.get("rsadata")) + appKey);
        if (!sign.equals(p.get("sign"))) {
            return json("status", "1", "errcode", "1001");
        }
        if (byUid(p.get("uid")) == null) {
            return json("status", "1", "errcode", "1003");
        }
        try {
            if (Float.parseFloat(p.get("amt")) <= 0) {
                return json("status", "1", "errcode", "1004");
            }
        } catch (NumberFormatException e) {
            return json("status", "1", "errcode", "1004");
        }
        String order = "Q" + ids.incrementAndGet();
        String channel = p.get("channel");
        switch (channel) {
            case "10001":
                orders.put(order, p);
                return json("status", "0", "channel", channel, "order", order,
                        "sign", md5(p.get("rsadata").replace(p.get("cporder"), order) + appKey));
            case "10005":
                orders.put(order, p);
                return json("status", "0", "channel", channel, "order", order,
                        "url", "http://pay.example/index.php/yibao/pay/?order=" + order);
            case "10008":
                orders.put(order, p);
                return json("status", "0", "channel", channel, "order", order,
                        "appid", "wx_app_demo", "url", "http://pay.example/index.php/nowpay/notify/");
            default:
                return json("status", "1", "errcode", "1005");
        }
    }

    private static boolean checkCode(String to, String code) {
        return code != null && code.equals(smsCodes.get(to));
    }

    private static User byUid(String uid) {
        for (User user : users.values()) {
            if (user.uid.equals(uid)) {
                return user;
            }
        }
        return null;
    }

    private static String token() {
        return new BigInteger(64, random).toString(16);
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1,
                    MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String json(String... keyValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keyValues.length; i += 2) {
            json.append(i == 0 ? "" : ",").append('"').append(keyValues[i]).append("\":")
                    .append(keyValues[i].equals("status") ? keyValues[i + 1] : quote(keyValues[i + 1]));
        }
        return json.append('}').toString();
    }

    private static String quote(String value) {
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static Map<String, String> parse(String form) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<String, String>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}

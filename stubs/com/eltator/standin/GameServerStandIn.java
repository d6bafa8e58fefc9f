/*
 * Stand-in for the game's server (it cannot be had): a plain HTTP server on 127.0.0.1 that
 * answers every request the SDK sends, each answer computed from the request, in the shapes the
 * SDK's beans read (ret 1 success, ret 0 with msg a refusal). Accounts, sessions, phone codes and
 * orders are kept in memory. It is not a rebuild of the real server: there is no database, and the
 * tests' own calls (markPaid, setHeartCommand, ...) set what a real server would decide elsewhere.
 * The game points the SDK at it with the manifest meta-data ELTATOR_HOST = host().
 */
package com.eltator.standin;

import com.eltator.gamesdk.net.utilss.MD5;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class GameServerStandIn {
    public static final int PORT = 28931;
    private static GameServerStandIn instance;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    /**
     * Accounts, sessions, phone codes and orders live only in these maps, so all of them are lost
     * when the process ends, unlike a real game server that keeps accounts between runs.
     */
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> phoneCodes = new HashMap<>();
    private final Map<String, Boolean> orders = new LinkedHashMap<>();
    private final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    private int sequence = 1000;
    private String heartCommand;
    private String noticeUrl;
    private String marquee;
    private String alipayWay = "w_a";
    private String discountLabel;
    private String discountMoney;
    private int forceLogin;
    private int forcePay;

    private static final class Account {
        String uid;
        String pwd;
        String phone;
    }

    private GameServerStandIn() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once per process. */
    public static synchronized GameServerStandIn start() {
        if (instance == null) {
            try {
                instance = new GameServerStandIn();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server cannot listen on " + PORT, e);
            }
        }
        return instance;
    }

    public static String host() {
        return "http://127.0.0.1:" + PORT;
    }

    // ---- what a test sets, as the real server's back office would ----

    public synchronized void addAccount(String uname, String pwd) {
        Account account = new Account();
        account.uid = String.valueOf(++sequence);
        account.pwd = pwd;
        accounts.put(uname, account);
    }

    /**
     * Here an order becomes paid only when a test calls this. A real server decides that from the
     * payment provider's side.
     */
    public synchronized void markPaid(String orderId) {
        orders.put(orderId, true);
    }

    public synchronized String lastOrderId() {
        String last = null;
        for (String id : orders.keySet()) {
            last = id;
        }
        return last;
    }

    /** The next heartbeat replies this JSON, once. */
    public synchronized void setHeartCommand(String json) {
        heartCommand = json;
    }

    public synchronized void setNotice(String url) {
        noticeUrl = url;
    }

    public synchronized void setMarquee(String title) {
        marquee = title;
    }

    public synchronized void setAlipayWay(String payDo) {
        alipayWay = payDo;
    }

    /** Orders get this discount; null label for none. */
    public synchronized void setDiscount(String label, String afterMoney) {
        discountLabel = label;
        discountMoney = afterMoney;
    }

    /** Whether logins say real name is forced at login and at pay (1) or not (0). */
    public synchronized void forceRealName(int atLogin, int atPay) {
        forceLogin = atLogin;
        forcePay = atPay;
    }

    /** The code "sent by SMS" to the phone, as the player would read it. */
    public synchronized String smsCode(String phone) {
        for (String value : phoneCodes.values()) {
            if (value.startsWith(phone + ":")) {
                return value.substring(phone.length() + 1);
            }
        }
        return null;
    }

    /** The requests received on a path (and action, when given), oldest first. */
    public List<Map<String, String>> requests(String path, String action) {
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (requests) {
            for (Map<String, String> request : requests) {
                if (request.get("_path").equals(path) && (action == null || action.equals(request.get("do")))) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    public synchronized void reset() {
        requests.clear();
        heartCommand = noticeUrl = marquee = discountLabel = discountMoney = null;
        alipayWay = "w_a";
        forceLogin = forcePay = 0;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new HashMap<>();
        params.put("_path", exchange.getRequestURI().getPath());
        if (body.startsWith("{")) {
            params.put("_body", body);
        } else {
            parse(body, params);
        }
        parse(query, params);
        requests.add(params);
        Object reply;
        synchronized (this) {
            reply = answer(params, "http://" + exchange.getRequestHeaders().getFirst("Host"));
        }
        byte[] bytes = (reply instanceof String ? (String) reply : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The SDK sends URL-encoded key=value pairs joined with '&'. */
    private static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private Object answer(Map<String, String> p, String host) {
        switch (p.get("_path")) {
            case "/api/backup_domain.php":
                Map<String, String> mirror = new LinkedHashMap<>();
                for (String key : Arrays.asList("apisdk", "pay", "gdtapi", "www", "msdk", "api_sdk", "payapi", "userlg")) {
                    mirror.put(key, host);
                }
                return ok("lists", Collections.singletonList(mirror));
            case "/api/h5/sdk.php":
                return action(p, host);
            case "/api/h5/sdk_getOrderId.php":
                return order(p);
            case "/state.php":
                String platform = p.get("platform");
                return ok("platform", "1".equals(platform) || "67".equals(platform) ? "1" : "0");
            case "/api/pay_query.php":
                return Boolean.TRUE.equals(orders.get(p.get("orderid"))) ? ok("msg", "支付成功") : refuse("订单未支付");
            case "/sdk/heart":
                String command = heartCommand == null ? "{}" : heartCommand;
                heartCommand = null;
                return command;
            case "/androidLog.php":
            case "/log/sdklog.php":
            case "/log/sdkErrorLog.php":
            case "/sdk/event_trace":
            case "/sdk/simulator":
            case "/user/getUserInfo/index.php":
                return ok("msg", "成功");
            default:
                return null;
        }
    }

    private Object action(Map<String, String> p, String host) {
        String action = String.valueOf(p.get("do"));
        String uname = p.get("uname");
        Account account = uname == null ? null : accounts.get(uname);
        switch (action) {
            case "reg":
                return register(uname, p.get("pwd"));
            case "login":
                return login(uname, account, p.get("pwd"), p.get("type"));
            case "extLogin":
                return channelLogin(p.get("mtype"), p.get("extension"));
            case "unlogin":
                sessions.remove(p.get("sessionid"));
                return ok("msg", "已退出");
            case "news":
                return ok("show", noticeUrl == null ? 0 : 1, "url", noticeUrl);
            case "accountUp":
                return ok("state", 0);
            case "password":
                if (!signedIn(p, uname) || account == null || !account.pwd.equals(p.get("pwd"))) {
                    return refuse("原密码错误");
                }
                account.pwd = p.get("newpwd");
                return ok("msg", "修改成功");
            case "bind_phone_code":
                String phone = p.get("phone");
                if (!signedIn(p, uname) || phone == null || !phone.matches("1\\d{10}")) {
                    return refuse("手机号格式错误");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                phoneCodes.put(uname, phone + ":" + code);
                // No SMS is sent. The code is only printed and kept in phoneCodes, so tests read
                // it back through smsCode.
                System.out.println("[短信] 发送到 " + phone + " 的验证码：" + code);
                return ok("msg", "验证码已发送");
            case "bind_phone":
                String sent = phoneCodes.get(uname);
                if (!signedIn(p, uname) || sent == null || account == null || !sent.endsWith(":" + p.get("code"))) {
                    return refuse("验证码错误");
                }
                account.phone = sent.substring(0, sent.indexOf(':'));
                phoneCodes.remove(uname);
                return ok("msg", "绑定成功");
            case "pmd":
                List<Map<String, String>> notices = new ArrayList<>();
                if (marquee != null) {
                    notices.add(Collections.singletonMap("title", marquee));
                }
                return ok("data", notices);
            case "pChange":
                return ok("payWay", Collections.singletonMap("payDo", alipayWay));
            case "w_w":
            case "w_a":
                if (!orders.containsKey(p.get("orderid"))) {
                    return refuse("订单不存在");
                }
                return ok("orderid", p.get("orderid"), "pay_url", host + "/pay/cashier?way=" + action + "&orderid=" + p.get("orderid"));
            case "aliApp.tw":
                if (!orders.containsKey(p.get("orderid"))) {
                    return refuse("订单不存在");
                }
                return ok("orderString", "out_trade_no=" + p.get("orderid") + "&total_fee=" + p.get("paymoney"));
            case "alipay":
            case "upmp":
            case "wechat":
                return ok("orderid", action + p.get("orderid"), "partnerid", "standin", "notify_url", host + "/pay/notify",
                        "token_id", "tk" + (++sequence), "total_fee", p.get("paymoney"));
            case "heepay":
                return ok("token_id", "tk" + (++sequence), "agent_bill_id", p.get("orderid"));
            default:
                return refuse("未知操作 " + action);
        }
    }

    private boolean signedIn(Map<String, String> p, String uname) {
        return uname != null && uname.equals(sessions.get(p.get("phpsessid")));
    }

    private Object register(String uname, String pwd) {
        if (uname == null || uname.isEmpty()) {
            do {
                uname = "tw" + (100000 + random.nextInt(900000));
            } while (accounts.containsKey(uname));
        } else if (accounts.containsKey(uname)) {
            return refuse("账号已存在");
        }
        if (pwd == null || pwd.isEmpty()) {
            pwd = Integer.toString(10000000 + random.nextInt(90000000), 36);
        }
        addAccount(uname, pwd);
        return ok("uname", uname, "pwd", pwd, "sessionid", newSession(uname));
    }

    private Object login(String uname, Account account, String pwd, String type) {
        if (account == null) {
            return refuse("账号不存在");
        }
        boolean matches = "2".equals(type) ? MD5.getMD5String(account.pwd).equals(pwd) : account.pwd.equals(pwd);
        if (!matches) {
            return refuse("密码错误");
        }
        Map<String, Object> force = new LinkedHashMap<>();
        force.put("reg", 0);
        force.put("p", forcePay);
        force.put("login", forceLogin);
        return ok("uid", account.uid, "uname", uname, "sessionid", newSession(uname),
                "bindPhone", account.phone == null ? "0" : "1", "is_verify", 0, "is_force", force);
    }

    private Object channelLogin(String mtype, String extension) {
        if (extension == null || extension.isEmpty()) {
            return refuse("渠道登录验证失败");
        }
        String uname = "ch" + mtype + "_" + extension;
        if (!accounts.containsKey(uname)) {
            addAccount(uname, Long.toString(random.nextLong(), 36));
        }
        String session = newSession(uname);
        return ok("userID", accounts.get(uname).uid, "sdkUserID", extension, "username", uname, "sdkUsername", extension,
                "token", session, "sessionid", session, "extension", extension);
    }

    private Object order(Map<String, String> p) {
        double money;
        try {
            money = Double.parseDouble(p.get("money"));
        } catch (Exception e) {
            money = 0;
        }
        if (money <= 0) {
            return refuse("金额错误");
        }
        String orderId = "TW" + (++sequence);
        orders.put(orderId, false);
        Map<String, Object> extension = new LinkedHashMap<>();
        extension.put("has_discount", discountLabel == null ? 0 : 1);
        extension.put("discount_label", discountLabel);
        extension.put("after_discount_money", discountMoney);
        return ok("data", ok("orderID", orderId, "extension", gson.toJson(extension)));
    }

    private String newSession(String uname) {
        String session = Long.toHexString(random.nextLong());
        sessions.put(session, uname);
        return session;
    }

    private static Map<String, Object> ok(Object... pairs) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ret", 1);
        reply.put("msg", "成功");
        for (int i = 0; i < pairs.length; i += 2) {
            reply.put((String) pairs[i], pairs[i + 1]);
        }
        return reply;
    }

    private static Map<String, Object> refuse(String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("ret", 0);
        reply.put("msg", msg);
        return reply;
    }
}

// Stand-in for the app's own server, for the start and the tests: one HTTP server on loopback
// (the JDK's com.sun.net.httpserver) answering what the app asks of submit_ajax.ashx (by the form
// field "action"), Holiday.ashx, msgTest/ and Auth/AuthP.ashx (JSON body), in the forms the app's
// callbacks parse. Accounts, tokens, balances, signatures, sent and consumption lists, check-ins
// and real-name submissions are its own state; holidays, templates and text pages come from the
// data files beside it (stubs/host/resources/stubs/server/). Each SMS it "texts" goes to its
// outbox and to standard output. WeChat sign-in and payment are outside services: it makes an
// openid for any WeChat code, asks to bind a mobile number until an account holds that openid, and
// every payment ends unpaid.
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Runs one HttpServer on a free loopback port and publishes its address in the hfy.server system
 * property until stop clears it. handle reads each request whole. The AuthP path goes to authP as
 * JSON; every other path merges the query and body form fields, with body fields winning, and
 * dispatches answer on action. A null reply becomes status 400 and a runtime exception becomes
 * 500. answer, authP and the test accessors are synchronized on the instance, so the shared
 * account, code and outbox maps change under one lock. A session counts only when username names
 * an account whose current token equals the token field.
 */
public class ServerStandIn {

    /** The account that exists from the start, with a signature and a balance to send from. */
    public static final String SEED_USER = "13800138000";
    public static final String SEED_PASSWORD = "123456";
    public static final int SEED_BALANCE = 1000;
    public static final String SEED_SIGN = "【群发助手】";

    // The holidayList ids: the onclick text before the id is 40 characters, the href 18.
    static final String HREF = "holidays.html?hid=";
    static final String ONCLICK = "window.location.href='" + HREF;

    static class Account {
        String password, token, forgetToken, openid, sign = "", checkIn = "", authMobile;
        int balance;
        boolean authenticated;
        List<String> sent = new ArrayList<>(), consumed = new ArrayList<>(), recharged = new ArrayList<>();
    }

    final HttpServer server;
    final Map<String, Account> accounts = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();       // purpose:mobile -> code waiting
    final Map<String, String> lastCodes = new HashMap<>();   // mobile -> last code texted
    final Map<String, List<String>> outbox = new HashMap<>(); // mobile -> texts
    final Map<String, String> wxCodes = new HashMap<>();     // WeChat code -> openid
    final Random random = new Random();

    ServerStandIn(HttpServer server) {
        this.server = server;
        Account seed = new Account();
        seed.password = SEED_PASSWORD;
        seed.balance = SEED_BALANCE;
        seed.sign = SEED_SIGN;
        accounts.put(SEED_USER, seed);
    }

    public static ServerStandIn start() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            final ServerStandIn stand = new ServerStandIn(http);
            http.createContext("/", stand::handle);
            http.start();
            System.setProperty("hfy.server", "http://127.0.0.1:" + http.getAddress().getPort());
            return stand;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("hfy.server");
    }

    public synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /** Every text sent to that number, oldest first. */
    public synchronized List<String> textsTo(String mobile) {
        return new ArrayList<>(outbox.getOrDefault(mobile, new ArrayList<>()));
    }

    /** The balance in messages, or -1 for no such account. */
    public synchronized int balance(String user) {
        Account a = accounts.get(user);
        return a == null ? -1 : a.balance;
    }

    public synchronized boolean authenticated(String user) {
        Account a = accounts.get(user);
        return a != null && a.authenticated;
    }

    /** The account's current login token, or null when logged out or unknown. */
    public synchronized String token(String user) {
        Account a = accounts.get(user);
        return a == null ? null : a.token;
    }

    /** A test's own call: a paid order of that package, adding its messages. */
    public synchronized void paid(String user, String packageName, int messages) {
        Account a = accounts.get(user);
        a.balance += messages;
        a.recharged.add(0, spans(packageName, messages + "条", now()));
    }

    void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String reply;
        int status = 200;
        try {
            if (exchange.getRequestURI().getPath().endsWith("/Auth/AuthP.ashx")) {
                reply = authP(JSON.parseObject(body));
            } else {
                Map<String, String> p = form(exchange.getRequestURI().getRawQuery());
                p.putAll(form(body));
                reply = answer(p.getOrDefault("action", ""), p);
            }
            if (reply == null) {
                status = 400;
                reply = "unknown request";
            }
        } catch (RuntimeException e) {
            status = 500;
            reply = "error: " + e;
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    synchronized String answer(String action, Map<String, String> p) {
        String user = p.getOrDefault("username", "");
        Account a = accounts.get(user);
        Account session = a != null && a.token != null && a.token.equals(p.get("token")) ? a : null;
        String expired = json("status", "0", "msg", "Token失效，请重新登录");
        switch (action) {
            case "checkLoginS":
                return framed(session == null ? json("status", "0", "msg", "登录已失效，请重新登录") : loggedIn(user, session));
            case "login2S":
                user = p.getOrDefault("txtUserName", "");
                a = accounts.get(user);
                if (a == null || !a.password.equals(p.get("txtPassword"))) {
                    return json("status", "0", "msg", "用户名或密码错误");
                }
                a.token = newToken();
                return loggedIn(user, a);
            case "getValidate2S":
                if (!mobile(user)) {
                    return framed(json("status", "0", "msg", "请填写正确的手机号码"));
                }
                if (a != null) {
                    return framed(json("status", "0", "msg", "该手机号已注册，请直接登录"));
                }
                sendCode(user, "reg");
                return framed(json("status", "1", "msg", "验证码已发送"));
            case "regS":
                user = p.getOrDefault("txtUserName", "");
                String password = p.getOrDefault("txtPassword", "");
                if (!mobile(user)) {
                    return framed(json("status", "0", "msg", "请填写正确的手机号码"));
                }
                if (accounts.containsKey(user)) {
                    return framed(json("status", "0", "msg", "该手机号已注册，请直接登录"));
                }
                if (!codeOk("reg", user, p.get("txtValidate"))) {
                    return framed(json("status", "0", "msg", "验证码错误"));
                }
                if (password.length() < 6) {
                    return framed(json("status", "0", "msg", "密码长度不能少于6位"));
                }
                a = new Account();
                a.password = password;
                a.token = newToken();
                accounts.put(user, a);
                codes.remove("reg:" + user);
                return framed(loggedIn(user, a));
            case "forget_getValidateS":
                if (a == null) {
                    return framed(json("status", "0", "msg", "该手机号未注册"));
                }
                sendCode(user, "forget");
                return framed(json("status", "1", "msg", "验证码已发送"));
            case "forget_chkValidate":
                if (a == null || !codeOk("forget", user, p.get("validate"))) {
                    return framed(json("status", "0", "msg", "验证码错误"));
                }
                a.forgetToken = newToken();
                return framed(json("status", "1", "msg", "验证通过", "forgetToken", a.forgetToken));
            case "forget_resetPassword":
                if (a == null || !codeOk("forget", user, p.get("validate")) || a.forgetToken == null || !a.forgetToken.equals(p.get("forget_token"))) {
                    return framed(json("status", false, "Msg", "验证已失效，请重新获取验证码"));
                }
                if (p.getOrDefault("password", "").length() < 6) {
                    return framed(json("status", false, "Msg", "密码长度不能少于6位"));
                }
                a.password = p.get("password");
                a.token = null;
                a.forgetToken = null;
                codes.remove("forget:" + user);
                return framed(json("status", true, "Msg", "密码已重置"));
            case "wxLoginThird1": {
                String code = p.getOrDefault("code", "");
                if (code.isEmpty()) {
                    return json("status", "0", "msg", "微信授权失败");
                }
                String openid = wxCodes.computeIfAbsent(code, c -> "o" + newToken().substring(0, 27));
                for (Map.Entry<String, Account> e : accounts.entrySet()) {
                    if (openid.equals(e.getValue().openid)) {
                        e.getValue().token = newToken();
                        return loggedIn(e.getKey(), e.getValue());
                    }
                }
                return json("status", "2", "msg", "请绑定手机号", "openid", openid);
            }
            case "wxLoginThird2":
                if (!wxCodes.containsValue(p.get("openid"))) {
                    return json("status", "0", "msg", "授权已失效，请返回登录页重新操作");
                }
                if (!mobile(user)) {
                    return json("status", "0", "msg", "请填写正确的手机号码");
                }
                sendCode(user, "wx");
                return json("status", "1", "msg", "验证码已发送");
            case "wxLoginThird3":
                if (!wxCodes.containsValue(p.get("openid"))) {
                    return json("status", "0", "msg", "授权已失效，请返回登录页重新操作");
                }
                if (!codeOk("wx", user, p.get("validate"))) {
                    return json("status", "0", "msg", "验证码错误");
                }
                if (a == null) {
                    a = new Account();
                    a.password = newToken();
                    accounts.put(user, a);
                }
                a.openid = p.get("openid");
                a.token = newToken();
                codes.remove("wx:" + user);
                return loggedIn(user, a);
            case "loginOut":
                if (a != null) {
                    a.token = null;
                }
                return json("status", "1", "msg", "已退出登录");
            case "getAppPage": {
                String page = data(p.getOrDefault("pageName", "") + ".html");
                return page.isEmpty() ? null : page;
            }
            case "getSign":
                return session == null ? expired : session.sign;
            case "saveSign": {
                if (session == null) {
                    return framed(expired);
                }
                StringBuilder signs = new StringBuilder();
                for (String line : p.getOrDefault("sign", "").split("\n")) {
                    if (!line.trim().isEmpty()) {
                        signs.append(signs.length() > 0 ? "\n" : "").append(line.trim());
                    }
                }
                session.sign = signs.toString();
                return framed(json("status", "1", "msg", "签名保存成功"));
            }
            case "sendMsg2":
                return send(session, p);
            case "getSendlist2":
                return session == null ? expired : String.join("", session.sent);
            case "getRechargeList":
                return session == null ? expired : String.join("", session.recharged);
            case "getPayList":
                return session == null ? expired : String.join("", session.consumed);
            case "signIn18": {
                if (session == null) {
                    return expired;
                }
                String today = LocalDate.now().toString();
                if (today.equals(session.checkIn)) {
                    return json("status", "0", "msg", "您今天已经签到过了，请明天再来");
                }
                session.checkIn = today;
                session.balance += 18;
                return json("status", "1", "msg", "签到成功，获得18条短信", "amount", amount(session.balance));
            }
            case "testMsgS": {
                String to = p.getOrDefault("mobile", "");
                if (!mobile(to)) {
                    return json("status", "0", "msg", "请输入正确的手机号");
                }
                text(to, "【短信测试】这是一条测试短信，收到即说明短信通道畅通。");
                return json("status", "1", "msg", "测试短信已发送");
            }
            case "holidayList":
                return holidays();
            case "holidayDtl":
                return templates(p.getOrDefault("holidayId", ""));
            default:
                String lower = action.toLowerCase();
                if (lower.contains("pay") || lower.contains("order")) {
                    return json("status", "0", "msg", "支付服务不可用，订单未支付");
                }
                return null;
        }
    }

    // sendMsg2: receive is "name,tel,id;..." (typed numbers "tel,tel,"); over 70 characters a
    // message is billed per 60, rounded up, for each recipient.
    String send(Account a, Map<String, String> p) {
        if (a == null) {
            return json("status", "0", "msg", "Token失效，请重新登录");
        }
        String receive = p.getOrDefault("receive", "");
        String msg = p.getOrDefault("msg", "");
        boolean timed = "1".equals(p.get("sendtype"));
        List<String> numbers = new ArrayList<>();
        for (String entry : receive.split(";")) {
            String[] fields = entry.split(",");
            String tel = fields.length > 1 ? fields[1] : fields[0];
            if (!tel.isEmpty()) {
                numbers.add(tel);
            }
        }
        if (numbers.isEmpty()) {
            return json("status", "0", "msg", "收信人不能为空");
        }
        if (msg.isEmpty()) {
            return json("status", "0", "msg", "短信内容不能为空");
        }
        if (timed && p.getOrDefault("sendtime", "").isEmpty()) {
            return json("status", "0", "msg", "定时发送必须先选择一个时间");
        }
        int charge = (msg.length() > 70 ? (msg.length() + 59) / 60 : 1) * numbers.size();
        if (a.balance < charge) {
            return json("status", "0", "msg", "您的短信余额不足，请先充值");
        }
        a.balance -= charge;
        String now = now();
        a.sent.add(0, "<li data_rec=\"" + esc(receive) + "\"><div class=\"div1\">" + esc(timed ? p.get("sendtime") : now)
                + "</div><div class=\"div3\">" + esc(msg) + "</div></li>");
        a.consumed.add(0, spans(timed ? "定时短信" : "短信发送", "-" + charge + "条", now));
        if (!timed) {
            for (String tel : numbers) {
                text(tel, msg);
            }
        }
        return json("status", "1", "msg", "发送成功", "amount", amount(a.balance));
    }

    synchronized String authP(JSONObject body) {
        String user = body.getString("username");
        Account a = user == null ? null : accounts.get(user);
        if (a == null || a.token == null || !a.token.equals(body.getString("token"))) {
            return json("status", "0", "message", "登录已失效，请重新登录");
        }
        if (isEmpty(body.getString("cardFront")) || isEmpty(body.getString("cardBack"))) {
            return json("status", "0", "message", "请上传完整需要审核的图片");
        }
        if (!mobile(body.getString("mobile"))) {
            return json("status", "0", "message", "请填写正确的手机号码");
        }
        a.authMobile = body.getString("mobile");
        a.authenticated = true;
        return json("status", "1", "message", "提交成功");
    }

    // The next holiday with its countdown (empty on the day itself), then every holiday of the
    // coming year. holidays.txt: id|name|dates, a date MM-dd every year or yyyy-MM-dd that day only.
    String holidays() {
        LocalDate today = LocalDate.now();
        TreeMap<String, String[]> coming = new TreeMap<>();
        for (String line : data("holidays.txt").split("\n")) {
            String[] f = line.trim().split("\\|");
            if (f.length < 3 || line.startsWith("#")) {
                continue;
            }
            for (String d : f[2].split(",")) {
                LocalDate date = d.length() == 5 ? LocalDate.parse(today.getYear() + "-" + d) : LocalDate.parse(d);
                if (d.length() == 5 && date.isBefore(today)) {
                    date = date.plusYears(1);
                }
                if (!date.isBefore(today) && date.isBefore(today.plusYears(1))) {
                    coming.put(date + f[0], new String[]{f[0], f[1], date.toString()});
                }
            }
        }
        if (coming.isEmpty()) {
            return "";
        }
        String[] next = coming.firstEntry().getValue();
        long days = ChronoUnit.DAYS.between(today, LocalDate.parse(next[2]));
        StringBuilder html = new StringBuilder("<div class=\"djs\" onclick=\"" + ONCLICK + next[0] + "&name=" + esc(next[1]) + "'\">")
                .append("<div class=\"djs_line1\">").append(esc(next[1])).append("</div>")
                .append("<div class=\"djs_line2\">").append(next[2]).append("</div>")
                .append("<table><tr><td><div>还有<span>").append(days == 0 ? "" : String.valueOf(days)).append("</span>天</div></td></tr></table>")
                .append("<a href=\"").append(HREF).append(next[0]).append("&name=").append(esc(next[1])).append("\">查看模板</a></div><ul>");
        for (String[] h : coming.values()) {
            html.append("<li><a href=\"").append(HREF).append(h[0]).append("&date=").append(h[2]).append("\">")
                    .append("<span class=\"span1\">").append(esc(h[1])).append("</span>")
                    .append("<span class=\"span2\">").append(h[2]).append("</span>")
                    .append("<span class=\"span3\">").append("星期").append("一二三四五六日".charAt(LocalDate.parse(h[2]).getDayOfWeek().getValue() - 1))
                    .append("</span></a></li>");
        }
        return html.append("</ul>").toString();
    }

    // templates.txt: a line "[id]" starts the templates of that holiday or category, one a line.
    String templates(String id) {
        StringBuilder html = new StringBuilder();
        boolean inside = false;
        for (String line : data("templates.txt").split("\n")) {
            line = line.trim();
            if (line.startsWith("[")) {
                inside = line.startsWith("[" + id + "]");
            } else if (inside && !line.isEmpty()) {
                html.append("<li>").append(esc(line)).append("</li>");
            }
        }
        return html.toString();
    }

    String loggedIn(String user, Account a) {
        return json("status", "1", "msg", "登录成功", "username", user, "token", a.token, "amount", amount(a.balance),
                "authState", a.authenticated ? "1" : "0", "sign", a.sign);
    }

    void sendCode(String mobile, String purpose) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(purpose + ":" + mobile, code);
        lastCodes.put(mobile, code);
        text(mobile, "您的验证码是" + code + "，请勿告诉他人。");
    }

    boolean codeOk(String purpose, String mobile, String code) {
        String expected = codes.get(purpose + ":" + mobile);
        return expected != null && expected.equals(code);
    }

    void text(String mobile, String text) {
        outbox.computeIfAbsent(mobile, m -> new ArrayList<>()).add(text);
        System.out.println("server stand-in: SMS to " + mobile + ": " + text);
    }

    // The app turns amount (yuan) back into messages as floor(amount / 0.08) in float; half a
    // message's price on top keeps the rounding from losing one.
    static String amount(int messages) {
        int cents = messages * 8 + 4;
        return cents / 100 + "." + String.format("%02d", cents % 100);
    }

    // Replies some callbacks read after dropping the first and last character.
    static String framed(String json) {
        return "(" + json + ")";
    }

    static String json(Object... pairs) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            o.put((String) pairs[i], pairs[i + 1]);
        }
        return o.toJSONString();
    }

    static String spans(String one, String two, String three) {
        return "<li><span class=\"span1\">" + esc(one) + "</span><span class=\"span2\">" + esc(two)
                + "</span><span class=\"span3\">" + esc(three) + "</span></li>";
    }

    static String data(String name) {
        try (InputStream in = ServerStandIn.class.getResourceAsStream(name)) {
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    static Map<String, String> form(String encoded) {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return map;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    static boolean mobile(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

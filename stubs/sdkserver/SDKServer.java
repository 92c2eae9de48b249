package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK server (a game's server, not rebuilt here): a small HTTP server on this
 * machine's loopback, started by the tests and the example, pointed at by the "server" setting.
 * It serves the appids it is made with and refuses others. It verifies logins into game uids,
 * takes orders and answers their moid and pay_data, delivers a purchase once it matches its order,
 * and keeps events and anti-addiction checks. Answers are {"code":…, "msg":…, "data":…}, code 1
 * for success.
 */
public class SDKServer {
    private final Set<String> appids;
    private final Map<String, String> uids = new HashMap<>();
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    private final List<Map<String, String>> events = new ArrayList<>();
    private final List<Map<String, String>> antiAddictionChecks = new ArrayList<>();
    private HttpServer server;
    private int port;

    public SDKServer(String... appids) {
        this.appids = new HashSet<>(Arrays.asList(appids));
    }

    /** Listens on a free port, or again on the same port after stop(). */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        port = server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
        log("listening at " + address());
    }

    public void stop() {
        server.stop(0);
        log("stopped");
    }

    public String address() {
        return "http://localhost:" + port;
    }

    public synchronized Map<String, Map<String, String>> getOrders() {
        Map<String, Map<String, String>> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, String>> order : orders.entrySet()) {
            copy.put(order.getKey(), new HashMap<>(order.getValue()));
        }
        return copy;
    }

    public synchronized List<Map<String, String>> getEvents() {
        return new ArrayList<>(events);
    }

    public synchronized List<Map<String, String>> getAntiAddictionChecks() {
        return new ArrayList<>(antiAddictionChecks);
    }

    private static void log(String text) {
        System.out.println("[sdk server] " + text);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject answer;
        try {
            Map<String, String> form = parseForm(exchange.getRequestBody());
            log(path + " " + form);
            synchronized (this) {
                answer = answer(path, form);
            }
        } catch (JSONException | IllegalArgumentException e) {
            answer = reply(-1, "bad request: " + e.getMessage(), null);
        }
        log(path + " -> " + answer);
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static JSONObject reply(int code, String msg, Object data) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("code", code).put("msg", msg).put("data", data == null ? "" : data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }

    private JSONObject answer(String path, Map<String, String> form) throws JSONException {
        String deliveryPrefix = "/charge_android_sdk/pay_to_game/huawei/";
        String appid = path.startsWith(deliveryPrefix) ? path.substring(deliveryPrefix.length()) : form.get("appid");
        if (!appids.contains(appid)) {
            return reply(-1, "appid " + appid + " is not served", null);
        }
        if (path.startsWith(deliveryPrefix)) {
            return deliver(appid, form);
        }
        switch (path) {
            case "/api/login/verify":
                return verifyLogin(form);
            case "/api/pay/order":
                return order(appid, form);
            case "/api/event":
                events.add(form);
                return reply(1, "ok", null);
            case "/api/anti_addiction":
                return antiAddiction(form);
            default:
                return reply(-1, "no such api: " + path, null);
        }
    }

    private JSONObject verifyLogin(Map<String, String> form) throws JSONException {
        String puid = form.get("puid");
        if (puid == null || puid.isEmpty() || form.get("ptoken") == null || form.get("ptoken").isEmpty()) {
            return reply(-1, "no platform user", null);
        }
        if (!puid.equals(new JSONObject(form.get("pdata")).optString("playerId"))) {
            return reply(-1, "pdata is not the platform user's", null);
        }
        String uid = uids.get(puid);
        if (uid == null) {
            uid = String.valueOf(10001 + uids.size());
            uids.put(puid, uid);
        }
        JSONObject extdata = new JSONObject().put("uid", uid).put("puid", puid);
        return reply(1, "ok", new JSONObject().put("uid", uid).put("token", UUID.randomUUID().toString())
                .put("extdata", extdata.toString()));
    }

    private JSONObject order(String appid, Map<String, String> form) throws JSONException {
        if (!uids.containsValue(form.get("uid"))) {
            return reply(-1, "uid " + form.get("uid") + " has not logged in", null);
        }
        int money = Integer.parseInt(form.get("money"));
        if (money <= 0) {
            return reply(-1, "money must be positive", null);
        }
        String moid = UUID.randomUUID().toString().replace("-", "");
        Map<String, String> order = new HashMap<>(form);
        order.put("appid", appid);
        orders.put(moid, order);
        JSONObject payData = new JSONObject()
                .put("productId", form.get("product_id"))
                .put("priceType", 0)
                .put("developerPayload", moid)
                .put("amount", String.format("%d.00", money))
                .put("productName", form.get("product_name"))
                .put("currency", "CNY")
                .put("country", "CN");
        return reply(1, "ok", new JSONObject().put("moid", moid)
                .put("data", new JSONObject().put("pay_data", payData).toString()));
    }

    private JSONObject deliver(String appid, Map<String, String> form) throws JSONException {
        String signature = form.get("notifycationSignature");
        if (signature == null || signature.isEmpty()) {
            return reply(-1, "no signature", null);
        }
        JSONObject purchase = new JSONObject(new String(Base64.getDecoder().decode(form.get("statusUpdateNotification")),
                StandardCharsets.UTF_8));
        Map<String, String> order = orders.get(purchase.optString("developerPayload"));
        if (order == null || !appid.equals(order.get("appid"))
                || !String.valueOf(order.get("product_id")).equals(purchase.optString("productId"))) {
            return reply(-1, "no order for purchase " + purchase.optString("purchaseToken"), null);
        }
        order.put("purchase_token", purchase.optString("purchaseToken"));
        return reply(1, "delivered", null);
    }

    private JSONObject antiAddiction(Map<String, String> form) throws JSONException {
        antiAddictionChecks.add(form);
        JSONObject pdata = new JSONObject(form.get("pdata"));
        boolean adult = "1".equals(pdata.optString("IsAdult"));
        int remaining = adult ? -1 : Math.max(0, 90 - pdata.optInt("PlayerDuration"));
        return reply(1, "ok", new JSONObject().put("adult", adult)
                .put("real_name", "1".equals(pdata.optString("IsRealName"))).put("remaining_minutes", remaining));
    }
}

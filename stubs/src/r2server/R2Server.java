// Stand-in for the publisher's R2 server (accounts: login by third-party uid or by token, ids
// relationship query, third-party uid bind/unbind; payments: place order, pay result). A small HTTP
// server on 127.0.0.1 with in-memory accounts and orders. start() also installs a URL stream
// handler that sends the code's https://<host>.example URLs to it (same path), so no URL in the
// code changes. Account requests come as the form fields "data" (the JSON encrypted with the
// project's own NetworkDataProtection, Base64) and "flag"; pay requests as plain form fields.
// Every answer is {"code","msg","timestamp","sign","data"}.
package r2server;

import com.evrania.sdk.sec.NetworkDataProtection;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class R2Server {

    /** Third-party types as the code sends them in "openType". */
    static final String TYPE_FACEBOOK = "2";
    static final String TYPE_GOOGLE_GAMES = "3";

    /**
     * The port of the running server, JVM-wide: the URL handler is installed once per JVM, while
     * each Robolectric sandbox may load its own copy of this class.
     */
    private static final String PORT_PROPERTY = "r2server.port";
    private static final String HANDLER_PROPERTY = "r2server.handler.installed";

    private static HttpServer server;

    /** r2 uid -> (third-party type -> third-party uid) */
    private static final Map<String, Map<String, String>> ACCOUNTS = new HashMap<>();
    /** login token -> r2 uid */
    private static final Map<String, String> TOKENS = new HashMap<>();
    /** order number (cno) -> whether its pay result was reported */
    private static final Map<String, Boolean> ORDERS = new HashMap<>();
    private static long nextUid = 10000001L;
    private static long nextOrder = 1L;

    private R2Server() {
    }

    /**
     * Starts the server once (later calls return the same port) and installs the URL handler.
     *
     * @return the port on 127.0.0.1
     */
    public static synchronized int start() {
        if (server == null) {
            final HttpServer[] created = new HttpServer[1];
            final IOException[] failed = new IOException[1];
            // Created on a daemon thread, so that the server's own thread is a daemon too and
            // never keeps the JVM alive.
            Thread starter = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
                        s.createContext("/", R2Server::handle);
                        s.start();
                        created[0] = s;
                    } catch (IOException e) {
                        failed[0] = e;
                    }
                }
            });
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (created[0] == null) {
                throw new IllegalStateException("R2 server stand-in did not start", failed[0]);
            }
            server = created[0];
        }
        int port = server.getAddress().getPort();
        System.setProperty(PORT_PROPERTY, String.valueOf(port));
        if (System.getProperty(HANDLER_PROPERTY) == null) {
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new ExampleHostHandler() : null);
            System.setProperty(HANDLER_PROPERTY, "true");
        }
        return port;
    }

    /** Forgets every account, token and order. */
    public static synchronized void reset() {
        ACCOUNTS.clear();
        TOKENS.clear();
        ORDERS.clear();
    }

    /** Sends https://<host>.example/<path> to http://127.0.0.1:<port>/<path>. */
    private static final class ExampleHostHandler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            if (u.getHost() == null || !u.getHost().endsWith(".example")) {
                throw new IOException("no network here: " + u.getHost());
            }
            String port = System.getProperty(PORT_PROPERTY);
            if (port == null) {
                throw new IOException("R2 server stand-in is not started");
            }
            return new URL("http", "127.0.0.1", Integer.parseInt(port), u.getFile()).openConnection();
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
        JSONObject answer;
        try {
            synchronized (R2Server.class) {
                answer = answer(path, form);
            }
        } catch (JSONException e) {
            answer = null;
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    /** @return the answer, or null for an unknown path */
    private static JSONObject answer(String path, Map<String, String> form) throws JSONException {
        switch (path) {
            case "/payment/androidCheck":
                return placeOrder(form);
            case "/payment/androidresponse":
                return payResult(form);
            case "/user/login":
            case "/user/tokenLogin":
            case "/user/queryIdsRelationship":
            case "/user/bindThirdPartyUid":
            case "/user/unbindThirdPartyUid":
                break;
            default:
                return null;
        }
        String plain = NetworkDataProtection.getInstance().decrypt_base64(form.get("data"));
        if (plain == null) {
            return reply(1000, "data cannot be read", null);
        }
        JSONObject request = new JSONObject(plain);
        switch (path) {
            case "/user/login":
                return login(request);
            case "/user/tokenLogin":
                return tokenLogin(request);
            case "/user/queryIdsRelationship":
                return queryIdsRelationship(request);
            case "/user/bindThirdPartyUid":
                return bind(request);
            default:
                return unbind(request);
        }
    }

    // ---------------------------------------------------------------- accounts

    /** Login by third-party uid and type; an unknown uid gets a new account. A new token each time. */
    private static JSONObject login(JSONObject request) throws JSONException {
        String openId = request.optString("openid", "");
        String openType = request.optString("openType", "");
        if (openId.isEmpty() || openType.isEmpty()) {
            return reply(1001, "openid or openType missing", null);
        }
        String r2Uid = ownerOf(openType, openId);
        if (r2Uid == null) {
            r2Uid = String.valueOf(nextUid++);
            Map<String, String> bound = new HashMap<>();
            bound.put(openType, openId);
            ACCOUNTS.put(r2Uid, bound);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, r2Uid);
        return reply(0, "ok", accountData(r2Uid).put("token", token));
    }

    private static JSONObject tokenLogin(JSONObject request) throws JSONException {
        String token = request.optString("token", "");
        String r2Uid = TOKENS.get(token);
        if (r2Uid == null || !ACCOUNTS.containsKey(r2Uid)) {
            return reply(1003, "invalid token", null);
        }
        return reply(0, "ok", accountData(r2Uid).put("token", token));
    }

    /** By r2 uid when "muid" is given, else by third-party uid and type. */
    private static JSONObject queryIdsRelationship(JSONObject request) throws JSONException {
        String r2Uid = request.optString("muid", "");
        if (r2Uid.isEmpty()) {
            String openId = request.optString("openid", "");
            String openType = request.optString("openType", "");
            if (openId.isEmpty() || openType.isEmpty()) {
                return reply(1001, "muid, or openid and openType, missing", null);
            }
            r2Uid = ownerOf(openType, openId);
        }
        if (r2Uid == null || !ACCOUNTS.containsKey(r2Uid)) {
            return reply(1002, "account not found", null);
        }
        return reply(0, "ok", accountData(r2Uid));
    }

    /**
     * 0 when the uid is free (or already this account's); 1008 when the account already has another
     * uid of that type and this uid is free; 1009 when the uid belongs to another account; 1010 when
     * both the uid belongs to another account and the account already has one of that type.
     */
    private static JSONObject bind(JSONObject request) throws JSONException {
        String r2Uid = request.optString("muid", "");
        String openId = request.optString("openid", "");
        String openType = request.optString("openType", "");
        if (r2Uid.isEmpty() || openId.isEmpty() || openType.isEmpty()) {
            return reply(1001, "muid, openid or openType missing", null);
        }
        Map<String, String> bound = ACCOUNTS.get(r2Uid);
        if (bound == null) {
            return reply(1002, "account not found", null);
        }
        String owner = ownerOf(openType, openId);
        String current = bound.get(openType);
        int code;
        String msg;
        if (r2Uid.equals(owner)) {
            code = 0;
            msg = "ok";
        } else if (owner != null) {
            code = current != null ? 1010 : 1009;
            msg = current != null
                    ? "openid belongs to another account, and this account already has one of this type"
                    : "openid belongs to another account";
        } else if (current != null) {
            code = 1008;
            msg = "this account already has an openid of this type";
        } else {
            bound.put(openType, openId);
            owner = r2Uid;
            code = 0;
            msg = "ok";
        }
        JSONObject data = new JSONObject()
                .put("muid", new JSONObject().put("muid", r2Uid).put("openid", bound.containsKey(openType) ? bound.get(openType) : ""))
                .put("openid", new JSONObject().put("openid", openId).put("muid", owner == null ? "" : owner));
        return reply(code, msg, data);
    }

    /** 0 for a bound type (the binding is removed), 1011 when the account has none of that type. */
    private static JSONObject unbind(JSONObject request) throws JSONException {
        String r2Uid = request.optString("muid", "");
        String openType = request.optString("openType", "");
        if (r2Uid.isEmpty() || openType.isEmpty()) {
            return reply(1001, "muid or openType missing", null);
        }
        Map<String, String> bound = ACCOUNTS.get(r2Uid);
        if (bound == null) {
            return reply(1002, "account not found", null);
        }
        String openId = bound.remove(openType);
        if (openId == null) {
            return reply(1011, "no openid of this type is bound", null);
        }
        return reply(0, "ok", new JSONObject().put("muid", r2Uid).put("openType", openType).put("openid", openId));
    }

    private static String ownerOf(String openType, String openId) {
        for (Map.Entry<String, Map<String, String>> account : ACCOUNTS.entrySet()) {
            if (openId.equals(account.getValue().get(openType))) {
                return account.getKey();
            }
        }
        return null;
    }

    /** The r2 uid and its Facebook and Google Games uids ("" when none). */
    private static JSONObject accountData(String r2Uid) throws JSONException {
        Map<String, String> bound = ACCOUNTS.get(r2Uid);
        return new JSONObject()
                .put("muid", r2Uid)
                .put("fbuid", bound.containsKey(TYPE_FACEBOOK) ? bound.get(TYPE_FACEBOOK) : "")
                .put("gpuid", bound.containsKey(TYPE_GOOGLE_GAMES) ? bound.get(TYPE_GOOGLE_GAMES) : "");
    }

    // ---------------------------------------------------------------- payments

    /** A new order number for a product id and a user id. */
    private static JSONObject placeOrder(Map<String, String> form) throws JSONException {
        String productId = form.get("productId");
        String userId = form.get("userid");
        if (productId == null || productId.isEmpty()) {
            return reply(2001, "productId missing", null);
        }
        if (userId == null || userId.isEmpty()) {
            return reply(2002, "userid missing", null);
        }
        String cno = System.currentTimeMillis() + String.format("%04d", nextOrder++);
        ORDERS.put(cno, Boolean.FALSE);
        return reply(0, "ok", new JSONObject().put("cno", cno));
    }

    /**
     * 0 for a known order with order JSON and signature (the first time), 1 when that order was
     * already reported, non-zero otherwise.
     */
    private static JSONObject payResult(Map<String, String> form) throws JSONException {
        String cno = form.get("cno");
        Boolean reported = cno == null ? null : ORDERS.get(cno);
        if (reported == null) {
            return reply(2003, "unknown order", null);
        }
        String orderJson = form.get("order_json");
        String signature = form.get("signature");
        if (orderJson == null || orderJson.isEmpty() || signature == null || signature.isEmpty()) {
            return reply(2004, "order_json or signature missing", null);
        }
        if (reported) {
            return reply(1, "order already reported", new JSONObject().put("cno", cno));
        }
        ORDERS.put(cno, Boolean.TRUE);
        return reply(0, "ok", new JSONObject().put("cno", cno));
    }

    // ---------------------------------------------------------------- plumbing

    private static JSONObject reply(int code, String msg, JSONObject data) throws JSONException {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject answer = new JSONObject()
                .put("code", code)
                .put("msg", msg)
                .put("timestamp", timestamp)
                .put("sign", md5(code + msg + timestamp + (data == null ? "" : data.toString())));
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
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

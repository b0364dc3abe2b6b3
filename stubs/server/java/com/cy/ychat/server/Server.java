// Stand-in for the app's back-end server (not available): a small in-memory HTTP server the app and tests talk to.
package com.cy.ychat.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * The server stand-in. Paths under /api/ answer {"isSuccessful","error","data"}; paths under /shop/ answer
 * {"returnValue","error","data"}. State lives in memory, loaded from seed.json at start.
 * Run: main(port) or Server.start(port) from tests.
 */
public class Server {

    /** One request: query and body parameters, headers, and the user found from the token. */
    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> query = new HashMap<>();
        public JsonObject body = new JsonObject();
        public byte[] raw = new byte[0];
        public final HttpExchange ex;
        final Server server;

        Req(Server server, HttpExchange ex) {
            this.server = server;
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getPath();
        }

        /** A parameter from the query string, else from the body (JSON or form). */
        public String param(String name) {
            String v = query.get(name);
            if (v != null) return v;
            JsonElement e = body.get(name);
            if (e == null || e.isJsonNull()) return null;
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public String str(String name, String def) {
            String v = param(name);
            return v == null ? def : v;
        }

        public int integer(String name, int def) {
            String v = param(name);
            if (v == null || v.isEmpty()) return def;
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public long lng(String name, long def) {
            String v = param(name);
            if (v == null || v.isEmpty()) return def;
            try {
                return Math.round(Double.parseDouble(v));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public JsonElement json(String name) {
            return body.get(name);
        }

        /** The token from header "token", else from the body or query. */
        public String token() {
            String t = ex.getRequestHeaders().getFirst("token");
            if (t == null || t.isEmpty()) t = param("token");
            return t;
        }

        /** The signed-in user, or null. */
        public JsonObject user() {
            return server.store.userByToken(token());
        }
    }

    /** A route answers with the whole reply body (an envelope), or a Raw reply. */
    public interface Route {
        Object handle(Req r) throws Exception;
    }

    /** A reply that is not JSON (pages, uploaded files). */
    public static class Raw {
        final int status;
        final String type;
        final byte[] bytes;

        public Raw(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Random RANDOM = new Random();

    final Map<String, Route> routes = new LinkedHashMap<>();
    final Map<String, Route> prefixRoutes = new LinkedHashMap<>();
    public final Store store;
    private HttpServer http;
    int port;

    public Server(Store store) {
        this.store = store;
        new AccountRoutes(this).register();
        new WalletRoutes(this).register();
        new ShopRoutes(this).register();
        new ChatRoutes(this).register();
        new GroupRoutes(this).register();
        new PageRoutes(this).register();
    }

    // ---- envelopes

    public static JsonObject ok(Object data) {
        return envelope("isSuccessful", 1, "", data);
    }

    public static JsonObject fail(int code, String error) {
        return envelope("isSuccessful", code, error, null);
    }

    public static JsonObject shopOk(Object data) {
        return envelope("returnValue", 1, "", data);
    }

    public static JsonObject shopFail(int code, String error) {
        return envelope("returnValue", code, error, null);
    }

    private static JsonObject envelope(String codeName, int code, String error, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty(codeName, code);
        o.addProperty("error", error);
        o.add("data", GSON.toJsonTree(data));
        return o;
    }

    /** The reply for a request that needs a signed-in user and has none. */
    public static JsonObject notSignedIn() {
        return fail(2, "请先登录");
    }

    // ---- routes

    /** A route for the path, whatever the method (GET query or POST JSON/form body). */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public void prefix(String path, Route route) {
        prefixRoutes.put(path, route);
    }

    // ---- helpers for route files

    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String sixDigits() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /** Prints an SMS the server "sends". */
    public void sendSms(String phone, String text) {
        System.out.println("[SMS to " + phone + "] " + text);
        System.out.flush();
    }

    // ---- http

    private void handle(HttpExchange ex) throws IOException {
        Object reply;
        try {
            Req r = new Req(this, ex);
            parseQuery(ex.getRequestURI().getRawQuery(), r.query);
            r.raw = readAll(ex.getRequestBody());
            parseBody(r, ex.getRequestHeaders().getFirst("Content-Type"));
            Route route = routes.get(r.path);
            if (route == null) {
                for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
                    if (r.path.startsWith(e.getKey())) {
                        route = e.getValue();
                        break;
                    }
                }
            }
            if (route == null) {
                reply = new Raw(404, "text/plain; charset=utf-8", ("no route " + r.path).getBytes(StandardCharsets.UTF_8));
            } else {
                synchronized (store) {
                    reply = route.handle(r);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = ex.getRequestURI().getPath().startsWith("/shop/") ? shopFail(0, "服务器错误: " + e) : fail(0, "服务器错误: " + e);
        }
        if (reply instanceof JsonElement) absolutize((JsonElement) reply, "http://" + hostOf(ex));
        Raw raw = reply instanceof Raw ? (Raw) reply
                : new Raw(200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(raw.bytes)) + "\"");
        ex.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        if (raw.bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(raw.bytes);
            }
        }
        ex.close();
    }

    private String hostOf(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h == null ? "127.0.0.1:" + port : h;
    }

    /** Picture and link paths kept relative in the store ("/img/..", "/ychat/..") go out as full addresses. */
    static void absolutize(JsonElement e, String host) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                JsonElement v = f.getValue();
                if (isLocalPath(v)) f.setValue(new com.google.gson.JsonPrimitive(host + v.getAsString()));
                else absolutize(v, host);
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                if (isLocalPath(a.get(i))) a.set(i, new com.google.gson.JsonPrimitive(host + a.get(i).getAsString()));
                else absolutize(a.get(i), host);
            }
        }
    }

    private static boolean isLocalPath(JsonElement v) {
        if (!v.isJsonPrimitive() || !v.getAsJsonPrimitive().isString()) return false;
        String s = v.getAsString();
        return s.startsWith("/img/") || s.startsWith("/ychat/") || s.startsWith("/page/");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int i = part.indexOf('=');
            String k = i < 0 ? part : part.substring(0, i);
            String v = i < 0 ? "" : part.substring(i + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception ignored) {
                into.put(k, v);
            }
        }
    }

    private static void parseBody(Req r, String type) {
        if (r.raw.length == 0) return;
        String text = new String(r.raw, StandardCharsets.UTF_8).trim();
        if (type != null && type.contains("x-www-form-urlencoded")) {
            Map<String, String> form = new HashMap<>();
            parseQuery(text, form);
            for (Map.Entry<String, String> e : form.entrySet()) r.body.addProperty(e.getKey(), e.getValue());
            return;
        }
        if (text.startsWith("{")) {
            try {
                r.body = JsonParser.parseString(text).getAsJsonObject();
            } catch (Exception ignored) {
                // not JSON: left to the route (uploads)
            }
        }
    }

    /** Starts a server with the seed data on the port (0 = any free port). */
    public static Server start(int port) throws IOException {
        Server s = new Server(Store.load());
        s.listen(port);
        return s;
    }

    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
        this.port = http.getAddress().getPort();
    }

    public int getPort() {
        return port;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("ychat.port", "18080"));
        Server s = start(port);
        System.out.println("ychat server stand-in listening on http://127.0.0.1:" + s.getPort());
    }

    // ---- seed location

    static String readSeed() throws IOException {
        String p = System.getProperty("ychat.seed", "stubs/server/seed.json");
        return new String(Files.readAllBytes(new File(p).toPath()), StandardCharsets.UTF_8);
    }

    static JsonArray arr(JsonObject o, String name) {
        JsonArray a = o.getAsJsonArray(name);
        if (a == null) {
            a = new JsonArray();
            o.add(name, a);
        }
        return a;
    }
}

// Stand-in for the app's back-end server (not available): its in-memory data, loaded from seed.json.
package com.cy.ychat.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** All server state: tables of JSON rows (seed.json gives the first rows), tokens and SMS codes. */
public class Store {

    public final JsonObject db;
    /** login token → userId */
    public final Map<String, String> tokens = new HashMap<>();
    /** IM token → userId */
    public final Map<String, String> imTokens = new HashMap<>();
    /** phone + "|" + purpose → code */
    public final Map<String, String> codes = new HashMap<>();

    public Store(JsonObject db) {
        this.db = db;
        for (JsonElement e : table("users")) {
            JsonObject u = e.getAsJsonObject();
            // seed users may carry fixed tokens so tests and the start command can sign in directly
            if (has(u, "token")) tokens.put(s(u, "token"), s(u, "userId"));
            if (has(u, "imToken")) imTokens.put(s(u, "imToken"), s(u, "userId"));
        }
    }

    public static Store load() throws IOException {
        return new Store(JsonParser.parseString(Server.readSeed()).getAsJsonObject());
    }

    // ---- tables

    public JsonArray table(String name) {
        return Server.arr(db, name);
    }

    public JsonObject find(String table, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(s(o, key))) return o;
        }
        return null;
    }

    public List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && value.equals(s(o, key))) out.add(o);
        }
        return out;
    }

    public void remove(String table, JsonObject row) {
        table(table).remove(row);
    }

    /** Next numeric id of a counter (kept in db.counters), as text. */
    public String nextId(String counter, int start) {
        JsonObject c = db.getAsJsonObject("counters");
        if (c == null) {
            c = new JsonObject();
            db.add("counters", c);
        }
        int n = c.has(counter) ? c.get(counter).getAsInt() : start;
        c.addProperty(counter, n + 1);
        return String.valueOf(n);
    }

    // ---- users

    public JsonObject userById(String id) {
        JsonObject u = find("users", "userId", id);
        return u == null || i(u, "cancelled") == 1 ? null : u;
    }

    public JsonObject userByPhone(String phone) {
        for (JsonElement e : table("users")) {
            JsonObject u = e.getAsJsonObject();
            if (phone != null && phone.equals(s(u, "mobilePhone")) && i(u, "cancelled") == 0) return u;
        }
        return null;
    }

    public JsonObject userByToken(String token) {
        return token == null ? null : userById(tokens.get(token));
    }

    /** Issues a fresh login token and IM token for the user and returns them in the user row. */
    public void issueTokens(JsonObject u) {
        String token = Server.newId();
        String imToken = "im" + Server.newId();
        tokens.put(token, s(u, "userId"));
        imTokens.put(imToken, s(u, "userId"));
        u.addProperty("token", token);
        u.addProperty("imToken", imToken);
    }

    private static final String[] PRIVATE_FIELDS = {"password", "payPassword", "cancelled"};

    /** The user as the app's UserInfo, without secrets; noteName as the viewer named them. */
    public JsonObject userInfo(JsonObject u, String viewerId) {
        JsonObject o = u.deepCopy();
        for (String f : PRIVATE_FIELDS) o.remove(f);
        o.addProperty("isSetPayPassword", has(u, "payPassword") ? 1 : 0);
        if (viewerId != null && !viewerId.equals(s(u, "userId"))) {
            o.remove("token");
            o.remove("imToken");
            o.remove("disposableGuid");
            o.remove("smallChange");
            for (String f : new String[]{"hnapayId", "hnapayidno", "hnapayacctname", "hnapaymobile",
                    "alipayAccount", "alipayName", "weixinAccount", "weixinName", "weixinOpenId"}) o.remove(f);
            JsonObject fr = friendRow(viewerId, s(u, "userId"));
            o.addProperty("noteName", fr == null ? null : s(fr, "noteName"));
            o.addProperty("isFriend", fr == null ? 0 : 1);
            o.addProperty("isBlack", isBlack(viewerId, s(u, "userId")) ? 1 : 0);
        }
        return o;
    }

    public JsonObject friendRow(String userId, String friendId) {
        for (JsonObject f : where("friends", "userId", userId)) if (friendId.equals(s(f, "friendId"))) return f;
        return null;
    }

    public boolean isBlack(String userId, String otherId) {
        for (JsonObject b : where("blacks", "userId", userId)) if (otherId.equals(s(b, "blackId"))) return true;
        return false;
    }

    // ---- money

    public long balance(JsonObject u) {
        return l(u, "smallChange");
    }

    /** Adds (or with a negative amount takes) money and writes a trading record. */
    public void addMoney(JsonObject u, long fen, String title) {
        u.addProperty("smallChange", balance(u) + fen);
        JsonObject t = new JsonObject();
        t.addProperty("tradingId", Server.newId());
        t.addProperty("userId", s(u, "userId"));
        t.addProperty("title", title);
        t.addProperty("money", fen);
        t.addProperty("balance", balance(u));
        t.addProperty("createTime", Server.now());
        table("trades").add(t);
    }

    // ---- SMS codes

    /** Makes a fresh code for phone + purpose, "sends" it (stdout) and returns it. */
    public String newCode(Server server, String phone, String purpose) {
        String code = Server.sixDigits();
        codes.put(phone + "|" + purpose, code);
        server.sendSms(phone, "验证码 " + code + " (" + purpose + ")");
        return code;
    }

    /** True when the code matches the last one sent for phone + purpose; consume drops it. */
    public boolean checkCode(String phone, String purpose, String code, boolean consume) {
        String key = phone + "|" + purpose;
        String want = codes.get(key);
        if (want == null || code == null || !want.equals(code.trim())) return false;
        if (consume) codes.remove(key);
        return true;
    }

    // ---- JSON field helpers

    public static boolean has(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() && !(o.get(k).isJsonPrimitive() && o.get(k).getAsString().isEmpty());
    }

    public static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int i(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return (int) e.getAsDouble();
        } catch (RuntimeException x) {
            return 0;
        }
    }

    public static long l(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return Math.round(e.getAsDouble());
        } catch (RuntimeException x) {
            return 0;
        }
    }

    public static double d(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) return 0;
        try {
            return e.getAsDouble();
        } catch (RuntimeException x) {
            return 0;
        }
    }
}

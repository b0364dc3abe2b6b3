// Stand-in for the app's back-end server (not available): IM transport, red packets, transfers and collections.
package com.cy.ychat.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

import static com.cy.ychat.server.Server.fail;
import static com.cy.ychat.server.Server.notSignedIn;
import static com.cy.ychat.server.Server.ok;
import static com.cy.ychat.server.Store.i;
import static com.cy.ychat.server.Store.l;
import static com.cy.ychat.server.Store.s;

/**
 * The IM stand-in's transport (connect with the IM token, send, read a conversation), red packets (cover, open,
 * detail, the group "查" bill), transfers (cover, confirm receipt) and the picture collections.
 */
public class ChatRoutes {

    public static final String TEXT = "io.rong.message.TextMessage";

    private final Server server;
    private final Store store;
    private final Random random = new Random();

    ChatRoutes(Server server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("/api/im/connect", this::connect);
        server.route("/api/im/send", this::send);
        server.route("/api/im/messages", this::messages);

        server.route("/api/get_rp_cover", this::rpCover);
        server.route("/api/get_single_rp", r -> openRp(r, false));
        server.route("/api/get_group_rp", r -> openRp(r, true));
        server.route("/api/get_rp_detail", this::rpDetail);
        server.route("/api/get_search_hbbill", this::searchBill);
        server.route("/api/get_transfer_cover", this::transferCover);
        server.route("/api/sure_transfer_to_user", this::sureTransfer);
        server.route("/api/get_collection_list", this::collections);
    }

    // ---- IM

    private JsonObject imUser(Server.Req r) {
        String t = r.param("token");
        if (t == null) t = r.ex.getRequestHeaders().getFirst("token");
        String id = t == null ? null : store.imTokens.get(t);
        return id == null ? null : store.userById(id);
    }

    private Object connect(Server.Req r) {
        JsonObject u = imUser(r);
        if (u == null) return fail(0, "Token错误");
        JsonObject data = new JsonObject();
        data.addProperty("userId", s(u, "userId"));
        JsonArray all = store.table("messages");
        data.addProperty("lastMessageId", all.size() == 0 ? 0 : i(all.get(all.size() - 1).getAsJsonObject(), "messageId"));
        return ok(data);
    }

    /** Stores a message from a user (also used by the server itself) and returns its row. */
    JsonObject post(String senderId, String type, String targetId, String objectName, JsonElement content,
                    String pushContent, JsonArray userIds) {
        JsonObject m = new JsonObject();
        m.addProperty("messageId", Integer.parseInt(store.nextId("message", 1)));
        m.addProperty("type", type);
        m.addProperty("targetId", targetId);
        m.addProperty("senderUserId", senderId);
        m.addProperty("objectName", objectName);
        m.add("content", content);
        m.addProperty("pushContent", pushContent);
        if (userIds != null) m.add("userIds", userIds);
        m.addProperty("sentTime", Server.now());
        store.table("messages").add(m);
        return m;
    }

    private Object send(Server.Req r) {
        JsonObject u = imUser(r);
        if (u == null) return fail(0, "Token错误");
        String me = s(u, "userId");
        String type = r.str("type", "PRIVATE").toUpperCase();
        String targetId = r.param("targetId");
        if (targetId == null) return fail(0, "targetId missing");
        String objectName = r.str("objectName", TEXT);
        if ("GROUP".equals(type)) {
            JsonObject g = store.find("groups", "groupId", targetId);
            if (g == null || GroupRoutes.member(g, me) == null) return fail(0, "您当前不在群组");
            if (i(g, "banned") == 1) return fail(0, "群已被封禁");
            boolean manager = GroupRoutes.isManager(g, me);
            if (i(g, "isCanTalk") == 1 && !manager && !objectName.contains("RedPackage")) return fail(0, "群已被禁言");
        } else if ("PRIVATE".equals(type)) {
            if (store.userById(targetId) == null) return fail(0, "用户不存在");
            if (store.isBlack(targetId, me)) return fail(0, "您的消息已被对方拒收");
        }
        JsonElement ids = r.json("userIds");
        JsonObject m = post(me, type, targetId, objectName, r.json("content"), r.param("pushContent"),
                ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : null);
        JsonObject data = new JsonObject();
        data.addProperty("messageId", i(m, "messageId"));
        data.addProperty("sentTime", l(m, "sentTime"));
        data.addProperty("senderUserId", me);
        return ok(data);
    }

    private Object messages(Server.Req r) {
        JsonObject u = imUser(r);
        if (u == null) return fail(0, "Token错误");
        String me = s(u, "userId");
        String type = r.str("type", "PRIVATE").toUpperCase();
        String targetId = r.param("targetId");
        long after = r.lng("after", 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : store.table("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (!type.equals(s(m, "type")) || i(m, "messageId") <= after) continue;
            String sender = s(m, "senderUserId");
            boolean mine;
            if (targetId == null) {
                // every conversation of the type (the IM stand-in counts unread messages from these)
                JsonObject g = "GROUP".equals(type) ? store.find("groups", "groupId", s(m, "targetId")) : null;
                mine = "PRIVATE".equals(type) ? me.equals(sender) || me.equals(s(m, "targetId"))
                        : visible(m, me) && (g == null ? !"GROUP".equals(type) : GroupRoutes.member(g, me) != null);
            } else if ("PRIVATE".equals(type)) {
                mine = (me.equals(sender) && targetId.equals(s(m, "targetId"))) || (targetId.equals(sender) && me.equals(s(m, "targetId")));
            } else {
                mine = targetId.equals(s(m, "targetId")) && visible(m, me);
            }
            if (!mine) continue;
            JsonObject o = m.deepCopy();
            JsonObject su = store.find("users", "userId", sender);
            if (su != null) {
                o.addProperty("senderName", s(su, "nickName"));
                o.addProperty("senderPortrait", s(su, "headPortrait"));
            }
            out.add(o);
        }
        return ok(out);
    }

    private static boolean visible(JsonObject m, String me) {
        JsonElement ids = m.get("userIds");
        if (ids == null || !ids.isJsonArray() || me.equals(s(m, "senderUserId"))) return true;
        for (JsonElement id : ids.getAsJsonArray()) if (me.equals(id.getAsString())) return true;
        return false;
    }

    // ---- red packets

    private JsonObject rp(Server.Req r) {
        return store.find("redPackets", "redEnvelopeId", r.param("redEnvelopeId"));
    }

    private JsonObject received(JsonObject rp, String userId) {
        for (JsonElement e : Server.arr(rp, "receives")) {
            JsonObject x = e.getAsJsonObject();
            if (userId.equals(s(x, "userId"))) return x;
        }
        return null;
    }

    private static boolean full(JsonObject rp) {
        return Server.arr(rp, "receives").size() >= Math.max(1, i(rp, "number"));
    }

    private long left(JsonObject rp) {
        long got = 0;
        for (JsonElement e : Server.arr(rp, "receives")) got += l(e.getAsJsonObject(), "money");
        return l(rp, "money") - got;
    }

    private void addSender(JsonObject o, String senderId, String viewerId) {
        JsonObject su = store.find("users", "userId", senderId);
        o.addProperty("userId", senderId);
        o.addProperty("nickName", su == null ? "" : s(su, "nickName"));
        o.addProperty("headPortrait", su == null ? null : s(su, "headPortrait"));
        JsonObject fr = store.friendRow(viewerId, senderId);
        o.addProperty("noteName", fr == null ? null : s(fr, "noteName"));
    }

    private Object rpCover(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonObject rp = rp(r);
        if (rp == null) return fail(0, "红包不存在");
        String me = s(u, "userId");
        JsonObject data = new JsonObject();
        data.addProperty("redEnvelopeId", s(rp, "redEnvelopeId"));
        // as the chat reads it: status 2 returned, 1 opened by me, 0 not by me; isGrab 1 = no share left
        data.addProperty("status", i(rp, "status") == 2 ? 2 : received(rp, me) != null ? 1 : 0);
        data.addProperty("isGrab", full(rp) ? 1 : 0);
        data.addProperty("redEnvelopeType", i(rp, "redEnvelopeType"));
        data.addProperty("remark", s(rp, "remark"));
        addSender(data, s(rp, "userId"), me);
        return ok(data);
    }

    /** Opens a red packet: the user's share goes into their balance. receiveStatus 0 = got money, 1 = none left. */
    private Object openRp(Server.Req r, boolean group) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonObject rp = rp(r);
        if (rp == null) return fail(0, "红包不存在");
        String me = s(u, "userId");
        if (i(rp, "status") == 2) return fail(3, "红包已过期退回");
        if (group) {
            JsonObject g = store.find("groups", "groupId", s(rp, "targetId"));
            if (g == null || GroupRoutes.member(g, me) == null) return fail(3, "您当前不在群组");
            if (!Store.has(u, "hnapayId")) return fail(4, "请先实名认证");
        } else if (!me.equals(s(rp, "targetId"))) {
            return fail(0, "这个红包不是发给你的");
        }
        JsonObject data = new JsonObject();
        addSender(data, s(rp, "userId"), me);
        if (received(rp, me) != null || full(rp)) {
            data.addProperty("receiveStatus", 1);
            return ok(data);
        }
        int count = Server.arr(rp, "receives").size();
        int number = Math.max(1, i(rp, "number"));
        long left = left(rp);
        long share;
        if (count == number - 1) share = left;
        else if (i(rp, "redEnvelopeType") == 11) {
            long max = Math.max(1, left - (number - count - 1));
            long fair = Math.max(1, 2 * left / (number - count));
            share = 1 + (long) (random.nextDouble() * (Math.min(max, fair) - 1));
        } else share = l(rp, "money") / number;
        JsonObject x = new JsonObject();
        x.addProperty("userId", me);
        x.addProperty("money", share);
        x.addProperty("createTime", Server.now());
        Server.arr(rp, "receives").add(x);
        store.addMoney(u, share, "领取红包");
        data.addProperty("receiveStatus", 0);
        data.addProperty("money", share);
        return ok(data);
    }

    private Object rpDetail(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonObject rp = rp(r);
        if (rp == null) return fail(0, "红包不存在");
        String me = s(u, "userId");
        JsonObject data = new JsonObject();
        addSender(data, s(rp, "userId"), me);
        data.addProperty("redEnvelopeId", s(rp, "redEnvelopeId"));
        data.addProperty("redEnvelopeType", i(rp, "redEnvelopeType"));
        data.addProperty("remark", s(rp, "remark"));
        data.addProperty("status", i(rp, "status"));
        data.addProperty("money", l(rp, "money"));
        data.addProperty("count", i(rp, "number"));
        JsonArray list = new JsonArray();
        for (JsonElement e : Server.arr(rp, "receives")) {
            JsonObject x = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            JsonObject ru = store.find("users", "userId", s(x, "userId"));
            row.addProperty("userId", s(x, "userId"));
            row.addProperty("nickName", ru == null ? "" : s(ru, "nickName"));
            row.addProperty("headPortrait", ru == null ? null : s(ru, "headPortrait"));
            row.addProperty("money", l(x, "money"));
            row.addProperty("createTime", l(x, "createTime"));
            list.add(row);
        }
        data.addProperty("receiveCount", list.size());
        JsonObject mine = received(rp, me);
        data.addProperty("myMoney", mine == null ? 0 : l(mine, "money"));
        data.add("list", list);
        return ok(data);
    }

    /** The "查" query in a group: a summary of the group's red packets, posted into the group by the system user. */
    private Object searchBill(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        String groupId = r.param("groupId");
        JsonObject g = store.find("groups", "groupId", groupId);
        if (g == null || GroupRoutes.member(g, s(u, "userId")) == null) return fail(0, "您当前不在群组");
        StringBuilder sb = new StringBuilder(s(u, "nickName")).append(" 的红包记录：");
        long total = 0;
        int n = 0;
        for (JsonObject rp : store.where("redPackets", "targetId", groupId)) {
            JsonObject x = received(rp, s(u, "userId"));
            if (x == null) continue;
            n++;
            total += l(x, "money");
        }
        sb.append("共领取").append(n).append("个，").append(String.format("%.2f", total / 100.0)).append("元");
        JsonObject content = new JsonObject();
        content.addProperty("content", sb.toString());
        post("1", "GROUP", groupId, TEXT, content, sb.toString(), null);
        return ok(sb.toString());
    }

    // ---- transfers

    private Object transferData(JsonObject t, String viewerId) {
        JsonObject data = t.deepCopy();
        JsonObject to = store.find("users", "userId", s(t, "transferToUserId"));
        data.addProperty("transferToNickName", to == null ? "" : s(to, "nickName"));
        JsonObject fr = store.friendRow(viewerId, s(t, "transferToUserId"));
        data.addProperty("transferToNoteName", fr == null ? null : s(fr, "noteName"));
        return data;
    }

    private Object transferCover(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonObject t = store.find("transfers", "tradingId", r.param("tradingId"));
        String me = s(u, "userId");
        if (t == null || !(me.equals(s(t, "transferUserId")) || me.equals(s(t, "transferToUserId")))) return fail(0, "转账不存在");
        return ok(transferData(t, me));
    }

    private Object sureTransfer(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonObject t = store.find("transfers", "tradingId", r.param("tradingId"));
        String me = s(u, "userId");
        if (t == null || !me.equals(s(t, "transferToUserId"))) return fail(0, "转账不存在");
        if (i(t, "status") != 1) return fail(0, i(t, "status") == 2 ? "已收钱" : "转账已退回");
        t.addProperty("status", 2);
        t.addProperty("sureTime", Server.now());
        store.addMoney(u, l(t, "money"), "转账收款");
        return ok(transferData(t, me));
    }

    // ---- collections

    private Object collections(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonArray out = new JsonArray();
        for (JsonObject c : store.where("collections", "userId", s(u, "userId"))) out.add(c);
        return ok(out);
    }
}

// Stand-in for the app's back-end server (not available): group chats.
package com.cy.ychat.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.cy.ychat.server.Server.fail;
import static com.cy.ychat.server.Server.notSignedIn;
import static com.cy.ychat.server.Server.ok;
import static com.cy.ychat.server.Store.i;
import static com.cy.ychat.server.Store.s;

/** Groups: list, detail (GroupInfo with members), create, members, settings, notice, admins, leave, dismiss. */
public class GroupRoutes {

    private final Server server;
    private final Store store;

    GroupRoutes(Server server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("/api/get_group_list", this::list);
        server.route("/api/get_group_detail", this::detail);
        server.route("/api/get_group_setting", this::setting);
        server.route("/api/create_group", this::create);
        server.route("/api/add_group_member", this::addMembers);
        server.route("/api/remove_group_member", this::removeMembers);
        server.route("/api/modify_group", this::modify);
        server.route("/api/modify_group_name", this::rename);
        server.route("/api/modify_group_nickname", this::nickname);
        server.route("/api/modify_group_notice", this::notice);
        server.route("/api/set_group_admin", this::setAdmin);
        server.route("/api/leave_group", this::leave);
        server.route("/api/dismiss_group", this::dismiss);
    }

    static JsonObject member(JsonObject g, String userId) {
        for (JsonElement e : Server.arr(g, "members")) {
            JsonObject m = e.getAsJsonObject();
            if (userId.equals(s(m, "userId"))) return m;
        }
        return null;
    }

    static boolean isMaster(JsonObject g, String userId) {
        return userId.equals(s(g, "masterId"));
    }

    static boolean isManager(JsonObject g, String userId) {
        JsonObject m = member(g, userId);
        return isMaster(g, userId) || (m != null && i(m, "isAdmin") == 1);
    }

    /** The group as the app's GroupInfo, seen by the user. */
    JsonObject info(JsonObject g, String me) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"groupId", "groupName", "groupHeadPortrait", "groupNotice"}) o.addProperty(f, s(g, f));
        o.addProperty("isCanTalk", i(g, "isCanTalk"));
        o.addProperty("isAddFriend", i(g, "isAddFriend"));
        o.addProperty("amIMaster", isMaster(g, me) ? 1 : 0);
        JsonObject mine = member(g, me);
        o.addProperty("isAdmin", mine != null && i(mine, "isAdmin") == 1 ? 1 : 0);
        o.addProperty("myNickNameInGroup", mine == null ? null : s(mine, "nickNameInGroup"));
        JsonArray members = new JsonArray();
        for (JsonElement e : Server.arr(g, "members")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject u = store.find("users", "userId", s(m, "userId"));
            if (u == null) continue;
            JsonObject mu = store.userInfo(u, me);
            mu.remove("token");
            mu.remove("imToken");
            mu.addProperty("isAdmin", i(m, "isAdmin"));
            mu.addProperty("amIMaster", isMaster(g, s(m, "userId")) ? 1 : 0);
            mu.addProperty("nickNameInGroup", s(m, "nickNameInGroup"));
            mu.addProperty("inviteUserId", s(m, "inviteUserId"));
            JsonObject inviter = store.find("users", "userId", s(m, "inviteUserId"));
            mu.addProperty("inviteUser", inviter == null ? null : s(inviter, "nickName"));
            members.add(mu);
        }
        o.addProperty("memberQuantity", members.size());
        o.add("members", members);
        return o;
    }

    /** The group the request names, when the user is in it; else null. */
    private JsonObject myGroup(Server.Req r, JsonObject u) {
        JsonObject g = store.find("groups", "groupId", r.param("groupId"));
        return g == null || i(g, "dismissed") == 1 || member(g, s(u, "userId")) == null ? null : g;
    }

    private Object list(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonArray out = new JsonArray();
        for (JsonElement e : store.table("groups")) {
            JsonObject g = e.getAsJsonObject();
            if (i(g, "dismissed") == 0 && member(g, s(u, "userId")) != null) out.add(info(g, s(u, "userId")));
        }
        return ok(out);
    }

    private Object detail(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonObject g = myGroup(r, u);
        if (g == null) return fail(0, "您当前不在群组");
        if (i(g, "banned") == 1) return fail(0, "群被封禁");
        return ok(info(g, s(u, "userId")));
    }

    private Object setting(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonObject g = myGroup(r, u);
        if (g == null) return fail(0, "您当前不在群组");
        JsonObject data = new JsonObject();
        data.addProperty("groupId", s(g, "groupId"));
        data.addProperty("isAddFriend", i(g, "isAddFriend"));
        data.addProperty("isCanTalk", i(g, "isCanTalk"));
        return ok(data);
    }

    private static List<String> ids(Server.Req r) {
        List<String> out = new ArrayList<>();
        JsonElement e = r.json("userIds");
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
            return out;
        }
        String v = r.param("userIds");
        if (v != null) for (String id : v.split(",")) if (!id.trim().isEmpty()) out.add(id.trim());
        return out;
    }

    private static JsonObject memberRow(String userId, String inviter) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", userId);
        m.addProperty("isAdmin", 0);
        m.addProperty("nickNameInGroup", (String) null);
        m.addProperty("inviteUserId", inviter);
        return m;
    }

    private Object create(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        String me = s(u, "userId");
        List<String> ids = ids(r);
        ids.remove(me);
        if (ids.isEmpty()) return fail(0, "请选择群成员");
        JsonObject g = new JsonObject();
        g.addProperty("groupId", store.nextId("group", 200));
        g.addProperty("masterId", me);
        g.addProperty("isCanTalk", 0);
        g.addProperty("isAddFriend", 1);
        g.addProperty("groupNotice", (String) null);
        g.addProperty("groupHeadPortrait", (String) null);
        JsonArray members = new JsonArray();
        members.add(memberRow(me, null));
        StringBuilder name = new StringBuilder(s(u, "nickName"));
        for (String id : ids) {
            JsonObject m = store.userById(id);
            if (m == null) return fail(0, "用户不存在");
            members.add(memberRow(id, me));
            if (name.length() < 20) name.append("、").append(s(m, "nickName"));
        }
        g.add("members", members);
        String given = r.param("groupName");
        g.addProperty("groupName", given == null || given.isEmpty() ? name.toString() : given);
        store.table("groups").add(g);
        return ok(info(g, me));
    }

    private Object addMembers(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonObject g = myGroup(r, u);
        if (g == null) return fail(0, "您当前不在群组");
        for (String id : ids(r)) {
            if (store.userById(id) == null) return fail(0, "用户不存在");
            if (member(g, id) == null) Server.arr(g, "members").add(memberRow(id, s(u, "userId")));
        }
        return ok(null);
    }

    private Object removeMembers(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonObject g = myGroup(r, u);
        if (g == null) return fail(0, "您当前不在群组");
        String me = s(u, "userId");
        if (!isManager(g, me)) return fail(0, "只有群主或管理员可以移除成员");
        for (String id : ids(r)) {
            JsonObject m = member(g, id);
            if (m == null || isMaster(g, id)) continue;
            if (!isMaster(g, me) && i(m, "isAdmin") == 1) return fail(0, "管理员不能移除管理员");
            Server.arr(g, "members").remove(m);
        }
        return ok(null);
    }

    private Object modify(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonObject g = myGroup(r, u);
        if (g == null) return fail(0, "您当前不在群组");
        if (!isManager(g, s(u, "userId"))) return fail(0, "只有群主或管理员可以修改");
        String who = s(u, "nickName");
        if (r.param("isCanTalk") != null && r.integer("isCanTalk", 0) != i(g, "isCanTalk")) {
            g.addProperty("isCanTalk", r.integer("isCanTalk", 0));
            notice(g, who + (i(g, "isCanTalk") == 1 ? " 开启群禁言" : " 关闭群禁言"));
        }
        if (r.param("isAddFriend") != null && r.integer("isAddFriend", 1) != i(g, "isAddFriend")) {
            g.addProperty("isAddFriend", r.integer("isAddFriend", 1));
            notice(g, who + (i(g, "isAddFriend") == 1 ? " 允许该群添加好友" : " 禁止该群添加好友"));
        }
        return ok(null);
    }

    /** A changed setting is told in the group chat as a notice from the system user. */
    private void notice(JsonObject g, String text) {
        JsonObject content = new JsonObject();
        content.addProperty("message", text);
        new ChatRoutes(server).post("1", "GROUP", s(g, "groupId"), "io.rong.message.InformationNotificationMessage",
                content, text, null);
    }

    private Object rename(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonObject g = myGroup(r, u);
        if (g == null) return fail(0, "您当前不在群组");
        if (!isManager(g, s(u, "userId"))) return fail(0, "只有群主或管理员可以修改群名称");
        String name = r.param("groupName");
        if (name == null || name.trim().isEmpty()) return fail(0, "请输入群名称");
        g.addProperty("groupName", name.trim());
        return ok(null);
    }

    private Object nickname(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonObject g = myGroup(r, u);
        if (g == null) return fail(0, "您当前不在群组");
        member(g, s(u, "userId")).addProperty("nickNameInGroup", r.param("nickName"));
        return ok(null);
    }

    private Object notice(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonObject g = myGroup(r, u);
        if (g == null) return fail(0, "您当前不在群组");
        if (!isMaster(g, s(u, "userId"))) return fail(0, "只有群主可以编辑公告");
        g.addProperty("groupNotice", r.str("groupNotice", ""));
        return ok(null);
    }

    private Object setAdmin(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonObject g = myGroup(r, u);
        if (g == null) return fail(0, "您当前不在群组");
        if (!isMaster(g, s(u, "userId"))) return fail(0, "只有群主可以设置管理员");
        JsonObject m = member(g, r.str("userId", ""));
        if (m == null) return fail(0, "该用户不在群组");
        m.addProperty("isAdmin", r.integer("isAdmin", 0) == 1 ? 1 : 0);
        return ok(null);
    }

    private Object leave(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonObject g = myGroup(r, u);
        if (g == null) return fail(0, "您当前不在群组");
        String me = s(u, "userId");
        Server.arr(g, "members").remove(member(g, me));
        if (isMaster(g, me)) {
            JsonArray members = Server.arr(g, "members");
            if (members.size() == 0) g.addProperty("dismissed", 1);
            else g.addProperty("masterId", s(members.get(0).getAsJsonObject(), "userId"));
        }
        return ok(null);
    }

    private Object dismiss(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonObject g = myGroup(r, u);
        if (g == null) return fail(0, "您当前不在群组");
        if (!isMaster(g, s(u, "userId"))) return fail(0, "只有群主可以解散群");
        g.addProperty("dismissed", 1);
        return ok(null);
    }
}

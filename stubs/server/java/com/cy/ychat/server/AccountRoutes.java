// Stand-in for the app's back-end server (not available): account, profile and friend requests.
package com.cy.ychat.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.cy.ychat.server.Server.fail;
import static com.cy.ychat.server.Server.notSignedIn;
import static com.cy.ychat.server.Server.ok;
import static com.cy.ychat.server.Store.i;
import static com.cy.ychat.server.Store.s;

/** Sign-up, sign-in (password or SMS code), profile, privacy and friends. */
public class AccountRoutes {

    private final Server server;
    private final Store store;

    AccountRoutes(Server server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("/api/send_ver_code", this::sendCode);
        server.route("/api/login_pwd", this::loginPwd);
        server.route("/api/login_code", this::loginCode);
        server.route("/api/register", this::registerUser);
        server.route("/api/set_login_pwd", this::setLoginPwd);
        server.route("/api/modify_login_pwd", this::modifyLoginPwd);
        server.route("/api/get_user_info", this::getUserInfo);
        server.route("/api/modify_user_info", this::modifyUserInfo);
        server.route("/api/set_need_verify", this::setNeedVerify);
        server.route("/api/cancel_account", this::cancelAccount);
        server.route("/api/update_app", r -> ok(store.db.get("appVersion")));
        server.route("/api/feedback", this::feedback);

        server.route("/api/get_friend_list", this::friendList);
        server.route("/api/get_new_friend_list", this::newFriendList);
        server.route("/api/check_friend_by_mobile", this::checkByMobile);
        server.route("/api/get_friend_info", this::friendInfo);
        server.route("/api/add_friend", this::addFriend);
        server.route("/api/agree_friend", this::agreeFriend);
        server.route("/api/refuse_friend", this::refuseFriend);
        server.route("/api/get_black_list", this::blackList);
        server.route("/api/add_black_list", this::addBlack);
        server.route("/api/remove_black_list", this::removeBlack);
    }

    /** SMS purpose of a RequestAccount type: "0" register, "1" login and the rest. */
    static String purpose(String type) {
        return "0".equals(type) ? "register" : "login";
    }

    private Object sendCode(Server.Req r) {
        String phone = r.param("mobilePhone");
        if (phone == null || phone.trim().isEmpty()) return fail(0, "请输入手机号");
        String type = r.str("type", "1");
        boolean known = store.userByPhone(phone) != null;
        if ("0".equals(type) && known) return fail(0, "该手机号已注册");
        if (!"0".equals(type) && !known) return fail(0, "该手机号未注册");
        store.newCode(server, phone, purpose(type));
        return ok(null);
    }

    /** The signed-in user's own UserInfo with fresh tokens. */
    private JsonObject signIn(JsonObject u, Server.Req r) {
        store.issueTokens(u);
        if (r.param("deviceUUID") != null) u.addProperty("deviceUUID", r.param("deviceUUID"));
        return store.userInfo(u, null);
    }

    private Object loginPwd(Server.Req r) {
        JsonObject u = store.userByPhone(r.param("mobilePhone"));
        if (u == null) return fail(0, "该手机号未注册");
        String pwd = r.param("password");
        if (pwd == null || !pwd.equalsIgnoreCase(s(u, "password"))) return fail(0, "密码错误");
        u.remove("disposableGuid");
        return ok(signIn(u, r));
    }

    private Object loginCode(Server.Req r) {
        String phone = r.param("mobilePhone");
        JsonObject u = store.userByPhone(phone);
        if (u == null) return fail(0, "该手机号未注册");
        if (!store.checkCode(phone, "login", r.param("verificationCode"), true)) return fail(0, "验证码错误");
        // the guid lets the "forgot password" step set a new login password without the old one
        u.addProperty("disposableGuid", Server.newId());
        return ok(signIn(u, r));
    }

    private Object registerUser(Server.Req r) {
        String phone = r.param("mobilePhone");
        if (phone == null || phone.isEmpty()) return fail(0, "请输入手机号");
        if (store.userByPhone(phone) != null) return fail(0, "该手机号已注册");
        if (!store.checkCode(phone, "register", r.param("verificationCode"), true)) return fail(0, "验证码错误");
        String pwd = r.param("password");
        if (pwd == null || pwd.isEmpty()) return fail(0, "请输入密码");
        JsonObject u = new JsonObject();
        u.addProperty("userId", store.nextId("user", 100));
        u.addProperty("mobilePhone", phone);
        u.addProperty("areaCode", r.str("areaCode", "+86"));
        u.addProperty("password", pwd);
        u.addProperty("nickName", r.str("nickName", phone));
        String avatar = r.param("headPortrait");
        // an OSS object key uploaded to this server's bucket becomes its address
        u.addProperty("headPortrait", avatar == null || avatar.isEmpty() ? null
                : avatar.startsWith("http") || avatar.startsWith("/") ? avatar : "/ychat/" + avatar);
        u.addProperty("gender", 1);
        u.addProperty("needVerifyWhenAddMe", 1);
        u.addProperty("isSetPlatformCode", 0);
        u.addProperty("facepassed", 0);
        u.addProperty("smallChange", 0);
        u.addProperty("createTime", Server.now());
        store.table("users").add(u);
        // customer service is everyone's friend
        makeFriends(s(u, "userId"), "2");
        return ok(signIn(u, r));
    }

    private Object setLoginPwd(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        String guid = r.param("disposableGuid");
        if (guid == null || !guid.equals(s(u, "disposableGuid"))) return fail(0, "验证已失效，请重新获取验证码");
        String pwd = r.param("newPassword");
        if (pwd == null) return fail(0, "请输入密码");
        u.addProperty("password", pwd);
        u.remove("disposableGuid");
        return ok(store.userInfo(u, null));
    }

    private Object modifyLoginPwd(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        if (!String.valueOf(r.param("oldPassword")).equalsIgnoreCase(s(u, "password"))) return fail(0, "旧密码错误");
        String pwd = r.param("newPassword");
        if (pwd == null || pwd.isEmpty()) return fail(0, "请输入新密码");
        u.addProperty("password", pwd);
        return ok(null);
    }

    private Object getUserInfo(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        return ok(store.userInfo(u, null));
    }

    private Object modifyUserInfo(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        String code = r.param("platformCode");
        if (code != null && !code.isEmpty()) {
            if (i(u, "isSetPlatformCode") == 1) return fail(0, "耀信号只能修改一次");
            JsonObject other = store.find("users", "platformCode", code);
            if (other != null && other != u) return fail(0, "该耀信号已被使用");
            u.addProperty("platformCode", code);
            u.addProperty("isSetPlatformCode", 1);
        }
        for (String f : new String[]{"nickName", "province", "city", "signature"}) {
            String v = r.param(f);
            if (v != null) u.addProperty(f, v);
        }
        String avatar = r.param("headPortrait");
        if (avatar != null && !avatar.isEmpty())
            u.addProperty("headPortrait", avatar.startsWith("http") || avatar.startsWith("/") ? avatar : "/ychat/" + avatar);
        String gender = r.param("gender");
        if (gender != null && !gender.isEmpty()) u.addProperty("gender", Integer.parseInt(gender));
        return ok(store.userInfo(u, null));
    }

    private Object setNeedVerify(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        u.addProperty("needVerifyWhenAddMe", r.integer("needVerifyWhenAddMe", 1) == 1 ? 1 : 0);
        return ok(null);
    }

    private Object cancelAccount(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        u.addProperty("cancelled", 1);
        u.addProperty("smallChange", 0);
        store.tokens.values().removeIf(id -> id.equals(s(u, "userId")));
        store.imTokens.values().removeIf(id -> id.equals(s(u, "userId")));
        return ok(null);
    }

    private Object feedback(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        String content = r.param("content");
        if (content == null) return fail(0, "请输入内容");
        JsonObject f = new JsonObject();
        f.addProperty("userId", s(u, "userId"));
        f.addProperty("type", r.integer("type", 3));
        f.addProperty("targetId", r.param("id"));
        f.addProperty("content", content);
        f.addProperty("createTime", Server.now());
        store.table("feedbacks").add(f);
        return ok(null);
    }

    // ---- friends

    void makeFriends(String a, String b) {
        if (store.friendRow(a, b) == null) store.table("friends").add(friendRow(a, b));
        if (store.friendRow(b, a) == null) store.table("friends").add(friendRow(b, a));
    }

    private static JsonObject friendRow(String a, String b) {
        JsonObject f = new JsonObject();
        f.addProperty("userId", a);
        f.addProperty("friendId", b);
        f.addProperty("noteName", (String) null);
        return f;
    }

    private Object friendList(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonArray out = new JsonArray();
        for (JsonObject f : store.where("friends", "userId", s(u, "userId"))) {
            JsonObject friend = store.userById(s(f, "friendId"));
            if (friend != null) out.add(store.userInfo(friend, s(u, "userId")));
        }
        return ok(out);
    }

    private JsonObject invite(String msgId) {
        return store.find("invites", "msgId", msgId);
    }

    private Object newFriendList(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        String me = s(u, "userId");
        List<JsonObject> items = new ArrayList<>();
        for (com.google.gson.JsonElement e : store.table("invites")) {
            JsonObject inv = e.getAsJsonObject();
            boolean sender = me.equals(s(inv, "fromId"));
            if (!sender && !me.equals(s(inv, "toId"))) continue;
            JsonObject other = store.find("users", "userId", sender ? s(inv, "toId") : s(inv, "fromId"));
            if (other == null) continue;
            JsonObject item = new JsonObject();
            item.addProperty("msgId", s(inv, "msgId"));
            item.addProperty("message", s(inv, "message"));
            item.addProperty("makingStatus", i(inv, "status"));
            item.addProperty("isSender", sender ? 1 : 0);
            item.addProperty("createTime", Store.l(inv, "createTime"));
            item.add("friendInfo", store.userInfo(other, me));
            items.add(0, item);
        }
        return ok(items);
    }

    private Object checkByMobile(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        String phone = r.param("mobilePhoneToCheck");
        JsonObject other = store.userByPhone(phone);
        if (other == null) other = store.find("users", "platformCode", phone);
        if (other == null) return fail(0, "该用户不存在");
        JsonObject data = new JsonObject();
        data.add("friendInfo", store.userInfo(other, s(u, "userId")));
        return ok(data);
    }

    private Object friendInfo(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonObject other = store.userById(r.param("userId"));
        if (other == null) return fail(0, "该用户不存在");
        return ok(store.userInfo(other, s(u, "userId")));
    }

    private Object addFriend(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        String me = s(u, "userId");
        JsonObject other = store.userById(r.param("friendId"));
        if (other == null) return fail(0, "该用户不存在");
        String to = s(other, "userId");
        if (to.equals(me)) return fail(0, "不能添加自己为好友");
        if (store.isBlack(to, me)) return fail(0, "对方已将你拉黑");
        if (store.friendRow(me, to) != null) return fail(0, "对方已是你的好友");
        JsonObject inv = new JsonObject();
        inv.addProperty("msgId", store.nextId("invite", 1));
        inv.addProperty("fromId", me);
        inv.addProperty("toId", to);
        inv.addProperty("message", r.str("message", ""));
        inv.addProperty("createTime", Server.now());
        boolean direct = i(other, "needVerifyWhenAddMe") == 0;
        inv.addProperty("status", direct ? 1 : 0);
        store.table("invites").add(inv);
        if (direct) makeFriends(me, to);
        JsonObject data = new JsonObject();
        data.addProperty("isFriend", direct ? 1 : 0);
        data.addProperty("msgId", s(inv, "msgId"));
        return ok(data);
    }

    private Object agreeFriend(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonObject inv = invite(r.param("inviteId"));
        if (inv == null || !s(u, "userId").equals(s(inv, "toId"))) return fail(0, "好友申请不存在");
        if (i(inv, "status") != 0) return fail(0, "该申请已处理");
        inv.addProperty("status", 1);
        makeFriends(s(inv, "fromId"), s(inv, "toId"));
        String note = r.param("noteName");
        if (note != null && !note.isEmpty()) store.friendRow(s(inv, "toId"), s(inv, "fromId")).addProperty("noteName", note);
        return ok(null);
    }

    private Object refuseFriend(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonObject inv = invite(r.param("inviteId"));
        if (inv == null || !s(u, "userId").equals(s(inv, "toId"))) return fail(0, "好友申请不存在");
        if (i(inv, "status") != 0) return fail(0, "该申请已处理");
        inv.addProperty("status", 2);
        return ok(null);
    }

    private Object blackList(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonArray users = new JsonArray();
        for (JsonObject b : store.where("blacks", "userId", s(u, "userId"))) {
            JsonObject other = store.userById(s(b, "blackId"));
            if (other != null) users.add(store.userInfo(other, s(u, "userId")));
        }
        JsonObject data = new JsonObject();
        data.add("blackUsers", users);
        return ok(data);
    }

    private Object addBlack(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        String me = s(u, "userId");
        String other = r.param("friendId");
        if (store.userById(other) == null) return fail(0, "该用户不存在");
        if (!store.isBlack(me, other)) {
            JsonObject b = new JsonObject();
            b.addProperty("userId", me);
            b.addProperty("blackId", other);
            store.table("blacks").add(b);
        }
        return ok(null);
    }

    private Object removeBlack(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        String other = r.param("friendId");
        for (JsonObject b : store.where("blacks", "userId", s(u, "userId")))
            if (b != null && s(b, "blackId").equals(other)) store.remove("blacks", b);
        return ok(null);
    }
}

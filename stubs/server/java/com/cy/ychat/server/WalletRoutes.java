// Stand-in for the app's back-end server (not available): wallet, bank cards, pay password and withdrawals.
package com.cy.ychat.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.cy.ychat.server.Server.fail;
import static com.cy.ychat.server.Server.notSignedIn;
import static com.cy.ychat.server.Server.ok;
import static com.cy.ychat.server.Store.has;
import static com.cy.ychat.server.Store.s;

/**
 * Balance ("small change", in fen), real-name and face checks, bank cards (bind with an SMS code), charge from a card
 * (SMS code; the payment processor answers unpaid), pay accounts, pay password, withdrawals and trading records. Bank
 * and face services are simulated: each SMS code the "bank" sends is printed to stdout.
 */
public class WalletRoutes {

    /** Withdrawal fee: rate percent of the amount plus 1 yuan channel fee and 2 yuan face-check fee. */
    static final long FIXED_FEE = 300;
    /** The payment processor's answer to every charge: not paid. */
    static final int UNPAID = 1;

    private final Server server;
    private final Store store;
    /** disposableGuid (issued by a pay-password check) → userId */
    private final Map<String, String> guids = new HashMap<>();
    /** certifyId (issued by a face check) → userId, and the certifyIds the face service saw a face for */
    private final Map<String, String> certifyIds = new HashMap<>();
    private final Set<String> verified = new HashSet<>();

    WalletRoutes(Server server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("/api/get_small_change", this::smallChange);
        server.route("/api/get_bank_card_list", this::bankCards);
        server.route("/api/un_bind", this::unbind);
        server.route("/api/certification", this::certification);
        server.route("/api/face_auth", this::faceAuth);
        server.route("/api/notice_face", this::noticeFace);
        server.route("/api/face_verify", this::faceVerify);
        server.route("/api/agree_apply", this::agreeApply);
        server.route("/api/agree_sms", this::agreeSms);
        server.route("/api/agree_confirm", this::agreeConfirm);
        server.route("/api/pay_apply_agree", this::payApply);
        server.route("/api/pay_sms_agree", this::paySms);
        server.route("/api/sure_pay", this::surePay);
        server.route("/api/create_trade", this::createTrade);
        server.route("/api/get_pay_account", this::payAccount);
        server.route("/api/set_alipay_account", r -> setAccount(r, "alipay"));
        server.route("/api/set_wx_account", r -> setAccount(r, "weixin"));
        server.route("/api/set_pay_pwd", this::setPayPwd);
        server.route("/api/check_pay_pwd", this::checkPayPwd);
        server.route("/api/modify_pay_pwd", this::modifyPayPwd);
        server.route("/api/set_new_pay_pwd_before", this::forgotCheck);
        server.route("/api/set_new_pay_pwd", this::forgotSet);
        server.route("/api/get_withdraw_cash_fee_rate", this::feeRate);
        server.route("/api/pre_withdraw_cash", r -> withdraw(r, false));
        server.route("/api/withdraw_bank_cash", r -> withdraw(r, true));
        server.route("/api/withdraw_cash", this::withdrawToAccount);
        server.route("/api/get_trading_record", this::records);
    }

    private Object smallChange(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonObject data = new JsonObject();
        data.addProperty("smallChange", store.balance(u));
        return ok(data);
    }

    private Object bankCards(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonArray out = new JsonArray();
        for (JsonObject c : store.where("bankCards", "userId", s(u, "userId"))) if (Store.i(c, "bound") == 1) out.add(c);
        return ok(out);
    }

    private JsonObject card(JsonObject u, String acctno) {
        for (JsonObject c : store.where("bankCards", "userId", s(u, "userId"))) if (s(c, "acctno").equals(acctno)) return c;
        return null;
    }

    private Object unbind(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonObject c = card(u, r.param("acctno"));
        if (c == null) return fail(0, "银行卡不存在");
        store.remove("bankCards", c);
        return ok(null);
    }

    private Object certification(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        String idno = r.param("idno"), name = r.param("acctname"), mobile = r.param("mobile");
        if (idno == null || idno.length() != 18) return fail(0, "身份证号码格式不正确");
        if (name == null || name.isEmpty()) return fail(0, "请输入您的姓名");
        if (mobile == null || mobile.length() != 11) return fail(0, "手机号码格式不正确");
        u.addProperty("hnapayId", "H" + s(u, "userId"));
        u.addProperty("hnapayidno", idno);
        u.addProperty("hnapayacctname", name);
        u.addProperty("hnapaymobile", mobile);
        return ok(null);
    }

    /** Face check, step 1: a certifyId for this user and the device the face SDK described. */
    private Object faceAuth(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        if (!has(u, "hnapayId")) return fail(0, "请先实名认证");
        if (r.param("metainfo") == null || r.param("metainfo").isEmpty()) return fail(0, "缺少设备信息");
        String certifyId = "cert" + Server.newId();
        certifyIds.put(certifyId, s(u, "userId"));
        Map<String, Object> data = new HashMap<>();
        data.put("certifyId", certifyId);
        return ok(data);
    }

    /** The face service's side (called by the face SDK stand-in): the camera saw a face for this certifyId. */
    private Object faceVerify(Server.Req r) {
        String certifyId = r.param("certifyId");
        if (!certifyIds.containsKey(certifyId)) return fail(0, "certifyId 无效");
        verified.add(certifyId);
        return ok(null);
    }

    /** Face check, step 3: passed only for a certifyId issued to this user and verified by the face service. */
    private Object noticeFace(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        String certifyId = r.param("certifyId");
        boolean passed = s(u, "userId").equals(certifyIds.get(certifyId)) && verified.remove(certifyId);
        if (passed) {
            certifyIds.remove(certifyId);
            u.addProperty("facepassed", 1);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("passed", passed ? "T" : "F");
        return ok(data);
    }

    /** Bind a card, step 1: keep the card as pending and have the "bank" text a code to the card's phone. */
    private Object agreeApply(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        if (!has(u, "hnapayId")) return fail(0, "请先实名认证");
        String acctno = r.param("acctno");
        if (acctno == null || acctno.length() < 12) return fail(0, "银行卡号格式不正确");
        JsonObject c = card(u, acctno);
        if (c != null && Store.i(c, "bound") == 1) return fail(0, "该银行卡已绑定");
        if (c == null) {
            c = new JsonObject();
            c.addProperty("userId", s(u, "userId"));
            c.addProperty("acctno", acctno);
            c.addProperty("bankname", bankName(acctno));
            c.addProperty("bound", 0);
            store.table("bankCards").add(c);
        }
        c.addProperty("mobile", r.str("mobile", s(u, "hnapaymobile")));
        store.newCode(server, s(c, "mobile"), "bindcard " + acctno);
        return ok(null);
    }

    static String bankName(String acctno) {
        if (acctno.startsWith("62")) return "中国银联";
        if (acctno.startsWith("4")) return "VISA";
        return "银行卡";
    }

    private Object agreeSms(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonObject c = card(u, r.param("acctno"));
        if (c == null) return fail(0, "请先填写银行卡信息");
        store.newCode(server, s(c, "mobile"), "bindcard " + s(c, "acctno"));
        return ok(null);
    }

    private Object agreeConfirm(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonObject c = card(u, r.param("acctno"));
        if (c == null) return fail(0, "请先填写银行卡信息");
        if (!store.checkCode(s(c, "mobile"), "bindcard " + s(c, "acctno"), r.param("code"), true)) return fail(0, "验证码错误");
        c.addProperty("bound", 1);
        return ok(null);
    }

    /** Charge, step 1: an order for the amount from a bound card; the "bank" texts a code. */
    private Object payApply(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonObject c = card(u, r.param("acctno"));
        if (c == null || Store.i(c, "bound") != 1) return fail(0, "请选择银行卡");
        long money = r.lng("money", 0);
        if (money <= 0) return fail(0, "请输入充值金额");
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", Server.newId());
        order.addProperty("thpinfo", Server.newId());
        order.addProperty("acctno", s(c, "acctno"));
        order.addProperty("money", money);
        order.addProperty("userId", s(u, "userId"));
        order.addProperty("status", 0);
        order.addProperty("resCode", 0);
        store.table("charges").add(order);
        store.newCode(server, s(c, "mobile"), "charge " + s(order, "orderNo"));
        JsonObject data = order.deepCopy();
        data.remove("userId");
        return ok(data);
    }

    private JsonObject chargeOrder(JsonObject u, String orderNo) {
        JsonObject o = store.find("charges", "orderNo", orderNo);
        return o == null || !s(u, "userId").equals(s(o, "userId")) ? null : o;
    }

    private Object paySms(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonObject o = chargeOrder(u, r.param("orderNo"));
        if (o == null) return fail(0, "订单不存在");
        store.newCode(server, s(card(u, s(o, "acctno")), "mobile"), "charge " + s(o, "orderNo"));
        return ok(null);
    }

    private Object surePay(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonObject o = chargeOrder(u, r.param("orderNo"));
        if (o == null) return fail(0, "订单不存在");
        JsonObject c = card(u, s(o, "acctno"));
        if (c == null) return fail(0, "银行卡不存在");
        if (!store.checkCode(s(c, "mobile"), "charge " + s(o, "orderNo"), r.param("code"), true)) return fail(0, "验证码错误");
        // The bank's payment processor is a plain stand-in that answers unpaid: the order stays open, no money moves.
        JsonObject data = new JsonObject();
        data.addProperty("resCode", UNPAID);
        data.addProperty("orderNo", s(o, "orderNo"));
        data.addProperty("thpinfo", s(o, "thpinfo"));
        return ok(data);
    }

    /** A payment made elsewhere (shop order); kept for the records. */
    private Object createTrade(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonObject t = new JsonObject();
        t.addProperty("userId", s(u, "userId"));
        t.addProperty("transferNo", r.param("transferNo"));
        t.addProperty("money", r.lng("money", 0));
        t.addProperty("payType", r.integer("payType", 0));
        t.addProperty("title", r.str("title", ""));
        t.addProperty("createTime", Server.now());
        store.table("createdTrades").add(t);
        return ok(null);
    }

    private Object payAccount(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonObject data = new JsonObject();
        for (String f : new String[]{"alipayAccount", "alipayName", "weixinAccount", "weixinName"}) data.addProperty(f, s(u, f));
        return ok(data);
    }

    private boolean takeGuid(JsonObject u, String guid) {
        return guid != null && s(u, "userId").equals(guids.remove(guid));
    }

    private Object setAccount(Server.Req r, String kind) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        if (!takeGuid(u, r.param("disposableGuid"))) return fail(0, "请先验证支付密码");
        String account = r.param(kind + "Account");
        if (account == null || account.isEmpty()) return fail(0, "请输入账号");
        u.addProperty(kind + "Account", account);
        u.addProperty(kind + "Name", r.str(kind + "Name", ""));
        if (r.param("weixinOpenId") != null) u.addProperty("weixinOpenId", r.param("weixinOpenId"));
        return ok(null);
    }

    static String payPwdOf(Server.Req r) {
        return r.param("payPassword");
    }

    private Object setPayPwd(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        if (has(u, "payPassword")) return fail(0, "已设置支付密码");
        String pwd = payPwdOf(r);
        if (pwd == null) return fail(0, "请输入支付密码");
        u.addProperty("payPassword", pwd);
        return ok(null);
    }

    /** True when the MD5 pay password matches. */
    static boolean payPwdOk(JsonObject u, String md5) {
        return md5 != null && has(u, "payPassword") && md5.equalsIgnoreCase(s(u, "payPassword"));
    }

    private Object checkPayPwd(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        if (!has(u, "payPassword")) return fail(3, "请先设置支付密码");
        if (!payPwdOk(u, payPwdOf(r))) return fail(0, "支付密码错误");
        String guid = Server.newId();
        guids.put(guid, s(u, "userId"));
        JsonObject data = new JsonObject();
        data.addProperty("disposableGuid", guid);
        return ok(data);
    }

    private Object modifyPayPwd(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        if (!payPwdOk(u, r.param("oldPayPassword"))) return fail(0, "原支付密码错误");
        String pwd = r.param("payPassword");
        if (pwd == null) return fail(0, "请输入新支付密码");
        u.addProperty("payPassword", pwd);
        return ok(null);
    }

    /** Forgot pay password, step 1: the SMS code (kept for step 2) and the MD5 login password. */
    private Object forgotCheck(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        if (!String.valueOf(r.param("loginPassword")).equalsIgnoreCase(s(u, "password"))) return fail(0, "登录密码错误");
        if (!store.checkCode(s(u, "mobilePhone"), "login", r.param("verificationCode"), false)) return fail(0, "验证码错误");
        return ok(null);
    }

    /** Forgot pay password, step 2: the same code and login password again, and the new pay password. */
    private Object forgotSet(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        String login = r.param("loginPassword");
        if (login != null && !login.equalsIgnoreCase(s(u, "password"))) return fail(0, "登录密码错误");
        if (!store.checkCode(s(u, "mobilePhone"), "login", r.param("verificationCode"), true)) return fail(0, "验证码错误");
        String pwd = r.param("payPassword");
        if (pwd == null) return fail(0, "请输入支付密码");
        u.addProperty("payPassword", pwd);
        return ok(null);
    }

    private double rate() {
        return store.db.has("withdrawRate") ? store.db.get("withdrawRate").getAsDouble() : 0.6;
    }

    private Object feeRate(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonObject data = new JsonObject();
        data.addProperty("wallet", store.balance(u));
        data.addProperty("withdrawCashCashRate", rate());
        return ok(data);
    }

    /** The fee the app shows for an amount: (long)(money * rate / 100) + 3 yuan. */
    long fee(long money) {
        return (long) (money * rate() / 100) + FIXED_FEE;
    }

    /** Checks a withdrawal (pre = check only) and, when {@code take}, pays it out to the card. */
    private Object withdraw(Server.Req r, boolean take) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonObject c = card(u, r.param("acctno"));
        if (c == null || Store.i(c, "bound") != 1) return fail(0, "请选择银行卡");
        Object bad = checkWithdraw(u, r);
        if (bad != null) return bad;
        if (take) {
            long money = r.lng("money", 0);
            store.addMoney(u, -(money + fee(money)), "提现-" + s(c, "bankname") + "(" + last4(s(c, "acctno")) + ")");
        }
        return ok(null);
    }

    private Object checkWithdraw(JsonObject u, Server.Req r) {
        if (!payPwdOk(u, r.param("payPassword"))) return fail(0, "支付密码错误");
        long money = r.lng("money", 0);
        if (money < 100) return fail(0, "提现金额不得少于1元");
        if (money + fee(money) > store.balance(u)) return fail(0, "零钱余额不足");
        return null;
    }

    private Object withdrawToAccount(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        int cashType = r.integer("cashType", 1);
        String account = s(u, cashType == 2 ? "weixinAccount" : "alipayAccount");
        if (account == null) return fail(0, "请先绑定支付账号");
        Object bad = checkWithdraw(u, r);
        if (bad != null) return bad;
        long money = r.lng("money", 0);
        store.addMoney(u, -(money + fee(money)), cashType == 2 ? "提现-微信" : "提现-支付宝");
        return ok(null);
    }

    static String last4(String s) {
        return s.length() > 4 ? s.substring(s.length() - 4) : s;
    }

    private Object records(Server.Req r) {
        JsonObject u = r.user();
        if (u == null) return notSignedIn();
        JsonArray out = new JsonArray();
        List<JsonObject> rows = store.where("trades", "userId", s(u, "userId"));
        for (int i = rows.size() - 1; i >= 0; i--) out.add(rows.get(i));
        return ok(out);
    }
}

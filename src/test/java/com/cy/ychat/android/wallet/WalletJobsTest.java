/*
 * Runs the wallet journeys W1–W8 (balance, real name, cards, charge, withdrawal, pay accounts, pay
 * password, records and gather code) through the app's screens against the in-process server from
 * `AppHost.server()`. `user` creates a fresh signed-in user and sets the balance, real-name
 * fields, pay password and card straight in the `store`. Reads and writes of user objects are made
 * under the store's lock, through `field` or `synchronized` blocks. Helpers such as `typePwd`,
 * `checkPayPwd`, `enterTwice` and `faceConsent` walk the shared password and consent screens and
 * hand their results back with `returnTo`. `startedClass` and `settle` check which screen opened,
 * or that nothing more happens.
 */
package com.cy.ychat.android.wallet;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.activity.AuthenticationViewActivity;
import com.cy.ychat.android.activity.FaceAuthorizationActivity;
import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.WelcomeActivity;
import com.cy.ychat.android.activity.account.LoginActivity;
import com.cy.ychat.android.activity.account.SelectFriendActivity;
import com.cy.ychat.android.activity.account.wallet.BankCardListActivity;
import com.cy.ychat.android.activity.account.wallet.BindCardInfoActivity;
import com.cy.ychat.android.activity.account.wallet.BindPayAccountActivity;
import com.cy.ychat.android.activity.account.wallet.BindPayAccountWXActivity;
import com.cy.ychat.android.activity.account.wallet.CardVerifyCodeActivity;
import com.cy.ychat.android.activity.account.wallet.ChargeActivity;
import com.cy.ychat.android.activity.account.wallet.ForgotPayPwdActivity;
import com.cy.ychat.android.activity.account.wallet.MyWalletActivity;
import com.cy.ychat.android.activity.account.wallet.PayAccountActivity;
import com.cy.ychat.android.activity.account.wallet.PayPwdActivity;
import com.cy.ychat.android.activity.account.wallet.PayPwdManageActivity;
import com.cy.ychat.android.activity.account.wallet.PaymentPwdAboutActivity;
import com.cy.ychat.android.activity.account.wallet.TradingRecordActivity;
import com.cy.ychat.android.activity.account.wallet.WithdrawActivity;
import com.cy.ychat.android.activity.conversion.gather.GatherActivity;
import com.cy.ychat.android.util.FileUtils;
import com.cy.ychat.server.Store;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static com.cy.ychat.android.AppHost.awaitNext;
import static com.cy.ychat.android.AppHost.click;
import static com.cy.ychat.android.AppHost.confirmDialog;
import static com.cy.ychat.android.AppHost.context;
import static com.cy.ychat.android.AppHost.fromMe;
import static com.cy.ychat.android.AppHost.id;
import static com.cy.ychat.android.AppHost.launch;
import static com.cy.ychat.android.AppHost.meTab;
import static com.cy.ychat.android.AppHost.newUser;
import static com.cy.ychat.android.AppHost.next;
import static com.cy.ychat.android.AppHost.PWD;
import static com.cy.ychat.android.AppHost.returnTo;
import static com.cy.ychat.android.AppHost.server;
import static com.cy.ychat.android.AppHost.signIn;
import static com.cy.ychat.android.group.GroupJobsTest.befriend;
import static com.cy.ychat.android.group.GroupJobsTest.popup;
import static com.cy.ychat.android.AppHost.smsCode;
import static com.cy.ychat.android.AppHost.text;
import static com.cy.ychat.android.AppHost.type;
import static com.cy.ychat.android.AppHost.waitFor;
import static com.cy.ychat.android.AppHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** W1–W8, each from the app's start through the screens a user taps to its result, against the server stand-in in-process. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * A sixteen-digit card number whose last four digits, 4321, are what the masked card labels
     * show.
     */
    static final String CARD = "6222000011114321";

    static Store store() {
        return server().store;
    }

    /** A user of these tests alone, signed in; its balance (and card) are set here, in test code. */
    static JsonObject user(long balance, boolean realName, boolean payPwd, boolean card) {
        JsonObject u = newUser("钱包");
        // Each change to the user and the card table is made under the store's lock, the same lock
        // `field` takes to read.
        synchronized (store()) {
            String id = id(u), phone = Store.s(u, "mobilePhone");
            u.addProperty("nickName", "钱包" + id);
            // `smallChange` is the balance in hundredths of a yuan; W1's 123405 is shown as "¥
            // 1234.05".
            u.addProperty("smallChange", balance);
            if (realName) {
                u.addProperty("hnapayId", "H" + id);
                u.addProperty("hnapayidno", "440305199001011234");
                u.addProperty("hnapayacctname", "钱小包");
                u.addProperty("hnapaymobile", phone);
            }
            // Removing `payPassword` leaves the user with no pay password set.
            if (!payPwd) u.remove("payPassword");
            if (card) {
                JsonObject c = new JsonObject();
                c.addProperty("userId", id);
                c.addProperty("acctno", CARD);
                c.addProperty("bankname", "中国银联");
                c.addProperty("mobile", phone);
                // The card row is stored as bound and keyed by user id, so the charge and withdraw
                // screens pick it up as the user's card.
                c.addProperty("bound", 1);
                store().table("bankCards").add(c);
            }
        }
        signIn(id(u));
        return u;
    }

    /**
     * Reads a user field under the store's lock, as the waits below poll it while server replies
     * may be changing it.
     */
    static String field(JsonObject u, String name) {
        synchronized (store()) {
            return Store.s(u, name);
        }
    }

    /** Types six digits into the screen's grid password view. */
    static void typePwd(Activity a, String pwd) {
        ((EditText) ((ViewGroup) a.findViewById(R.id.ps)).getChildAt(6)).setText(pwd);
        // Idles the looper so the screen reacts to the completed password before the next step.
        ShadowLooper.idleMainLooper();
    }

    /** The pay-password check a payment screen asks for: entered once, checked by the server. */
    static void checkPayPwd(Activity caller, String pwd) {
        PaymentPwdAboutActivity about = next(caller, PaymentPwdAboutActivity.class);
        typePwd(about, pwd);
        // Hands the check screen's result back to the payment screen, which then goes on with its
        // request.
        returnTo(caller, about);
    }

    /** A new pay password, entered twice on PayPwdActivity. */
    static void enterTwice(PaymentPwdAboutActivity about, String pwd) {
        PayPwdActivity entry = next(about, PayPwdActivity.class);
        typePwd(entry, pwd);
        // After the first entry, the screen must be asking for confirmation before the same digits
        // are typed again.
        assertEquals("请再次填写以确认", text(entry, R.id.tv_msg));
        typePwd(entry, pwd);
        click(entry, R.id.tv_complete);
        returnTo(about, entry);
    }

    /** The first face check's consent screen: agree, result 202 goes back. */
    static void faceConsent(Activity caller) {
        FaceAuthorizationActivity consent = awaitNext(caller, FaceAuthorizationActivity.class);
        click(consent, R.id.tv_agree);
        returnTo(caller, consent);
    }

    /** The app's start, the Me tab, then its wallet entry. */
    static MyWalletActivity wallet() {
        return fromMe(R.id.flyt_wallet, MyWalletActivity.class);
    }

    /** From the wallet, a withdrawal without a real name: the real-name form, filled in and submitted. */
    static AuthenticationViewActivity submitRealName(MyWalletActivity w) {
        click(w, R.id.ll_withdraw);
        AuthenticationViewActivity auth = awaitNext(w, AuthenticationViewActivity.class);
        // The bind button only becomes visible once the form is ready for input, so typing waits
        // for it.
        waitFor("form", () -> auth.findViewById(R.id.tv_bind).getVisibility() == View.VISIBLE);
        type(auth, R.id.edt_id_no, "440305199505051234");
        type(auth, R.id.edt_real_name, "王小明");
        type(auth, R.id.edt_phone, "13912345678");
        click(auth, R.id.tv_bind);
        return auth;
    }

    /**
     * Casts the latest dialog, so it assumes the last dialog opened was a `MaterialDialog`.
     */
    static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static void settle() {
        // Keeps idling the main looper for half a second of wall-clock time, so replies arriving
        // in that window are handled before the test checks that nothing changed.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) ShadowLooper.idleMainLooper();
    }

    static String startedClass(Activity from) {
        waitFor("a screen started", () -> shadowOf(from).peekNextStartedActivity() != null);
        // Takes the intent off the started-activity queue, so the next call only sees the screen
        // started after it.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void w1WalletShowsBalanceAndOpensItsEntries() {
        user(123405, true, true, false);
        MyWalletActivity w = wallet();
        waitFor("balance", () -> text(w, R.id.tv_money).equals("¥ 1234.05"));
        // Entries and their expected screens are paired by index, so both arrays must stay in the
        // same order.
        int[] ids = {R.id.ll_charge, R.id.ll_withdraw, R.id.bind_card_layout, R.id.flyt_pay_pwd, R.id.flyt_record, R.id.flyt_gather};
        Class<?>[] screens = {ChargeActivity.class, WithdrawActivity.class, BankCardListActivity.class,
                PayPwdManageActivity.class, TradingRecordActivity.class, GatherActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(w, ids[i]);
            assertEquals(screens[i].getName(), startedClass(w));
        }
    }

    @Test
    public void w2RealNameCheckAndFaceConsentLeadToTheCardForm() {
        JsonObject u = user(10000, false, true, false);
        // The user has no real name, so withdrawing opens the real-name form; after submitting it
        // and agreeing to the face check, the card form follows.
        AuthenticationViewActivity auth = submitRealName(wallet());
        faceConsent(auth);
        BindCardInfoActivity form = awaitNext(auth, BindCardInfoActivity.class);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals("王小明", field(u, "hnapayacctname"));
        assertEquals("1", field(u, "facepassed"));
        // The eighteen-digit id is shown as its first four and last four digits with nine stars
        // between them.
        waitFor("masked id", () -> text(form, R.id.edt_id_no).equals("4403*********1234"));
    }

    @Test
    public void w3BindACardWithTheSmsCodeThenUnbindIt() {
        JsonObject u = user(0, true, true, false);
        String phone = field(u, "mobilePhone");
        MyWalletActivity w = wallet();
        click(w, R.id.bind_card_layout);
        BankCardListActivity list = next(w, BankCardListActivity.class);
        click(list, R.id.tv_add_bank);
        // Adding a card first asks for face consent, then opens the card form filled with the
        // real-name data.
        faceConsent(list);
        BindCardInfoActivity form = awaitNext(list, BindCardInfoActivity.class);
        assertEquals("1", field(u, "facepassed"));
        waitFor("real name filled in", () -> text(form, R.id.edt_phone).length() > 0);
        type(form, R.id.edt_card_number, CARD);
        click(form, R.id.tv_bind);
        CardVerifyCodeActivity verify = awaitNext(form, CardVerifyCodeActivity.class);
        // The SMS code is looked up by phone and the key "bindcard " plus the card number, which
        // must match the key the server stored for this bind.
        type(verify, R.id.edt_verify_code, smsCode(phone, "bindcard " + CARD));
        click(verify, R.id.tv_bind);
        waitForToast("绑定成功");

        click(w, R.id.bind_card_layout);
        BankCardListActivity again = next(w, BankCardListActivity.class);
        RecyclerView rv = (RecyclerView) again.findViewById(R.id.rv_bank_card);
        waitFor("card listed", () -> rv.getAdapter().getItemCount() == 1);
        // The list is measured and laid out by hand so it has child views; `getChildAt` returns
        // nothing in a list that was never laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 1000);
        // The card number is masked to the last four digits in groups of four.
        assertEquals("**** **** **** 4321", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_card_no)).getText().toString());
        rv.getChildAt(0).findViewById(R.id.tv_del).performClick();
        confirmDialog();
        waitForToast("解绑成功");
        waitFor("list empty", () -> rv.getAdapter().getItemCount() == 0);
    }

    @Test
    public void w4ChargeRunsToThePaymentProcessorsRefusal() {
        JsonObject u = user(5000, true, true, true);
        MyWalletActivity w = wallet();
        click(w, R.id.ll_charge);
        ChargeActivity charge = awaitNext(w, ChargeActivity.class);
        waitFor("card chosen", () -> text(charge, R.id.tv_bank_card).equals("中国银联(4321)"));
        type(charge, R.id.edt_money, "100");
        click(charge, R.id.tv_charge);
        CardVerifyCodeActivity verify = awaitNext(charge, CardVerifyCodeActivity.class);
        String orderNo;
        synchronized (store()) {
            List<JsonObject> orders = store().where("charges", "userId", field(u, "userId"));
            // Charging 100 yuan is stored as 10000, in hundredths of a yuan.
            assertEquals(10000, Store.l(orders.get(0), "money"));
            orderNo = Store.s(orders.get(0), "orderNo");
        }
        String key = "charge " + orderNo;
        type(verify, R.id.edt_verify_code, smsCode(field(u, "mobilePhone"), key));
        click(verify, R.id.tv_bind);
        faceConsent(verify);
        // The code is gone from the store's `codes` map under "phone|charge orderNo" once the
        // server has used it.
        waitFor("code used", () -> !store().codes.containsKey(field(u, "mobilePhone") + "|" + key));
        settle();
        // After the refusal, the verify screen stays open and the balance keeps its 5000.
        assertFalse(verify.isFinishing());
        assertEquals("5000", field(u, "smallChange"));
    }

    @Test
    public void w5WithdrawTakesAmountAndFeeAndKeepsARecord() {
        JsonObject u = user(100000, true, true, true);
        MyWalletActivity w = wallet();
        waitFor("balance", () -> text(w, R.id.tv_money).equals("¥ 1000.00"));
        click(w, R.id.ll_withdraw);
        WithdrawActivity wd = awaitNext(w, WithdrawActivity.class);
        waitFor("rate", () -> text(wd, R.id.tv_msg_rate).equals("提现手续费率0.6%+1元通道费+2元人脸验证费"));
        waitFor("card", () -> text(wd, R.id.tv_withdraw_type).equals("中国银联(4321)"));
        type(wd, R.id.edt_withdraw_money, "100");
        // The fee for 100 yuan is 0.6% = 0.60, plus 1 channel fee, plus 2 face fee, which gives
        // 3.60.
        assertEquals("额外扣除¥3.60手续费", text(wd, R.id.tv_msg_money));
        click(wd, R.id.tv_withdraw);
        checkPayPwd(wd, PWD);
        faceConsent(wd);
        waitForToast("提现申请成功");
        // 100000 − 10000 − 360 = 89640: the amount and the 3.60 fee both come off the balance, in
        // hundredths of a yuan.
        assertEquals(String.valueOf(100000 - 10000 - 360), field(u, "smallChange"));

        click(w, R.id.flyt_record);
        TradingRecordActivity records = next(w, TradingRecordActivity.class);
        ListView lv = (ListView) records.findViewById(R.id.lv_data);
        waitFor("record", () -> lv.getAdapter().getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("提现-中国银联(4321)", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The record shows the amount and fee together as one outgoing sum: 100 + 3.60 = 103.60.
        assertEquals("-103.60", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void w6BindAlipayAndWeChatPayAccounts() {
        JsonObject u = user(0, true, true, false);
        // No user path: only WithdrawActivity starts this, for withdraw types 1/2, and its init() always sets 3.
        PayAccountActivity accounts = launch(PayAccountActivity.class, new Intent());
        // The screen's loading dialog hides once the saved accounts have loaded, and only then are
        // the rows tapped.
        waitFor("accounts loaded", () -> !dialog().isShowing());
        click(accounts, R.id.flyt_alipay);
        BindPayAccountActivity alipay = next(accounts, BindPayAccountActivity.class);
        type(alipay, R.id.edt_account, "qianbao@example.com");
        type(alipay, R.id.edt_real_name, "钱小包");
        click(alipay, R.id.tv_complete);
        checkPayPwd(alipay, PWD);
        waitForToast("设置成功");
        assertEquals("qianbao@example.com", field(u, "alipayAccount"));
        returnTo(accounts, alipay);
        // The saved account is shown masked, keeping its first two characters and the part from
        // "@" on.
        waitFor("alipay shown", () -> text(accounts, R.id.tv_alipay).equals("qi****@example.com"));

        click(accounts, R.id.flyt_wx);
        BindPayAccountWXActivity wx = next(accounts, BindPayAccountWXActivity.class);
        click(wx, R.id.tv_rebind);
        // Rebinding signs in to WeChat first; the complete button appears once that sign-in has
        // filled in the account nickname.
        waitFor("WeChat signed in", () -> wx.findViewById(R.id.tv_complete).getVisibility() == View.VISIBLE);
        String nick = text(wx, R.id.edt_account);
        type(wx, R.id.edt_real_name, "钱小包");
        click(wx, R.id.tv_complete);
        assertEquals("钱小包", text(wx, R.id.edt_real_name));
        checkPayPwd(wx, PWD);
        // The bound WeChat account must equal the nickname the screen showed, and the stored open
        // id starts with "wx-".
        waitFor("WeChat bound", () -> nick.equals(field(u, "weixinAccount")));
        assertTrue(field(u, "weixinOpenId").startsWith("wx-"));
    }

    @Test
    public void w7SetChangeAndResetThePayPassword() {
        // A user with no pay password, who also gets one friend so that the friend list and the
        // group picker later have data.
        JsonObject u = newUser("支付密码");
        synchronized (store()) {
            u.remove("payPassword");
        }
        befriend(id(u), id(newUser("周舟")));
        MainActivity main = meTab();
        click(main, R.id.flyt_wallet);
        // No one is signed in, so tapping the wallet leads to the welcome screen and then to
        // login.
        WelcomeActivity welcome = next(main, WelcomeActivity.class);
        click(welcome, R.id.tv_login);
        LoginActivity login = next(welcome, LoginActivity.class);
        type(login, R.id.edt_phone, field(u, "mobilePhone"));
        type(login, R.id.edt_pwd, PWD);
        click(login, R.id.tv_login);
        // Signing in without a pay password opens the set-password screen right after login.
        PaymentPwdAboutActivity set = awaitNext(login, PaymentPwdAboutActivity.class);
        enterTwice(set, "111111");
        // The server stores the pay password as its MD5 hash, so the check hashes the expected
        // digits the same way.
        waitFor("set", () -> FileUtils.MD5("111111").equals(field(u, "payPassword")));
        assertEquals(MainActivity.class.getName(), startedClass(set));
        // 设置成功 brings back the main screen opened before the sign-in; its saved friend list fills again.
        getInstrumentation().callActivityOnPause(main);
        // Pausing and resuming the main screen makes it refresh after the sign-in, which fills the
        // friend list waited on next.
        getInstrumentation().callActivityOnResume(main);
        waitFor("friends saved", () -> DataManager.getInstance().getFriendList(main, false, null, false) != null);
        click(main, R.id.tv_tab_home);
        click(main, R.id.tv_right);
        // Opening the group entry from the popup must reach the friend picker, which needs the
        // saved friend list.
        popup().getContentView().findViewById(R.id.llyt_group).performClick();
        next(main, SelectFriendActivity.class);
        click(main, R.id.tv_tab_me);
        waitFor("shop user id saved", () -> id(u).equals(DataManager.getInstance().readShanLiLangUserId(context())));

        click(main, R.id.flyt_wallet);
        MyWalletActivity w = next(main, MyWalletActivity.class);
        click(w, R.id.flyt_pay_pwd);
        PayPwdManageActivity manage = next(w, PayPwdManageActivity.class);
        click(manage, R.id.flyt_change_pay_pwd);
        PaymentPwdAboutActivity change = next(manage, PaymentPwdAboutActivity.class);
        // Changing the password first asks for the current one, 111111, then a new one entered
        // twice.
        typePwd(change, "111111");
        enterTwice(change, "222222");
        waitFor("changed", () -> FileUtils.MD5("222222").equals(field(u, "payPassword")));

        click(manage, R.id.flyt_forgot_pay_pwd);
        confirmDialog();
        ForgotPayPwdActivity forgot = next(manage, ForgotPayPwdActivity.class);
        // Resetting takes the SMS code stored under "login" for the user's phone, together with
        // the login password, before a new pay password can be set.
        type(forgot, R.id.edt_code, smsCode(field(u, "mobilePhone"), "login"));
        type(forgot, R.id.edt_pwd, PWD);
        click(forgot, R.id.tv_comfirm);
        enterTwice(awaitNext(forgot, PaymentPwdAboutActivity.class), "333333");
        waitFor("reset", () -> FileUtils.MD5("333333").equals(field(u, "payPassword")));
    }

    @Test
    public void w8TradingRecordsAndGatherCode() {
        JsonObject u = user(0, true, true, false);
        synchronized (store()) {
            // Credits 5000, that is 50.00, with its own trade record, which the list below shows
            // as an incoming "+50.00".
            store().addMoney(u, 5000, "转账-李四");
        }
        MyWalletActivity w = wallet();
        click(w, R.id.flyt_record);
        TradingRecordActivity records = next(w, TradingRecordActivity.class);
        ListView lv = (ListView) records.findViewById(R.id.lv_data);
        waitFor("record", () -> lv.getAdapter().getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("+50.00", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());

        click(w, R.id.flyt_gather);
        GatherActivity gather = next(w, GatherActivity.class);
        assertEquals(field(u, "nickName"), text(gather, R.id.tv_nickname));
        // The gather screen must have drawn a QR image for the user.
        assertTrue(((android.widget.ImageView) gather.findViewById(R.id.iv_qr)).getDrawable() != null);
    }
}

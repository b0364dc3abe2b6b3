/*
 * Runs the wallet screens under Robolectric against the test server. The tests cover the money
 * rules and failure paths: the withdrawal fee, maximum and limits, the amount input filter,
 * card-bind and charge input errors, a typed identity sent when none loads, a refused face-check
 * report, an Alipay rebind and pay-password errors. Each test sets up a user through user(...),
 * launches a screen and drives it with the shared AppHost and WalletJobsTest helpers. It then
 * checks views, toasts, dialogs, started activities and the store's records. Tests that swap a
 * server route keep the old one and put it back in finally, so later tests get the normal handler.
 */
package com.cy.ychat.android.wallet;

import android.content.Intent;
import android.text.Editable;
import android.widget.EditText;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.AuthenticationViewActivity;
import com.cy.ychat.android.activity.account.wallet.BankCardListActivity;
import com.cy.ychat.android.activity.account.wallet.BindCardInfoActivity;
import com.cy.ychat.android.activity.account.wallet.BindPayAccountActivity;
import com.cy.ychat.android.activity.account.wallet.CardVerifyCodeActivity;
import com.cy.ychat.android.activity.account.wallet.ChargeActivity;
import com.cy.ychat.android.activity.account.wallet.ForgotPayPwdActivity;
import com.cy.ychat.android.activity.account.wallet.MyWalletActivity;
import com.cy.ychat.android.activity.account.wallet.PayAccountActivity;
import com.cy.ychat.android.activity.account.wallet.PaymentPwdAboutActivity;
import com.cy.ychat.android.activity.account.wallet.WithdrawActivity;
import com.cy.ychat.server.Server;
import com.cy.ychat.server.Store;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.cy.ychat.android.AppHost.awaitNext;
import static com.cy.ychat.android.AppHost.click;
import static com.cy.ychat.android.AppHost.confirmDialog;
import static com.cy.ychat.android.AppHost.PWD;
import static com.cy.ychat.android.AppHost.launch;
import static com.cy.ychat.android.AppHost.next;
import static com.cy.ychat.android.AppHost.route;
import static com.cy.ychat.android.AppHost.server;
import static com.cy.ychat.android.AppHost.smsCode;
import static com.cy.ychat.android.AppHost.text;
import static com.cy.ychat.android.AppHost.type;
import static com.cy.ychat.android.AppHost.waitFor;
import static com.cy.ychat.android.AppHost.waitForToast;
import static com.cy.ychat.android.wallet.WalletJobsTest.CARD;
import static com.cy.ychat.android.wallet.WalletJobsTest.checkPayPwd;
import static com.cy.ychat.android.wallet.WalletJobsTest.dialog;
import static com.cy.ychat.android.wallet.WalletJobsTest.faceConsent;
import static com.cy.ychat.android.wallet.WalletJobsTest.field;
import static com.cy.ychat.android.wallet.WalletJobsTest.settle;
import static com.cy.ychat.android.wallet.WalletJobsTest.store;
import static com.cy.ychat.android.wallet.WalletJobsTest.submitRealName;
import static com.cy.ychat.android.wallet.WalletJobsTest.typePwd;
import static com.cy.ychat.android.wallet.WalletJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The money rules and error paths the wallet jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class WalletRulesTest {

    @Test
    public void withdrawFeeMaximumAndAmountLimits() {
        // The 99 given here shows below as ¥ 0.99, so balances are set in fen (hundredths of a
        // yuan).
        user(99, true, true, true);
        MyWalletActivity w = launch(MyWalletActivity.class, new Intent());
        // Waits for the balance to load before tapping withdraw, so the tap is judged against 0.99
        // and meets the under-1-yuan toast.
        waitFor("balance", () -> text(w, R.id.tv_money).equals("¥ 0.99"));
        click(w, R.id.ll_withdraw);
        waitForToast("零钱少于1元，无法提现");

        // 10000 fen, shown below as ¥ 100.00.
        user(10000, true, true, true);
        WithdrawActivity wd = launch(WithdrawActivity.class, new Intent());
        waitFor("balance", () -> text(wd, R.id.tv_msg_money).equals("零钱余额¥ 100.00，"));
        // maximum: balance less 0.6 % of it and the 3-yuan fixed fee; it and its fee fit the balance
        click(wd, R.id.tv_msg_all);
        // 100.00 − 0.60 − 3.00 = 96.40. Its asserted fee of 3.57 is 3 plus 0.6 % of 96.40 (0.5784)
        // cut to 0.57, and 96.40 + 3.57 = 99.97 stays within 100.00.
        assertEquals("96.40", text(wd, R.id.edt_withdraw_money));
        assertEquals("额外扣除¥3.57手续费", text(wd, R.id.tv_msg_money));
        assertTrue(wd.findViewById(R.id.tv_withdraw).isEnabled());
        // above the maximum but within the balance: the fee would not fit, the maximum is offered
        type(wd, R.id.edt_withdraw_money, "99");
        assertEquals("剩余零钱不足以支付提现手续费¥3.59。当前最大可提现金额为¥96.40，是否要全部提现？",
                dialog().getContentView().getText().toString());
        confirmDialog();
        assertEquals("96.40", text(wd, R.id.edt_withdraw_money));
        // 100.01 is above the balance itself, so the message line replaces the balance text and
        // the withdraw button is disabled.
        type(wd, R.id.edt_withdraw_money, "100.01");
        assertEquals("输入金额超过零钱余额", text(wd, R.id.tv_msg_money));
        assertFalse(wd.findViewById(R.id.tv_withdraw).isEnabled());
        // 0.99 passes the balance checks but is under the 1-yuan minimum: tapping withdraw shows a
        // dialog and starts no screen.
        type(wd, R.id.edt_withdraw_money, "0.99");
        click(wd, R.id.tv_withdraw);
        assertEquals("提现金额不得少于1元。", dialog().getContentView().getText().toString());
        assertNull(shadowOf(wd).getNextStartedActivity());
    }

    @Test
    public void withdrawAmountInputFilter() {
        user(10000, true, true, true);
        WithdrawActivity wd = launch(WithdrawActivity.class, new Intent());
        // Appends straight to the field's Editable, so each character goes through the field's
        // input filters one at a time.
        Editable money = ((EditText) wd.findViewById(R.id.edt_withdraw_money)).getText();
        // A lone '.' in an empty field becomes '0.'.
        money.append(".");
        assertEquals("0.", money.toString());
        // A second '.' is dropped, and so is a third decimal digit: after '.', '1', '2' and '3'
        // the field holds '0.12'.
        money.append(".");
        money.append("1");
        money.append("2");
        money.append("3");
        assertEquals("0.12", money.toString());
        money.clear();
        // Ten digits in a row keep only the first nine, so the whole part is capped at nine
        // digits.
        for (char c : "1234567890".toCharArray()) money.append(String.valueOf(c));
        assertEquals("123456789", money.toString());
    }

    @Test
    public void cardAndChargeInputErrors() {
        JsonObject u = user(0, true, true, false);
        BindCardInfoActivity form = launch(BindCardInfoActivity.class, new Intent());
        // The form fills the phone from the stored real name; waiting for it keeps that load from
        // racing the bind tap.
        waitFor("real name filled in", () -> text(form, R.id.edt_phone).length() > 0);
        click(form, R.id.tv_bind);
        settle();
        assertEquals("请输入您的银行卡号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
        // No card record may exist after the refused bind. The store is read under its lock, as is
        // every store access in these tests.
        synchronized (store()) {
            assertTrue(store().where("bankCards", "userId", field(u, "userId")).isEmpty());
        }
        type(form, R.id.edt_card_number, CARD);
        click(form, R.id.tv_bind);
        CardVerifyCodeActivity verify = awaitNext(form, CardVerifyCodeActivity.class);
        String code = smsCode(field(u, "mobilePhone"), "bindcard " + CARD);
        // Picks a code that is sure to differ from the one sent: 111111 when the real code is
        // 000000, else 000000.
        type(verify, R.id.edt_verify_code, code.equals("000000") ? "111111" : "000000");
        click(verify, R.id.tv_bind);
        faceConsent(verify);
        waitForToast("验证码错误");
        synchronized (store()) {
            // The bind step has created the card record, but after the wrong code it stays unbound
            // (bound = 0); get(0) needs that record to exist.
            assertEquals(0, Store.i(store().where("bankCards", "userId", field(u, "userId")).get(0), "bound"));
        }

        ChargeActivity charge = launch(ChargeActivity.class, new Intent());
        // An empty amount is refused first; with 10 typed, the missing card is reported next.
        type(charge, R.id.edt_money, "");
        click(charge, R.id.tv_charge);
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        type(charge, R.id.edt_money, "10");
        click(charge, R.id.tv_charge);
        assertEquals("您还未选择银行卡", ShadowToast.getTextOfLatestToast());
    }

    /** When the stored real name cannot be loaded, the card form sends the id, name and phone typed into it. */
    @Test
    public void cardFormSendsTheTypedIdentityWhenNoneIsLoaded() throws Exception {
        user(0, true, true, false);
        // Keeps the real handler for the finally block. Until then every user-info request fails,
        // so no stored identity reaches the form.
        Server.Route info = route("/api/get_user_info");
        server().route("/api/get_user_info", r -> Server.fail(0, "服务器繁忙"));
        try {
            BindCardInfoActivity form = launch(BindCardInfoActivity.class, new Intent());
            type(form, R.id.edt_card_number, CARD);
            // With nothing loaded, the id number, name and phone are typed by hand.
            type(form, R.id.edt_id_no, "440305199001011234");
            type(form, R.id.edt_real_name, "钱小包");
            type(form, R.id.edt_phone, "13700001111");
            click(form, R.id.tv_bind);
            awaitNext(form, CardVerifyCodeActivity.class);
            // Looks up the bind code under the typed phone number, the one the form was given.
            smsCode("13700001111", "bindcard " + CARD);
        } finally {
            server().route("/api/get_user_info", info);
        }
    }

    /** A refused face-check report shows the server's word on the card list and the real-name form; nothing goes on. */
    @Test
    public void refusedFaceReportIsShown() throws Exception {
        // Makes the face-check report fail for both screens below; finally restores the route.
        Server.Route notice = route("/api/notice_face");
        server().route("/api/notice_face", r -> Server.fail(0, "人脸认证服务繁忙"));
        try {
            user(0, true, true, false);
            BankCardListActivity list = launch(BankCardListActivity.class, new Intent());
            click(list, R.id.tv_add_bank);
            faceConsent(list);
            waitForToast("人脸认证服务繁忙");
            // No screen opens after the refused report.
            assertNull(shadowOf(list).getNextStartedActivity());

            // Clears the first toast so that the one awaited below is not left over from the card
            // list.
            ShadowToast.reset();
            user(10000, false, true, false);
            AuthenticationViewActivity auth = submitRealName(launch(MyWalletActivity.class, new Intent()));
            // the face-check consent was given above, so the check starts at once
            waitForToast("人脸认证服务繁忙");
            assertNull(shadowOf(auth).getNextStartedActivity());
        } finally {
            server().route("/api/notice_face", notice);
        }
    }

    /** Rebinding Alipay with only the name retyped keeps the bound account, not the masked text it shows. */
    @Test
    public void alipayRebindKeepsTheUntouchedAccount() {
        JsonObject u = user(0, true, true, false);
        synchronized (store()) {
            // Writes into the stored user record under the store's lock, so the server sees an
            // Alipay account already bound.
            u.addProperty("alipayAccount", "qianbao@example.com");
            u.addProperty("alipayName", "钱小包");
        }
        PayAccountActivity accounts = launch(PayAccountActivity.class, new Intent());
        // Waits until the loading dialog closes, meaning the accounts have arrived.
        waitFor("accounts loaded", () -> !dialog().isShowing());
        click(accounts, R.id.flyt_alipay);
        BindPayAccountActivity alipay = next(accounts, BindPayAccountActivity.class);
        // The account shows masked: the first two characters before the @ are kept and the rest
        // before it become four stars.
        assertEquals("qi****@example.com", text(alipay, R.id.edt_account));
        type(alipay, R.id.edt_real_name, "钱大包");
        click(alipay, R.id.tv_rebind);
        checkPayPwd(alipay, PWD);
        waitForToast("设置成功");
        // The untouched account keeps its real value rather than the masked text, and only the
        // name changes.
        assertEquals("qianbao@example.com", field(u, "alipayAccount"));
        assertEquals("钱大包", field(u, "alipayName"));
    }

    @Test
    public void payPasswordErrors() {
        JsonObject u = user(0, true, true, false);
        PaymentPwdAboutActivity check = launch(PaymentPwdAboutActivity.class,
                new Intent().putExtra("option_type", PaymentPwdAboutActivity.OptionType.CHECK));
        // A wrong pay password: the check screen shows the error and closes without RESULT_OK.
        typePwd(check, "654321");
        waitForToast("支付密码错误");
        waitFor("check closed", check::isFinishing);
        assertNotEquals(android.app.Activity.RESULT_OK, shadowOf(check).getResultCode());

        ForgotPayPwdActivity forgot = launch(ForgotPayPwdActivity.class, new Intent());
        // A valid SMS code for the user's phone paired with a wrong login password, so only the
        // password check can fail.
        type(forgot, R.id.edt_code, smsCode(field(u, "mobilePhone"), "login"));
        type(forgot, R.id.edt_pwd, "wrong-login");
        click(forgot, R.id.tv_comfirm);
        waitForToast("登录密码错误");
        assertNull(shadowOf(forgot).getNextStartedActivity());
    }
}

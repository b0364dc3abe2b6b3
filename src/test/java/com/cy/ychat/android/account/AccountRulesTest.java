/*
 * Robolectric tests that drive the account screens with bad or refused input and check the toast
 * each one shows. They also check that nothing changes on the local test server afterwards. Each
 * test makes users through newUser, signs in where it needs to, and launches one or more
 * activities. It then types into views, clicks, and waits for a toast or a view state. expectToast
 * clears old toasts before each click, so every check sees only the toast that click caused. Some
 * tests write rows straight into server().store or swap a route to set up a case, then read the
 * store back to show that nothing was written.
 */
package com.cy.ychat.android.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.account.AddFriendNewFriendListActivity;
import com.cy.ychat.android.activity.account.AddFriendSearchActivity;
import com.cy.ychat.android.activity.account.ChangeLoginPwdActivity;
import com.cy.ychat.android.activity.account.CollectionDetailActivity;
import com.cy.ychat.android.activity.account.ContactInfoActivity;
import com.cy.ychat.android.activity.account.EditNameActivity;
import com.cy.ychat.android.activity.account.LoginActivity;
import com.cy.ychat.android.activity.account.PrivateQRCardActivity;
import com.cy.ychat.android.activity.account.RegisterActivity;
import com.cy.ychat.android.activity.account.SetLoginPwdActivity;
import com.cy.ychat.android.activity.account.UserInfoActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.UserInfoBrief;
import com.cy.ychat.android.third.qrscan.activity.QRReaderActivity;
import com.cy.ychat.android.util.FileUtils;
import com.cy.ychat.server.Server;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import io.rong.imlib.model.Conversation;

import static com.cy.ychat.android.AppHost.click;
import static com.cy.ychat.android.AppHost.confirmDialog;
import static com.cy.ychat.android.AppHost.connect;
import static com.cy.ychat.android.AppHost.context;
import static com.cy.ychat.android.AppHost.fromMe;
import static com.cy.ychat.android.AppHost.id;
import static com.cy.ychat.android.AppHost.launch;
import static com.cy.ychat.android.AppHost.newUser;
import static com.cy.ychat.android.AppHost.PWD;
import static com.cy.ychat.android.AppHost.route;
import static com.cy.ychat.android.AppHost.server;
import static com.cy.ychat.android.AppHost.signIn;
import static com.cy.ychat.android.AppHost.smsCode;
import static com.cy.ychat.android.AppHost.type;
import static com.cy.ychat.android.AppHost.waitFor;
import static com.cy.ychat.android.AppHost.waitForToast;
import static com.cy.ychat.android.account.AccountJobsTest.freshPhone;
import static com.cy.ychat.android.account.AccountJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The input checks and error paths the account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    /**
     * Runs server() before every test; the tests then reach the same server through server().store
     * and server().route.
     */
    @Before
    public void startServer() {
        server();
    }

    /**
     * Reads the phone number from a user object made by newUser, so a test can type the phone of a
     * known user.
     */
    static String phone(JsonObject user) {
        return user.get("mobilePhone").getAsString();
    }

    /** Clicks and expects this toast (a fresh one, not a leftover). */
    static void expectToast(android.app.Activity activity, int id, String toast) {
        ShadowToast.reset();
        click(activity, id);
        waitForToast(toast);
    }

    @Test
    public void registerChecksEachInputAndTheCode() throws Exception {
        // Each wrong field is tried while the fields before it are valid, so every toast comes
        // from the next check in the register screen's order.
        RegisterActivity reg = launch(RegisterActivity.class, new Intent());
        // A five-digit phone is refused by both the get-code button and the register button.
        type(reg, R.id.edt_phone, "12345");
        expectToast(reg, R.id.tv_get_code, "手机号格式不正确");
        expectToast(reg, R.id.tv_register, "手机号格式不正确");
        String phone = freshPhone();
        type(reg, R.id.edt_phone, phone);
        // "abc12" has five characters and fails the password format check before the two passwords
        // are compared.
        type(reg, R.id.edt_pwd, "abc12");
        expectToast(reg, R.id.tv_register, "密码格式不正确");
        type(reg, R.id.edt_pwd, PWD);
        type(reg, R.id.edt_pwd_again, PWD + "x");
        expectToast(reg, R.id.tv_register, "两次密码输入不一致");
        type(reg, R.id.edt_pwd_again, PWD);
        // A five-digit code fails the format check before any server call.
        type(reg, R.id.edt_code, "12345");
        expectToast(reg, R.id.tv_register, "验证码格式不正确");
        click(reg, R.id.tv_get_code);
        String code = smsCode(phone, "register");
        // This picks a well-formed code that can never match: if the real code is "000000" it
        // types "111111", otherwise "000000".
        type(reg, R.id.edt_code, code.equals("000000") ? "111111" : "000000");
        expectToast(reg, R.id.tv_register, "请输入昵称");
        type(reg, R.id.edt_nick_name, "规则");
        ((CheckBox) reg.findViewById(R.id.ch_agreement)).setChecked(true);
        // The agreement box is ticked only here, so the wrong code reaches the server and comes
        // back as a code error.
        expectToast(reg, R.id.tv_register, "验证码错误");
        ((CheckBox) reg.findViewById(R.id.ch_agreement)).setChecked(false);
        type(reg, R.id.edt_code, code);
        click(reg, R.id.tv_register); // agreement not ticked: nothing is sent
        // The pause gives any request that went out time to land before the store is checked for a
        // new user.
        Thread.sleep(500);
        assertNull(server().store.userByPhone(phone));

        JsonObject known = newUser("已注册");
        type(reg, R.id.edt_phone, phone(known));
        // The button is enabled by hand so that this click still runs its handler, whatever state
        // the earlier code request left it in.
        reg.findViewById(R.id.tv_get_code).setEnabled(true);
        expectToast(reg, R.id.tv_get_code, "该手机号已注册");
        // After the server refuses the phone, the get-code button must still be enabled so the
        // user can try another number.
        assertTrue(reg.findViewById(R.id.tv_get_code).isEnabled());
    }

    @Test
    public void loginChecksInputsPasswordAndCode() {
        JsonObject user = newUser("登录规则");
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.edt_phone, phone(user));
        type(login, R.id.edt_pwd, "abc12");
        expectToast(login, R.id.tv_login, "密码格式不正确");
        // "wrong1" passes the format check, so this toast comes from the server's password check.
        type(login, R.id.edt_pwd, "wrong1");
        expectToast(login, R.id.tv_login, "密码错误");

        // Switching to code login; the visibility check confirms the switch took effect before the
        // code field is used.
        click(login, R.id.tv_change_login_way);
        assertEquals(View.VISIBLE, login.findViewById(R.id.forget_password).getVisibility());
        type(login, R.id.edt_code, "12345");
        expectToast(login, R.id.tv_login, "验证码格式不正确");
        // An unregistered fresh phone is refused when a code is requested, and the button stays
        // usable.
        type(login, R.id.edt_phone, freshPhone());
        expectToast(login, R.id.tv_get_code, "该手机号未注册");
        assertTrue(login.findViewById(R.id.tv_get_code).isEnabled());
        type(login, R.id.edt_phone, phone(user));
        click(login, R.id.tv_get_code);
        String code = smsCode(phone(user), "login");
        // This uses the same never-matching code choice as the register test.
        type(login, R.id.edt_code, code.equals("000000") ? "111111" : "000000");
        expectToast(login, R.id.tv_login, "验证码错误");
        // A failed code login must leave the screen open with its login button still enabled.
        assertTrue(login.findViewById(R.id.tv_login).isEnabled() && !login.isFinishing());
    }

    @Test
    public void passwordChangesCheckInputsAndAuthority() {
        JsonObject user = newUser("改密规则");
        signIn(id(user));
        ChangeLoginPwdActivity change = launch(ChangeLoginPwdActivity.class, new Intent());
        type(change, R.id.edt_old_pwd, "abc");
        // With "abc" as the old password, the old-password format check fails first; the
        // new-password fields are still empty.
        expectToast(change, R.id.tv_complete, "旧密码格式不正确");
        type(change, R.id.edt_old_pwd, "wrong1");
        type(change, R.id.edt_new_pwd, "new");
        expectToast(change, R.id.tv_complete, "新密码格式不正确");
        type(change, R.id.edt_new_pwd, "newpwd");
        type(change, R.id.edt_new_pwd_again, "newpwx");
        expectToast(change, R.id.tv_complete, "两次密码输入不一致");
        type(change, R.id.edt_new_pwd_again, "newpwd");
        // Every field is now well-formed, so the refusal comes from the server comparing "wrong1"
        // with the stored password.
        expectToast(change, R.id.tv_complete, "旧密码错误");

        // a new password without the code login's one-time guid is refused
        SetLoginPwdActivity set = launch(SetLoginPwdActivity.class, new Intent().putExtra("guid", "stale"));
        type(set, R.id.edt_pwd, "abc");
        expectToast(set, R.id.tv_complete, "密码格式不正确");
        type(set, R.id.edt_pwd, "newpwd");
        type(set, R.id.edt_pwd_again, "newpwx");
        expectToast(set, R.id.tv_complete, "两次密码输入不一致");
        type(set, R.id.edt_pwd_again, "newpwd");
        expectToast(set, R.id.tv_complete, "验证已失效，请重新获取验证码");
        // The stored hash is still MD5 of PWD, which proves that neither the change nor the reset
        // attempt wrote a new password.
        assertEquals(FileUtils.MD5(PWD), server().store.userById(id(user)).get("password").getAsString());
    }

    /**
     * Puts a friend request straight into the invites table with a new msgId. The list test reads
     * status 0 as pending and 2 as rejected.
     */
    static void invite(JsonObject from, JsonObject to, int status) {
        JsonObject inv = new JsonObject();
        inv.addProperty("msgId", server().store.nextId("invite", 1));
        inv.addProperty("fromId", id(from));
        inv.addProperty("toId", id(to));
        inv.addProperty("message", "");
        inv.addProperty("status", status);
        server().store.table("invites").add(inv);
    }

    /**
     * Returns the text of a row's tv_alert view, which holds the status label.
     */
    static String label(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_alert)).getText().toString();
    }

    /** Newest first: each status and side shows its label; reject turns a pending request into "你已拒绝". */
    @Test
    public void newFriendListLabelsAndReject() {
        // The four requests are stored oldest first, so on the newest-first list row 0 is the
        // incoming pending one and row 3 is the incoming rejected one.
        JsonObject me = newUser("我");
        invite(newUser("对方拒绝"), me, 2);
        invite(me, newUser("我拒绝的"), 2);
        invite(me, newUser("我加的"), 0);
        invite(newUser("加我的"), me, 0);
        signIn(id(me));
        AddFriendNewFriendListActivity activity = launch(AddFriendNewFriendListActivity.class, new Intent());
        ListView list = activity.findViewById(R.id.lv_data);
        // The list loads asynchronously, so the test waits until all four rows are present.
        waitFor("rows", () -> list.getAdapter().getCount() == 4);
        // The row view is kept so its reject button can be clicked after the label checks.
        View pending = row(list, 0);
        assertEquals(View.VISIBLE, pending.findViewById(R.id.tv_accept).getVisibility());
        // A pending incoming row shows the accept button and keeps tv_alert invisible.
        assertEquals(View.INVISIBLE, pending.findViewById(R.id.tv_alert).getVisibility());
        assertEquals("等待验证", label(list, 1));
        assertEquals("对方已拒绝", label(list, 2));
        assertEquals("你已拒绝", label(list, 3));
        // Rejecting turns row 0's label into the same one an incoming rejected request has.
        pending.findViewById(R.id.tv_reject).performClick();
        waitFor("rejected", () -> "你已拒绝".equals(label(list, 0)));
    }

    @Test
    public void addFriendFollowsTheTargetsRules() {
        JsonObject me = newUser("加人");
        JsonObject open = newUser("免验证");
        // needVerifyWhenAddMe is set to 0 here; the add below is then expected to make the two
        // users friends without a request.
        open.addProperty("needVerifyWhenAddMe", 0);
        JsonObject blocker = newUser("拉黑我的");
        JsonObject b = new JsonObject();
        b.addProperty("userId", id(blocker));
        b.addProperty("blackId", id(me));
        // This blacks row names the blocker as its owner and this user as the one blocked.
        server().store.table("blacks").add(b);
        signIn(id(me));

        AddFriendSearchActivity search = launch(AddFriendSearchActivity.class, new Intent());
        type(search, R.id.edt_phone, freshPhone());
        // A search for a fresh phone that no one has registered gets the no-such-user toast.
        expectToast(search, R.id.llyt_search, "该用户不存在");

        ContactInfoActivity contact = contact(open);
        click(contact, R.id.tv_add);
        confirmDialog();
        // Becoming friends at once shows the send-message button and hides the add button.
        waitFor("friends at once", () -> contact.findViewById(R.id.tv_send_msg).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, contact.findViewById(R.id.tv_add).getVisibility());

        ContactInfoActivity blocked = contact(blocker);
        click(blocked, R.id.tv_add);
        // Toasts are cleared after the add click but before the dialog is confirmed, so only the
        // add request's reply is awaited.
        ShadowToast.reset();
        confirmDialog();
        waitForToast("对方已将你拉黑");
        // The refused add leaves no friend row between the two users.
        assertNull(server().store.friendRow(id(me), id(blocker)));
    }

    /**
     * Opens a user's contact page from a brief holding their id and nickname. It returns only once
     * the add button shows, which means the page has loaded a user who is not yet a friend.
     */
    static ContactInfoActivity contact(JsonObject user) {
        UserInfoBrief brief = new UserInfoBrief();
        brief.setUserId(id(user));
        brief.setShowName(user.get("nickName").getAsString());
        ContactInfoActivity contact = launch(ContactInfoActivity.class, new Intent().putExtra("user_info_brief", brief));
        waitFor("contact info", () -> contact.findViewById(R.id.tv_add).getVisibility() == View.VISIBLE);
        return contact;
    }

    /**
     * Clicks scan, then hands the activity that click started a RESULT_OK reply carrying the given
     * text as "result". This skips the camera.
     */
    static void scan(PrivateQRCardActivity card, String result) {
        ShadowToast.reset();
        click(card, R.id.ll_scan);
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result", result));
    }

    /** A scan result: empty is refused, plain text is shown, a link to no user says so; an empty name is refused. */
    @Test
    public void scanResultsAndEmptyNames() {
        signIn(id(newUser("扫码")));
        QRReaderActivity reader = launch(QRReaderActivity.class, new Intent());
        // Confirming with an empty scan field is refused with a toast.
        expectToast(reader, R.id.tv_confirm, "请输入扫描内容");
        PrivateQRCardActivity card = launch(PrivateQRCardActivity.class, new Intent()
                .putExtra(PrivateQRCardActivity.USER_INFO, DataManager.getInstance().getUserInfo(context(), false, null)));
        // The camera permission is granted first, because scan relies on the scan click starting
        // an activity that it can answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan(card, "hello");
        waitForToast("hello");
        // This is a user link whose id matches no user, so the lookup reports that the user does
        // not exist.
        scan(card, Consts.LINK_USER + "nobody");
        waitForToast("该用户不存在");
        // The name editor opens with an empty "name" extra, and confirming it is refused.
        EditNameActivity name = launch(EditNameActivity.class, new Intent().putExtra("name", ""));
        expectToast(name, R.id.tv_complete, "请输入内容");
    }

    /** Before the profile has loaded (here its request fails), the rows that show or pass it open nothing. */
    @Test
    public void profileRowsWaitForTheProfile() throws Exception {
        signIn(id(newUser("未加载")));
        // The real handler is saved before it is replaced by one that always fails, and the
        // finally block puts it back so the other tests get the working route.
        Server.Route info = route("/api/get_user_info");
        server().route("/api/get_user_info", r -> Server.fail(0, "服务器错误"));
        try {
            UserInfoActivity profile = fromMe(R.id.flyt_edit, UserInfoActivity.class);
            click(profile, R.id.flyt_avatar);
            click(profile, R.id.flyt_nickname);
            click(profile, R.id.flyt_my_code);
            // None of the three clicks started an activity while the profile was missing.
            assertNull(shadowOf(profile).getNextStartedActivity());
        } finally {
            server().route("/api/get_user_info", info);
        }
    }

    /** A collected GIF is sent into the chat as a picture. */
    @Test
    public void aCollectedGifIsSent() throws Exception {
        JsonObject user = newUser("动图");
        connect(id(user));
        // Encodes a 40 by 40 RGB image as a GIF in memory with ImageIO.
        BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        ImageIO.write(img, "gif", gif);
        // The GIF is uploaded with PUT to the local server under the user's id. Its URL then
        // serves as the collected image's address.
        HttpURLConnection put = (HttpURLConnection) new URL("http://127.0.0.1:" + server().getPort() + "/ychat/" + id(user) + ".gif").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(gif.toByteArray());
        // A 200 reply confirms the upload before the detail screen is opened.
        assertEquals(200, put.getResponseCode());
        // These extras mark the detail screen as opened from a private chat with another new user,
        // which is where the send button delivers the picture.
        CollectionDetailActivity detail = launch(CollectionDetailActivity.class, new Intent().putExtra("isFromChat", true)
                .putExtra("imgUrl", put.getURL().toString()).putExtra("targetId", id(newUser("收图的人")))
                .putExtra("conversationType", Conversation.ConversationType.PRIVATE));
        click(detail, R.id.tv_send_collection);
        // The success toast confirms that the GIF was sent into the chat.
        waitForToast("发送成功");
    }
}

/*
 * Drives account flows end to end through the real screens under Robolectric against AppHost's
 * in-process server, then checks both the screens and the server's stored rows. Each test makes
 * its own users with newUser so accounts are not shared, and signs in by writing the session into
 * DataManager. Tests advance by clicking views, reading the next started activity and handing
 * child results back with receiveResult. Replies that arrive later are awaited with waitFor, which
 * idles the main looper between checks.
 */
package com.cy.ychat.android.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.PreviewAvatarActivity;
import com.cy.ychat.android.activity.WebViewActivity;
import com.cy.ychat.android.activity.WelcomeActivity;
import com.cy.ychat.android.activity.account.AboutActivity;
import com.cy.ychat.android.activity.account.AddFriendAccceptActivity;
import com.cy.ychat.android.activity.account.AddFriendMainActivity;
import com.cy.ychat.android.activity.account.AddFriendNewFriendListActivity;
import com.cy.ychat.android.activity.account.AddFriendSearchActivity;
import com.cy.ychat.android.activity.account.BlackListActivity;
import com.cy.ychat.android.activity.account.ChangeLoginPwdActivity;
import com.cy.ychat.android.activity.account.ContactInfoActivity;
import com.cy.ychat.android.activity.account.EditNameActivity;
import com.cy.ychat.android.activity.account.EditSignatureActivity;
import com.cy.ychat.android.activity.account.LoginActivity;
import com.cy.ychat.android.activity.account.MuteActivity;
import com.cy.ychat.android.activity.account.PrivateActivity;
import com.cy.ychat.android.activity.account.PrivateQRCardActivity;
import com.cy.ychat.android.activity.account.RegisterActivity;
import com.cy.ychat.android.activity.account.SelectCityActivity;
import com.cy.ychat.android.activity.account.SetLoginPwdActivity;
import com.cy.ychat.android.activity.account.SettingActivity;
import com.cy.ychat.android.activity.account.UserInfoActivity;
import com.cy.ychat.android.activity.account.wallet.PaymentPwdAboutActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.third.qrscan.activity.QRReaderActivity;
import com.cy.ychat.android.util.FileUtils;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static com.cy.ychat.android.AppHost.awaitNext;
import static com.cy.ychat.android.AppHost.click;
import static com.cy.ychat.android.AppHost.confirmDialog;
import static com.cy.ychat.android.AppHost.context;
import static com.cy.ychat.android.AppHost.find;
import static com.cy.ychat.android.AppHost.fromMe;
import static com.cy.ychat.android.AppHost.id;
import static com.cy.ychat.android.AppHost.meTab;
import static com.cy.ychat.android.AppHost.newUser;
import static com.cy.ychat.android.AppHost.next;
import static com.cy.ychat.android.AppHost.PWD;
import static com.cy.ychat.android.AppHost.server;
import static com.cy.ychat.android.AppHost.signIn;
import static com.cy.ychat.android.AppHost.smsCode;
import static com.cy.ychat.android.AppHost.start;
import static com.cy.ychat.android.AppHost.text;
import static com.cy.ychat.android.AppHost.type;
import static com.cy.ychat.android.AppHost.waitFor;
import static com.cy.ychat.android.AppHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1–A10 from the launcher or the screen a user reaches, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Bumped on each call and added to the time, so two calls within the same microsecond still
     * get different numbers.
     */
    private static int phones;

    @Before
    public void startServer() {
        // AppHost starts the server only on the first call; later calls return the one already
        // running.
        server();
    }

    /** A phone number no other test uses. */
    static String freshPhone() {
        // For example, microsecond time 1234567890123 with the counter at 1 gives 1234567890124
        // mod 100000000 = 67890124, so the number is 13967890124; %08d pads smaller remainders
        // with zeros to keep eleven digits.
        return "139" + String.format("%08d", (System.nanoTime() / 1000 + ++phones) % 100000000);
    }

    /** Clicks the view showing this text in the dialog on top. */
    static void clickInDialog(String label) {
        // Searches the top dialog's whole view tree for the first text view containing the label,
        // so a label inside a longer text also matches.
        View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        assertNotNull("no " + label, view);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The list's row for the position, as the adapter binds it. */
    static View row(ListView list, int position) {
        // Binding with no recycled view gives a fresh row even when the list has not laid out its
        // children yet.
        return list.getAdapter().getView(position, null, list);
    }

    /** What the album hands back: a picked photo. */
    static Intent photo() throws Exception {
        // A blank 20 by 20 JPEG in a temp file; its file URI goes in the intent data, where a
        // picker result carries it.
        File photo = File.createTempFile("avatar", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new Intent().setData(Uri.fromFile(photo));
    }

    /** Logged out: a Me entry opens the welcome screen, and its login button the login screen. */
    static LoginActivity loginScreen() {
        // Needs no signed-in user: while logged out, the wallet entry leads to the welcome screen.
        WelcomeActivity welcome = fromMe(R.id.flyt_wallet, WelcomeActivity.class);
        click(welcome, R.id.tv_login);
        return next(welcome, LoginActivity.class);
    }

    /** Contacts tab, then its 新的朋友 row. */
    static AddFriendNewFriendListActivity newFriends() {
        MainActivity main = start();
        click(main, R.id.tv_tab_contacts);
        ListView friends = main.findViewById(R.id.lv_friends);
        // Row 0 of the contacts list is clicked with a freshly bound view, since the list may have
        // no laid-out children yet.
        friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 0);
        return next(main, AddFriendNewFriendListActivity.class);
    }

    /** A1: register from the Me tab through the welcome screen, with a picked avatar; a wrong code, then the printed one. */
    @Test
    public void registerNewPhoneWithAvatar() throws Exception {
        WelcomeActivity welcome = fromMe(R.id.flyt_edit, WelcomeActivity.class);
        click(welcome, R.id.tv_register);
        RegisterActivity reg = next(welcome, RegisterActivity.class);
        // The avatar entry opens a choice dialog, and the album choice starts a pick request that
        // the next lines answer by hand.
        click(reg, R.id.flyt_avatar);
        clickInDialog("从相册选择");
        // The started pick intent is answered with RESULT_OK and the temp photo, as an album app
        // would answer it.
        shadowOf(reg).receiveResult(shadowOf(reg).getNextStartedActivity(), Activity.RESULT_OK, photo());
        String phone = freshPhone();
        type(reg, R.id.edt_phone, phone);
        click(reg, R.id.tv_get_code);
        // Waits until the server has stored a code for this phone under the register purpose.
        String code = smsCode(phone, "register");
        // Picks a code that surely differs from the real one: 111111 when the real code is 000000,
        // and 000000 otherwise.
        type(reg, R.id.edt_code, code.equals("000000") ? "111111" : "000000");
        type(reg, R.id.edt_pwd, PWD);
        type(reg, R.id.edt_pwd_again, PWD);
        type(reg, R.id.edt_nick_name, "新用户");
        ((CheckBox) reg.findViewById(R.id.ch_agreement)).setChecked(true);
        // The agreement box was checked just above, so the refusal that follows can only come from
        // the code.
        click(reg, R.id.tv_register);
        waitForToast("验证码错误");
        // The real code is typed only after the wrong-code toast, and registration is tried again.
        type(reg, R.id.edt_code, code);
        click(reg, R.id.tv_register);
        // Success shows as the app moving on to the payment password screen, which awaitNext waits
        // for.
        awaitNext(reg, PaymentPwdAboutActivity.class);
        JsonObject row = server().store.userByPhone(phone);
        assertEquals("新用户", row.get("nickName").getAsString());
        assertEquals(FileUtils.MD5(PWD), row.get("password").getAsString());
        // A path under /ychat/ on the server shows that the picked photo was uploaded with the
        // registration.
        assertTrue(row.get("headPortrait").getAsString().startsWith("/ychat/"));
        // The new user's id is kept on the device, so the app is now signed in as that user.
        assertEquals(id(row), DataManager.getInstance().getUserId(context()));
    }

    /** A2: the code button counts down 60 s and the code goes to the phone; the area dialog switches +86/+886. */
    @Test
    public void sendCodeCountsDownAndSwitchesAreaCode() {
        JsonObject user = newUser("倒计时");
        LoginActivity login = loginScreen();
        click(login, R.id.tv_message_way);
        // Confirming the area dialog as it opens must leave +886 as the shown area code.
        clickInDialog("完成");
        assertEquals("+886", text(login, R.id.tv_message_way));
        // Switches to code login, which brings up the code field and its send button.
        click(login, R.id.tv_change_login_way);
        type(login, R.id.edt_phone, user.get("mobilePhone").getAsString());
        click(login, R.id.tv_get_code);
        assertNotNull(smsCode(user.get("mobilePhone").getAsString(), "login"));
        // While counting, the button text ends with the countdown suffix and the button is
        // disabled.
        waitFor("countdown", () -> text(login, R.id.tv_get_code).endsWith("s后重新发送"));
        assertFalse(login.findViewById(R.id.tv_get_code).isEnabled());
        // Advancing the main looper's clock by 61 seconds runs out the whole 60 second countdown,
        // after which the button text and enabled state reset.
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("发送验证码", text(login, R.id.tv_get_code));
        assertTrue(login.findViewById(R.id.tv_get_code).isEnabled());
    }

    /** A3: password login connects IM, saves the shop user id and opens MainActivity once. */
    @Test
    public void loginWithPassword() {
        JsonObject user = newUser("密码登录");
        LoginActivity login = loginScreen();
        type(login, R.id.edt_phone, user.get("mobilePhone").getAsString());
        type(login, R.id.edt_pwd, PWD);
        click(login, R.id.tv_login);
        // The login screen finishing marks the end of the sign-in.
        waitFor("login done", login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Reading the next started activity consumes it, so a null here shows that MainActivity
        // was started exactly once.
        assertNull(shadowOf(login).getNextStartedActivity());
        // Both the shop user id and the token saved on the device must match the server row.
        assertEquals(id(user), DataManager.getInstance().readShanLiLangUserId(context()));
        assertEquals(server().store.userById(id(user)).get("token").getAsString(),
                DataManager.getInstance().readToken(context()));
    }

    /** A4: code login with "forgot password" sets a new login password first (result 21), then logs in. */
    @Test
    public void loginWithCodeAndSetNewPassword() {
        JsonObject user = newUser("验证码登录");
        String phone = user.get("mobilePhone").getAsString();
        LoginActivity login = loginScreen();
        click(login, R.id.tv_change_login_way);
        type(login, R.id.edt_phone, phone);
        click(login, R.id.tv_get_code);
        type(login, R.id.edt_code, smsCode(phone, "login"));
        ((CheckBox) login.findViewById(R.id.ch_forget_password)).setChecked(true);
        // With the forgot-password box checked above, a code login leads to the set-password
        // screen first instead of signing in.
        click(login, R.id.tv_login);
        SetLoginPwdActivity setPwd = awaitNext(login, SetLoginPwdActivity.class);
        type(setPwd, R.id.edt_pwd, "newpwd1");
        type(setPwd, R.id.edt_pwd_again, "newpwd1");
        click(setPwd, R.id.tv_complete);
        waitFor("password set", setPwd::isFinishing);
        // The set-password screen ends with result 21, which is handed back to the login screen
        // below so it goes on to sign in.
        assertEquals(21, shadowOf(setPwd).getResultCode());
        // The server stores the MD5 of the new password, not the password itself.
        assertEquals(FileUtils.MD5("newpwd1"), server().store.userById(id(user)).get("password").getAsString());
        shadowOf(login).receiveResult(setPwd.getIntent(), 21, shadowOf(setPwd).getResultIntent());
        waitFor("login done", login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** A5: Settings → change login password. */
    @Test
    public void changeLoginPassword() {
        JsonObject user = newUser("改密码");
        // Writing the session straight into DataManager skips the login screen.
        signIn(id(user));
        SettingActivity setting = fromMe(R.id.ll_setting, SettingActivity.class);
        click(setting, R.id.flyt_change_pwd);
        ChangeLoginPwdActivity change = next(setting, ChangeLoginPwdActivity.class);
        type(change, R.id.edt_old_pwd, PWD);
        type(change, R.id.edt_new_pwd, "xyz789");
        type(change, R.id.edt_new_pwd_again, "xyz789");
        click(change, R.id.tv_complete);
        // The change is checked twice: by the success toast and by the stored MD5 below.
        waitForToast("修改密码成功");
        assertEquals(FileUtils.MD5("xyz789"), server().store.userById(id(user)).get("password").getAsString());
    }

    /** A6: update badge and check, About's version line and agreement pages, logout with its dialog. */
    @Test
    public void settingsAboutAndLogout() throws Exception {
        signIn(id(newUser("设置")));
        MainActivity main = meTab();
        click(main, R.id.ll_setting);
        SettingActivity setting = next(main, SettingActivity.class);
        // The badge appears only once the version check answers, so the test waits for it instead
        // of asserting at once.
        waitFor("update badge", () -> setting.findViewById(R.id.iv_contact_alert).getVisibility() == View.VISIBLE);
        click(setting, R.id.flyt_update);
        // The toast names the version the server offers, 1.1.0.
        waitForToast("发现新版本：1.1.0");
        // About is opened from the Me tab of the main activity, which is still running, not from
        // settings.
        click(main, R.id.flyt_about);
        AboutActivity about = next(main, AboutActivity.class);
        // The version line joins the app label and the version name, here 1.0.0.
        assertEquals("版本：" + context().getString(R.string.app_name) + " v1.0.0", text(about, R.id.tv_version));
        click(about, R.id.flyt_change_pay_pwd);
        WebViewActivity page = next(about, WebViewActivity.class);
        assertEquals("用户协议", text(page, R.id.tv_title));
        // The web view's last loaded URL shows which page the entry opened.
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl();
        assertEquals(Consts.AGREEMENT_URL, url);
        // The agreement URL is fetched over real HTTP and must answer 200, so the server has to
        // serve that page.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(url).openConnection()).getResponseCode());
        click(setting, R.id.flyt_mute);
        MuteActivity mute = next(setting, MuteActivity.class);
        // Lets the mute screen finish loading its state before the switch is toggled.
        ShadowLooper.idleMainLooper();
        click(mute, R.id.sw_mute);
        click(setting, R.id.flyt_mute);
        MuteActivity again = next(setting, MuteActivity.class);
        // A fresh mute screen that shows the switch on proves the toggle was stored, not just
        // drawn.
        waitFor("mute kept", () -> ((CompoundButton) again.findViewById(R.id.sw_mute)).isChecked());
        // Switching it off again leaves the mute setting as it was before this test.
        click(again, R.id.sw_mute);
        click(setting, R.id.flyt_logout);
        // Confirming logout must clear the token and make the application start the login screen.
        confirmDialog();
        assertNull(DataManager.getInstance().readToken(context()));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A7: verify-when-adding-me switch, blacklist rows, cancellation dialog with the real balance. */
    @Test
    public void privacySwitchBlacklistAndCancellation() {
        JsonObject user = newUser("隐私");
        JsonObject black = newUser("黑名单里的人");
        // The blacklist row is written straight into the server's table, so the user has one
        // blocked person before any screen opens.
        JsonObject b = new JsonObject();
        b.addProperty("userId", id(user));
        b.addProperty("blackId", id(black));
        server().store.table("blacks").add(b);
        signIn(id(user));
        SettingActivity setting = fromMe(R.id.ll_setting, SettingActivity.class);
        click(setting, R.id.flyt_private);
        PrivateActivity privacy = next(setting, PrivateActivity.class);
        // newUser sets needVerifyWhenAddMe to 1, so the switch starts checked.
        assertTrue(((CompoundButton) privacy.findViewById(R.id.sw_block)).isChecked());
        click(privacy, R.id.sw_block);
        // Tapping the switch must write 0 to the user's server row.
        waitFor("verify off", () -> server().store.userById(id(user)).get("needVerifyWhenAddMe").getAsInt() == 0);
        click(privacy, R.id.flyt_black_list);
        BlackListActivity blackList = next(privacy, BlackListActivity.class);
        ListView list = blackList.findViewById(R.id.lv_data);
        // The list fills in later, so the test waits for exactly the one blocked row.
        waitFor("black list", () -> list.getAdapter().getCount() == 1);
        assertEquals("黑名单里的人", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        click(privacy, R.id.flyt_cancellation);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // newUser gives a balance of 12345 fen, which the dialog must show as 123.45.
        assertTrue(dialog.getContentView().getText().toString().contains("123.45"));
        confirmDialog();
        waitFor("signed out", () -> DataManager.getInstance().readToken(context()) == null);
        // Once the user is signed out, the user's server row must be gone as well.
        assertNull(server().store.userById(id(user)));
    }

    /** A8: my QR card encodes the user link, saves the card image; scanning a user link opens their contact info. */
    @Test
    public void qrCardSaveAndScan() throws Exception {
        JsonObject user = newUser("二维码");
        JsonObject other = newUser("扫到的人");
        signIn(id(user));
        // Granting storage and camera permissions up front keeps saving and scanning from stopping
        // at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        UserInfoActivity info = fromMe(R.id.flyt_edit, UserInfoActivity.class);
        waitFor("profile", () -> text(info, R.id.tv_nickname).equals("二维码"));
        click(info, R.id.flyt_my_code);
        PrivateQRCardActivity card = next(info, PrivateQRCardActivity.class);
        // The QR image is read back from the image view and decoded with ZXing, so the test checks
        // the code's real content and not just that an image is there.
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The code holds the user link prefix followed by the user's id.
        assertEquals(Consts.LINK_USER + id(user), content);
        click(card, R.id.ll_save);
        waitForToast("保存成功");
        // The saved card is named by the MD5 of the QR content plus .jpg in the pictures folder,
        // and the file must not be empty.
        assertTrue(new File(FileUtils.getSDCardPicturesSavePath(), FileUtils.MD5(content) + ".jpg").length() > 0);
        click(card, R.id.ll_scan);
        QRReaderActivity reader = next(card, QRReaderActivity.class);
        // Typing into the reader's result field and confirming takes the place of a camera scan.
        type(reader, R.id.edt_result, Consts.LINK_USER + id(other));
        click(reader, R.id.tv_confirm);
        // The reader's result is handed back to the card screen by hand, which then opens the
        // scanned user's contact info.
        shadowOf(card).receiveResult(reader.getIntent(), shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
        ContactInfoActivity contact = awaitNext(card, ContactInfoActivity.class);
        assertEquals("扫到的人", text(contact, R.id.tv_name));
    }

    /** A9: the profile shows the user; sex, nickname, platform code, signature, region and avatar change. */
    @Test
    public void editProfile() throws Exception {
        JsonObject user = newUser("旧昵称");
        signIn(id(user));
        UserInfoActivity info = fromMe(R.id.flyt_edit, UserInfoActivity.class);
        waitFor("profile", () -> text(info, R.id.tv_phone).equals(user.get("mobilePhone").getAsString()));
        click(info, R.id.flyt_sex);
        // The choice made here is what leaves gender 0 on the server, which the test checks at the
        // end.
        clickInDialog("女");
        waitFor("sex", () -> text(info, R.id.tv_sex).equals("女"));

        click(info, R.id.flyt_nickname);
        EditNameActivity name = next(info, EditNameActivity.class);
        type(name, R.id.edt_name, "新昵称");
        click(name, R.id.tv_complete);
        waitFor("nickname saved", name::isFinishing);
        // Each edit screen's result is handed back by hand so the profile reloads and shows the
        // new value.
        shadowOf(info).receiveResult(name.getIntent(), shadowOf(name).getResultCode(), null);
        waitFor("nickname", () -> text(info, R.id.tv_nickname).equals("新昵称"));

        click(info, R.id.flyt_platform_number);
        EditNameActivity code = next(info, EditNameActivity.class);
        type(code, R.id.edt_name, "yx" + id(user));
        click(code, R.id.tv_complete);
        waitFor("code saved", code::isFinishing);
        shadowOf(info).receiveResult(code.getIntent(), shadowOf(code).getResultCode(), null);
        waitFor("platform code", () -> text(info, R.id.tv_platform_number).equals("yx" + id(user)));
        // A second tap must be refused with a toast, since the platform code may be changed only
        // once.
        click(info, R.id.flyt_platform_number);
        waitForToast("耀信号只能修改一次");

        click(info, R.id.flyt_signature);
        EditSignatureActivity sign = next(info, EditSignatureActivity.class);
        type(sign, R.id.edt_signature, "新签名");
        click(sign, R.id.tv_complete);
        // The signature screen's result is not handed back; its text is checked only after the
        // region change reloads the profile.
        waitFor("signature saved", sign::isFinishing);

        click(info, R.id.flyt_address);
        SelectCityActivity city = next(info, SelectCityActivity.class);
        ListView regions = city.findViewById(R.id.lv_data);
        waitFor("provinces", () -> regions.getAdapter().getCount() > 0);
        // The first province is read before clicking so the title and the final address can be
        // compared with it.
        String province = (String) regions.getAdapter().getItem(0);
        shadowOf(regions).performItemClick(0);
        // The same list is refilled with that province's cities, and the title becomes the
        // province name.
        waitFor("cities", () -> text(city, R.id.tv_title).equals(province) && regions.getAdapter().getCount() > 0);
        String cityName = (String) regions.getAdapter().getItem(0);
        shadowOf(regions).performItemClick(0);
        waitFor("region saved", city::isFinishing);
        shadowOf(info).receiveResult(city.getIntent(), shadowOf(city).getResultCode(), null);
        // The address is shown as province and city joined by one space.
        waitFor("region", () -> text(info, R.id.tv_address).equals(province + " " + cityName));
        assertEquals("新签名", text(info, R.id.tv_signature));

        click(info, R.id.flyt_avatar);
        PreviewAvatarActivity avatar = next(info, PreviewAvatarActivity.class);
        click(avatar, R.id.tv_change);
        clickInDialog("从相册选择");
        // The album pick started from the preview screen is answered with the temp photo, which is
        // then uploaded.
        shadowOf(avatar).receiveResult(shadowOf(avatar).getNextStartedActivity(), Activity.RESULT_OK, photo());
        waitForToast("修改成功");
        assertTrue(server().store.userById(id(user)).get("headPortrait").getAsString().startsWith("/ychat/"));

        // A newly started main activity must show the new nickname on its Me tab.
        MainActivity back = meTab();
        waitFor("Me tab nickname", () -> text(back, R.id.tv_nickname).equals("新昵称"));
        JsonObject row = server().store.userById(id(user));
        // newUser set gender to 1; the sex choice made earlier must have changed it to 0.
        assertEquals(0, row.get("gender").getAsInt());
        assertEquals("新签名", row.get("signature").getAsString());
    }

    /** A10: search by phone → contact info → add; the other accepts in the new-friend list; blacklist → contact info. */
    @Test
    public void findAddAndAcceptFriend() {
        JsonObject first = newUser("被加的人");
        JsonObject second = newUser("加好友的人");
        // The second user signs in first, so it can send the request.
        signIn(id(second));
        AddFriendNewFriendListActivity list = newFriends();
        click(list, R.id.tv_add_friend);
        AddFriendMainActivity add = next(list, AddFriendMainActivity.class);
        click(add, R.id.flyt_search);
        AddFriendSearchActivity search = next(add, AddFriendSearchActivity.class);
        type(search, R.id.edt_phone, first.get("mobilePhone").getAsString());
        click(search, R.id.llyt_search);
        ContactInfoActivity contact = awaitNext(search, ContactInfoActivity.class);
        assertEquals("被加的人", text(contact, R.id.tv_name));
        waitFor("add button", () -> contact.findViewById(R.id.tv_add).getVisibility() == View.VISIBLE);
        // Adding opens an input dialog; the message typed into it goes with the request and shows
        // in the receiver's list.
        click(contact, R.id.tv_add);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText().setText("我是第二个");
        confirmDialog();
        waitForToast("已发送好友申请");

        // Writing the first user's session switches the signed-in user without logging out.
        signIn(id(first));
        AddFriendNewFriendListActivity mine = newFriends();
        ListView rows = mine.findViewById(R.id.lv_data);
        waitFor("new friend", () -> rows.getAdapter().getCount() > 0);
        View row = row(rows, 0);
        assertEquals("加好友的人", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("我是第二个", ((TextView) row.findViewById(R.id.tv_msg)).getText().toString());
        // The accept button sits inside the freshly bound row, so it is clicked there directly.
        row.findViewById(R.id.tv_accept).performClick();
        AddFriendAccceptActivity accept = next(mine, AddFriendAccceptActivity.class);
        click(accept, R.id.tv_complete);
        waitFor("accepted", accept::isFinishing);
        shadowOf(mine).receiveResult(accept.getIntent(), shadowOf(accept).getResultCode(), null);
        // The row is bound again after the result comes back, and its label must show the request
        // as added.
        waitFor("added label", () -> "已添加".equals(
                ((TextView) row(rows, 0).findViewById(R.id.tv_alert)).getText().toString()));
        // The server must now hold a friend row that links the two users.
        assertNotNull(server().store.friendRow(id(first), id(second)));

        JsonObject b = new JsonObject();
        b.addProperty("userId", id(first));
        b.addProperty("blackId", id(second));
        // The first user blocks the second by a row written straight to the server's blacklist
        // table, as in A7.
        server().store.table("blacks").add(b);
        SettingActivity setting = fromMe(R.id.ll_setting, SettingActivity.class);
        click(setting, R.id.flyt_private);
        PrivateActivity privacy = next(setting, PrivateActivity.class);
        click(privacy, R.id.flyt_black_list);
        BlackListActivity blackList = next(privacy, BlackListActivity.class);
        ListView blacks = blackList.findViewById(R.id.lv_data);
        waitFor("black list", () -> blacks.getAdapter().getCount() == 1);
        // Tapping the blocked row opens contact info, whose black button must offer removal from
        // the blacklist.
        row(blacks, 0).performClick();
        ContactInfoActivity blocked = next(blackList, ContactInfoActivity.class);
        waitFor("black button", () -> text(blocked, R.id.tv_black).equals("移出黑名单"));
    }
}

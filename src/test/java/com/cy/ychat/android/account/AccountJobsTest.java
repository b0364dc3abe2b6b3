package com.cy.ychat.android.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.WelcomeActivity;
import com.cy.ychat.android.activity.account.RegisterActivity;
import com.cy.ychat.android.activity.account.wallet.PaymentPwdAboutActivity;
import com.cy.ychat.android.util.FileUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cy.ychat.android.AppHost.click;
import static com.cy.ychat.android.AppHost.launch;
import static com.cy.ychat.android.AppHost.next;
import static com.cy.ychat.android.AppHost.server;
import static com.cy.ychat.android.AppHost.type;
import static com.cy.ychat.android.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static int phones;

    @Before
    public void startServer() {
        server();
    }

    /** A phone number no other test uses. */
    static String freshPhone() {
        return "1390" + String.format("%07d", (System.nanoTime() / 1000 + ++phones) % 10000000);
    }

    /** The code the stand-in "sent" (and printed) for the phone and purpose. */
    static String smsCode(String phone, String purpose) {
        waitFor("SMS code", () -> server().store.codes.containsKey(phone + "|" + purpose));
        return server().store.codes.get(phone + "|" + purpose);
    }

    /** Waits until the activity starts the screen, then launches it with that intent. */
    static <T extends Activity> T awaitNext(Activity from, Class<T> type) {
        waitFor(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    /** A1: register from the launcher's Me tab through the welcome screen, with the code the stand-in sent. */
    @Test
    public void registerNewPhone() {
        MainActivity main = launch(MainActivity.class, new Intent());
        click(main, R.id.tv_tab_me);
        click(main, R.id.flyt_edit);
        WelcomeActivity welcome = next(main, WelcomeActivity.class);
        click(welcome, R.id.tv_register);
        RegisterActivity reg = next(welcome, RegisterActivity.class);
        String phone = freshPhone();
        type(reg, R.id.edt_phone, phone);
        click(reg, R.id.tv_get_code);
        type(reg, R.id.edt_code, smsCode(phone, "register"));
        type(reg, R.id.edt_pwd, "abc123");
        type(reg, R.id.edt_pwd_again, "abc123");
        type(reg, R.id.edt_nick_name, "新用户");
        ((CheckBox) reg.findViewById(R.id.ch_agreement)).setChecked(true);
        click(reg, R.id.tv_register);
        awaitNext(reg, PaymentPwdAboutActivity.class);
        JsonObject row = server().store.userByPhone(phone);
        assertEquals("新用户", row.get("nickName").getAsString());
        assertEquals(FileUtils.MD5("abc123"), row.get("password").getAsString());
    }
}

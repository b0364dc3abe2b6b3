package com.cy.ychat.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.server.Server;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the in-process server stand-in, a signed-in user, and waiting on the app's main looper. */
public final class AppHost {

    private static Server server;

    private AppHost() {
    }

    /** The server stand-in on the port of -Dychat.server, started once for the whole run with the seed data. */
    public static synchronized Server server() {
        if (server == null) {
            try {
                String address = System.getProperty("ychat.server", "http://127.0.0.1:18080");
                server = Server.start(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
            } catch (Exception e) {
                throw new AssertionError("server stand-in did not start", e);
            }
        }
        return server;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs a seed user in as the login screen leaves it: token, user and shop user id saved. */
    public static UserInfo signIn(String userId) {
        JsonObject row = server().store.userById(userId);
        server().store.issueTokens(row);
        UserInfo user = new Gson().fromJson(server().store.userInfo(row, userId), UserInfo.class);
        DataManager.getInstance().saveToken(context(), row.get("token").getAsString());
        DataManager.getInstance().saveUserInfo(context(), user);
        DataManager.getInstance().saveShanLiLangUserId(context(), userId);
        return user;
    }

    /** Signs in and connects to the IM stand-in, as login does. */
    public static UserInfo connect(String userId) {
        UserInfo user = signIn(userId);
        String[] connected = new String[1];
        RongIM.connect(user.getImToken(), new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String id) {
                connected[0] = id;
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {
            }
        });
        waitFor("IM connect", () -> userId.equals(connected[0]));
        return user;
    }

    /** Taps the positive button of the dialog on screen. */
    public static void confirmDialog() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper (where HTTP and Rx callbacks land) until the condition holds, 10 s at most. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until a toast with this text shows. */
    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts the activity the way the app does, with the intent's extras. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Asserts that the activity started the given screen next, then launches it with that intent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** Starts the app at its launcher screen, MainActivity. */
    public static com.cy.ychat.android.activity.MainActivity start() {
        return launch(com.cy.ychat.android.activity.MainActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    /** From the app's start: the Me tab, then the Me entry with this id; returns the screen it opened. */
    public static <T extends Activity> T fromMe(int entryId, Class<T> type) {
        Activity main = start();
        click(main, R.id.tv_tab_me);
        click(main, entryId);
        return next(main, type);
    }

    /** Types text into the view with this id. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

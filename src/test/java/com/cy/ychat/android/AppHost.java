package com.cy.ychat.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.FileUtils;
import com.cy.ychat.server.Server;
import com.cy.ychat.server.Store;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the in-process server stand-in, a signed-in user, and waiting on the app's main looper. */
public final class AppHost {

    /** Login and pay password of the users newUser makes. */
    public static final String PWD = "123456";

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

    /** The server's handler for this path, to put back after a test has swapped it. */
    @SuppressWarnings("unchecked")
    public static Server.Route route(String path) throws Exception {
        Field field = Server.class.getDeclaredField("routes");
        field.setAccessible(true);
        return ((Map<String, Server.Route>) field.get(server())).get(path);
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A user of the calling test alone: fresh id and phone, login and pay password PWD; returns its row. */
    public static JsonObject newUser(String nickName) {
        Store store = server().store;
        synchronized (store) {
            JsonObject u = new JsonObject();
            String id = store.nextId("user", 104);
            u.addProperty("userId", id);
            u.addProperty("mobilePhone", "139" + (10000000 + Integer.parseInt(id)));
            u.addProperty("password", FileUtils.MD5(PWD));
            u.addProperty("payPassword", FileUtils.MD5(PWD));
            u.addProperty("nickName", nickName);
            u.addProperty("gender", 1);
            u.addProperty("needVerifyWhenAddMe", 1);
            u.addProperty("facepassed", 0);
            u.addProperty("smallChange", 12345);
            store.table("users").add(u);
            return u;
        }
    }

    public static String id(JsonObject row) {
        return row.get("userId").getAsString();
    }

    /** The user's balance (fen) on the server. */
    public static long balance(String userId) {
        synchronized (server().store) {
            return server().store.balance(server().store.userById(userId));
        }
    }

    /** The code the stand-in "sent" (and printed) for the phone and purpose. */
    public static String smsCode(String phone, String purpose) {
        waitFor("SMS code", () -> server().store.codes.containsKey(phone + "|" + purpose));
        return server().store.codes.get(phone + "|" + purpose);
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

    /** Waits until the activity starts the screen, then launches it with that intent. */
    public static <T extends Activity> T awaitNext(Activity from, Class<T> type) {
        waitFor(type.getSimpleName() + " started", () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    /** Waits until the child screen finishes and hands its result to the screen that started it. */
    public static void returnTo(Activity parent, Activity child) {
        waitFor("screen done", child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** Starts the app at its launcher screen, MainActivity. */
    public static com.cy.ychat.android.activity.MainActivity start() {
        return launch(com.cy.ychat.android.activity.MainActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    /** The app's start with its Me tab showing. */
    public static com.cy.ychat.android.activity.MainActivity meTab() {
        com.cy.ychat.android.activity.MainActivity main = start();
        click(main, R.id.tv_tab_me);
        return main;
    }

    /** From the app's start: the Me tab, then the Me entry with this id; returns the screen it opened. */
    public static <T extends Activity> T fromMe(int entryId, Class<T> type) {
        Activity main = meTab();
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

    /** The first text view under root whose text holds this text. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

package com.cy.ychat.android.rc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.account.LoginActivity;
import com.cy.ychat.android.common.EventType;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.message.InformationNotificationMessage;

/**
 * The app's open activities, in the order they were opened, and leaving the account.
 */
public class YChatAppContext {

    private static YChatAppContext sInstance;
    private final List<Activity> mActivities = new ArrayList<>();
    private Context mContext;

    /** Notices received in a group (mute, adding friends) go on to its open chat as InfoMsg. */
    private YChatAppContext() {
        RongIM.setOnReceiveMessageListener(message -> {
            if (message.getContent() instanceof InformationNotificationMessage) {
                EventBus.getDefault().post(new EventType.InfoMsg(((InformationNotificationMessage) message.getContent()).getMessage()));
            }
        });
    }

    public static synchronized YChatAppContext getInstance() {
        if (sInstance == null) {
            sInstance = new YChatAppContext();
        }
        return sInstance;
    }

    public void pushActivity(Activity activity) {
        mContext = activity.getApplicationContext();
        HttpUtils.init(mContext);
        mActivities.add(activity);
    }

    public void popActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Finishes the open activities of the class named, e.g. ChargeActivity.class.getName().
     */
    public void popActivity(String className) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass().getName().equals(className)) {
                activity.finish();
                mActivities.remove(activity);
            }
        }
    }

    public void popAllActivity() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        mActivities.clear();
    }

    /**
     * Leaves the account: the saved token, user and shop user id are cleared, the IM connection ends and
     * every screen closes. After a logout (false) the login screen opens; after the account is
     * cancelled (true) the app starts over at the main screen, signed out.
     */
    public void quit(boolean isCancelAccount) {
        if (mContext == null) {
            return;
        }
        DataManager.getInstance().saveToken(mContext, null);
        DataManager.getInstance().saveUserInfo(mContext, null);
        DataManager.getInstance().saveShanLiLangUserId(mContext, null);
        RongIM.getInstance().logout();
        popAllActivity();
        Intent intent = new Intent(mContext, isCancelAccount ? MainActivity.class : LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(intent);
    }
}

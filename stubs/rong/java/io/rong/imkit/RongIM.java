// Stand-in for the RongCloud IMKit SDK (not served on Maven Central): the IM facade the screens call; it hands on to the IMLib stand-in (io.rong.imlib.RongIMClient).
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.ImHttpClient;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static ConversationBehaviorListener sBehaviorListener;

    /** Unread observers by the conversation types they count: each set of types is counted once for all of them. */
    private final Map<List<Conversation.ConversationType>, List<IUnReadMessageObserver>> unreadObservers = new HashMap<>();

    /** What the conversation screen does on taps; true means the tap was handled. */
    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);
    }

    public interface OnSendMessageListener {
        /** Returns the message to send, or null to cancel the send. */
        Message onSend(Message message);

        /** Told after the send; errorCode is null when it went out. */
        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public enum SentMessageErrorCode {
        NOT_CONNECTED, NETWORK_OR_SERVER
    }

    private RongIM() {
        RongIMClient.getInstance().setOnReadListener(this::refreshUnreadCount);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.getInstance().setOnReceiveMessageListener(listener);
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        sBehaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return sBehaviorListener;
    }

    /** Ends the connection: nothing more is sent or received for the user who was connected. */
    public void logout() {
        ImHttpClient.disconnect();
    }

    public String getCurrentUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    /** Opens the conversation screen on rong://<package>/conversation/private?targetId=..&title=.. . */
    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startGroupChat(Context context, String groupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, groupId, title);
    }

    private void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Every send (also RongIMClient's image sends) passes the listener first: a null from onSend cancels it. */
    public void setSendMessageListener(final OnSendMessageListener listener) {
        RongIMClient.getInstance().setSendHook(listener == null ? null : new RongIMClient.SendHook() {
            @Override
            public Message onSend(Message message) {
                return listener.onSend(message);
            }

            @Override
            public void onSent(Message message, RongIMClient.ErrorCode errorCode) {
                listener.onSent(message, errorCode == null ? null : errorCode == RongIMClient.ErrorCode.NOT_CONNECTED
                        ? SentMessageErrorCode.NOT_CONNECTED : SentMessageErrorCode.NETWORK_OR_SERVER);
            }
        });
    }

    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(message, null, pushContent, pushData, callback);
    }

    /** A message in the conversation that only the given users (and the sender) see. */
    public void sendDirectionalMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                                       String[] userIds, String pushContent, String pushData,
                                       IRongCallback.ISendMessageCallback callback) {
        RongIMClient.getInstance().sendMessage(Message.obtain(targetId, type, content), userIds, pushContent, pushData,
                callback);
    }

    /** The observer hears the unread count of the given types now and whenever a conversation was read. */
    public void addUnReadMessageCountChangedObserver(final IUnReadMessageObserver observer,
                                                     Conversation.ConversationType... types) {
        List<IUnReadMessageObserver> observers = unreadObservers.get(Arrays.asList(types));
        if (observers == null) {
            observers = new ArrayList<>();
            unreadObservers.put(Arrays.asList(types), observers);
        }
        observers.add(observer);
        refreshUnreadCount();
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        for (List<IUnReadMessageObserver> observers : unreadObservers.values()) {
            observers.remove(observer);
        }
    }

    private void refreshUnreadCount() {
        for (final Map.Entry<List<Conversation.ConversationType>, List<IUnReadMessageObserver>> e
                : unreadObservers.entrySet()) {
            RongIMClient.getInstance().getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer count) {
                    for (IUnReadMessageObserver observer : e.getValue()) {
                        observer.onCountChanged(count);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            }, e.getKey().toArray(new Conversation.ConversationType[0]));
        }
    }

    /** The stand-in shows no message icons and keeps no group cache: these three do nothing. */
    public void enableNewComingMessageIcon(boolean enable) {
    }

    public void enableUnreadMessageIcon(boolean enable) {
    }

    public void refreshGroupInfoCache(Group group) {
    }

    public void getConversation(Conversation.ConversationType type, String targetId,
                                RongIMClient.ResultCallback<Conversation> callback) {
        RongIMClient.getInstance().getConversation(type, targetId, callback);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().getConversationNotificationStatus(type, targetId, callback);
    }

    public void setNotificationQuietHours(String startTime, int spanMinutes, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().setNotificationQuietHours(startTime, spanMinutes, callback);
    }

    public void removeNotificationQuietHours(RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().removeNotificationQuietHours(callback);
    }

    public void getNotificationQuietHours(RongIMClient.GetNotificationQuietHoursCallback callback) {
        RongIMClient.getInstance().getNotificationQuietHours(callback);
    }
}

package com.cy.ychat.android.rc;

import android.content.Context;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Conversation operations shared by the chat screens: local message updates, clearing, pinning
 * and do-not-disturb.
 */
public class CommonOperation {
    private static final CommonOperation INSTANCE = new CommonOperation();

    public static CommonOperation getInstance() {
        return INSTANCE;
    }

    /** Keeps the message's changed content (a red packet or transfer state) on this device. */
    public void updateMessage(Message message) {
        RongIMClient.getInstance().updateMessageContent(message);
    }

    /** Clears the conversation's messages on this device. */
    public void clearConversion(Conversation.ConversationType type, String targetId) {
        RongIMClient.getInstance().clearMessages(type, targetId);
    }

    public void setConversationTop(Context context, Conversation.ConversationType type, String targetId, boolean top) {
        RongIMClient.getInstance().setConversationToTop(type, targetId, top);
    }

    /** Checked means do not disturb. */
    public void setConverstionNotif(Context context, Conversation.ConversationType type, String targetId,
                                    boolean doNotDisturb) {
        RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, doNotDisturb
                ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                : Conversation.ConversationNotificationStatus.NOTIFY);
    }
}

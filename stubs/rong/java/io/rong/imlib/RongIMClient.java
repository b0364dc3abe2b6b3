// Stand-in for the RongCloud IMLib SDK (not served on Maven Central): the IM client; messages go through the app's server, conversation settings stay in memory.
package io.rong.imlib;

import android.net.Uri;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();

    /**
     * These settings live only in memory and are lost when the process ends, whereas the RongCloud
     * SDK keeps conversation settings in its local database.
     */
    private final Set<String> topConversations = new HashSet<>();
    private final Set<String> quietConversations = new HashSet<>();
    /** Per conversation: messages up to this id were cleared on this device. */
    private final Map<String, Integer> clearedUpTo = new HashMap<>();
    /** Contents changed on this device (e.g. a red packet marked as opened), by message id. */
    private final Map<Integer, MessageContent> localContents = new HashMap<>();
    /** Per user and conversation: messages up to this id have been shown (read). */
    private final Map<String, Integer> readUpTo = new HashMap<>();
    private Runnable onRead;
    private OnReceiveMessageListener onReceive;
    private String quietStartTime;
    private int quietSpanMinutes;

    public enum ErrorCode {
        NOT_CONNECTED(30001, "not connected"),
        RC_NET_UNAVAILABLE(30002, "network unavailable"),
        RC_MSG_REFUSED(30003, "refused by the server");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT, RC_NET_UNAVAILABLE
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class GetNotificationQuietHoursCallback {
        /** spanMinutes 0 means no quiet hours are set. */
        public abstract void onSuccess(String startTime, int spanMinutes);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode code);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    /** IMKit's send listener: what it makes of a message before it goes out (null: not sent), told after. */
    public interface SendHook {
        Message onSend(Message message);

        void onSent(Message message, ErrorCode errorCode);
    }

    private SendHook sendHook;

    public void setSendHook(SendHook hook) {
        sendHook = hook;
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    static ErrorCode errorOf(IOException e) {
        return e instanceof ImHttpClient.RefusedException ? ErrorCode.RC_MSG_REFUSED : ErrorCode.RC_NET_UNAVAILABLE;
    }

    /** Connects with a token the server issued; the callbacks arrive on the main thread. */
    public static void connect(final String token, final ConnectCallback callback) {
        ImHttpClient.runAsync(() -> {
            try {
                final String userId = ImHttpClient.connect(token);
                ImHttpClient.onMain(() -> {
                    // No database is opened here: onDatabaseOpened fires only after the server
                    // accepts the token, so a failed connect never reports it. The SDK reports it
                    // once its local database is open, before the connection completes.
                    callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                    callback.onSuccess(userId);
                });
            } catch (IOException e) {
                final ConnectionErrorCode code = e instanceof ImHttpClient.RefusedException
                        ? ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT : ConnectionErrorCode.RC_NET_UNAVAILABLE;
                ImHttpClient.onMain(() -> callback.onError(code));
            }
        });
    }

    public String getCurrentUserId() {
        return ImHttpClient.getUserId();
    }

    /** Sends through the server (after the send hook); onAttached comes at once, the rest on the main thread. */
    public void sendMessage(Message toSend, final String[] userIds, final String pushContent,
                            final String pushData, final IRongCallback.ISendMessageCallback callback) {
        final SendHook hook = sendHook;
        final Message message = hook == null ? toSend : hook.onSend(toSend);
        if (message == null) {
            return;
        }
        if (callback != null) {
            callback.onAttached(message);
        }
        ImHttpClient.runAsync(() -> {
            try {
                ImHttpClient.send(message, userIds, pushContent, pushData);
                ImHttpClient.onMain(() -> {
                    if (callback != null) {
                        callback.onSuccess(message);
                    }
                    sent(hook, message, null);
                });
            } catch (IOException e) {
                final ErrorCode code = getCurrentUserId() == null ? ErrorCode.NOT_CONNECTED : errorOf(e);
                ImHttpClient.onMain(() -> {
                    if (callback != null) {
                        callback.onError(message, code);
                    }
                    sent(hook, message, code);
                });
            }
        });
    }

    private static void sent(SendHook hook, Message message, ErrorCode code) {
        if (hook != null) {
            hook.onSent(message, code);
        }
    }

    /**
     * Sends a picture (after the send hook): the local file travels inside the message as a data: URI (its
     * remote URI), so every receiver can show it.
     */
    public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                                 String pushContent, String pushData, final SendImageMessageCallback callback) {
        final SendHook hook = sendHook;
        final Message message = hook == null ? Message.obtain(targetId, type, content)
                : hook.onSend(Message.obtain(targetId, type, content));
        if (message == null) {
            return;
        }
        final ImageMessage image = (ImageMessage) message.getContent();
        callback.onAttached(message);
        ImHttpClient.runAsync(() -> {
            try {
                Uri local = image.getLocalUri();
                byte[] bytes = readAll(new File(local.getPath()));
                image.setRemoteUri(Uri.parse("data:image/jpeg;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP)));
                // Progress is reported only at 50 and 100, around the single server call. The SDK
                // reports progress step by step while it uploads the file.
                ImHttpClient.onMain(() -> callback.onProgress(message, 50));
                ImHttpClient.send(message, null, pushContent, pushData);
                ImHttpClient.onMain(() -> {
                    callback.onProgress(message, 100);
                    callback.onSuccess(message);
                    sent(hook, message, null);
                });
            } catch (IOException e) {
                final ErrorCode code = errorOf(e);
                ImHttpClient.onMain(() -> {
                    callback.onError(message, code);
                    sent(hook, message, code);
                });
            }
        });
    }

    private static byte[] readAll(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return bytes;
        }
    }

    /** The conversation's messages, oldest first, less those cleared here and with local changes applied. */
    public void getMessages(final Conversation.ConversationType type, final String targetId,
                            final ResultCallback<List<Message>> callback) {
        ImHttpClient.runAsync(() -> {
            try {
                List<Message> all = ImHttpClient.messages(type, targetId);
                final List<Message> shown = new ArrayList<>();
                final List<Message> received = new ArrayList<>();
                synchronized (this) {
                    Integer before = readUpTo.get(getCurrentUserId() + "/" + key(type, targetId));
                    if (!all.isEmpty()) {
                        readUpTo.put(getCurrentUserId() + "/" + key(type, targetId), all.get(all.size() - 1).getMessageId());
                    }
                    Integer cleared = clearedUpTo.get(key(type, targetId));
                    for (Message m : all) {
                        if (cleared != null && m.getMessageId() <= cleared) {
                            continue;
                        }
                        MessageContent local = localContents.get(m.getMessageId());
                        if (local != null) {
                            m.setContent(local);
                        }
                        shown.add(m);
                        if (m.getMessageId() > Math.max(before == null ? 0 : before, ImHttpClient.lastIdAtConnect())
                                && !m.getSenderUserId().equals(getCurrentUserId())) {
                            received.add(m);
                        }
                    }
                }
                ImHttpClient.onMain(() -> {
                    callback.onSuccess(shown);
                    for (Message m : received) {
                        if (onReceive != null) {
                            onReceive.onReceived(m);
                        }
                    }
                    if (onRead != null) {
                        onRead.run();
                    }
                });
            } catch (IOException e) {
                final ErrorCode code = getCurrentUserId() == null ? ErrorCode.NOT_CONNECTED : errorOf(e);
                ImHttpClient.onMain(() -> callback.onError(code));
            }
        });
    }

    /** Told on the main thread, once, of each message from others that arrived since connect (as a reload of its conversation finds it). */
    public interface OnReceiveMessageListener {
        void onReceived(Message message);
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        onReceive = listener;
    }

    /** Told on the main thread after a conversation's messages were shown (the unread count may have fallen). */
    public void setOnReadListener(Runnable listener) {
        onRead = listener;
    }

    /** Messages from others in the conversations of these types that were not shown yet. */
    public void getUnreadCount(final ResultCallback<Integer> callback, final Conversation.ConversationType... types) {
        ImHttpClient.runAsync(() -> {
            try {
                int count = 0;
                for (Conversation.ConversationType type : types) {
                    for (Message m : ImHttpClient.messages(type, null)) {
                        synchronized (this) {
                            Integer read = readUpTo.get(getCurrentUserId() + "/" + key(type, m.getTargetId()));
                            Integer cleared = clearedUpTo.get(key(type, m.getTargetId()));
                            if (!m.getSenderUserId().equals(getCurrentUserId()) && m.getMessageId() > Math.max(
                                    read == null ? 0 : read, cleared == null ? 0 : cleared)) {
                                count++;
                            }
                        }
                    }
                }
                final int unread = count;
                ImHttpClient.onMain(() -> callback.onSuccess(unread));
            } catch (IOException e) {
                final ErrorCode code = getCurrentUserId() == null ? ErrorCode.NOT_CONNECTED : errorOf(e);
                ImHttpClient.onMain(() -> callback.onError(code));
            }
        });
    }

    /** Text messages of the conversation containing keyword, newest first, sent before beginTime (0: any). */
    public void searchMessages(Conversation.ConversationType type, String targetId, final String keyword,
                               final int count, final long beginTime, final ResultCallback<List<Message>> callback) {
        getMessages(type, targetId, new ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                List<Message> found = new ArrayList<>();
                for (int i = messages.size() - 1; i >= 0 && (count <= 0 || found.size() < count); i--) {
                    Message m = messages.get(i);
                    if (m.getContent() instanceof TextMessage && (beginTime <= 0 || m.getSentTime() < beginTime)
                            && ((TextMessage) m.getContent()).getContent().contains(keyword)) {
                        found.add(m);
                    }
                }
                callback.onSuccess(found);
            }

            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /** Keeps a changed content for the message on this device. */
    public synchronized void updateMessageContent(Message message) {
        localContents.put(message.getMessageId(), message.getContent());
    }

    /** Hides the conversation's messages so far on this device. */
    public void clearMessages(final Conversation.ConversationType type, final String targetId) {
        getMessages(type, targetId, new ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (!messages.isEmpty()) {
                    synchronized (RongIMClient.this) {
                        clearedUpTo.put(key(type, targetId), messages.get(messages.size() - 1).getMessageId());
                    }
                }
            }

            @Override
            public void onError(ErrorCode errorCode) {
            }
        });
    }

    public synchronized void setConversationToTop(Conversation.ConversationType type, String targetId, boolean top) {
        if (top) {
            topConversations.add(key(type, targetId));
        } else {
            topConversations.remove(key(type, targetId));
        }
    }

    public void getConversation(Conversation.ConversationType type, String targetId,
                                final ResultCallback<Conversation> callback) {
        final Conversation conversation;
        synchronized (this) {
            conversation = new Conversation(type, targetId, topConversations.contains(key(type, targetId)));
        }
        ImHttpClient.onMain(() -> callback.onSuccess(conversation));
    }

    public synchronized void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                               Conversation.ConversationNotificationStatus status) {
        if (status == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
            quietConversations.add(key(type, targetId));
        } else {
            quietConversations.remove(key(type, targetId));
        }
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  final ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        final Conversation.ConversationNotificationStatus status;
        synchronized (this) {
            status = quietConversations.contains(key(type, targetId))
                    ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                    : Conversation.ConversationNotificationStatus.NOTIFY;
        }
        ImHttpClient.onMain(() -> callback.onSuccess(status));
    }

    /**
     * Quiet hours are only stored and read back here, and nothing in this stub uses them to hold
     * back notifications. In the SDK they silence notifications during the span.
     */
    public synchronized void setNotificationQuietHours(String startTime, int spanMinutes, final OperationCallback callback) {
        quietStartTime = startTime;
        quietSpanMinutes = spanMinutes;
        ImHttpClient.onMain(callback::onSuccess);
    }

    public synchronized void removeNotificationQuietHours(final OperationCallback callback) {
        quietStartTime = null;
        quietSpanMinutes = 0;
        ImHttpClient.onMain(callback::onSuccess);
    }

    public synchronized void getNotificationQuietHours(final GetNotificationQuietHoursCallback callback) {
        final String start = quietStartTime;
        final int span = quietSpanMinutes;
        ImHttpClient.onMain(() -> callback.onSuccess(start, span));
    }
}

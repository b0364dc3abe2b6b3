// Stand-in for the RongCloud IM service (not served on Maven Central): the one small HTTP client through which the IM stand-in reaches the app's server.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Talks to HOST/api/im/* with the token given to connect. Every reply is the app's envelope
 * {"isSuccessful": 1, "error": "...", "data": ...}. Calls run on one background thread; their
 * results are handed to the main thread.
 */
public final class ImHttpClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "im-http");
        t.setDaemon(true);
        return t;
    });

    private static volatile String token;
    private static volatile String userId;
    private static volatile int lastIdAtConnect;

    private ImHttpClient() {
    }

    /** A refused call: the server answered, but not with isSuccessful 1. */
    public static class RefusedException extends IOException {
        RefusedException(String error) {
            super(error);
        }
    }

    public static String getUserId() {
        return userId;
    }

    /** The newest message id on the server when the IM connected: later ones arrived while connected. */
    static int lastIdAtConnect() {
        return lastIdAtConnect;
    }

    public static void runAsync(Runnable task) {
        IO.execute(task);
    }

    public static void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static String host() {
        return System.getProperty("ychat.server", "http://127.0.0.1:18080");
    }

    private static JsonElement call(Request.Builder request) throws IOException {
        try (Response response = HTTP.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            JsonObject envelope = new JsonParser().parse(response.body().string()).getAsJsonObject();
            if (!envelope.has("isSuccessful") || envelope.get("isSuccessful").getAsInt() != 1) {
                JsonElement error = envelope.get("error");
                throw new RefusedException(error == null || error.isJsonNull() ? "refused" : error.getAsString());
            }
            return envelope.get("data");
        }
    }

    private static JsonElement get(String path, String... query) throws IOException {
        HttpUrl.Builder url = HttpUrl.parse(host() + path).newBuilder();
        for (int i = 0; i + 1 < query.length; i += 2) {
            url.addQueryParameter(query[i], query[i + 1]);
        }
        return call(new Request.Builder().url(url.build()));
    }

    /** Blocking: asks the server whose token this is; afterwards every call carries it. */
    static String connect(String imToken) throws IOException {
        JsonElement data = get("/api/im/connect", "token", imToken);
        String id = data.getAsJsonObject().get("userId").getAsString();
        token = imToken;
        userId = id;
        lastIdAtConnect = data.getAsJsonObject().get("lastMessageId").getAsInt();
        return id;
    }

    /** Forgets the token and the user: later calls are refused as not connected. */
    public static void disconnect() {
        token = null;
        userId = null;
    }

    /** Blocking: posts the message and fills in its id, time and sender from the reply. */
    static void send(Message message, String[] userIds, String pushContent, String pushData) throws IOException {
        if (token == null) {
            throw new IOException("not connected");
        }
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("type", message.getConversationType().name());
        body.addProperty("targetId", message.getTargetId());
        body.addProperty("objectName", message.getContent().getClass().getName());
        body.add("content", new JsonParser().parse(message.getContent().encode()));
        body.addProperty("pushContent", pushContent);
        body.addProperty("pushData", pushData);
        if (userIds != null) {
            JsonArray ids = new JsonArray();
            for (String id : userIds) {
                ids.add(id);
            }
            body.add("userIds", ids);
        }
        JsonObject data = call(new Request.Builder().url(host() + "/api/im/send")
                .post(RequestBody.create(JSON, body.toString()))).getAsJsonObject();
        message.setMessageId(data.get("messageId").getAsInt());
        message.setSentTime(data.get("sentTime").getAsLong());
        message.setSenderUserId(userId);
    }

    /**
     * Blocking: the conversation's messages, oldest first; contents of unknown classes are left out.
     * A null targetId gives the messages of every conversation of the type, each with its conversation's target.
     */
    static List<Message> messages(Conversation.ConversationType type, String targetId) throws IOException {
        if (token == null) {
            throw new IOException("not connected");
        }
        JsonArray data = (targetId == null ? get("/api/im/messages", "token", token, "type", type.name())
                : get("/api/im/messages", "token", token, "type", type.name(), "targetId", targetId)).getAsJsonArray();
        List<Message> list = new ArrayList<>();
        for (JsonElement e : data) {
            JsonObject m = e.getAsJsonObject();
            MessageContent content = MessageContent.decode(m.get("objectName").getAsString(),
                    m.get("content").toString());
            if (content == null) {
                continue;
            }
            String target = targetId != null ? targetId : type == Conversation.ConversationType.PRIVATE
                    && userId.equals(text(m, "targetId")) ? text(m, "senderUserId") : text(m, "targetId");
            Message message = Message.obtain(target, type, content);
            message.setMessageId(m.get("messageId").getAsInt());
            message.setSenderUserId(text(m, "senderUserId"));
            message.setSenderName(text(m, "senderName"));
            message.setSenderPortrait(text(m, "senderPortrait"));
            message.setSentTime(m.has("sentTime") ? m.get("sentTime").getAsLong() : 0);
            list.add(message);
        }
        return list;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}

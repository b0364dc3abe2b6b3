/*
 * get adds query parameters and postJson serializes the body, then both pass a Request.Builder to
 * execute. execute queues it on the single shared client. On OkHttp's thread, the reply is
 * checked, read and parsed, and any failure on the way goes to fail, including a bad url found
 * before sending. All callbacks go through post. The token is only added once init has run at
 * least once, either directly or from get.
 */
package com.cy.ychat.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cy.ychat.android.manager.DataManager;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp wrapper. Every request carries header "token" when one is saved. The body is parsed with
 * gson into the callback's generic type (String gets the raw body), and the callbacks run on the
 * main thread: onResponse or onError, then onFinish.
 */
public class HttpUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson sGson = new Gson();
    /**
     * One client for all calls, so they share its connection and thread pools; connecting may take
     * up to 15 s, and each read or write up to 30 s.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    private static Handler sHandler;
    /**
     * Set by init and read by execute; until then, requests go out without a token.
     */
    private static Context sContext;

    /**
     * Keeps the application context, so requests without a Context still send the token.
     */
    public static void init(Context context) {
        if (context != null) {
            // The application context is kept so that no Activity sits in a static field; the
            // given context is used only when it has none.
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static <T> void get(Context context, String url, ResultCallback<T> callback) {
        get(context, url, null, callback);
    }

    public static <T> void get(Context context, String url, RequestParams params, ResultCallback<T> callback) {
        // Records the context, so a later postJson, which takes none, can still find the token.
        init(context);
        HttpUrl httpUrl = HttpUrl.parse(url);
        // HttpUrl.parse gives null for a malformed or non-http(s) url; the callback then gets
        // onError with a null Call.
        if (httpUrl == null) {
            fail(null, new IOException("错误的地址：" + url), callback);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                // Keys and values are percent-encoded and follow RequestParams' insertion order.
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        execute(new Request.Builder().url(builder.build()).get(), callback);
    }

    public static <T> void postJson(String url, Object body, ResultCallback<T> callback) {
        String json = body instanceof String ? (String) body : sGson.toJson(body);
        Request.Builder builder;
        try {
            // Request.Builder.url throws IllegalArgumentException for a bad url; it is caught so
            // it reaches onError like a network failure.
            builder = new Request.Builder().url(url).post(RequestBody.create(JSON, json));
        } catch (IllegalArgumentException e) {
            fail(null, e, callback);
            return;
        }
        execute(builder, callback);
    }

    private static <T> void execute(Request.Builder builder, final ResultCallback<T> callback) {
        if (sContext != null) {
            // Read on every call, so a token saved or cleared at login or quit applies from the
            // next request.
            String token = DataManager.getInstance().readToken(sContext);
            if (!TextUtils.isEmpty(token)) {
                builder.header("token", token);
            }
        }
        sClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx code skips parsing; for example, a 500 reaches onError as "HTTP
                    // 500".
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String body = response.body() == null ? "" : response.body().string();
                    // Parsed here on the background thread, so the main thread only receives the
                    // finished object.
                    final T result = parse(body, callback);
                    post(() -> {
                        if (callback != null) {
                            callback.onResponse(call, result);
                            callback.onFinish();
                        }
                    });
                } catch (Exception e) {
                    // Parse failures land here too, so a malformed body reaches onError instead of
                    // escaping on OkHttp's thread.
                    fail(call, e, callback);
                } finally {
                    // Closing frees the connection for reuse, whether or not the body was read.
                    response.close();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String body, ResultCallback<T> callback) {
        Type type = callback == null ? String.class : callback.getType();
        if (type == String.class) {
            return (T) body;
        }
        // gson returns null for an empty body; the exception turns that into onError, so
        // onResponse never gets null.
        T result = sGson.fromJson(body, type);
        if (result == null) {
            throw new IllegalStateException("空的返回");
        }
        return result;
    }

    private static <T> void fail(final Call call, final Exception e, final ResultCallback<T> callback) {
        post(() -> {
            if (callback != null) {
                callback.onError(call, e);
                callback.onFinish();
            }
        });
    }

    /**
     * Synchronized because OkHttp threads may call it together while the handler is created
     * lazily.
     */
    private static synchronized void post(Runnable runnable) {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        sHandler.post(runnable);
    }

    /**
     * Query parameters for a GET request, kept in insertion order.
     */
    public static class RequestParams {
        private final Map<String, String> params = new LinkedHashMap<>();

        public RequestParams() {
        }

        public RequestParams(String key, Object value) {
            add(key, value);
        }

        public RequestParams add(String key, Object value) {
            // Null keys or values are skipped; other values go through String.valueOf, so 5
            // becomes "5". A repeated key replaces the value but keeps its first position.
            if (key != null && value != null) {
                params.put(key, String.valueOf(value));
            }
            return this;
        }

        /**
         * The live map, not a copy.
         */
        public Map<String, String> getParams() {
            return params;
        }
    }

    /**
     * The generic type T of the subclass decides how the body is read.
     */
    public static abstract class ResultCallback<T> {

        public abstract void onError(Call call, Exception e);

        public abstract void onResponse(Call call, T response);

        public abstract void onFinish();

        /**
         * Only the direct superclass is read: new ResultCallback<ResultUserInfo>() {...} gives
         * ResultUserInfo. A raw subclass, or an extra class in between, falls back to String, and
         * the raw body is delivered.
         */
        Type getType() {
            Type superclass = getClass().getGenericSuperclass();
            if (superclass instanceof ParameterizedType) {
                return ((ParameterizedType) superclass).getActualTypeArguments()[0];
            }
            return String.class;
        }
    }
}

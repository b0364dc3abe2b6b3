// Stand-in for the Aliyun face-verification SDK (com.aliyun.aliyunface, not served on Maven Central): a device stand-in, its camera always sees a face.
package com.aliyun.aliyunface.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ZIMFacade {
    /** This device described as JSON, for the server to issue a certifyId against. */
    public static String getMetaInfos(Context context) {
        try {
            return new JSONObject()
                    .put("deviceType", "android")
                    .put("deviceModel", Build.MODEL)
                    .put("osVersion", Build.VERSION.RELEASE)
                    .put("appName", context.getPackageName())
                    .put("bioMetaInfo", "stand-in")
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reports to the face service (the server stand-in, at -Dychat.server) that the camera saw a face for this
     * certifyId, then answers on the main thread as the SDK does after a capture: code 1000. The server decides.
     */
    public boolean verify(final String certifyId, boolean useMsgBox, final ZIMCallback callback) {
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("ychat.server", "http://127.0.0.1:18080")
                        + "/api/face_verify").openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(new JSONObject().put("certifyId", certifyId).toString().getBytes(StandardCharsets.UTF_8));
                }
                c.getResponseCode();
                c.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            new Handler(Looper.getMainLooper()).post(() ->
                    callback.response(new ZIMResponse(ZIMResponse.CODE_SUCCESS, "face seen for " + certifyId)));
        }).start();
        return true;
    }
}

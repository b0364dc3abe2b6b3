/*
 * Holds app-wide helpers behind one lazily made instance: a cached OSS client for uploads, the
 * update check, handling of a scanned code, and a stored face-check consent flag. getOssObject
 * builds the client on its first call and returns that same client after that. checkUpdate and
 * handlerQRResult each send a GET through HttpUtils and act inside its callbacks, either by
 * showing a toast or by opening ContactInfoActivity. The consent flag lives in its own preferences
 * file, apart from the one DataManager writes.
 */
package com.cy.ychat.android.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.cy.ychat.android.activity.account.ContactInfoActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultUpdate;
import com.cy.ychat.android.pojo.ResultUserInfo;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.pojo.UserInfoBrief;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.SystemUtils;
import com.cy.ychat.android.util.ToastUtils;

import okhttp3.Call;

/**
 * App-wide services: the OSS client for uploads, the update check, scanned QR codes and the
 * face-check consent flag.
 */
public class AppManager {

    /**
     * Preferences file for app-level flags only; it is distinct from DataManager's file, so
     * clearing one leaves the other intact.
     */
    private static final String PREFS_NAME = "ychat_app";
    /**
     * A missing key reads as true, so a fresh install counts as the first face check until
     * setFirstFaceAuth(false) is stored.
     */
    private static final String KEY_FIRST_FACE_AUTH = "first_face_auth";
    // Keys of the upload account; the server stand-in takes any.
    private static final String OSS_ACCESS_KEY_ID = "ychat-access-key";
    private static final String OSS_ACCESS_KEY_SECRET = "ychat-access-secret";

    private static AppManager sInstance;
    /**
     * Built once in getOssObject and then shared by every caller; it is only touched under this
     * instance's lock.
     */
    private OSS mOss;

    /**
     * Lazy singleton; synchronizing on the class keeps two threads from building two instances.
     */
    public static synchronized AppManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppManager();
        }
        return sInstance;
    }

    /**
     * The first call fixes the client's settings; later calls return it unchanged, and their
     * context argument is ignored.
     */
    public synchronized OSS getOssObject(Context context) {
        if (mOss == null) {
            OSSCredentialProvider provider = new OSSPlainTextAKSKCredentialProvider(OSS_ACCESS_KEY_ID,
                    OSS_ACCESS_KEY_SECRET);
            // The stand-in is reached by IP: the SDK then needs the Host header and sends //<key>, which
            // only a proxy request line (the stand-in itself) carries to it.
            ClientConfiguration conf = new ClientConfiguration();
            // The endpoint is read three ways: the authority (host plus any port) goes into the
            // Host header, and the host and port go separately to the proxy settings. Uri.getPort
            // yields -1 when Consts.OSS_ENDPOINT names no explicit port, and that -1 is what
            // reaches setProxyPort.
            Uri server = Uri.parse(Consts.OSS_ENDPOINT);
            conf.setIpWithHeader(server.getAuthority());
            conf.setProxyHost(server.getHost());
            conf.setProxyPort(server.getPort());
            // Uses the application context so the long-lived client does not keep a passed
            // Activity alive.
            mOss = new OSSClient(context.getApplicationContext(), Consts.OSS_ENDPOINT, provider, conf);
        }
        return mOss;
    }

    /**
     * Asks the server for the newest version and tells when it is newer than this one; with
     * showToast the other outcomes are told too.
     */
    public void checkUpdate(final Context context, final boolean showToast) {
        HttpUtils.get(context, Consts.UPDATE_APP, new HttpUtils.ResultCallback<ResultUpdate>() {
            @Override
            public void onError(Call call, Exception e) {
                // Network failures are reported only on a check the user asked for; a background
                // check stays silent.
                if (showToast) {
                    ToastUtils.showShort(context, "当前网络不佳");
                }
            }

            @Override
            public void onResponse(Call call, ResultUpdate result) {
                // A failed reply or one without data goes to ResultBase.handleError, but only when
                // showToast is set.
                if (!result.isSuccessful() || result.getData() == null) {
                    if (showToast) {
                        ResultBase.handleError(context, result);
                    }
                } else if (result.getData().getVersionCode() > SystemUtils.getAppVersionCode(context)) {
                    // A newer version is announced even when showToast is false. For example,
                    // server versionCode 12 against installed 11 shows this toast, while 11
                    // against 11 falls through to the up-to-date branch. The version name is added
                    // after a full-width colon only when the server sent one.
                    ToastUtils.showShort(context, "发现新版本" + (result.getData().getVersionName() == null
                            ? "" : "：" + result.getData().getVersionName()));
                } else if (showToast) {
                    // The up-to-date message appears only on a manual check.
                    ToastUtils.showShort(context, "当前已是最新版本");
                }
            }

            // Nothing to release or hide once the request ends.
            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * A user link (Consts.LINK_USER + userId) opens that user's contact page; any other text is
     * shown as it is.
     */
    public void handlerQRResult(final Context context, String result) {
        // TextUtils.isEmpty covers both null and "", so either one means nothing was decoded.
        if (TextUtils.isEmpty(result)) {
            ToastUtils.showShort(context, "未识别到二维码");
            return;
        }
        // Text that is not a user link is shown verbatim as a toast, and no request is made.
        if (!result.startsWith(Consts.LINK_USER)) {
            ToastUtils.showShort(context, result);
            return;
        }
        // For LINK_USER + "1001" the userId is "1001"; a result equal to LINK_USER alone yields an
        // empty userId, which is still sent.
        String userId = result.substring(Consts.LINK_USER.length());
        HttpUtils.get(context, Consts.GET_FRIEND_INFO_PATH, new HttpUtils.RequestParams("userId", userId),
                new HttpUtils.ResultCallback<ResultUserInfo>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(context, "当前网络不佳");
                    }

                    @Override
                    public void onResponse(Call call, ResultUserInfo response) {
                        // Only a successful reply with data opens the page; everything else goes
                        // to ResultBase.handleError.
                        if (response.isSuccessful() && response.getData() != null) {
                            UserInfo userInfo = response.getData();
                            UserInfoBrief userInfoBrief = new UserInfoBrief();
                            userInfoBrief.setUserId(userInfo.getUserId());
                            // The shown name follows DataManager.showName, so the note name wins
                            // over the nickname and the value is never null.
                            userInfoBrief.setShowName(DataManager.showName(userInfo));
                            userInfoBrief.setHeadPortrait(userInfo.getHeadPortrait());
                            Intent intent = new Intent(context, ContactInfoActivity.class);
                            intent.putExtra("user_info_brief", userInfoBrief);
                            // Starting an activity from a non-Activity context (for example the
                            // application context) without FLAG_ACTIVITY_NEW_TASK makes Android
                            // throw.
                            if (!(context instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                        } else {
                            ResultBase.handleError(context, response);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * True until the face-check consent has been given once.
     */
    public boolean isFirstFaceAuth(Context context) {
        // Reads the flag on each call, so a value just stored with setFirstFaceAuth is seen at
        // once.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_FIRST_FACE_AUTH, true);
    }

    public void setFirstFaceAuth(Context context, boolean isFirst) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_FIRST_FACE_AUTH, isFirst).apply();
    }
}

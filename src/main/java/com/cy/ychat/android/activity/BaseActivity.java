package com.cy.ychat.android.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.rc.YChatAppContext;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Base of the app's screens: keeps itself in the app's activity stack while it lives, and asks
 * for permissions.
 */
public class BaseActivity extends AppCompatActivity {

    private static final int REQUEST_PERMISSIONS = 0x100;

    protected BaseActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        YChatAppContext.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        YChatAppContext.getInstance().popActivity(this);
        super.onDestroy();
    }

    /**
     * True when storage may be read and written; otherwise asks for it and returns false.
     */
    public boolean checkPermissionRW() {
        return checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * True when the camera may be used; otherwise asks for it and returns false.
     */
    public boolean checkPermissionCamera() {
        return checkPermissions(Manifest.permission.CAMERA);
    }

    private boolean checkPermissions(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        return false;
    }

    /**
     * Posts a change with the loading dialog up; success closes the screen with RESULT_OK, a refusal shows its error.
     */
    protected void postAndFinish(String url, Object body, Dialog loading) {
        loading.show();
        HttpUtils.postJson(url, body, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                if (response.isSuccessful()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {
                loading.dismiss();
            }
        });
    }
}

/*
 * Reads a new password twice, checks it locally, and posts its MD5 together with the one-time guid
 * from the intent. On success it returns result code 21 with the "user" extra it was given. Server
 * errors go to ResultBase.handleError and leave the screen open, and network errors only show a
 * toast. The loading dialog shown before the post is dismissed in onFinish.
 */
package com.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.pojo.RequestAccount;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.util.FileUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import okhttp3.Call;

/**
 * New login password after a code login with "forgot password" ticked. The one-time "guid" of
 * that login authorises it; on success the "user" extra goes back with result code 21.
 */
public class SetLoginPwdActivity extends BaseActivity {

    private EditText edtPwd;
    private EditText edtPwdAgain;
    private MaterialDialog mDlgSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_login_pwd);
        edtPwd = (EditText) findViewById(R.id.edt_pwd);
        edtPwdAgain = (EditText) findViewById(R.id.edt_pwd_again);
        mDlgSubmit = CustomDialog.loading(this, "提交中...");
        findViewById(R.id.llyt_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_complete).setOnClickListener(v -> {
            // Both fields are trimmed before the checks, so leading or trailing spaces neither
            // count toward the length nor cause a mismatch.
            String pwd = edtPwd.getText().toString().trim();
            // The trimmed password needs at least 6 characters. For example, " 12345 " trims to 5
            // characters and is refused.
            if (pwd.length() < 6) {
                ToastUtils.showShort(mActivity, "密码格式不正确");
            } else if (!pwd.equals(edtPwdAgain.getText().toString().trim())) {
                ToastUtils.showShort(mActivity, "两次密码输入不一致");
            } else {
                setPwd(pwd);
            }
        });
    }

    private void setPwd(String pwd) {
        mDlgSubmit.show();
        RequestAccount account = new RequestAccount(mActivity);
        account.setDisposableGuid(getIntent().getStringExtra("guid"));
        // Only the MD5 digest of the password is sent, never the typed text.
        account.setNewPassword(FileUtils.MD5(pwd));
        HttpUtils.postJson(Consts.SET_LOGIN_PWD_PATH, account, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                if (response.isSuccessful()) {
                    ToastUtils.showShort(mActivity, "设置密码成功");
                    // The "user" extra is passed on unchanged, and it is null if the caller gave
                    // none.
                    setResult(21, new Intent().putExtra("user", getIntent().getSerializableExtra("user")));
                    finish();
                } else {
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {
                mDlgSubmit.dismiss();
            }
        });
    }
}

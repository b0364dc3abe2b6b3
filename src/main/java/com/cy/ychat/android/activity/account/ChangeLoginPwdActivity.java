/*
 * Changes the login password. It checks the three inputs locally, then posts the old and new
 * passwords through FileUtils.MD5 and closes on success. inputCheck stores the trimmed old and new
 * passwords in fields that changePwd then reads, so changePwd must only run after inputCheck
 * returns true, as onViewClicked ensures. A submit dialog stays up while the request runs.
 */
package com.cy.ychat.android.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

public class ChangeLoginPwdActivity extends BaseActivity {

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.edt_old_pwd)
    EditText edtOldPwd;
    @BindView(R.id.edt_new_pwd)
    EditText edtNewPwd;
    @BindView(R.id.edt_new_pwd_again)
    EditText edtNewPwdAgain;

    private MaterialDialog mDlgSubmit;

    /**
     * Set by inputCheck and read by changePwd. They hold trimmed text, so spaces around a password
     * are dropped before hashing.
     */
    private String mStrOldPwd;
    private String mStrNewPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_login_pwd);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mDlgSubmit = CustomDialog.loading(this, "提交中...");
    }

    private boolean inputCheck() {
        mStrOldPwd = edtOldPwd.getText().toString().trim();
        mStrNewPwd = edtNewPwd.getText().toString().trim();
        String strAgain = edtNewPwdAgain.getText().toString().trim();

        // Checks run in order and stop at the first failure, so only one toast shows. For example,
        // an old password of "12345" fails here even if the new passwords also differ.
        if (mStrOldPwd.length() < 6) {
            ToastUtils.showShort(mActivity, "旧密码格式不正确");
            return false;
        }
        if (mStrNewPwd.length() < 6) {
            ToastUtils.showShort(mActivity, "新密码格式不正确");
            return false;
        }
        // The repeat field needs no length check of its own, since it must equal a new password
        // that has already passed one.
        if (!mStrNewPwd.equals(strAgain)) {
            ToastUtils.showShort(mActivity, "两次密码输入不一致");
            return false;
        }

        return true;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_complete:
                if (inputCheck()) {
                    changePwd();
                }
                break;
        }
    }

    private void changePwd() {
        mDlgSubmit.show();

        RequestAccount requestAccount = new RequestAccount(mActivity);
        // Both passwords go through FileUtils.MD5 before being placed in the request.
        requestAccount.setOldPassword(FileUtils.MD5(mStrOldPwd));
        requestAccount.setNewPassword(FileUtils.MD5(mStrNewPwd));

        HttpUtils.postJson(Consts.MODIFY_LOING_PWD_PATH, requestAccount, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                // After a network failure the screen stays open with the input intact, so the user
                // can retry.
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase result) {
                if (result.isSuccessful()) {
                    ToastUtils.showShort(mActivity, "修改密码成功");
                    finish();
                } else {
                    // A server rejection also leaves the screen open; handleError decides what the
                    // user sees.
                    ResultBase.handleError(mActivity, result);
                }
            }

            @Override
            public void onFinish() {
                mDlgSubmit.dismiss();
            }
        });
    }
}

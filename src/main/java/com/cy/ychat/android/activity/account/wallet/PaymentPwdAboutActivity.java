/*
 * Builds on InputPwdActivity, which calls onPassword with the entered password. The OptionType
 * from the intent picks the path. CHECK verifies that entry on the server. CHANGE keeps the entry
 * as the old password and then asks PayPwdActivity for the new one. SET and FORGOT skip the entry
 * and ask for the new one at once. The answer comes back through onActivityResult, and submit
 * posts the new password's MD5 to the path that matches the type. Every network reply or failure
 * closes the screen.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.InputPwdActivity;
import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.RequestPay;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultCheckPayPwd;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.FileUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import okhttp3.Call;

/**
 * The pay-password jobs named by "option_type", on InputPwdActivity's single entry; a new password (typed twice)
 * comes from PayPwdActivity with result 16 and "pwd".
 * CHECK: one entry, checked by the server; RESULT_OK with "disposableGuid" and the plain "pwd".
 * SET (after register / login): new password, then on to MainActivity.
 * CHANGE: the old password, then the new one. FORGOT: the new one, with the SMS "code" and the
 * login password "pwd" the caller already checked.
 */
public class PaymentPwdAboutActivity extends InputPwdActivity {

    /**
     * Request code of the new-password screen. onActivityResult does not compare it and looks only
     * at the result code.
     */
    private static final int REQ_ENTER_NEW = 2;
    /**
     * Result code that PayPwdActivity answers with once a new password was entered.
     */
    private static final int RESULT_PWD = 16;

    private OptionType mType;
    /**
     * Used only for CHANGE: onPassword stores the entry here, and submit sends its MD5.
     */
    private String mOldPwd;
    private MaterialDialog mDlgSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = (OptionType) getIntent().getSerializableExtra(OPTION_TYPE);
        mDlgSubmit = CustomDialog.loading(this, "提交中...");
        if (mType == OptionType.CHANGE) {
            ((TextView) findViewById(R.id.tv_msg)).setText("请输入原支付密码");
        } else if (mType != OptionType.CHECK && savedInstanceState == null) {
            startActivityForResult(new Intent(this, PayPwdActivity.class), REQ_ENTER_NEW);
        }
    }

    @Override
    protected void onPassword(String pwd) {
        if (mType == OptionType.CHECK) {
            check(pwd);
        } else {
            // For CHANGE this entry is the old password, kept until the new one arrives.
            mOldPwd = pwd;
            startActivityForResult(new Intent(this, PayPwdActivity.class), REQ_ENTER_NEW);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as leaving PayPwdActivity with back, closes this screen
        // without a request.
        if (resultCode != RESULT_PWD) {
            finish();
            return;
        }
        submit(data.getStringExtra(PWD));
    }

    private void check(final String pwd) {
        RequestPay request = new RequestPay(mActivity);
        request.setPayPassword(FileUtils.MD5(pwd));
        mDlgSubmit.show();
        HttpUtils.postJson(Consts.CHECK_PAY_PWD_PATH, request, new HttpUtils.ResultCallback<ResultCheckPayPwd>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
                finish();
            }

            @Override
            public void onResponse(Call call, ResultCheckPayPwd response) {
                if (response.isSuccessful()) {
                    // The plain password goes back alongside the server's one-time guid.
                    setResult(RESULT_OK, new Intent()
                            .putExtra(DISPOSABLEGUID, response.getData().getDisposableGuid())
                            .putExtra(PWD, pwd));
                } else {
                    ResultBase.handleError(mActivity, response);
                }
                // The screen closes after either outcome, so a refused password ends with the
                // default result, RESULT_CANCELED.
                finish();
            }

            @Override
            public void onFinish() {
                mDlgSubmit.dismiss();
            }
        });
    }

    private void submit(String newPwd) {
        RequestPay request = new RequestPay(mActivity);
        request.setPayPassword(FileUtils.MD5(newPwd));
        // The SET path is the default. CHANGE adds the MD5 of the old password, and FORGOT adds
        // the SMS code and the MD5 of the login password from the intent.
        String url = Consts.SET_PAY_PWD_PATH;
        if (mType == OptionType.CHANGE) {
            url = Consts.MODIFY_PAY_PWD_PATH;
            request.setOldPayPassword(FileUtils.MD5(mOldPwd));
        } else if (mType == OptionType.FORGOT) {
            url = Consts.SET_NEW_PAY_PWD_PATH;
            request.setVerificationCode(getIntent().getStringExtra(CODE));
            request.setLoginPassword(FileUtils.MD5(getIntent().getStringExtra(PWD)));
        }
        mDlgSubmit.show();
        HttpUtils.postJson(url, request, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
                finish();
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                if (response.isSuccessful()) {
                    ToastUtils.showShort(mActivity, "设置成功");
                    if (mType == OptionType.SET) {
                        // Marks the cached user as having a pay password, so the local copy agrees
                        // with the server after SET.
                        UserInfo info = DataManager.getInstance().getUserInfo(mActivity, false, null);
                        if (info != null) {
                            info.setIsSetPayPassword(1);
                            DataManager.getInstance().saveUserInfo(mActivity, info);
                        }
                        // Back to the main screen, closing the login screens above it.
                        startActivity(new Intent(mActivity, MainActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    }
                } else {
                    ResultBase.handleError(mActivity, response);
                }
                finish();
            }

            @Override
            public void onFinish() {
                mDlgSubmit.dismiss();
            }
        });
    }
}

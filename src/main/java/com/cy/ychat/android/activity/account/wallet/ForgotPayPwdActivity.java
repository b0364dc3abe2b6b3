/*
 * Lets the user reset the wallet payment password with an SMS verification code. When the screen
 * opens it reads the user's mobile number and programmatically clicks the get-code button, so a
 * code is requested at once. A successful send starts a 60-second countdown on that button.
 * Confirm validates both inputs, posts the MD5 of the new password together with the code, and on
 * success passes the plain code and password to PaymentPwdAboutActivity in FORGOT mode before
 * closing. The button's enabled state is shared by the click handler, the request callbacks and
 * the timer.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.RequestAccount;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.util.FileUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import okhttp3.Call;

/**
 * 忘记支付密码
 */
public class ForgotPayPwdActivity extends BaseActivity {


    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.edt_pwd)
    EditText edtPwd;
    @BindView(R.id.tv_comfirm)
    TextView tvComfirm;


    private String mStrPhoneNumber;
    private MaterialDialog mDlgChecking;
    /**
     * The timer runs for 60000 ms and ticks every 1000 ms. The button stays disabled for the whole
     * run, because the click handler disabled it and only onFinish here re-enables it.
     */
    private CountDownTimer mTimer = new CountDownTimer(60000,1000){
        @Override
        public void onTick(long millisUntilFinished) {
            if (millisUntilFinished!=0) {
                // Integer division drops the fraction, so 59400 ms remaining shows as 59 seconds.
                tvGetCode.setText((millisUntilFinished/1000)+"s后重新发送");
            }
        }

        @Override
        public void onFinish() {
            tvGetCode.setEnabled(true);
            tvGetCode.setText("发送验证码");
        }
    };

    /**
     * mStrCode and mStrPwd are filled by inputCheck and read later by checkPwdAndCode and its
     * response callback.
     */
    private String mStrCode;
    private String mStrPwd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        // Binding must come before init, because init uses tvGetCode.
        ButterKnife.bind(this);

        init();

    }

    private void init(){
        mDlgChecking = CustomDialog.loading(this, "和对中...");
        // The phone number has to be cached before the programmatic click below, because getCode
        // reads it.
        mStrPhoneNumber = DataManager.getInstance().getUserInfo(this,false,null).getMobilePhone();
        // callOnClick runs the click listener directly, which reaches onViewClicked, disables the
        // button and sends the first code without any user tap.
        tvGetCode.callOnClick();

    }


    @OnClick({R.id.llyt_back, R.id.tv_comfirm,R.id.tv_get_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.tv_get_code:
                // The button is disabled before the request so that repeated taps cannot send
                // several codes. It is enabled again on a network error, on a failed result, or
                // when the countdown ends.
                tvGetCode.setEnabled(false);
                getCode();
                break;
            case R.id.tv_comfirm:
                if(inputCheck()){
                    checkPwdAndCode();
                }
                break;

        }
    }

    private void checkPwdAndCode() {
        // The loading dialog is dismissed in the callback's onFinish.
        mDlgChecking.show();
        RequestAccount account = new RequestAccount(mActivity);
        // Only the MD5 digest of the password is posted here; the plain value is still held in
        // mStrPwd for the next screen.
        account.setLoginPassword(FileUtils.MD5(mStrPwd));
        account.setVerificationCode(mStrCode);
        HttpUtils.postJson(Consts.SET_NEW_PAY_PWD_BEFORE_PATH,
                account, new HttpUtils.ResultCallback<ResultBase>() {

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(mActivity, "当前网络不佳");
                    }

                    @Override
                    public void onResponse(Call call, ResultBase result) {
                        if (result.isSuccessful()) {
                            // On success, the next screen receives the unhashed code and password
                            // as extras, and this screen closes.
                            Intent intent = new Intent(mActivity,PaymentPwdAboutActivity.class);
                            intent.putExtra("option_type", PaymentPwdAboutActivity.OptionType.FORGOT);
                            intent.putExtra("code", mStrCode);
                            intent.putExtra("pwd", mStrPwd);
                            startActivity(intent);
                            finish();
                        } else {
                            ResultBase.handleError(mActivity, result);
                        }
                    }

                    @Override
                    public void onFinish() {
                        mDlgChecking.dismiss();
                    }
                });
    }

    /**
     * Both inputs are trimmed and stored, then each must be at least 6 characters long. For
     * example, a 5-character code fails here. The code is checked first, so if both inputs are too
     * short only the code message is shown. Empty input has length 0 and also fails.
     */
    private boolean inputCheck(){
        mStrCode = edtCode.getText().toString().trim();
        mStrPwd = edtPwd.getText().toString().trim();
        if (mStrCode.length() < 6) {
            ToastUtils.showShort(mActivity, "验证码格式不正确");
            return false;
        }
        if (mStrPwd.length() < 6) {
            ToastUtils.showShort(mActivity, "密码格式不正确");
            return false;
        }
        return true;
    }

    private void getCode(){
        RequestAccount account = new RequestAccount(this);
        account.setMobilePhone(mStrPhoneNumber);
        account.setType("1");
        HttpUtils.postJson(Consts.SEND_VER_CODE_PATH, account,
                new HttpUtils.ResultCallback<ResultBase>() {

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(mActivity, "当前网络不佳");
                        // Re-enabling the button lets the user retry after a network failure,
                        // since no countdown was started.
                        tvGetCode.setEnabled(true);
                    }

                    @Override
                    public void onResponse(Call call, ResultBase result) {
                        if (result.isSuccessful()) {
                            // The countdown starts only after the server accepts the request, and
                            // it keeps the button disabled until it finishes.
                            mTimer.start();
                        } else {
                            tvGetCode.setEnabled(true);
                            ResultBase.handleError(mActivity, result);
                        }

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops later ticks from writing to tvGetCode after the screen is
        // destroyed.
        mTimer.cancel();
    }
}

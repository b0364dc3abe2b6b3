/*
 * Phone-number login screen that works in two modes, password or SMS verification code, switched
 * by a text button. A tap passes through inputCheck, which copies the trimmed inputs into fields.
 * login or loginByCode then posts them with the area-code label, and on success stores the user
 * info and token. Next rcLogin connects the RongIM client and, outside the share flow, fetches and
 * saves the ShanLiLang user id before opening MainActivity. A checked forget-password box during
 * code login first goes through SetLoginPwdActivity, and result code 21 resumes at rcLogin. The
 * loading dialog stays up along this chain until an error, the IM connect result or the returned
 * activity result dismisses it.
 */
package com.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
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
import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.account.wallet.PaymentPwdAboutActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.network.ServiceManager;
import com.cy.ychat.android.pojo.RequestAccount;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultUserInfo;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.rc.YChatAppContext;
import com.cy.ychat.android.util.FileUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.BottomMessageDialog;
import com.cy.ychat.android.view.CustomDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import okhttp3.Call;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_pwd)
    EditText edtPwd;
    @BindView(R.id.flyt_pwd_login)
    LinearLayout flytPwdLogin;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.flyt_code_login)
    LinearLayout flytCodeLogin;
    @BindView(R.id.tv_change_login_way)
    TextView tvChangeLoginWay;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.forget_password)
    LinearLayout forgetPassword;
    @BindView(R.id.ch_forget_password)
    AppCompatCheckBox chForgetPassword;
    @BindView(R.id.tv_message_way)
    TextView messageWay;
    /**
     * Shown at the start of a login request; success paths leave it open, so rcLogin or
     * onActivityResult is what finally dismisses it.
     */
    MaterialDialog mDlgLogining;
    /**
     * Written only by inputCheck and read later by the request methods and rcLogin, so each
     * request uses the values from the last check.
     */
    String mStrPhoneNumber;
    String mStrPwd;
    private String mStrCode;
    /**
     * The BottomMessageDialog receives this array when it is built in init; the option callback
     * later assigns new arrays to the field.
     */
    private String[] areaInfo = {"台湾", "+886"};
    private BottomMessageDialog mDlgMessageWay;
    /**
     * Collects the Rx request that rcLogin starts, so onDestroy can dispose it if the screen
     * closes first.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    @BindView(R.id.tv_tip)
    TextView mTips;
    /**
     * A non-empty value marks the share flow, which changes back navigation and what happens after
     * a successful connect.
     */
    String type;


    /**
     * A 60-second countdown with 1-second ticks, started only after the server accepts a code
     * request; tvGetCode stays disabled until onFinish. Example: with 42,300 ms left, 42300 / 1000
     * gives 42, so the label shows 42 before the resend text.
     */
    private CountDownTimer mTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            if (millisUntilFinished != 0) {
                tvGetCode.setText(millisUntilFinished / 1000 + "s后重新发送");
            }
        }

        @Override
        public void onFinish() {
            tvGetCode.setEnabled(true);
            tvGetCode.setText("发送验证码");
        }

    };
    /**
     * Updates the area dialog's two rows and the area button on the main thread. Message 0 shows
     * Taiwan/+886 in the dialog with +86 on the button; any other value shows mainland/+86 with
     * +886 on the button, so the dialog always offers the code that is not selected.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                TextView mTvArea = (TextView) mDlgMessageWay.findViewById(R.id.tv_area);
                TextView mTvNumber = (TextView) mDlgMessageWay.findViewById(R.id.tv_number);
                mTvArea.setText("台湾");
                mTvNumber.setText("+886");
                messageWay.setText("+86");
            } else {
                TextView mTvArea = (TextView) mDlgMessageWay.findViewById(R.id.tv_area);
                TextView mTvNumber = (TextView) mDlgMessageWay.findViewById(R.id.tv_number);
                mTvArea.setText("中国大陆");
                mTvNumber.setText("+86");
                messageWay.setText("+886");
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // A missing or empty extra becomes "", so later TextUtils.isEmpty checks on type never see
        // null.
        type = TextUtils.isEmpty(getIntent().getStringExtra("SHARE_TYPE")) ? "" : getIntent().getStringExtra("SHARE_TYPE");
        init();
    }

    private void init() {
        tvTitle.setText("登录");
        mDlgLogining = CustomDialog.loading(this, "登录中...");
        // If a user was saved earlier, the phone field is filled in and focus moves straight to
        // the password.
        UserInfo mUserInfo = DataManager.getInstance().getUserInfo(mActivity, false, null);
        if (mUserInfo != null) {
            edtPhone.setText(mUserInfo.getMobilePhone());
            edtPwd.requestFocus();
        }
        mDlgMessageWay = new BottomMessageDialog(LoginActivity.this, areaInfo, new BottomMessageDialog.OnOptionClickListener() {
            @Override
            public void onOptionClick(BottomMessageDialog item, int position) {

                // Positions 0 and 1 run the same toggle. If the button reads +86 it switches to
                // +886 and the dialog is told to offer +86 with message 1; otherwise it switches
                // to +86 and message 0 makes the dialog offer +886.
                switch (position) {
                    case 1:
                        if (messageWay.getText().toString().trim().equals("+86")) {
                            messageWay.setText("+886");
                            areaInfo = new String[]{"中国大陆", "+86"};
                            mHandler.sendEmptyMessage(1);
                            mDlgMessageWay.cancel();
                        } else {
                            messageWay.setText("+86");
                            areaInfo = new String[]{"台湾", "+886"};
                            mDlgMessageWay.cancel();
                            mHandler.sendEmptyMessage(0);
                        }
                        break;
                    case 0:
                        if (messageWay.getText().toString().trim().equals("+86")) {
                            messageWay.setText("+886");
                            areaInfo = new String[]{"中国大陆", "+86"};
                            mHandler.sendEmptyMessage(1);
                            mDlgMessageWay.cancel();
                        } else {
                            messageWay.setText("+86");
                            areaInfo = new String[]{"台湾", "+886"};
                            mDlgMessageWay.cancel();
                            mHandler.sendEmptyMessage(0);
                        }
                        break;

                }
                // Runs for every position, after the branch has already cancelled the dialog.
                item.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In the share flow, back clears the whole activity stack instead of returning to the
        // previous screen.
        if (!TextUtils.isEmpty(type)) {
            YChatAppContext.getInstance().popAllActivity();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.llyt_back, R.id.tv_get_code, R.id.tv_change_login_way, R.id.tv_login,
            R.id.tv_message_way})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                if (!TextUtils.isEmpty(type)) {
                    YChatAppContext.getInstance().popAllActivity();
                } else {
                    finish();
                }
                break;
            case R.id.tv_get_code:
                // Only the phone is checked before a code request. The button is disabled first to
                // block repeat requests, and getCode enables it again if the request fails.
                if (inputCheck(true, false, false)) {
                    tvGetCode.setEnabled(false);
                    getCode();
                }
                break;
            case R.id.tv_change_login_way:
                // The current mode is read from the button's label, which always names the other
                // mode. Switching to code login also shows the forget-password row, and the tip
                // text changes with the mode.
                if ("验证码登录".equals(tvChangeLoginWay.getText().toString().trim())) {
                    flytPwdLogin.setVisibility(View.GONE);
                    flytCodeLogin.setVisibility(View.VISIBLE);
                    forgetPassword.setVisibility(View.VISIBLE);
                    tvChangeLoginWay.setText("密码登录");
                    mTips.setText("验证码有效期1分钟");
                } else {
                    flytPwdLogin.setVisibility(View.VISIBLE);
                    flytCodeLogin.setVisibility(View.GONE);
                    forgetPassword.setVisibility(View.GONE);
                    tvChangeLoginWay.setText("验证码登录");
                    mTips.setText("请填写手机号密码完成登录");
                }
                break;
            case R.id.tv_login:
                // Here the mode comes from which container is visible, not from the label.
                // Password login checks phone and password; code login checks phone and code.
                if (flytCodeLogin.getVisibility() == View.VISIBLE) {
                    if (inputCheck(true, false, true)) {
                        loginByCode();
                    }
                } else {
                    if (inputCheck(true, true, false)) {
                        login();
                    }
                }
                break;
            case R.id.tv_message_way:
                mDlgMessageWay.show();
                break;
        }
    }


    /**
     * Always copies the trimmed phone, password and code into fields that the request methods read
     * afterwards. The phone must not be empty when checked; password and code each need at least
     * 6 characters when checked, with no upper bound.
     */
    private boolean inputCheck(boolean account, boolean pwd, boolean code) {

        mStrPhoneNumber = edtPhone.getText().toString().trim();
        mStrPwd = edtPwd.getText().toString().trim();
        mStrCode = edtCode.getText().toString().trim();
        if (account) {
            if (mStrPhoneNumber.length() == 0) {
                ToastUtils.showShort(mActivity, "手机号格式不正确");
                return false;
            }
        }
        if (pwd) {
            if (mStrPwd.length() < 6) {
                ToastUtils.showShort(mActivity, "密码格式不正确");
                return false;
            }
        }
        if (code) {
            if (mStrCode.length() < 6) {
                ToastUtils.showShort(mActivity, "验证码格式不正确");
                return false;
            }
        }

        return true;
    }


    /**
     * Sends the password as its MD5 hash from FileUtils, and the area code as the button text, for
     * example "+86". On a network error or a failed result the loading dialog closes; on success
     * it stays open for rcLogin.
     */
    private void login() {
        mDlgLogining.show();
        RequestAccount account = new RequestAccount(mActivity);
        account.setMobilePhone(mStrPhoneNumber);
        account.setAreaCode(messageWay.getText().toString().trim());
        account.setPassword(FileUtils.MD5(mStrPwd));
        account.setDeviceUUID(DataManager.getInstance().readDeviceUUID(mActivity));

        HttpUtils.postJson(Consts.LOGIN_PWD_PATH, account, new HttpUtils.ResultCallback<ResultUserInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
                mDlgLogining.dismiss();
            }

            @Override
            public void onResponse(Call call, ResultUserInfo result) {
                if (result.isSuccessful()) {

                    UserInfo userInfo = result.getData();
                    DataManager.getInstance().saveUserInfo(mActivity, userInfo);
                    DataManager.getInstance().saveToken(mActivity, userInfo.getToken());
                    rcLogin(userInfo);


                } else {
                    mDlgLogining.dismiss();
                    ResultBase.handleError(mActivity, result);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Same flow as login, but it sends the verification code instead of a password hash and can
     * branch to setting a new password.
     */
    private void loginByCode() {
        mDlgLogining.show();
        final RequestAccount account = new RequestAccount(mActivity);
        account.setMobilePhone(mStrPhoneNumber);
        account.setVerificationCode(mStrCode);
        account.setAreaCode(messageWay.getText().toString().trim());
        account.setDeviceUUID(DataManager.getInstance().readDeviceUUID(mActivity));
        HttpUtils.postJson(Consts.LOGIN_CODE_PATH, account, new HttpUtils.ResultCallback<ResultUserInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
                mDlgLogining.dismiss();
            }

            @Override
            public void onResponse(Call call, ResultUserInfo result) {
                if (result.isSuccessful()) {
                    UserInfo userInfo = result.getData();
                    DataManager.getInstance().saveUserInfo(mActivity, userInfo);
                    DataManager.getInstance().saveToken(mActivity, userInfo.getToken());

                    // With the forget-password box checked, the IM connection waits.
                    // SetLoginPwdActivity gets the one-time guid, token and user under request
                    // code 12, and onActivityResult continues the login.
                    if (chForgetPassword.isChecked()) {
                        Intent intent = new Intent(mActivity, SetLoginPwdActivity.class);
                        intent.putExtra("guid", userInfo.getDisposableGuid());
                        intent.putExtra("token", userInfo.getToken());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("user", userInfo);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 12);
                    } else {
                        rcLogin(userInfo);
                    }
                } else {
                    mDlgLogining.dismiss();
                    ResultBase.handleError(mActivity, result);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Connects to the IM service with the user's IM token; this is the last step shared by
     * password login, code login and the return from SetLoginPwdActivity.
     */
    private void rcLogin(final UserInfo info) {
        //连接融云服务器
        RongIM.connect(info.getImToken(), new RongIMClient.ConnectCallback() {

            /**
             * 连接融云成功
             * @param userId 用户 Id
             */
            @Override
            public void onSuccess(String userId) {
                mDlgLogining.dismiss();
                // In the share flow the caller gets RESULT_OK and this screen closes, skipping the
                // payment-password prompt and the ShanLiLang request.
                if (!TextUtils.isEmpty(type)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // A value of 0 means no payment password is set. The setup screen opens now,
                    // and later the subscriber skips MainActivity because that launch is limited
                    // to a nonzero value.
                    if (info.getIsSetPayPassword() == 0) {
                        Intent intent = new Intent(mActivity, PaymentPwdAboutActivity.class);
                        intent.putExtra("option_type", PaymentPwdAboutActivity.OptionType.SET);
                        startActivity(intent);
                    }
                    // Code login never required a valid password, so that path sends the fixed
                    // string "000000" instead of mStrPwd.
                    String pwd = mStrPwd;
                    if (flytCodeLogin.getVisibility() == View.VISIBLE) {
                        pwd = "000000";
                    }
                    // The request runs on the io scheduler and its result is handled on the main
                    // thread, so the views and startActivity can be used in the subscriber; the
                    // "2" argument is passed as a fixed value.
                    Disposable disposable = ServiceManager.getGoodsService().getUserIdForShanLiLang(info.getUserId(), mStrPhoneNumber, "2", pwd)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(response -> {
                                response.handleResult(() -> {
                                    // The ShanLiLang id is saved only when the response carries
                                    // data; with no data, nothing is saved and MainActivity is not
                                    // opened.
                                    if (response.getData() != null) {
                                        //登录成功，将山丽岚user_id存在本地
                                        String user_id = response.getData().getUserId();
                                        DataManager.getInstance().saveShanLiLangUserId(LoginActivity.this, user_id);
                                        if (info.getIsSetPayPassword() != 0) {
                                            startActivity(new Intent(mActivity, MainActivity.class));
                                            finish();
                                        }
                                    }

                                });
                            }, throwable -> ToastUtils.showShort(mActivity, "当前网络不佳"));
                    // With a pay password set, MainActivity opens once the id is saved; onDestroy disposes this request.
                    disposables.add(disposable);
                }
            }

            /**
             * 连接融云失败
             * @param errorCode 错误码
             */
            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                // An incorrect token gets a fixed message, and every other error code shows its
                // enum name. Both branches close the loading dialog so the user can try again.
                if (errorCode.equals(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT)) {
                    mDlgLogining.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(mActivity, "Token错误");
                        }
                    });
                } else {
                    mDlgLogining.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(mActivity, errorCode.toString());
                        }
                    });
                }
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {

            }
        });
    }

    /**
     * Asks the server to send a code to the checked phone with area code and type "1". Only a
     * successful response starts the countdown; an error or a failed result re-enables the button
     * right away.
     */
    private void getCode() {

        RequestAccount account = new RequestAccount(this);
        account.setMobilePhone(mStrPhoneNumber);
        account.setAreaCode(messageWay.getText().toString().trim());
        account.setType("1");
        HttpUtils.postJson(Consts.SEND_VER_CODE_PATH, account, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
                tvGetCode.setEnabled(true);
            }

            @Override
            public void onResponse(Call call, ResultBase result) {
                if (result.isSuccessful()) {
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
        // Cancelling the timer stops onTick and onFinish from touching views after destroy;
        // disposing the set cancels any pending ShanLiLang request.
        mTimer.cancel();
        if (disposables!=null&&!disposables.isDisposed()){
            disposables.dispose();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The loading dialog closes for any result, but only result code 21 continues the login.
        // Any other code leaves the user on this screen with the user info and token already saved
        // by loginByCode.
        mDlgLogining.dismiss();
        if (resultCode == 21) {
            // For code 21 the returned intent must carry the user under "user". Its one-time guid
            // is cleared before the user is saved, so the stored copy has no guid when rcLogin
            // connects.
            UserInfo result = (UserInfo) data.getSerializableExtra("user");
            result.setDisposableGuid(null);

            DataManager.getInstance().saveUserInfo(mActivity, result);
            DataManager.getInstance().saveToken(mActivity, result.getToken());
            rcLogin(result);
        }
    }

}

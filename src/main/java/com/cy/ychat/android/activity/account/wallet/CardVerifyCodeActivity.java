/*
 * Screen where the user enters an SMS code, either to bind a bank card (CodeUseType 1) or to
 * confirm a top-up payment (CodeUseType 2); the mode, account number and order info come from the
 * launching intent. The get-code view asks the matching endpoint for a new SMS and drives a
 * 60-second countdown. The confirm view checks that the code is non-empty and then requires a face
 * check before the code is sent. When AppManager reports a first-time face auth,
 * FaceAuthorizationActivity runs first and onActivityResult resumes afterwards. Otherwise aliface
 * runs at once: it gets a certifyId, runs ZIMFacade verify, and only on success posts the bind or
 * pay confirmation.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.aliyunface.api.ZIMCallback;
import com.aliyun.aliyunface.api.ZIMFacade;
import com.aliyun.aliyunface.api.ZIMFacadeBuilder;
import com.aliyun.aliyunface.api.ZIMResponse;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.activity.FaceAuthorizationActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.AppManager;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.AgreeConfirmReq;
import com.cy.ychat.android.pojo.AgreesmsReq;
import com.cy.ychat.android.pojo.FaceAuthenticationReq;
import com.cy.ychat.android.pojo.PayApplyAgreeReturnInfo;
import com.cy.ychat.android.pojo.PaySMSAgree;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultFaceAuthInfo;
import com.cy.ychat.android.pojo.ResultPayApplyAgree;
import com.cy.ychat.android.pojo.SurePayReq;
import com.cy.ychat.android.rc.YChatAppContext;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;

import okhttp3.Call;

/**
 * 银行卡短信验证
 */

public class CardVerifyCodeActivity extends BaseActivity {

    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.edt_verify_code)
    EditText edtVerifyCode;

    private String acctno;    //账号
    /**
     * Holds the order number and thpinfo read from the PayOrderInfo extra. Pay mode needs them;
     * when this is null, getPayMessage and the pay branch of aliface return without sending a
     * request.
     */
    private PayApplyAgreeReturnInfo payApplyAgreeReturnInfo;

    private int type;    //1 绑卡，2 确认支付
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Read from the CodeUseType extra, with -1 as the default. Any value other than 1 or 2 makes
     * the get-code and confirm taps do nothing beyond the empty-code check.
     */
    private int codeUseType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        acctno = getIntent().getStringExtra("AcctNo");
        payApplyAgreeReturnInfo = getIntent().getParcelableExtra("PayOrderInfo");
        codeUseType = getIntent().getIntExtra("CodeUseType", -1);

        setContentView(R.layout.activity_card_verify_code);
        ButterKnife.bind(this);

        // Only pay mode changes the title; bind mode keeps the title from the layout.
        if (codeUseType == 2) {
            tvTitle.setText("请输入验证码");
        }

        // The countdown starts on entry. The get-code view shows a count until the first 60
        // seconds pass, and then onFinish restores its text and enables it.
        mTimer.start();
    }

    @OnClick({R.id.llyt_back, R.id.tv_get_code, R.id.tv_bind})
    public void onViewClicked(View view) {
        // The token is read on every click, back included, and passed on to whichever request
        // follows.
        String token = DataManager.getInstance().readToken(this);

        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.tv_get_code:
                switch (codeUseType) {
                    case 1:
                        getBindCardCode(token);
                        break;
                    case 2:
                        getPayMessage(token);
                        break;
                }
                break;
            case R.id.tv_bind:

                String code = edtVerifyCode.getText().toString();
                if (code.isEmpty()) {
                    ToastUtils.showShort(this, "请输入您收到的验证码");
                    return;
                }

                switch (codeUseType) {
                    case 1:
                        // type is stored in the field, not only passed as an argument, because
                        // onActivityResult needs it to resume the right action after
                        // FaceAuthorizationActivity returns.
                        type = 1;
                        bindCardCode(token, code, type);
                        break;
                    case 2:
                        type = 2;
                        //确认支付
                        surePay(token, code, type);
                        break;
                }

                break;
        }
    }

    private void bindCardCode(final String token, final String code, final int type) {
        // First-time users go through FaceAuthorizationActivity with request code 202; everyone
        // else goes straight to the face check.
        if (AppManager.getInstance().isFirstFaceAuth(mActivity)) {
            startActivityForResult(new Intent(mActivity, FaceAuthorizationActivity.class), 202);
        } else {
            aliface(token, code, type);
        }
    }

    //获取绑卡验证码
    private void getBindCardCode(final String token) {
        // Disabled while the request is in flight to block repeat sends. An error or a failed
        // response enables it again; on success it stays disabled until the restarted timer
        // finishes.
        tvGetCode.setEnabled(false);
        AgreesmsReq req = new AgreesmsReq(token, acctno);
        HttpUtils.postJson(Consts.AGREE_SMS, req, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
                tvGetCode.setEnabled(true);
            }

            @Override
            public void onResponse(Call call, ResultBase base) {
                if (base.isSuccessful()) {
                    mTimer.start();
                } else {
                    tvGetCode.setEnabled(true);
                    ResultBase.handleError(mActivity, base);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Counts down 60 seconds in one-second ticks. For example, 42,500 ms left gives 42500 / 1000 =
     * 42 (long division drops the remainder), so the view shows 42s后重新发送.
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
     * Makes three async steps in order: post the token and the ZIMFacade meta info to FACE_AUTH to
     * get a certifyId, run ZIMFacade verify with it, then send the confirm request that type
     * selects. A failure at any step shows a toast and stops, leaving the user on this screen.
     */
    private void aliface(final String token, final String code, final int type) {
        String metaInfos = ZIMFacade.getMetaInfos(getApplicationContext());
        FaceAuthenticationReq faceAuthenticationReq = new FaceAuthenticationReq();
        faceAuthenticationReq.setToken(token);
        faceAuthenticationReq.setMetainfo(metaInfos);


        HttpUtils.postJson(Consts.FACE_AUTH, faceAuthenticationReq, new HttpUtils.ResultCallback<ResultFaceAuthInfo>() {

            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showLong(getApplicationContext(), "失败");
            }

            @Override
            public void onResponse(Call call, ResultFaceAuthInfo response) {

                if (response.isSuccessful()) {

                    // The certifyId entry of the data map is turned into a string with toString,
                    // so its value must be non-null.
                    final String certifyId = response.getData().get("certifyId").toString();
                    ZIMFacadeBuilder.create(CardVerifyCodeActivity.this).verify(certifyId, true, new ZIMCallback() {
                        @Override
                        public boolean response(ZIMResponse zimResponse) {
                            // Only result code 1000 counts as a passed face check; a null response
                            // or any other code shows 认证失败.
                            if (zimResponse != null && 1000 == zimResponse.code) {

                                // type 1 confirms the card binding with the account number and SMS
                                // code; any other value takes the payment path.
                                if (type == 1) {
                                    AgreeConfirmReq agreeConfirmReq = new AgreeConfirmReq(token, acctno, code);
                                    HttpUtils.postJson(Consts.AGREE_CONFIRM, agreeConfirmReq, new HttpUtils.ResultCallback<ResultBase>() {
                                        @Override
                                        public void onError(Call call, Exception e) {
                                            e.printStackTrace();
                                            ToastUtils.showShort(mActivity, "当前网络不佳");
                                        }

                                        @Override
                                        public void onResponse(Call call, ResultBase response) {
                                            if (response.isSuccessful()) {
                                                // On success this asks YChatAppContext to pop
                                                // BindCardInfoActivity by class name, then shows the
                                                // toast and finishes this screen.
                                                YChatAppContext.getInstance().popActivity(BindCardInfoActivity.class.getName());
                                                ToastUtils.showShort(CardVerifyCodeActivity.this, "绑定成功");
                                                finish();
                                            } else {
                                                ResultBase.handleError(mActivity, response);
                                            }
                                        }

                                        @Override
                                        public void onFinish() {

                                        }
                                    });
                                } else {
                                    // Returning true ends the callback without sending anything
                                    // when no order info was passed in.
                                    if (payApplyAgreeReturnInfo == null) {
                                        return true;
                                    }
                                    SurePayReq surePayReq = new SurePayReq(token, acctno, payApplyAgreeReturnInfo.getOrderNo(), code, payApplyAgreeReturnInfo.getThpinfo());
                                    HttpUtils.postJson(Consts.SURE_PAY, surePayReq, new HttpUtils.ResultCallback<ResultPayApplyAgree>() {
                                        @Override
                                        public void onError(Call call, Exception e) {
                                            ToastUtils.showShort(mActivity, "当前网络不佳");
                                        }

                                        @Override
                                        public void onResponse(Call call, ResultPayApplyAgree response) {
                                            if (response.isSuccessful()) {
                                                // Success also needs resCode 0 in the payload. A
                                                // successful response with any other resCode shows
                                                // nothing and keeps the screen open.
                                                if (response.getData().getResCode() == 0) {
                                                    YChatAppContext.getInstance().popActivity(ChargeActivity.class.getName());
                                                    ToastUtils.showShort(CardVerifyCodeActivity.this, "充值成功");
                                                    finish();
                                                }
                                            } else {
                                                ResultBase.handleError(mActivity, response);
                                            }
                                        }

                                        @Override
                                        public void onFinish() {

                                        }
                                    });
                                }
                            } else {
                                ToastUtils.showLong(getApplicationContext(), "认证失败");
                            }
                            // The callback returns true on every path it reaches.
                            return true;
                        }
                    });
                } else {
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    //充值
    private void surePay(final String token, final String code, final int type) {
        // Uses the same gate as bindCardCode; the two differ only in the type that reaches
        // aliface.
        if (AppManager.getInstance().isFirstFaceAuth(mActivity)) {
            startActivityForResult(new Intent(mActivity, FaceAuthorizationActivity.class), 202);
        } else {
            aliface(token, code, type);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resumes only when FaceAuthorizationActivity returns result code 202. The code is read
        // again from the input field, the token from DataManager, and the stored type chooses bind
        // or pay.
        if (resultCode == 202) {
            String code = edtVerifyCode.getText().toString();
            String token = DataManager.getInstance().readToken(this);
            aliface(token, code, type);
        }
    }

    //获取支付验证码
    private void getPayMessage(final String token) {
        // Without order info there is nothing to request, and the get-code view stays enabled.
        if (payApplyAgreeReturnInfo == null) {
            return;
        }
        // Enabling and timer handling match getBindCardCode, except that a network error here only
        // prints the stack trace and shows no toast.
        tvGetCode.setEnabled(false);
        PaySMSAgree paySMSAgree = new PaySMSAgree(token, payApplyAgreeReturnInfo.getOrderNo(), acctno, payApplyAgreeReturnInfo.getThpinfo());
        HttpUtils.postJson(Consts.PAY_SMS_AGREE, paySMSAgree, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                tvGetCode.setEnabled(true);
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                if (response.isSuccessful()) {
                    mTimer.start();
                } else {
                    tvGetCode.setEnabled(true);
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so that no further ticks update tvGetCode after the activity is
        // destroyed.
        mTimer.cancel();
    }
}

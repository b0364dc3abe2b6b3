/*
 * Lets the user withdraw wallet money to a bank card. On start it loads the saved cards, taking
 * the first as the payout account, and loads the fee rate and wallet balance, from which it
 * derives the largest amount that still covers the fee. While the amount is typed, an input filter
 * keeps it a decimal with at most two places, and a watcher recomputes the fee and enables submit
 * only within that limit. Submitting checks the amount and card, asks PaymentPwdAboutActivity for
 * the payment password, posts a pre-withdraw check, runs face verification through ZIMFacade and
 * only then posts the bank withdrawal. Results of the launched screens return through
 * onActivityResult, keyed by request code.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aliyun.aliyunface.api.ZIMCallback;
import com.aliyun.aliyunface.api.ZIMFacade;
import com.aliyun.aliyunface.api.ZIMFacadeBuilder;
import com.aliyun.aliyunface.api.ZIMResponse;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.activity.FaceAuthorizationActivity;
import com.cy.ychat.android.activity.WebViewActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.common.FormatString;
import com.cy.ychat.android.manager.AppManager;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.BankCardListInfo;
import com.cy.ychat.android.pojo.FaceAuthenticationReq;
import com.cy.ychat.android.pojo.RequestPay;
import com.cy.ychat.android.pojo.ResultBankCardList;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultFaceAuthInfo;
import com.cy.ychat.android.pojo.ResultPay;
import com.cy.ychat.android.pojo.ResultPayAccount;
import com.cy.ychat.android.pojo.ResultRate;
import com.cy.ychat.android.pojo.WithdrawBankReq;
import com.cy.ychat.android.util.FileUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.BottomPopupDialog;
import com.cy.ychat.android.view.CustomDialog;

import java.text.DecimalFormat;
import java.util.List;

import okhttp3.Call;

/**
 * 提现界面
 */
public class WithdrawActivity extends BaseActivity {

    /**
     * Request code for BankCardListActivity opened in selection mode; its reply carries the extras
     * BankName and AcctNo, which onActivityResult reads.
     */
    private static final int CHOOSE_BANK_CARD_REQUEST = 18;

    /**
     * 绑定支付账号请求码
     */
    private final static int REQ_BIND_ACCOUNT = 1;
    /**
     * 校验支付密码
     */
    private final static int REQ_CHECK_PAY_PWD = 2;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_withdraw_type)
    ImageView ivWithdrawType;
    @BindView(R.id.tv_withdraw_type)
    TextView tvWithdrawType;
    @BindView(R.id.tv_msg_rate)
    TextView tvMsgRate;
    @BindView(R.id.flyt_withdraw_type)
    FrameLayout flytWithdrawType;
    @BindView(R.id.edt_withdraw_money)
    EditText edtWithdrawMoney;
    @BindView(R.id.tv_msg_money)
    TextView tvMsgMoney;
    @BindView(R.id.tv_msg_all)
    TextView tvMsgAll;
    @BindView(R.id.tv_withdraw)
    TextView tvWithdraw;

    private BottomPopupDialog mDlgWithdrawType;
    private MaterialDialog mDlgSubmit, mDlgLoading;

    private ResultPayAccount.Data mAccountData;
    // 提现手续费率
    private double mRate = 0.00d;
    // 提现方式：3=银行卡
    private int mWithdrawType = 1;

    /**
     * Account number of the chosen bank card. It stays empty until a card is loaded or picked, and
     * while it is empty a submit click opens card selection instead of continuing.
     */
    private String acctNo = "";
    // 钱包余额
    private long mAllMoney;
    // 提现金额
    private long mCashMoney;
    // 可提现零钱不包括手续费
    private long mMaxCashMoney;
    // 提示余额
    private String mStrMsgMoneySource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // Keeps the soft keyboard shown whenever this window is visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Binding must come before init, which writes to the bound views.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // 银行卡
        mWithdrawType = 3;
        // Shows the card placeholder until getPayAccount fills in the first saved card.
        ivWithdrawType.setImageResource(R.mipmap.qbcard_icon);
        tvWithdrawType.setText("请选择银行卡");

        // mDlgSubmit covers the final withdrawal post; mDlgLoading covers the fee-rate request
        // started at the end of init.
        mDlgSubmit = CustomDialog.loading(this, "提交中...");
        mDlgLoading = CustomDialog.loading(this);

        // The dialog offers one option, so only position 0 opens card selection; the dialog is
        // dismissed for every position.
        mDlgWithdrawType = new BottomPopupDialog(this, new String[]{"银行卡"}, new BottomPopupDialog.OnOptionClickListener() {
            @Override
            public void onOptionClick(BottomPopupDialog dialog, int position) {
                if (position == 0) {
                    Intent intent = new Intent(mActivity,BankCardListActivity.class).putExtra("IsClickable", true);
                    startActivityForResult(intent,CHOOSE_BANK_CARD_REQUEST);
                }
                dialog.dismiss();
            }
        });

        // Returning "" rejects an edit and returning null accepts it unchanged, so the field can
        // only hold a plain decimal with at most two places.
        edtWithdrawMoney.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                //不允许重复输入"."
                if (source.equals(".") && dest.toString().contains(".")) {
                    return "";
                }

                //第一个字符为"."时补"0"
                if (source.equals(".") && dest.toString().length() == 0) {
                    // A leading dot is replaced by "0.", so typing ".5" yields "0.5", which
                    // Double.valueOf in the watcher can then parse.
                    return "0.";
                }

                // 小数点后只允许两位
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    // sub includes the dot, so a length of 3 means two digits already follow it.
                    // For example, dest "12.34" gives ".34", and any further insertion is refused,
                    // even one before the dot.
                    String sub = dest.toString().substring(index);
                    if (sub.length() == 3) {
                        return "";
                    }
                }

                // Once the text is longer than eight characters, further insertions are refused,
                // which caps the field at nine characters.
                if (dest.toString().length() > 8) {
                    return "";
                }

                return null;
            }
        }});

        edtWithdrawMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is disabled on every change and re-enabled only when the new amount
                // passes the first check below.
                tvWithdraw.setEnabled(false);
                tvMsgMoney.setTextColor(getResources().getColor(R.color.grey5));
                if (s.length() > 0) {
                    // Converts the typed amount into hundredths, the unit it is compared in
                    // against mMaxCashMoney and mAllMoney. For example, "12.34" becomes 1234.
                    mCashMoney = Math.round(Double.valueOf(s.toString()) * 100);
                    double fee = mCashMoney * mRate / 100;
                    // The fee is mRate percent of the amount, truncated, plus a fixed 300. For
                    // example, 1234 at mRate 0.6 gives 7.404, so rate is 7 + 300 = 307.
                    long rate = (long) fee + 3 * 100;

                    // 如果有手续费，最少收1.10元
                    if (mRate != 0 && rate < 110) {
                        rate = 110;
                    }

                    // The link for withdrawing everything is hidden while an amount is present and
                    // shown again when the field is empty.
                    tvMsgAll.setVisibility(View.INVISIBLE);
                    // There are three cases. Within the fee-covering limit, submit is enabled and
                    // the fee is shown. Above the limit but within the balance, a dialog offers to
                    // set the limit instead. Above the balance, the message turns red.
                    if (mCashMoney <= mMaxCashMoney) {
                        tvWithdraw.setEnabled(true);
                        tvMsgMoney.setText("额外扣除¥" + FormatString.formatMoney(rate) + "手续费");
                    } else if(mCashMoney > mMaxCashMoney && mCashMoney <= mAllMoney) {
                        CustomDialog.alert(mActivity, "剩余零钱不足以支付提现手续费¥" + FormatString.formatMoney(rate) + "。当前最大可提现金额为¥" + FormatString.formatMoney(mMaxCashMoney) + "，是否要全部提现？", "全部提现", new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Setting the text runs this watcher again on the new value.
                                edtWithdrawMoney.setText(FormatString.formatMoney(mMaxCashMoney));
                            }
                        }).show();
                    } else {
                        tvMsgMoney.setTextColor(getResources().getColor(R.color.red1));
                        tvMsgMoney.setText("输入金额超过零钱余额");

                    }

                } else {
                    tvMsgAll.setVisibility(View.VISIBLE);
                    // Restores the balance text built in getRate; it is null until that request
                    // succeeds.
                    tvMsgMoney.setText(mStrMsgMoneySource);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        getPayAccount();
        getRate();
    }

    /**
     * 获取绑定的银行卡
     */
    private void getPayAccount() {
        String token = DataManager.getInstance().readToken(mActivity);
        HttpUtils.RequestParams pm = new HttpUtils.RequestParams();
        pm.add("token", token);
        pm.add("isSuccess", 1);
        // Requests the user's card list with isSuccess set to 1; only the first card returned is
        // used.
        HttpUtils.get(this, Consts.GET_BANK_CARD_LIST, pm,  new HttpUtils.ResultCallback<ResultBankCardList>() {
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call,ResultBankCardList response) {
                if(response.isSuccessful()){
                    List<BankCardListInfo> cardList=response.getData();
                    // An empty list keeps the placeholder and leaves acctNo as it was.
                    if(cardList.size()>0){
                        acctNo = cardList.get(0).getAcctno();
                        // Shows the last four digits, so acctNo must have at least four characters
                        // or substring throws.
                        String num = acctNo.substring(acctNo.length() - 4);
                        mWithdrawType = 3;
                        ivWithdrawType.setImageResource(R.mipmap.qbcard_icon);
                        tvWithdrawType.setText(cardList.get(0).getBankname()+"(" +num+")");
                    }else{
                        mWithdrawType = 3;
                        ivWithdrawType.setImageResource(R.mipmap.qbcard_icon);
                        tvWithdrawType.setText("请选择银行卡");
                    }
                }else {
                    // Failed responses go to ResultBase.handleError, while network errors in
                    // onError are only printed.
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 获取费率
     */
    private void getRate() {
        // The loading dialog stays up until onFinish dismisses it.
        mDlgLoading.show();

        HttpUtils.get(mActivity, Consts.GET_WHITHDRAW_CASH_FEE_RATE_PATH, new HttpUtils.ResultCallback<ResultRate>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
                // Without the rate and balance the limits cannot be computed, so the screen closes
                // on a network error as well as on a failed response.
                finish();
            }

            @Override
            public void onResponse(Call call,ResultRate response) {
                if (response.isSuccessful()) {
                    // The balance is compared directly with mCashMoney, so it is taken in
                    // hundredths as well.
                    mAllMoney = response.getData().getWallet();
                    mStrMsgMoneySource = "零钱余额¥ " + FormatString.formatMoney(mAllMoney) + "，";

                    tvMsgMoney.setText(mStrMsgMoneySource);
                    mRate = response.getData().getWithdrawCashCashRate();
                    double fee = mAllMoney * mRate / 100;
                    // The fee for the whole balance uses the same formula as the watcher. For
                    // example, mAllMoney 10000 at mRate 0.6 gives 60 + 300 = 360.
                    long rate = (long) fee + 3 * 100;
                    if (mRate > 0 && rate < 10) {
                        rate = 10;
                    }
                    // The pattern "0.##" drops trailing zeros, so a rate of 0.6 shows as 0.6 and
                    // 1.0 shows as 1.
                    tvMsgRate.setText("提现手续费率" + new DecimalFormat("0.##").format(mRate) + "%+1元通道费+2元人脸验证费");
                    // The limit leaves room for that fee: 10000 - 360 = 9640. The watcher only
                    // enables submit for amounts up to this value.
                    mMaxCashMoney = mAllMoney - rate;
                } else {
                    ResultBase.handleError(mActivity, response);
                    finish();
                }

            }

            @Override
            public void onFinish() {
                mDlgLoading.dismiss();
            }
        });
    }

    /**
     * 提交提现申请
     */
    private void withdraw(String pwd) {
        // The password is kept in pwdStorage because the face-authorization screen may run first,
        // and onActivityResult then resumes with the stored value.
        pwdStorage=pwd;
        // When isFirstFaceAuth reports true, FaceAuthorizationActivity is shown under request code
        // 202. If it returns result code 202, onActivityResult calls aliface with the stored
        // password.
        if (!AppManager.getInstance().isFirstFaceAuth(mActivity)) {
            aliface(pwd);
        } else {
            startActivityForResult(new Intent(mActivity, FaceAuthorizationActivity.class), 202);
        }
    }

    private String pwdStorage = "";
    private void aliface(String pwd){
        // The device meta info from ZIMFacade is posted together with the login token to obtain a
        // certifyId for this verification.
        String metainfo = ZIMFacade.getMetaInfos(getApplicationContext());
        String token = DataManager.getInstance().readToken(this);
        FaceAuthenticationReq req = new FaceAuthenticationReq();
        req.setToken(token);
        req.setMetainfo(metainfo);

        HttpUtils.postJson(Consts.FACE_AUTH, req, new HttpUtils.ResultCallback<ResultFaceAuthInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showLong(getApplicationContext(), "失败");
            }

            @Override
            public void onResponse(Call call,ResultFaceAuthInfo response) {
                if (response.isSuccessful()) {
                    // certifyId is read from the response map and passed to verify, whose callback
                    // below receives the result.
                    String certifyId = response.getData().get("certifyId").toString();
                    boolean isVerify = true;
                    // 获取ZIMFacade实例
                    ZIMFacade zimFacade = ZIMFacadeBuilder.create(WithdrawActivity.this);
                    // 调用 verify 接口，回调中的 ZIMResponse 包含认证结果
                    zimFacade.verify(certifyId, isVerify, new ZIMCallback() {
                        @Override
                        public boolean response(ZIMResponse response) {
                            // Only code 1000 counts as a passed verification. A null response or
                            // any other code shows a failure toast, and nothing is submitted.
                            if (response != null && 1000 == response.code) {

                                mDlgSubmit.show();
                                // Non-bank types post to the general withdraw path with their cash
                                // type; type 3 takes the bank path below with the selected acctNo.
                                if (mWithdrawType != 3) {
                                    RequestPay rs = new RequestPay(mActivity);
                                    rs.setCashType(mWithdrawType);
                                    rs.setMoney(mCashMoney);
                                    // The password goes through FileUtils.MD5 before sending,
                                    // here, in the bank branch and in the pre-withdraw request.
                                    rs.setPayPassword(FileUtils.MD5(pwd));

                                    HttpUtils.postJson(Consts.WITHDRAW_CASH_PATH, rs, new HttpUtils.ResultCallback<ResultPay>() {
                                        @Override
                                        public void onError(Call call, Exception e) {
                                            ToastUtils.showShort(mActivity, "当前网络不佳");
                                        }

                                        @Override
                                        public void onResponse(Call call,ResultPay response) {
                                            if (response.isSuccessful()) {
                                                ToastUtils.showShort(mActivity, "提现申请成功");
                                                // RESULT_OK tells the launching screen that the
                                                // withdrawal was accepted before this one closes.
                                                setResult(RESULT_OK);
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
                                } else {//银行卡
                                    WithdrawBankReq reqe = new WithdrawBankReq();
                                    reqe.setToken(DataManager.getInstance().readToken(getApplicationContext()));
                                    reqe.setAcctno(acctNo);
                                    reqe.setMoney(mCashMoney);
                                    reqe.setPayPassword(FileUtils.MD5(pwd));
                                    HttpUtils.postJson(Consts.WITHDRAW_BANK_CASH_PATH, reqe, new HttpUtils.ResultCallback<ResultBase>() {
                                        @Override
                                        public void onError(Call call,Exception e) {
                                            ToastUtils.showShort(mActivity, "当前网络不佳");
                                        }

                                        @Override
                                        public void onResponse(Call call,ResultBase response) {
                                            if(response.isSuccessful()){
                                                ToastUtils.showShort(mActivity,"提现申请成功");
                                                setResult(RESULT_OK);
                                                finish();
                                            }else {
                                                ResultBase.handleError(mActivity, response);
                                            }

                                        }

                                        @Override
                                        public void onFinish() {
                                            mDlgSubmit.dismiss();
                                        }
                                    });
                                }
                            } else {
                                ToastUtils.showLong(getApplicationContext(), "认证失败");
                            }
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

    @OnClick({R.id.tv_cancel, R.id.iv_more, R.id.flyt_withdraw_type, R.id.tv_msg_all, R.id.tv_withdraw})
    public void onViewClicked(View view) {
        // Every clickable bound view reaches this switch through the listeners set at bind time,
        // and the case is chosen by view id.
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_more: {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("url", Consts.WITHDRAW_ARGEEMENT_URL);
                intent.putExtra("title", "提现说明");
                startActivity(intent);
                break;
            }
            case R.id.flyt_withdraw_type: {
                startActivityForResult(new Intent(mActivity,BankCardListActivity.class)
                        .putExtra("IsClickable", true),CHOOSE_BANK_CARD_REQUEST);
                break;
            }
            case R.id.tv_msg_all:
                // Filling the field triggers the text watcher, which recomputes the fee for the
                // new amount.
                edtWithdrawMoney.setText(FormatString.formatMoney(mMaxCashMoney));
                break;
            case R.id.tv_withdraw: {
                // Amounts below 100 hundredths, that is below 1 yuan, are refused before any
                // account check.
                if (mCashMoney < 100) {
                    CustomDialog.alert(mActivity, "提现金额不得少于1元。", "确定", null).show();
                    return;
                }

                if (mWithdrawType == 1 && TextUtils.isEmpty(mAccountData.getAlipayAccount())) {
                    ToastUtils.showShort(this, "请先绑定支付账号");
                    startActivityForResult(new Intent(this, PayAccountActivity.class), REQ_BIND_ACCOUNT);
                    return;
                }

                if (mWithdrawType == 2 && TextUtils.isEmpty(mAccountData.getWeixinAccount())) {
                    ToastUtils.showShort(this, "请先绑定支付账号");
                    startActivityForResult(new Intent(this, PayAccountActivity.class), REQ_BIND_ACCOUNT);
                    return;
                }

                // A bank withdrawal needs a chosen card; without one, card selection opens and its
                // result fills acctNo.
                if (mWithdrawType == 3){
                    if (TextUtils.isEmpty(acctNo)){
                        ToastUtils.showShort(this, "您还未选择银行卡");
                        startActivityForResult(new Intent(mActivity,BankCardListActivity.class)
                                .putExtra("IsClickable", true),CHOOSE_BANK_CARD_REQUEST);
                        return;
                    }
                }


                // Opens the password check, which returns the entered password as the extra "pwd"
                // with RESULT_OK under REQ_CHECK_PAY_PWD.
                Intent intent = new Intent(this, PaymentPwdAboutActivity.class);
                intent.putExtra("option_type", PaymentPwdAboutActivity.OptionType.CHECK);
                startActivityForResult(intent, REQ_CHECK_PAY_PWD);
                break;
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The face-authorization screen signals success with result code 202, which is not
        // RESULT_OK. It is therefore handled apart from the switch and resumes aliface with the
        // stored password.
        if (requestCode == 202 && resultCode == 202) aliface(pwdStorage);
        // Cancelled or failed results from any other screen are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_BIND_ACCOUNT:
                    getPayAccount();
                    break;
                case REQ_CHECK_PAY_PWD:
                    final String finalPwd=data.getStringExtra("pwd");
                    WithdrawBankReq reqe = new WithdrawBankReq();
                    reqe.setToken(DataManager.getInstance().readToken(getApplicationContext()));
                    reqe.setAcctno(acctNo);
                    reqe.setMoney(mCashMoney);
                    reqe.setPayPassword(FileUtils.MD5(finalPwd));
                    // The pre-withdraw request sends the same token, card, amount and hashed
                    // password as the final one. Only when it succeeds does withdraw start face
                    // verification.
                    HttpUtils.postJson(Consts.PRE_WITHDRAW_CASH_PATH, reqe, new HttpUtils.ResultCallback<ResultBase>() {
                        @Override
                        public void onError(Call call,Exception e) {
                            ToastUtils.showShort(mActivity, "当前网络不佳");
                        }

                        @Override
                        public void onResponse(Call call,ResultBase response) {
                            if (response.isSuccessful()) {
                                // finalPwd is passed on so the final request can hash it again
                                // after verification.
                                withdraw(finalPwd);

                            } else {
                                ResultBase.handleError(mActivity, response);
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                    break;
                case CHOOSE_BANK_CARD_REQUEST:
                    String bankName = data.getStringExtra("BankName");
                    acctNo = data.getStringExtra("AcctNo");
                    // Uses the same four-digit suffix as getPayAccount, so the returned AcctNo
                    // must have at least four characters.
                    String num = acctNo.substring(acctNo.length() - 4);
                    mWithdrawType = 3;
                    ivWithdrawType.setImageResource(R.mipmap.qbcard_icon);
                    tvWithdrawType.setText(bankName+"(" +num+")");
                    break;
            }

        }
    }
}

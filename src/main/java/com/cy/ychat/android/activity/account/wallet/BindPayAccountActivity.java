/*
 * Lets the user bind or rebind a payout account of one of two kinds, starting from account data
 * passed in under ACCOUNT_INFO. init fills the form and masks an already bound account and name. A
 * Complete or Rebind click runs inputCheck, which validates the input, stores the values and opens
 * PaymentPwdAboutActivity in CHECK mode. When that screen returns RESULT_OK, onActivityResult
 * passes its disposableGuid to bindAccount. bindAccount posts the stored values and finishes with
 * RESULT_OK on success.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.common.FormatString;
import com.cy.ychat.android.pojo.RequestPay;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultPayAccount;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.RegexUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import okhttp3.Call;

public class BindPayAccountActivity extends BaseActivity {

    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_complete)
    TextView tvComplete;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.edt_account)
    EditText edtAccount;
    @BindView(R.id.iv_clear_account)
    ImageView ivClearAccount;
    @BindView(R.id.edt_real_name)
    EditText edtRealName;
    @BindView(R.id.iv_clear_real_name)
    ImageView ivClearRealName;
    @BindView(R.id.tv_rebind)
    TextView tvRebind;

    /**
     * Intent extra keys: callers put the type int under TYPE and a serializable
     * ResultPayAccount.Data under ACCOUNT_INFO.
     */
    public static final String TYPE = "type";
    public static final String ACCOUNT_INFO = "account_info";

    /**
     * A value of 1 selects the alipay getters, hints and path everywhere. init defaults to 1 when
     * the extra is absent, and any other value takes the weixin branch.
     */
    private int mType;

    /**
     * Shown by bindAccount and dismissed in the request's onFinish, so it closes after both
     * success and error.
     */
    private MaterialDialog mDlgSubmit;

    /**
     * Values to submit: inputCheck sets them before the password screen opens, and bindAccount
     * reads them after it returns.
     */
    private String mStrAccount;
    private String mStrRealName;
    /** The bound account and name as first shown (masked); a field left so keeps its bound value. */
    private String mStrShownAccount, mStrShownRealName;

    /**
     * init and inputCheck read this without a null check, so the ACCOUNT_INFO extra must be
     * present.
     */
    private ResultPayAccount.Data mAccountData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_pay_account);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mType = getIntent().getIntExtra(TYPE, 1);
        mAccountData = (ResultPayAccount.Data) getIntent().getSerializableExtra(ACCOUNT_INFO);
        mDlgSubmit = CustomDialog.loading(this, "提交中...");

        edtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the field width steady while the clear icon
                // comes and goes. The icon's frame holds its word too, so the frame shows or hides.
                if (s.length() == 0)
                    ((View) ivClearAccount.getParent()).setVisibility(View.INVISIBLE);
                else
                    ((View) ivClearAccount.getParent()).setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtRealName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the account field: the clear icon's parent frame is hidden while
                // the name is empty.
                if (s.length() == 0)
                    ((View) ivClearRealName.getParent()).setVisibility(View.INVISIBLE);
                else
                    ((View) ivClearRealName.getParent()).setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // With no bound alipay account, the page is a fresh bind with Complete shown. Otherwise
        // Complete is hidden, Rebind is shown, and both fields are prefilled with masked values.
        if (mType == 1) {
            tvAccount.setText("支付宝");
            edtAccount.setHint("请输入支付宝账号");
            edtRealName.setHint("请输入支付宝账号对应的姓名");
            if (TextUtils.isEmpty(mAccountData.getAlipayAccount())) {
                tvTitle.setText("绑定支付宝账号");
                tvMsg.setText("只有绑定了正确的支付宝账号才可取现成功");
            } else {
                tvTitle.setText("支付宝账号");
                tvMsg.setVisibility(View.GONE);
                tvComplete.setVisibility(View.INVISIBLE);
                tvRebind.setVisibility(View.VISIBLE);
                String alipayAccount = mAccountData.getAlipayAccount();
                // Masks by account shape: a mobile number goes through hidePhoneNumber, an email
                // through hideEmail, and anything else through hideAccount.
                String showAlipayAccount = RegexUtils.isMobilePhoneNumber(alipayAccount) ?
                        FormatString.hidePhoneNumber(alipayAccount) :
                        RegexUtils.isEmail(alipayAccount) ?
                                FormatString.hideEmail(alipayAccount) :
                                FormatString.hideAccount(alipayAccount);
                edtAccount.setText(showAlipayAccount);
                edtRealName.setText(FormatString.hideAccount(mAccountData.getAlipayName()));
            }
        } else {
            tvAccount.setText("微信");
            edtAccount.setHint("请输入微信账号");
            edtRealName.setHint("请输入微信账号对应的姓名");
            if (TextUtils.isEmpty(mAccountData.getWeixinAccount())) {
                tvTitle.setText("绑定微信账号");
                tvMsg.setText("只有绑定了正确的微信账号才可取现成功");
            } else {
                tvTitle.setText("微信账号");
                tvMsg.setVisibility(View.GONE);
                tvComplete.setVisibility(View.INVISIBLE);
                tvRebind.setVisibility(View.VISIBLE);
            }
            // In the weixin branch these two lines sit outside the if, so the fields are filled
            // whether or not an account is bound, and the account is always masked with
            // hideAccount.
            edtAccount.setText(FormatString.hideAccount(mAccountData.getWeixinAccount()));
            edtRealName.setText(FormatString.hideAccount(mAccountData.getWeixinName()));
        }
        // Snapshots the prefilled text so inputCheck can recognise a field the user left as shown.
        // For a fresh alipay bind nothing was set, so both snapshots are empty strings, and
        // inputCheck's empty checks reject such input before any comparison.
        mStrShownAccount = edtAccount.getText().toString().trim();
        mStrShownRealName = edtRealName.getText().toString().trim();
    }

    @OnClick({R.id.llyt_back, R.id.tv_complete, R.id.iv_clear_account, R.id.iv_clear_real_name, R.id.tv_rebind})
    public void onViewClicked(View view) {
        // Complete and Rebind share one path, and both proceed only when inputCheck returns true.
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.iv_clear_account:
                // Clearing the text fires onTextChanged with a length of 0, which hides the icon's
                // frame again.
                edtAccount.setText(null);
                break;
            case R.id.iv_clear_real_name:
                edtRealName.setText(null);
                break;
            case R.id.tv_complete:
            case R.id.tv_rebind:
                if (inputCheck()) {
                    Intent intent = new Intent(this, PaymentPwdAboutActivity.class);
                    intent.putExtra("option_type", PaymentPwdAboutActivity.OptionType.CHECK);
                    // inputCheck has already stored the values to submit, so they are still held
                    // in this activity when the result comes back to onActivityResult.
                    startActivityForResult(intent, 1);
                }
                break;
        }
    }

    /**
     * Stores the trimmed input in fields that bindAccount reads later, so it must run before the
     * password screen opens. A field still showing the masked bound value stands for that value.
     */
    private boolean inputCheck() {
        mStrAccount = edtAccount.getText().toString().trim();
        mStrRealName = edtRealName.getText().toString().trim();
        if (mStrAccount.isEmpty()) {
            // The hint text doubles as the error message, so an empty field tells the user what to
            // enter.
            ToastUtils.showShort(this, edtAccount.getHint());
            return false;
        }
        if (mStrRealName.isEmpty()) {
            ToastUtils.showShort(this, edtRealName.getHint());
            return false;
        }
        // Example: a bound account shown masked and left as is equals mStrShownAccount, so the
        // real bound account is submitted instead of the masked text. Any edit that changes the
        // text sends what was typed.
        if (mStrAccount.equals(mStrShownAccount))
            mStrAccount = mType == 1 ? mAccountData.getAlipayAccount() : mAccountData.getWeixinAccount();
        if (mStrRealName.equals(mStrShownRealName))
            mStrRealName = mType == 1 ? mAccountData.getAlipayName() : mAccountData.getWeixinName();
        return true;
    }

    /**
     * Shows the loading dialog, then builds a RequestPay holding the guid returned by the password
     * screen and the stored values. It posts the request to the path chosen by mType.
     */
    private void bindAccount(String disposableGuid) {
        mDlgSubmit.show();
        RequestPay request = new RequestPay(this);
        request.setDisposableGuid(disposableGuid);
        String url;
        if (mType == 1) {
            url = Consts.SET_ALIPAY_ACCOUNT_PATH;
            request.setAlipayAccount(mStrAccount);
            request.setAlipayName(mStrRealName);
        } else {
            url = Consts.SET_WX_ACCOUNT_PATH;
            request.setWeixinAccount(mStrAccount);
            request.setWeixinName(mStrRealName);
        }
        HttpUtils.postJson(url, request, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                // On a network error the form stays open so the user can try again, and onFinish
                // still closes the dialog.
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                if (response.isSuccessful()) {
                    ToastUtils.showShort(mActivity, "设置成功");
                    // Sets RESULT_OK for whichever activity started this screen for a result, then
                    // closes it.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // A response that is not successful goes to ResultBase.handleError and the
                    // form stays open.
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {
                mDlgSubmit.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the password screen leads to binding; any other result leaves the
        // form unchanged.
        if (resultCode == RESULT_OK) {
            bindAccount(data.getStringExtra("disposableGuid"));
        }
    }
}

/*
 * Shows which WeChat and Alipay accounts the user has bound, with the account names masked, and
 * opens the binding screen for each. init shows a loading dialog and calls getPayAccount, whose
 * callback fills mAccountData and the two text views and then dismisses the dialog. Tapping a row
 * passes mAccountData to the bind screen. A RESULT_OK from that screen is passed up to this
 * screen's caller and starts another fetch.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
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
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultPayAccount;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.RegexUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import okhttp3.Call;

public class PayAccountActivity extends BaseActivity {

    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.tv_wx)
    TextView tvWx;
    @BindView(R.id.flyt_wx)
    FrameLayout flytWx;
    @BindView(R.id.tv_alipay)
    TextView tvAlipay;
    @BindView(R.id.flyt_alipay)
    FrameLayout flytAlipay;

    /**
     * Last account data from the server. It is null until the first successful response and is
     * passed unchanged to the bind screens.
     */
    private ResultPayAccount.Data mAccountData;
    private MaterialDialog mDlgLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_account);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mDlgLoading = CustomDialog.loading(this);
        mDlgLoading.show();
        getPayAccount();
    }

    private void getPayAccount() {
        // On a network error or an unsuccessful result the screen shows a message and closes
        // itself.
        HttpUtils.get(mActivity, Consts.GET_PAY_ACCOUNT_PATH, new HttpUtils.ResultCallback<ResultPayAccount>() {


            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
                finish();
            }

            @Override
            public void onResponse(Call call, ResultPayAccount result) {
                if (result.isSuccessful()) {
                    mAccountData = result.getData();

                    // An empty account leaves its text view unchanged, so it keeps the layout text
                    // or the value from an earlier fetch.
                    if (!TextUtils.isEmpty(mAccountData.getWeixinAccount())) {
                        tvWx.setText(FormatString.hideAccount(mAccountData.getWeixinAccount()));
                    }
                    if (!TextUtils.isEmpty(mAccountData.getAlipayAccount())) {
                        String account = mAccountData.getAlipayAccount();
                        // Alipay accounts are masked by kind, with the phone test run first: a
                        // mobile number uses hidePhoneNumber, an email uses hideEmail, and
                        // anything else uses hideAccount.
                        if (RegexUtils.isMobilePhoneNumber(account)) {
                            account = FormatString.hidePhoneNumber(account);
                        } else if (RegexUtils.isEmail(account)) {
                            account = FormatString.hideEmail(account);
                        } else {
                            account = FormatString.hideAccount(account);
                        }
                        tvAlipay.setText(account);
                    }

                } else {
                    ResultBase.handleError(mActivity, result);
                    finish();
                }
            }

            @Override
            public void onFinish() {
                // Dismisses the dialog shown in init; a refresh from onActivityResult does not
                // show the dialog again.
                mDlgLoading.dismiss();
            }
        });

    }

    @OnClick({R.id.llyt_back, R.id.flyt_wx, R.id.flyt_alipay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.flyt_wx:
                Intent wx = new Intent(this, BindPayAccountWXActivity.class);
                wx.putExtra("account_info", mAccountData);
                startActivityForResult(wx, 1);
                break;
            case R.id.flyt_alipay:
                Intent alipay = new Intent(this, BindPayAccountActivity.class);
                // Only the Alipay screen gets type 1; both bind screens use request code 1.
                alipay.putExtra("type", 1);
                alipay.putExtra("account_info", mAccountData);
                startActivityForResult(alipay, 1);
                break;
        }
    }

    //判断确实是绑定成功后刷新
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so RESULT_OK from either bind screen starts a refresh,
        // and setResult lets this screen's caller see the change.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            //刷新一下是否有绑定微信或者支付宝
            getPayAccount();
        }
    }
}

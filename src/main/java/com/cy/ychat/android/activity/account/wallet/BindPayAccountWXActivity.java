/*
 * Lets the user bind a WeChat account for withdrawals: it shows the stored account, signs in to
 * WeChat through the Umeng share SDK to get a nickname and open id, asks for the real name,
 * confirms with the payment password screen, and posts everything to the server. Control runs from
 * Rebind (or Complete before any sign-in) to umAuthListener, which stores the nickname and open id
 * and shows Complete. Complete checks the name and starts PaymentPwdAboutActivity in CHECK mode.
 * onActivityResult then hands the returned disposableGuid to bindAccount. The fields mStrNickName,
 * mStrOpenId and mStrRealName carry the state between these steps.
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
import com.cy.ychat.android.util.KeyBoardUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import okhttp3.Call;

/**
 * 微信相关信息绑定
 */

public class BindPayAccountWXActivity extends BaseActivity {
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
     * Intent extra key; the caller must put a ResultPayAccount.Data under it, because init reads
     * it without a null check.
     */
    public static final String ACCOUNT_INFO = "account_info";

    private MaterialDialog mDlgSubmit;

    private ResultPayAccount.Data mAccountData;
    /**
     * Both stay null until a WeChat sign-in completes. mStrOpenId turning non-null switches
     * Complete from asking for sign-in to the password check.
     */
    private String mStrNickName, mStrOpenId;
    /**
     * Written by inputCheck and read later by bindAccount, so the check must run before the bind
     * request.
     */
    private String mStrRealName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_pay_account_wx);
        // Binding must come before init, since init reads and writes the bound views.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mAccountData = (ResultPayAccount.Data) getIntent().getSerializableExtra(ACCOUNT_INFO);
        mDlgSubmit = CustomDialog.loading(this, "提交中...");
        // The watcher is added before the fields are filled below, so filling edtRealName also
        // sets the clear icon's starting visibility.
        edtRealName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon for the real-name field is shown only while the field has text.
                // It stays INVISIBLE rather than GONE, so the layout keeps its space. The icon's
                // frame holds its word too, so the frame shows or hides.
                if (s.length() == 0)
                    ((View) ivClearRealName.getParent()).setVisibility(View.INVISIBLE);
                else ((View) ivClearRealName.getParent()).setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A null or empty stored account gets the first-time binding title, hint message and
        // button text. Otherwise the rebinding wording is used and the message is hidden.
        if (TextUtils.isEmpty(mAccountData.getWeixinAccount())) {
            tvTitle.setText("绑定微信账号");
            tvMsg.setText("只有绑定了正确的微信账号才可取现成功");
            tvRebind.setText("绑定微信");
        } else {
            tvTitle.setText("微信账号");
            tvMsg.setVisibility(View.GONE);
            tvRebind.setText("重新绑定");
        }
        // Both fields show FormatString.hideAccount of the stored values, not the raw values; a
        // later sign-in replaces the account text with the WeChat nickname.
        edtAccount.setText(FormatString.hideAccount(mAccountData.getWeixinAccount()));
        edtRealName.setText(FormatString.hideAccount(mAccountData.getWeixinName()));
    }

    @OnClick({R.id.llyt_back, R.id.tv_complete, R.id.iv_clear_account, R.id.iv_clear_real_name, R.id.tv_rebind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.tv_complete:
                // Complete shows once WeChat has signed in; the sign-in is asked for only while
                // there is none, so it never runs beside the password check.
                if (mStrOpenId != null) {
                    if (inputCheck()) {
                        Intent intent = new Intent(this, PaymentPwdAboutActivity.class);
                        intent.putExtra("option_type", PaymentPwdAboutActivity.OptionType.CHECK);
                        startActivityForResult(intent, 1);
                    }
                } else if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                } else {
                    ToastUtils.showShort(this, "未安装微信客户端");
                }
                break;
            case R.id.iv_clear_account:
                edtAccount.setText(null);
                break;
            case R.id.iv_clear_real_name:
                // Setting null empties the field, and the watcher then hides the clear icon's
                // frame because the length is 0.
                edtRealName.setText(null);
                break;
            case R.id.tv_rebind:
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN))
                    UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                            UMShareAPI.get(BindPayAccountWXActivity.this).getPlatformInfo(BindPayAccountWXActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media, int i) {

                        }
                    });
                else ToastUtils.showShort(this, "未安装微信客户端");
                break;
        }
    }

    /**
     * The trimmed name is stored even when it fails. Example: "  Li  " becomes "Li" and returns
     * true; "   " becomes "", shows the field's hint as a toast and returns false.
     */
    private boolean inputCheck() {
        mStrRealName = edtRealName.getText().toString().trim();
        if (mStrRealName.isEmpty()) {
            ToastUtils.showShort(this, edtRealName.getHint());
            return false;
        }
        return true;
    }

    /**
     * disposableGuid comes from the password screen. The nickname, open id and real name must
     * already be set by the sign-in and inputCheck.
     */
    private void bindAccount(String disposableGuid) {
        // The loading dialog is dismissed only in the onFinish callback below.
        mDlgSubmit.show();
        RequestPay requestPay = new RequestPay(this);
        requestPay.setDisposableGuid(disposableGuid);
        requestPay.setWeixinAccount(mStrNickName);
        requestPay.setWeixinName(mStrRealName);
        requestPay.setWeixinOpenId(mStrOpenId);
        HttpUtils.postJson(Consts.SET_WX_ACCOUNT_PATH, requestPay, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase result) {
                // On success the caller gets RESULT_OK and the screen closes. Any other result
                // goes to ResultBase.handleError and the screen stays open for another try.
                if (result.isSuccessful()) {
                    ToastUtils.showShort(mActivity, "设置成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ResultBase.handleError(mActivity, result);
                }
            }

            @Override
            public void onFinish() {
                mDlgSubmit.dismiss();
            }
        });
    }

    /**
     * One listener serves both the Complete path and the Rebind path, so a sign-in from either
     * ends in the same state.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The values are read from the "name" and "openid" keys. If "openid" is missing,
            // mStrOpenId stays null and the next Complete asks for sign-in again.
            mStrNickName = data.get("name");
            mStrOpenId = data.get("openid");
            edtAccount.setText(mStrNickName);
            // Emptying the real name also hides its clear icon through the watcher. Focus and the
            // keyboard then move to that field for new input.
            edtRealName.setText(null);
            edtRealName.requestFocus();
            KeyBoardUtils.openKeybord(edtRealName, mActivity);
            tvComplete.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtils.showShort(mActivity, "获取失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtils.showShort(mActivity, "已取消");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded so the Umeng SDK receives the outcome of the WeChat sign-in it
        // launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only resultCode is tested, so any result returned as RESULT_OK reaches bindAccount with
        // the disposableGuid extra from that Intent.
        if (resultCode == RESULT_OK) {
            bindAccount(data.getStringExtra("disposableGuid"));
        }
    }
}

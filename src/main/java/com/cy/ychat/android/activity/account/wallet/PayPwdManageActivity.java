/*
 * Payment-password management menu. The back row closes the screen, and the change row opens
 * PaymentPwdAboutActivity in CHANGE mode. The forgot row first shows a confirmation alert and
 * opens ForgotPayPwdActivity only from that alert's callback. Views and click routing are bound in
 * onCreate, and the activity keeps no state of its own.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.view.CustomDialog;

public class PayPwdManageActivity extends BaseActivity {

    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.flyt_change_pay_pwd)
    FrameLayout flytChangePayPwd;
    @BindView(R.id.flyt_forgot_pay_pwd)
    FrameLayout flytForgotPayPwd;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_pwd_manage);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.llyt_back, R.id.flyt_change_pay_pwd, R.id.flyt_forgot_pay_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.flyt_change_pay_pwd:
                Intent intent = new Intent(this, PaymentPwdAboutActivity.class);
                // The enum constant travels as a Serializable extra under the literal key
                // option_type, which the receiving screen must read with that same key.
                intent.putExtra("option_type", PaymentPwdAboutActivity.OptionType.CHANGE);
                startActivity(intent);
                break;
            case R.id.flyt_forgot_pay_pwd:

                // Navigation happens only inside the dialog callback, so nothing is started until
                // the user answers the alert.
                CustomDialog.alert(mActivity, "重置支付密码后24小时后生效，生效前所有涉及到资金变动的操作都将受限，是否继续？", "继续", "取消",
                        new MaterialDialog.SingleButtonCallback() {
                            @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                startActivity(new Intent(mActivity, ForgotPayPwdActivity.class));
                            }
                        }).show();
                break;
        }
    }
}

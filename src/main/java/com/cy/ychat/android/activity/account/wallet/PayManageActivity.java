/*
 * Payment-management menu: after binding its views it only reacts to taps, closing on back or
 * opening the trading record or payment-password screen. It holds no state and fetches nothing.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;

public class PayManageActivity extends BaseActivity {

    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.flyt_record)
    FrameLayout flytRecord;
    @BindView(R.id.flyt_pay_pwd)
    FrameLayout flytPayPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_manage);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.llyt_back, R.id.flyt_record, R.id.flyt_pay_pwd})
    public void onViewClicked(View view) {
        // Each target opens with startActivity, so no result comes back to this screen; any other
        // id does nothing.
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.flyt_record:
                Intent record = new Intent(this, TradingRecordActivity.class);
                startActivity(record);
                break;
            case R.id.flyt_pay_pwd:
                Intent pay = new Intent(this, PayPwdManageActivity.class);
                startActivity(pay);
                break;
        }
    }
}

// Stand-in for WeChat Pay's entry screen (the WeChat SDK's pay callback): no payment is made, it answers unpaid.
package com.cy.ychat.android.wxapi;

import android.os.Bundle;

import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.activity.BasePayActivity;
import com.cy.ychat.android.activity.BasePayActivity.PayModeType;
import com.cy.ychat.android.activity.BasePayActivity.PayResultType;

import io.rong.eventbus.EventBus;

/**
 * Started with "PAY_TYPE" and "PARAM" to pay outside the app; the stand-in hands "unpaid" back to
 * the paying screen and closes.
 */
public class WXPayEntryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayModeType mode = getIntent().getIntExtra("PAY_TYPE", 0) == BasePayActivity.PAY_TYPE_ALIPAY
                ? PayModeType.ALIPAY : PayModeType.WECHAT;
        EventBus.getDefault().post(new BasePayActivity.PayResult(mode, PayResultType.FAIL, BasePayActivity.UNPAID));
        finish();
    }
}

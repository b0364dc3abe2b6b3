// Stand-in for WeChat Pay's entry screen (the WeChat SDK's pay callback): no payment is made, it answers unpaid.
package com.cy.ychat.android.wxapi;

import android.os.Bundle;

import com.cy.ychat.android.activity.BasePayActivity;
import com.cy.ychat.android.util.ToastUtils;

/**
 * Started with "PAY_TYPE" and "PARAM" to pay by WeChat; the stand-in says the order is unpaid and
 * closes.
 */
public class WXPayEntryActivity extends BasePayActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPayResult(PayModeType.WECHAT, PayResultType.FAIL, UNPAID);
    }

    @Override
    protected void onPayResult(PayModeType payMode, PayResultType result, String errcode) {
        ToastUtils.showShort(this, result == PayResultType.SUCCESS ? "付款成功" : errcode);
        finish();
    }
}

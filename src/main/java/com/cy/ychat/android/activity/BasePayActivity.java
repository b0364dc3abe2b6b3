// Stand-in for the billing services (WeChat Pay, Alipay, bank-card pay) that orders are paid through: nothing is charged, every such payment answers unpaid.
package com.cy.ychat.android.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

import io.rong.eventbus.EventBus;

/**
 * Base of the screens that pay: the pay types and results, and the outside payment services,
 * which here answer every payment as unpaid.
 */
public abstract class BasePayActivity extends BaseActivity {

    public static final int PAY_TYPE_WECHAT = 1;
    public static final int PAY_TYPE_ALIPAY = 2;
    /** The answer of the billing stand-in. */
    public static final String UNPAID = "未付款：支付服务不可用";

    public enum PayModeType {
        BALANCE, WECHAT, ALIPAY, UNION
    }

    public enum PayResultType {
        SUCCESS, CANCEL, FAIL
    }

    /** The outcome an outside pay screen hands back to the screen that pays. */
    public static class PayResult {
        final PayModeType mode;
        final PayResultType result;
        final String errcode;

        public PayResult(PayModeType mode, PayResultType result, String errcode) {
            this.mode = mode;
            this.result = result;
            this.errcode = errcode;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(PayResult r) {
        onPayResult(r.mode, r.result, r.errcode);
    }

    /** Called with the outcome of a payment; errcode carries the service's message. */
    protected abstract void onPayResult(PayModeType payMode, PayResultType result, String errcode);

    /** Bank-card (yeepay) payment of the order in param: answers unpaid. */
    protected void createChargeYeepay(int type, JSONObject param) {
        onPayResult(PayModeType.UNION, PayResultType.FAIL, UNPAID);
    }

    /** Alipay payment of an order string: answers unpaid. */
    protected void onAlipay(String orderInfo) {
        onPayResult(PayModeType.ALIPAY, PayResultType.FAIL, UNPAID);
    }
}

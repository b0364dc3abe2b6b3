// Stand-in for the billing services (WeChat Pay, Alipay, bank-card pay) that orders are paid through: nothing is charged, every such payment answers unpaid.
package com.cy.ychat.android.activity;

import com.alibaba.fastjson.JSONObject;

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

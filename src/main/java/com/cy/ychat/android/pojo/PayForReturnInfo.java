package com.cy.ychat.android.pojo;

/**
 * Reply of an order payment; for Alipay it holds the order string the Alipay app takes.
 */
public class PayForReturnInfo {

    private Charge charge;

    public Charge getCharge() {
        return charge;
    }

    public static class Charge {
        private Credential credential;

        public Credential getCredential() {
            return credential;
        }
    }

    public static class Credential {
        private Alipay alipay;

        public Alipay getAlipay() {
            return alipay;
        }
    }

    public static class Alipay {
        private String orderInfo;

        public String getOrderInfo() {
            return orderInfo;
        }
    }
}

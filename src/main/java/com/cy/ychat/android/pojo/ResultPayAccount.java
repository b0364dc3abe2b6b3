/*
 * Reply whose data holds the bound Alipay and WeChat account names and ids as strings. A field
 * stays null when the reply does not include it.
 */
package com.cy.ychat.android.pojo;

import java.io.Serializable;

/**
 * Reply holding the bound Alipay and WeChat accounts.
 */
public class ResultPayAccount extends ResultBase {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Serializable, so the Data object can be passed on its own and the Serializable reply can
     * still be serialized while data is set.
     */
    public static class Data implements Serializable {

        private String alipayAccount;
        private String alipayName;
        private String weixinAccount;
        private String weixinName;

        public String getAlipayAccount() {
            return alipayAccount;
        }

        public String getAlipayName() {
            return alipayName;
        }

        public String getWeixinAccount() {
            return weixinAccount;
        }

        public String getWeixinName() {
            return weixinName;
        }
    }
}

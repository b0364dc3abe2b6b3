package com.cy.ychat.android.pojo;

/**
 * Reply holding the balance in fen and the withdraw fee rate in percent.
 */
public class ResultRate extends ResultBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private long wallet;
        private double withdrawCashCashRate;

        public long getWallet() {
            return wallet;
        }

        public double getWithdrawCashCashRate() {
            return withdrawCashCashRate;
        }
    }
}

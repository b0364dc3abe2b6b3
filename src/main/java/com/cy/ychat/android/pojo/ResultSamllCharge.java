package com.cy.ychat.android.pojo;

/**
 * Reply holding the wallet balance in fen.
 */
public class ResultSamllCharge extends ResultBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private long smallChange;

        public long getSmallChange() {
            return smallChange;
        }
    }
}

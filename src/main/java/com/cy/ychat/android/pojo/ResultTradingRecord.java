package com.cy.ychat.android.pojo;

import java.util.List;

/**
 * Reply holding the trading records, newest first.
 */
public class ResultTradingRecord extends ResultBase {

    private List<TradingRecord> data;

    public List<TradingRecord> getData() {
        return data;
    }
}

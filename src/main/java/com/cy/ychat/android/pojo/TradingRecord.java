package com.cy.ychat.android.pojo;

import java.io.Serializable;

/**
 * A trading record: money in fen (negative when paid out), time in milliseconds.
 */
public class TradingRecord implements Serializable {

    private String title;
    private long money;
    private long createTime;

    public String getTitle() {
        return title;
    }

    public long getMoney() {
        return money;
    }

    public long getCreateTime() {
        return createTime;
    }
}

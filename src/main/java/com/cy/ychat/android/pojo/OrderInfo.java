/*
 * Holds one order row. totalMoney is a float in yuan, so sums of many orders can drift slightly
 * from exact cents. createTime is kept as unparsed text.
 */
package com.cy.ychat.android.pojo;

import java.io.Serializable;

/**
 * An order; totalMoney in yuan, status 1 = paid.
 */
public class OrderInfo implements Serializable {

    private String title;
    private float totalMoney;
    private int status;
    private String createTime;

    public String getTitle() {
        return title;
    }

    public float getTotalMoney() {
        return totalMoney;
    }

    public int getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }
}

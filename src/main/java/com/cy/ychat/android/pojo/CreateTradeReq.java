/*
 * A mutable request filled only through setters. Unlike the Request* classes, no constructor reads
 * the saved token, so the caller must call setToken. Unset fields stay 0 or null.
 */
package com.cy.ychat.android.pojo;

/**
 * Request to create a payment trade.
 */
public class CreateTradeReq {

    private float money;
    private int payType;
    private String title;
    private String transferNo;
    private String token;

    public void setMoney(float money) {
        this.money = money;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTransferNo(String transferNo) {
        this.transferNo = transferNo;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

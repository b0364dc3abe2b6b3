/*
 * A mutable request filled through setters. Nothing reads a token or user automatically, so every
 * field the request needs must be set; unset ints stay 0.
 */
package com.cy.ychat.android.pojo;

/**
 * Request to pay an order.
 */
public class PayForReq {

    private String orderId;
    private int payType;
    private String userId;
    private int version;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}

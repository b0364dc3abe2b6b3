package com.cy.ychat.android.pojo;

/**
 * Reply of a card charge step.
 */
public class ResultPayApplyAgree extends ResultBase {

    private PayApplyAgreeReturnInfo data;

    public PayApplyAgreeReturnInfo getData() {
        return data;
    }
}

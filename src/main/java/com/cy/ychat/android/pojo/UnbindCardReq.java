package com.cy.ychat.android.pojo;

/**
 * Request to unbind a bank card.
 */
public class UnbindCardReq {

    private String token;
    private String acctno;

    public UnbindCardReq(String token, String acctno) {
        this.token = token;
        this.acctno = acctno;
    }
}

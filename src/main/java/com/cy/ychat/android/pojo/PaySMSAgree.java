package com.cy.ychat.android.pojo;

/**
 * Request for the SMS code of a card charge.
 */
public class PaySMSAgree {

    private String token;
    private String orderNo;
    private String acctno;
    private String thpinfo;

    public PaySMSAgree(String token, String orderNo, String acctno, String thpinfo) {
        this.token = token;
        this.orderNo = orderNo;
        this.acctno = acctno;
        this.thpinfo = thpinfo;
    }
}

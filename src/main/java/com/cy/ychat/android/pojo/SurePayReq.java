package com.cy.ychat.android.pojo;

/**
 * Request to confirm a card charge with its SMS code.
 */
public class SurePayReq {

    private String token;
    private String acctno;
    private String orderNo;
    private String code;
    private String thpinfo;

    public SurePayReq(String token, String acctno, String orderNo, String code, String thpinfo) {
        this.token = token;
        this.acctno = acctno;
        this.orderNo = orderNo;
        this.code = code;
        this.thpinfo = thpinfo;
    }
}

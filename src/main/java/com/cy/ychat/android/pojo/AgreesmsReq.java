package com.cy.ychat.android.pojo;

/**
 * Request for the SMS code of a card binding.
 */
public class AgreesmsReq {

    private String token;
    private String acctno;

    public AgreesmsReq(String token, String acctno) {
        this.token = token;
        this.acctno = acctno;
    }
}

package com.cy.ychat.android.pojo;

/**
 * Request to confirm a card binding with its SMS code.
 */
public class AgreeConfirmReq {

    private String token;
    private String acctno;
    private String code;

    public AgreeConfirmReq(String token, String acctno, String code) {
        this.token = token;
        this.acctno = acctno;
        this.code = code;
    }
}

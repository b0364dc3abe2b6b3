/*
 * Built once through its constructor, which sets all five fields; with no setters, a changed value
 * needs a new object.
 */
package com.cy.ychat.android.pojo;

/**
 * Request to bind a bank card.
 */
public class AgreeapplyReq {

    private String token;
    private String acctno;
    private String idno;
    private String acctname;
    private String mobile;

    public AgreeapplyReq(String token, String acctno, String idno, String acctname, String mobile) {
        this.token = token;
        this.acctno = acctno;
        this.idno = idno;
        this.acctname = acctname;
        this.mobile = mobile;
    }
}

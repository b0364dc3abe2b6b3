/*
 * All four fields are set in the constructor and there are no setters, so a different value means
 * building a new request.
 */
package com.cy.ychat.android.pojo;

/**
 * Request for the real-name check.
 */
public class AuthenticationReq {

    private String token;
    private String idno;
    private String acctname;
    private String mobile;

    public AuthenticationReq(String token, String idno, String acctname, String mobile) {
        this.token = token;
        this.idno = idno;
        this.acctname = acctname;
        this.mobile = mobile;
    }
}

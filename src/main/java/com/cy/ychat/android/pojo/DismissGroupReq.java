package com.cy.ychat.android.pojo;

/**
 * Request carrying only the token.
 */
public class DismissGroupReq {

    private String token;

    public DismissGroupReq(String token) {
        this.token = token;
    }
}

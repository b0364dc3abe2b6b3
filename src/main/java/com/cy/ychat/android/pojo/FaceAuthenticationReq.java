/*
 * Setters only, and the token is not read automatically, so the caller sets both the token and the
 * metainfo.
 */
package com.cy.ychat.android.pojo;

/**
 * Request to start a face check.
 */
public class FaceAuthenticationReq {

    private String token;
    private String metainfo;

    public void setToken(String token) {
        this.token = token;
    }

    public void setMetainfo(String metainfo) {
        this.metainfo = metainfo;
    }
}

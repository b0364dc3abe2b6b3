package com.cy.ychat.android.pojo;

/**
 * Request for the outcome of a face check.
 */
public class SaveFaceReq {

    private String token;
    private String certifyId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setCertifyId(String certifyId) {
        this.certifyId = certifyId;
    }
}

package com.cy.ychat.android.pojo;

/**
 * Reply holding a user.
 */
public class ResultUserInfo extends ResultBase {

    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}

package com.cy.ychat.android.pojo;

import java.io.Serializable;

/**
 * The shop user id of the signed-in user.
 */
public class ShopUserInfo implements Serializable {

    private String userId;

    public String getUserId() {
        return userId;
    }
}

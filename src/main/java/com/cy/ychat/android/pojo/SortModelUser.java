/*
 * Wraps one UserInfo so a list of users can be passed as Serializable. The wrapped user is null
 * until setUserInfo runs.
 */
package com.cy.ychat.android.pojo;

import java.io.Serializable;

/**
 * A user in a sorted list.
 */
public class SortModelUser implements Serializable {

    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}

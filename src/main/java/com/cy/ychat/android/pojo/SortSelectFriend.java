package com.cy.ychat.android.pojo;

import java.io.Serializable;

/**
 * A friend in the select list: whether it is selected, and whether that may be changed (it may,
 * unless set otherwise).
 */
public class SortSelectFriend implements Serializable {

    private UserInfo userInfo;
    private boolean canSelect = true;
    private boolean selected;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean getCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

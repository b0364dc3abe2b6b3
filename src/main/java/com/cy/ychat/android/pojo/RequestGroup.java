package com.cy.ychat.android.pojo;

import android.content.Context;

import com.cy.ychat.android.manager.DataManager;

/**
 * Request to rename a group or the user's nickname in it. It carries the saved token.
 */
public class RequestGroup {

    private String token;
    private String groupId;
    private String groupName;
    private String nickName;

    public RequestGroup(Context context) {
        token = DataManager.getInstance().readToken(context);
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}

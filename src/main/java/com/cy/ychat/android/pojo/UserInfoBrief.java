/*
 * Every field has a getter and a setter, so a caller fills one piece by piece and passes it whole,
 * since it is Serializable. Any field left unset stays null, groupId included.
 */
package com.cy.ychat.android.pojo;

import java.io.Serializable;

/**
 * The user a contact page opens for, with the group it was opened from.
 */
public class UserInfoBrief implements Serializable {

    private String userId;
    /**
     * A single name to display, unlike UserInfo, which keeps nickName, noteName and
     * nickNameInGroup apart; the caller chooses which one goes here.
     */
    private String showName;
    private String headPortrait;
    private String groupId;
    private String inviteUser;
    private String inviteUserId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getInviteUser() {
        return inviteUser;
    }

    public void setInviteUser(String inviteUser) {
        this.inviteUser = inviteUser;
    }

    public String getInviteUserId() {
        return inviteUserId;
    }

    public void setInviteUserId(String inviteUserId) {
        this.inviteUserId = inviteUserId;
    }
}

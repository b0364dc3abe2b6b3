/*
 * Holds one group's profile, the signed-in user's standing and switches in it, and its member
 * list. Everything is read-only through getters. The role and permission flags are ints returned
 * exactly as stored, and nothing here maps their values.
 */
package com.cy.ychat.android.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * A group with its members, as seen by the signed-in user.
 */
public class GroupInfo implements Serializable {

    private String groupId;
    private String groupName;
    private String groupHeadPortrait;
    private String groupNotice;
    /**
     * This count is stored separately from members, and nothing here keeps it equal to
     * members.size().
     */
    private int memberQuantity;
    private int amIMaster;
    private int isAdmin;
    private int isCanTalk;
    private int isAddFriend;
    private String myNickNameInGroup;
    /**
     * getMembers returns this list itself, so a caller's changes to it also change this object.
     */
    private List<UserInfo> members;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupHeadPortrait() {
        return groupHeadPortrait;
    }

    public String getGroupNotice() {
        return groupNotice;
    }

    public int getMemberQuantity() {
        return memberQuantity;
    }

    public int getAmIMaster() {
        return amIMaster;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public int getIsCanTalk() {
        return isCanTalk;
    }

    public int getIsAddFriend() {
        return isAddFriend;
    }

    public String getMyNickNameInGroup() {
        return myNickNameInGroup;
    }

    public List<UserInfo> getMembers() {
        return members;
    }
}

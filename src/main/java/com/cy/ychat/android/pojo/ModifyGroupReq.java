package com.cy.ychat.android.pojo;

/**
 * Request to change the talk and add-friend switches of a group.
 */
public class ModifyGroupReq {

    private int isCanTalk;
    private int isAddFriend;
    private String groupId;
    private String token;

    public ModifyGroupReq(int isCanTalk, int isAddFriend, String groupId, String token) {
        this.isCanTalk = isCanTalk;
        this.isAddFriend = isAddFriend;
        this.groupId = groupId;
        this.token = token;
    }
}

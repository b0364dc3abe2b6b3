package com.cy.ychat.android.pojo;

/**
 * Reply holding a group with its members.
 */
public class ResultGroupInfo extends ResultBase {

    private GroupInfo data;

    public GroupInfo getData() {
        return data;
    }
}

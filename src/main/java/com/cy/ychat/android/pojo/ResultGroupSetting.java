package com.cy.ychat.android.pojo;

/**
 * Reply holding the settings of a group.
 */
public class ResultGroupSetting extends ResultBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private int isAddFriend;

        public int getIsAddFriend() {
            return isAddFriend;
        }
    }
}

package com.cy.ychat.android.pojo;

/**
 * Reply of a search by phone number.
 */
public class ResultSearch extends ResultBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private UserInfo friendInfo;

        public UserInfo getFriendInfo() {
            return friendInfo;
        }
    }
}

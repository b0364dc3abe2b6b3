/*
 * Reply whose data nests the blacklisted users one level down, so callers read them through
 * getData().getBlackUsers() after checking isSuccessful().
 */
package com.cy.ychat.android.pojo;

import java.util.List;

/**
 * Reply holding the users on the blacklist.
 */
public class ResultBlackList extends ResultBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<UserInfo> blackUsers;

        public List<UserInfo> getBlackUsers() {
            return blackUsers;
        }
    }
}

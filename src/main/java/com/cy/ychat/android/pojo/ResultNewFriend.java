/*
 * Reply whose data is a list of NewFriendItem entries. Each entry pairs the other user's UserInfo
 * with the invitation message, an int status, an int flag for which side sent it, and a message
 * id. Check isSuccessful() from ResultBase before reading data.
 */
package com.cy.ychat.android.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Reply holding the friend invitations sent and received, newest first.
 */
public class ResultNewFriend extends ResultBase {

    private List<NewFriendItem> data;

    public List<NewFriendItem> getData() {
        return data;
    }

    /**
     * Static and Serializable, so an entry can be created without an outer reply and can be passed
     * on its own.
     */
    public static class NewFriendItem implements Serializable {

        private UserInfo friendInfo;
        private String message;
        private int makingStatus;
        /**
         * An int flag telling whether the signed-in user sent this invitation, returned as stored.
         */
        private int isSender;
        private String msgId;

        public UserInfo getFriendInfo() {
            return friendInfo;
        }

        public String getMessage() {
            return message;
        }

        public int getMakingStatus() {
            return makingStatus;
        }

        public int getIsSender() {
            return isSender;
        }

        public String getMsgId() {
            return msgId;
        }
    }
}

/*
 * Carries a transfer reply. Data holds a status, a user id, a nickname and a note name, money in
 * fen, two times in milliseconds and a trading id. There are no setters, so the values come only
 * from parsing the body, such as the gson step in HttpUtils. data stays null when the body has no
 * data member.
 */
package com.cy.ychat.android.pojo;

import java.io.Serializable;

/**
 * Reply holding a transfer; money and times in fen and milliseconds.
 */
public class ResultTransferCover extends ResultBase {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Only Data is Serializable, so the transfer details can go into an Intent extra or a file
     * apart from the reply that carried them.
     */
    public static class Data implements Serializable {

        private int status;
        private String transferUserId;
        private String transferToNickName;
        private String transferToNoteName;
        private long money;
        private long createTime;
        private long sureTime;
        private String tradingId;

        public int getStatus() {
            return status;
        }

        public String getTransferUserId() {
            return transferUserId;
        }

        public String getTransferToNickName() {
            return transferToNickName;
        }

        public String getTransferToNoteName() {
            return transferToNoteName;
        }

        public long getMoney() {
            return money;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getSureTime() {
            return sureTime;
        }

        public String getTradingId() {
            return tradingId;
        }
    }
}

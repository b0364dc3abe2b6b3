/*
 * Reply whose data describes one red packet with four int codes and the id, avatar and names of
 * one user. The codes are returned as stored, and nothing here maps their values.
 */
package com.cy.ychat.android.pojo;

/**
 * Reply holding a red packet: its state, and the sender or the opener.
 */
public class ResultRedPacketCover extends ResultBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * The status, isGrab, redEnvelopeType and receiveStatus fields are read-only int codes,
         * used only through their getters.
         */
        private int status;
        private int isGrab;
        private int redEnvelopeType;
        private int receiveStatus;
        private String userId;
        private String headPortrait;
        /**
         * Both noteName and nickName are kept, so a caller can choose which name to show.
         */
        private String noteName;
        private String nickName;

        public int getStatus() {
            return status;
        }

        public int getIsGrab() {
            return isGrab;
        }

        public int getRedEnvelopeType() {
            return redEnvelopeType;
        }

        public int getReceiveStatus() {
            return receiveStatus;
        }

        public String getUserId() {
            return userId;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public String getNoteName() {
            return noteName;
        }

        public String getNickName() {
            return nickName;
        }
    }
}

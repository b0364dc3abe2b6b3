/*
 * Every value is set at once through obtain, and there are no setters, so a notice does not change
 * after it is made. Getters expose the two nicknames, the packet id and isGetDone; the two user
 * ids are stored but have no getter here.
 */
package com.cy.ychat.android.rc.message;

import io.rong.imlib.model.MessageContent;

/** The notice that a red packet was opened; isGetDone "1" = got money, "3" = none left. */
public class RedPackageOpenMessage extends MessageContent {
    private String sendUserId;
    private String sendNickName;
    private String openUserId;
    private String openNickName;
    private String packetId;
    private String isGetDone;

    /**
     * Copies the six values as given, with no checks, so any of them may be null.
     */
    public static RedPackageOpenMessage obtain(String sendUserId, String sendNickName, String openUserId,
                                               String openNickName, String packetId, String isGetDone) {
        RedPackageOpenMessage message = new RedPackageOpenMessage();
        message.sendUserId = sendUserId;
        message.sendNickName = sendNickName;
        message.openUserId = openUserId;
        message.openNickName = openNickName;
        message.packetId = packetId;
        message.isGetDone = isGetDone;
        return message;
    }

    public String getSendNickName() {
        return sendNickName;
    }

    public String getOpenNickName() {
        return openNickName;
    }

    public String getPacketId() {
        return packetId;
    }

    public String getIsGetDone() {
        return isGetDone;
    }
}

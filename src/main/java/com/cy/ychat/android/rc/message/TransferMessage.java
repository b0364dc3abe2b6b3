package com.cy.ychat.android.rc.message;

import io.rong.imlib.model.MessageContent;

/** A money transfer in a private chat. transferType: "1" sent, "2" received, "3" returned. */
public class TransferMessage extends MessageContent {
    private String transferId;
    private String transferType;

    public String getTransferId() {
        return transferId;
    }

    public String getTransferType() {
        return transferType;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }
}

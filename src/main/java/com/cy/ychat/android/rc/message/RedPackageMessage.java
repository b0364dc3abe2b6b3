package com.cy.ychat.android.rc.message;

import io.rong.imlib.model.MessageContent;

/**
 * A red packet in a chat. isGetDone is this device's state of it: "0" not opened, "1" opened by
 * me, "2" returned, "3" all taken.
 */
public class RedPackageMessage extends MessageContent {
    private String Bribery_ID;
    private String Bribery_Name;
    private String isGetDone = "0";

    public String getBribery_ID() {
        return Bribery_ID;
    }

    /** The greeting shown on the packet. */
    public String getBribery_Name() {
        return Bribery_Name;
    }

    public String getIsGetDone() {
        return isGetDone;
    }

    public void setIsGetDone(String isGetDone) {
        this.isGetDone = isGetDone;
    }
}

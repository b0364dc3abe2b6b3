package com.cy.ychat.android.pojo;

import android.content.Context;

import com.cy.ychat.android.manager.DataManager;

/**
 * Request to open a red packet. It carries the saved token.
 */
public class RequestRedpacket {

    private String token;
    private String redEnvelopeId;

    public RequestRedpacket(Context context) {
        token = DataManager.getInstance().readToken(context);
    }

    public void setRedEnvelopeId(String redEnvelopeId) {
        this.redEnvelopeId = redEnvelopeId;
    }
}

/*
 * Carries the saved token, copied from DataManager once at construction, plus an invite id, friend
 * id and message set by the caller. Any field not set stays null.
 */
package com.cy.ychat.android.pojo;

import android.content.Context;

import com.cy.ychat.android.manager.DataManager;

/**
 * Request about a friend invitation. It carries the saved token.
 */
public class RequestMakeFriend {

    private String token;
    private String inviteId;
    private String friendId;
    private String message;

    /**
     * The token is read only here, so reuse across a re-login keeps the stale token.
     */
    public RequestMakeFriend(Context context) {
        token = DataManager.getInstance().readToken(context);
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

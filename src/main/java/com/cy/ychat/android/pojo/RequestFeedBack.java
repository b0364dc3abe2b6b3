package com.cy.ychat.android.pojo;

import android.content.Context;

import com.cy.ychat.android.manager.DataManager;

/**
 * Feedback or a complaint (type 2 about a group, 3 about the app), about the id given. It carries the saved token.
 */
public class RequestFeedBack {

    private String token;
    private int type;
    private String id;
    private String content;

    public RequestFeedBack(Context context) {
        token = DataManager.getInstance().readToken(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

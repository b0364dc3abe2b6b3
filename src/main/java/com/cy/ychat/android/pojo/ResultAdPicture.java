/*
 * Holds one banner or category tile: an int id, a picture string and a title, all read-only
 * through getters.
 */
package com.cy.ychat.android.pojo;

import java.io.Serializable;

/**
 * A home banner or category tile.
 */
public class ResultAdPicture implements Serializable {

    private int bannerId;
    private String picture;
    private String title;

    public int getBannerId() {
        return bannerId;
    }

    public String getPicture() {
        return picture;
    }

    public String getTitle() {
        return title;
    }
}

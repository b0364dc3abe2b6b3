/*
 * Holds one recommended item: an int id and text title, price and picture. Price is a String, so
 * it must be parsed before any math.
 */
package com.cy.ychat.android.pojo;

import java.io.Serializable;

/**
 * Goods in a recommend list.
 */
public class RecommendInfo implements Serializable {

    private int commodityId;
    private String title;
    private String price;
    private String picture;

    public int getCommodityId() {
        return commodityId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getPicture() {
        return picture;
    }
}

/*
 * Holds one cart line: id, title, picture, a float unit price in yuan and a quantity. A line total
 * is price × number, for example 2.5 × 3 = 7.5.
 */
package com.cy.ychat.android.pojo;

import java.io.Serializable;

/**
 * Goods in the cart; price in yuan.
 */
public class CartInfo implements Serializable {

    private int cartId;
    private String title;
    private String picture;
    private float price;
    private int number;

    public int getCartId() {
        return cartId;
    }

    public String getTitle() {
        return title;
    }

    public String getPicture() {
        return picture;
    }

    public float getPrice() {
        return price;
    }

    public int getNumber() {
        return number;
    }
}

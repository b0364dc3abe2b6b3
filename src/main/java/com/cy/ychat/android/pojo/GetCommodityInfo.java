/*
 * Holds the detail of one item of goods: text fields, an int stock, a list of picture strings and
 * a nested CommodityInfo for spec and shelf life. It is Serializable, which holds only because
 * ArrayList and CommodityInfo are Serializable as well. The getters return the stored list and
 * object themselves, not copies.
 */
package com.cy.ychat.android.pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Goods detail.
 */
public class GetCommodityInfo implements Serializable {

    private String title;
    /**
     * Price is kept as text, as in RecommendInfo, so a caller must parse it before any arithmetic.
     */
    private String price;
    private String salesUnit;
    private int stock;
    private String detail;
    private String brand;
    private ArrayList<String> pictures;
    /**
     * If CommodityInfo stopped being Serializable, serializing this object with this field set
     * would throw NotSerializableException.
     */
    private CommodityInfo commodityInfo;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getSalesUnit() {
        return salesUnit;
    }

    public int getStock() {
        return stock;
    }

    public String getDetail() {
        return detail;
    }

    public String getBrand() {
        return brand;
    }

    public ArrayList<String> getPictures() {
        return pictures;
    }

    public CommodityInfo getCommodityInfo() {
        return commodityInfo;
    }
}

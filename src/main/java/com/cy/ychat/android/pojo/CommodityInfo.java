/*
 * Two read-only strings; GetCommodityInfo holds one of these, and its Serializable form needs this
 * class to be Serializable too.
 */
package com.cy.ychat.android.pojo;

import java.io.Serializable;

/**
 * Spec and shelf life of goods.
 */
public class CommodityInfo implements Serializable {

    private String spec;
    private String shelfLife;

    public String getSpec() {
        return spec;
    }

    public String getShelfLife() {
        return shelfLife;
    }
}

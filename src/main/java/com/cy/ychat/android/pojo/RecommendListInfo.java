/*
 * Wraps one page of recommendations; the getter returns the stored ArrayList itself, not a copy.
 */
package com.cy.ychat.android.pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of recommended goods.
 */
public class RecommendListInfo implements Serializable {

    private ArrayList<RecommendInfo> recommendList;

    public ArrayList<RecommendInfo> getRecommendList() {
        return recommendList;
    }
}

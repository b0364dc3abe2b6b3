package com.cy.ychat.android.adapter;

import com.cy.ychat.android.R;

/**
 * The goods of a banner or category: the recommend cards as full-width rows.
 */
public class HotGoodsAdapter extends RecommendGoodsAdapter {

    @Override
    protected int getItemLayout() {
        return R.layout.item_hot_goods;
    }
}

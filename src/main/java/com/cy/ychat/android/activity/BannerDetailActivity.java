package com.cy.ychat.android.activity;

import android.os.Bundle;

/**
 * The goods of one banner: HotGoodsActivity's screen under the name its callers start, with their
 * "BannerId" and "AdName" handed on as the "bid" and "bname" it reads.
 */
public class BannerDetailActivity extends HotGoodsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("bid", getIntent().getIntExtra("BannerId", 0))
                .putExtra("bname", getIntent().getStringExtra("AdName"));
        super.onCreate(savedInstanceState);
    }
}

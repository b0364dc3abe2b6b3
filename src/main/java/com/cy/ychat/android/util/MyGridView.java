package com.cy.ychat.android.util;

import android.content.Context;
import android.util.AttributeSet;

import com.cy.ychat.android.view.GridViewForScrollView;

/**
 * The home tab's grid: the same full-height grid as GridViewForScrollView, under the name its layout uses.
 */
public class MyGridView extends GridViewForScrollView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

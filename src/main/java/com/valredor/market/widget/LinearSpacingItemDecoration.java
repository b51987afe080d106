/*
 * Gives every list item spacing on its left and right. When vertical is true it also adds spacing
 * below, otherwise spacing above; the flag never changes the side offsets.
 */
package com.valredor.market.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private boolean vertical;

    public LinearSpacingItemDecoration(int spacing, boolean vertical) {
        this.spacing = spacing;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        if (vertical) {
            outRect.bottom = spacing;
        } else {
            outRect.top = spacing;
        }
    }
}

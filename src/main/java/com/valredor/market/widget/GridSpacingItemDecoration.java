/*
 * Spaces grid items apart without adding space at the outer left and right edges. The first column
 * gets half spacing on its right only, the last column half on its left only, and middle columns
 * half on each side. Full-width items get no side spacing. Every item gets full spacing below. A
 * GridLayoutManager is required for the cast.
 */
package com.valredor.market.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final boolean initialized = false;
    private final String tag = getClass().getSimpleName();
    private int spacing;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
            RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();
        int position = parent.getChildAdapterPosition(view);

        if (position != RecyclerView.NO_POSITION) {
            int spanWidth = lm.getSpanCount();
            int spanSize = lm.getSpanSizeLookup().getSpanSize(position);
            int spanIndex = lm.getSpanSizeLookup().getSpanIndex(position, spanWidth);
            // With spacing 20 and 3 spans, the columns get (left, right) offsets of (0,10),
            // (10,10) and (10,0), so neighbours are 20 apart. With spacing 21, integer division
            // makes each half 10, so the gap is 20.
            if (spanSize != spanWidth) {
                if (spanIndex == 0) {
                    outRect.left = 0;
                    outRect.right = spacing / 2;
                } else if (spanIndex == spanWidth - 1) {
                    outRect.left = spacing / 2;
                    outRect.right = 0;
                } else {
                    outRect.left = spacing / 2;
                    outRect.right = spacing / 2;

                }
            }
            // Applied to every positioned item, full-width ones included.
            outRect.bottom = spacing;
        }
    }
}

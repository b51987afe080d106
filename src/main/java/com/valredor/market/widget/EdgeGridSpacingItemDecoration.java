/*
 * Adds spacing around grid items, including the outer left and right edges. Full-width items get
 * full spacing on both sides. The first column gets full spacing on its left and half on its
 * right, the last column the reverse, and middle columns half on each side. Every item gets full
 * spacing below and none above. The RecyclerView must use a GridLayoutManager, or the cast fails.
 */
package com.valredor.market.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EdgeGridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final boolean initialized = false;
    private final String tag = getClass().getSimpleName();
    private int spacing;

    public EdgeGridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
            RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();
        int position = parent.getChildAdapterPosition(view);

        // Views with no adapter position, for example during removal, get no offsets from this
        // method.
        if (position != RecyclerView.NO_POSITION) {
            int spanWidth = lm.getSpanCount();
            int spanSize = lm.getSpanSizeLookup().getSpanSize(position);
            int spanIndex = lm.getSpanSizeLookup().getSpanIndex(position, spanWidth);
            // With spacing 20 and 3 spans: column 0 gets left 20 and right 10, column 1 gets 10
            // and 10, and column 2 gets 10 and 20. Neighbours therefore sit 20 apart, the same as
            // the outer edges.
            if (spanSize == spanWidth) {
                outRect.left = spacing;
                outRect.right = spacing;
            } else if (spanIndex == 0) {
                outRect.left = spacing;
                outRect.right = spacing / 2;
            } else if (spanIndex == spanWidth - 1) {
                outRect.left = spacing / 2;
                outRect.right = spacing;
            } else {
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;

            }
            outRect.bottom = spacing;
        }
    }
}

/*
 * RecyclerView item decoration that spaces a grid, taking each cell's column as its adapter
 * position modulo the span count; every cell also gets the full spacing above it, so rows are one
 * spacing unit apart.
 */
package com.valredor.market.mvp.view.business.activity;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;

    private int spacing;

    public GridSpacingItemDecoration(int space, int count) {
        // A zero or negative span count is rejected because getItemOffsets divides by it through
        // the modulo.
        if (count <= 0) {
            throw new IllegalArgumentException();

        }
        spacing = space;
        spanCount = count;
    }

    // Computes the offsets around one grid cell: full spacing on the outer edges, half between columns.
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);
        // Example with spanCount 3 and spacing 10: positions 0, 1 and 2 get left/right 10/5, 5/5
        // and 5/10. With spanCount 1, every position lands in this branch, so the right edge gets
        // only half.
        if (position % spanCount == 0) {
            outRect.left = spacing;
            outRect.right = spacing / 2;
        } else if (position % spanCount == spanCount - 1) {
            outRect.left = spacing / 2;
            outRect.right = spacing;
        } else {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }

        outRect.top = spacing;
    }
}

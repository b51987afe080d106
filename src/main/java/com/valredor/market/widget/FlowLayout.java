/*
 * Lays children out left to right and wraps to a new row when the next child, with its horizontal
 * margins, would pass the width. onMeasure measures every child and, unless given an exact size,
 * sizes itself to the widest row and the total of the row heights. onLayout regroups the visible
 * children into rows and places them from the top-left corner. Children must carry
 * MarginLayoutParams, which the generateLayoutParams overrides supply.
 */
package com.valredor.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * Parallel lists rebuilt in each onLayout: rows.get(i) holds the children of row i and
     * rowHeights.get(i) its height, vertical margins included.
     */
    private List<List<View>> rows = new ArrayList<List<View>>();
    private List<Integer> rowHeights = new ArrayList<Integer>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // A child added without params fills the parent's width, so it ends up on a row by itself.
        return new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rows.clear();
        rowHeights.clear();
        // Rows wrap against the full laid-out width; no padding is subtracted.
        int sureWidth = getWidth();
        List<View> views = new ArrayList<View>();
        int rowWidth = 0;
        int rowHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            MarginLayoutParams lps = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // The check runs before the child is added: the current row is saved and a new one
            // begun. If the first visible child is already too wide, an empty row of height 0 is
            // saved ahead of it.
            if (childWidth + lps.leftMargin + lps.rightMargin + rowWidth > sureWidth) {
                rowHeights.add(rowHeight);
                rows.add(views);
                rowWidth = 0;
                rowHeight = 0;
                views = new ArrayList<View>();
            }

            rowWidth = rowWidth + childWidth + lps.leftMargin + lps.rightMargin;
            rowHeight = Math.max(rowHeight, childHeight + lps.topMargin + lps.bottomMargin);
            views.add(child);
        }
        // The open row is always saved after the loop, so with no visible children there is one
        // empty row.
        rowHeights.add(rowHeight);
        rows.add(views);

        int rowsCount = rows.size();
        int top = 0;
        for (int i = 0; i < rowsCount; i++) {
            views = rows.get(i);
            rowHeight = rowHeights.get(i);
            int left = 0;
            int viewsCount = views.size();
            for (int j = 0; j < viewsCount; j++) {
                View child = views.get(j);
                // GONE children are left out of the rows above, so none is placed here.
                if (child.getVisibility() != View.GONE) {
                    MarginLayoutParams lps = (MarginLayoutParams) child.getLayoutParams();
                    // Each child sits at its row's top plus its own top margin, so shorter
                    // children align to the top of a taller row.
                    int lc = left + lps.leftMargin;
                    int tc = top + lps.topMargin;
                    int rc = lc + child.getMeasuredWidth();
                    int bc = tc + child.getMeasuredHeight();
                    child.layout(lc, tc, rc, bc);
                    left += child.getMeasuredWidth() + lps.rightMargin + lps.leftMargin;
                }
            }
            top += rowHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets a provisional size that setMeasuredDimension below replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        int mesureWidth = 0;
        int mesureHeight = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int childCount = getChildCount();
        int rowWidth = 0;
        int rowHeight = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Children are measured with the parent's own specs, GONE ones included; GONE children
            // then count as zero width and height.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lps = (MarginLayoutParams) child.getLayoutParams();
            boolean gone = child.getVisibility() == View.GONE;
            int childWidth = gone ? 0 : child.getMeasuredWidth() + lps.leftMargin + lps.rightMargin;
            int childHeight = gone ? 0 : child.getMeasuredHeight() + lps.topMargin + lps.bottomMargin;
            // On a wrap, the finished row counts toward the widest row so far.
            if (rowWidth + childWidth > measureWidth) {
                mesureWidth = Math.max(mesureWidth, rowWidth);
                mesureHeight += rowHeight;
                // The child that overflowed starts the new row. With width 300 and children of
                // 120, 120 and 100 (margins included), row one closes at 240 and row two starts at
                // 100.
                rowWidth = childWidth;
                rowHeight = childHeight;
            } else {
                rowWidth += childWidth;
                rowHeight = Math.max(rowHeight, childHeight);
            }

            // Folds in the row still open after the last child. With no children the loop never
            // runs and both sizes stay 0.
            if (i == childCount - 1) {
                mesureWidth = Math.max(mesureWidth, rowWidth);
                mesureHeight += rowHeight;
            }
        }

        // AT_MOST and UNSPECIFIED both take the content size, which is not clamped to the spec's
        // size.
        int width = (widthMode == MeasureSpec.EXACTLY) ? measureWidth : mesureWidth;
        int height = (heightMode == MeasureSpec.EXACTLY) ? measureHeight : mesureHeight;
        setMeasuredDimension(width, height);
    }
}

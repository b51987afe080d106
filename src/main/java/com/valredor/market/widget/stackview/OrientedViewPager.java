package com.valredor.market.widget.stackview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valredor.market.widget.stackview.transformer.VerticalStackTransformer;

/**
 * ViewPager that can page vertically and show its pages as a stack of cards.
 * <p/>
 * Vertical paging swaps the x and y of every touch before the ViewPager sees it, so a drag up
 * is handled as a drag to the next page; the pages themselves are placed on screen by the
 * {@link VerticalStackTransformer}.
 */
public class OrientedViewPager extends ViewPager {

    /**
     * Horizontal until setOrientation is called; until then touches pass to ViewPager unchanged.
     */
    private Orientation orientation = Orientation.HORIZONTAL;
    /**
     * Number of cards that peek out below the current one.
     */
    private int overlap;
    /**
     * Gap in dp between the bottom edges of two stacked cards.
     */
    private int padding;
    private VerticalStackTransformer transformer;

    public OrientedViewPager(Context context) {
        super(context);
    }

    public OrientedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Vertical paging turns off the edge glow, which the ViewPager would draw at the left and
     * right sides.
     */
    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        setOverScrollMode(orientation == Orientation.VERTICAL ? OVER_SCROLL_NEVER : OVER_SCROLL_IF_CONTENT_SCROLLS);
    }

    /**
     * Shows {@code overlap} cards stacked under the current one, each peeking out {@code padding}
     * dp below the card in front of it. The room they need is kept free at the bottom of the
     * pager, and one more page than the stack is kept alive so the next card can move in.
     */
    public void setCardSpacing(int overlap, int padding) {
        this.overlap = overlap;
        this.padding = padding;
        // Bottom padding in px for the whole stack. Example: overlap 3 and padding 8 dp at density
        // 2 give 48 px. Left, top and right padding are kept.
        int bottom = Math.round(overlap * padding * getResources().getDisplayMetrics().density);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottom);
        // Lets the cards that peek into that padding be drawn instead of clipped.
        setClipToPadding(false);
        // Keeps the current card plus the stack alive on each side. Overlap 3 keeps 4 pages; 0 or
        // less still keeps 1.
        setOffscreenPageLimit(Math.max(1, overlap + 1));
        // Either call order works, because a transformer set later gets the spacing in
        // setCardTransformer.
        if (transformer != null) {
            transformer.setSpacing(overlap, padding);
        }
    }

    /**
     * Places the pages as stacked cards.
     *
     * @param reverseDrawingOrder true draws the current card over the ones that follow it
     */
    public void setCardTransformer(boolean reverseDrawingOrder, VerticalStackTransformer transformer) {
        this.transformer = transformer;
        // Until setCardSpacing runs, this passes 0 cards and 0 dp.
        transformer.setSpacing(overlap, padding);
        setPageTransformer(reverseDrawingOrder, transformer);
    }

    private boolean isVertical() {
        return orientation == Orientation.VERTICAL;
    }

    /**
     * Maps the touch point onto the swapped axes, scaled to the pager's size. Applying it twice
     * gives the original point back.
     */
    private MotionEvent swapTouch(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isVertical()) {
            return super.onInterceptTouchEvent(ev);
        }
        // swapTouch changes ev in place. Here ViewPager reads the finger's y as x.
        boolean intercepted = super.onInterceptTouchEvent(swapTouch(ev));
        // The children get the event as it was.
        swapTouch(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isVertical()) {
            return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(swapTouch(ev));
    }

    /**
     * A vertical pager does not scroll sideways, so a parent pager may take sideways drags.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return !isVertical() && super.canScrollHorizontally(direction);
    }

    /**
     * A vertical pager scrolls up and down as far as its pages go, so a parent pull-to-refresh
     * only starts on the first page.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        // Inside, the pages still scroll along x, so the vertical answer is ViewPager's horizontal
        // one.
        return isVertical() ? super.canScrollHorizontally(direction) : super.canScrollVertically(direction);
    }

    /**
     * ViewPager transforms its pages only while it scrolls; pages added by a data change are
     * placed here as well, so the stack shows before the first drag.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (transformer == null) {
            return;
        }
        // Zero before the first measure. Skipping then also avoids dividing by it.
        int clientWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        if (clientWidth <= 0) {
            return;
        }
        int scrollX = getScrollX();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Decor views are not pages and keep their place.
            if (!((LayoutParams) child.getLayoutParams()).isDecor) {
                // This is the same position ViewPager passes: 0 for the current page, 1 for the
                // next. Example: left 2160, scrollX 1080 and client width 1080 give 1.
                transformer.transformPage(child, (child.getLeft() - scrollX) / (float) clientWidth);
            }
        }
    }
}

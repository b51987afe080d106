package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ViewPager whose animated page changes glide slowly, so the guide's automatic page turns are
 * easy to follow. It sits in the support package to reach ViewPager's package-private
 * smoothScrollTo(int, int, int).
 */
public class SmoothViewPager extends ViewPager {

    /**
     * Both constructors only pass through, so the pager can be built in code or inflated from a
     * layout.
     */
    public SmoothViewPager(Context context) {
        super(context);
    }

    public SmoothViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A scroll with no fling speed of its own, as setCurrentItem(item, true) starts, is given a
     * speed of one page width per second; the ViewPager then settles in its longest time
     * (600 ms) instead of about 200 ms for one page. Flings keep their own speed.
     */
    @Override
    void smoothScrollTo(int x, int y, int velocity) {
        // Before layout the width is still 0, so a zero velocity passes through unchanged.
        super.smoothScrollTo(x, y, velocity == 0 ? getWidth() : velocity);
    }
}

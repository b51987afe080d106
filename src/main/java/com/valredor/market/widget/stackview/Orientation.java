package com.valredor.market.widget.stackview;

/**
 * Direction in which an {@link OrientedViewPager} turns its pages.
 */
public enum Orientation {
    /** Side by side, as a plain ViewPager pages. */
    HORIZONTAL,
    /** One above the other: a drag up shows the next page. */
    VERTICAL
}

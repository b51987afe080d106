package com.valredor.market.widget.indicator;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.wallpaper.instawalli.R;

import java.util.ArrayList;

/**
 * A multi-page indicator whose page markers are added via explicit calls to
 * {@link #addItem(int, IndicatorItem, boolean)}.
 */
public class PageIndicator extends LinearLayout {

    /**
     * The page last passed to select(). addItem refreshes around it.
     */
    private int activeIndex;

    // Number of markers we can display at once
    private int maxVisible;

    // The range of (start, end) markers that were visible during the last call to refreshMarkers()
    private int[] visibleRange = new int[2];

    // The full set of markers available
    private ArrayList<PageIndicatorMarker> markers = new ArrayList<PageIndicatorMarker>();

    private LayoutInflater inflater;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageIndicator,
                defStyle, 0);
        // Reads index 0 of the PageIndicator styleable. Without it, 15 markers are shown.
        maxVisible = a.getInteger(0, 15);

        visibleRange[0] = 0;
        visibleRange[1] = 0;

        inflater = LayoutInflater.from(context);

        a.recycle();

        LayoutTransition transition = getLayoutTransition();
        if (transition != null) {
            // 175 ms matches the marker fade duration in PageIndicatorMarker.
            transition.setDuration(175);
        }
    }

    private void enableTransitions() {
        if (Build.VERSION.SDK_INT >= 16) {
            LayoutTransition transition = getLayoutTransition();
            if (transition != null) {
                transition.enableTransitionType(LayoutTransition.APPEARING);
                transition.enableTransitionType(LayoutTransition.DISAPPEARING);
                transition.enableTransitionType(LayoutTransition.CHANGE_APPEARING);
                transition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
            }
        }
    }

    private void disableTransitions() {
        if (Build.VERSION.SDK_INT >= 16) {
            LayoutTransition transition = getLayoutTransition();
            if (transition != null) {
                transition.disableTransitionType(LayoutTransition.APPEARING);
                transition.disableTransitionType(LayoutTransition.DISAPPEARING);
                transition.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
                transition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
            }
        }
    }

    /**
     * Add a marker at the given position (clamped to the current number of markers)
     * and refresh the visible markers.
     */
    public void addItem(int i, IndicatorItem markerDrawables, boolean animated) {
        // Any i below 0 inserts first, and any i above size appends.
        int start = Math.max(0, Math.min(i, markers.size()));
        PageIndicatorMarker marker =
                (PageIndicatorMarker) inflater.inflate(R.layout.page_indicator_marker, this, false);
        marker.setDrawables(markerDrawables.activeDrawable, markerDrawables.inactiveDrawable);
        markers.add(start, marker);
        // activeIndex is not shifted, so inserting at or before it moves the highlight onto a
        // different marker.
        refreshMarkers(activeIndex, animated);
    }

    /**
     * Update the view when the active page changes and/or new markers are added.
     * Only attach the window of page indicator markers we can currently show.
     * Remove any that are outside of that window.
     */
    public void refreshMarkers(int activePage, boolean animate) {

        // A negative page only logs a stack trace. No marker matches it, so all show inactive.
        if (activePage < 0) {
            new Throwable().printStackTrace();
        }

        // The window is [start, end) with min(size, maxVisible) markers, centred on activePage and
        // pulled back near the end. Example: 20 markers, max 15, page 12 gives offset 7, tmpStart
        // 5, tmpEnd 20, window [5, 20). With page 2 the window is [0, 15).
        int len = Math.min(markers.size(), maxVisible);
        int offset = len / 2;
        float fOffset = ((float) len) / 2;

        int tmpStart = Math.max(0, activePage - offset);
        int tmpEnd = Math.min(markers.size(), tmpStart + maxVisible);
        int start = tmpEnd - Math.min(markers.size(), len);
        int mid = start + (tmpEnd - start) / 2;
        int end = tmpEnd;

        if (end == markers.size()) {
        }

        // When the window moves, the markers inside it switch state instantly instead of fading.
        boolean force = (visibleRange[0] != start || visibleRange[1] != end) ? true : false;

        if (!animate) {
            // Lets views be added and removed without layout animation. Transitions are turned
            // back on below.
            disableTransitions();
        }

        // Remove views before adding views

        for (int i = getChildCount() - 1; i >= 0; i--) {
            PageIndicatorMarker child = (PageIndicatorMarker) getChildAt(i);
            // A child not in markers gets -1 and is removed.
            int markerIndex = markers.indexOf(child);
            if (markerIndex >= start && markerIndex < end) {
                // Keep
            } else {
                removeView(child);
            }
        }

        for (int i = 0; i < markers.size(); i++) {
            PageIndicatorMarker marker = markers.get(i);
            if (start <= i && i < end) {
                if (indexOfChild(marker) < 0) {
                    // Only in-window children remain, and markers are visited in order, so i -
                    // start is this marker's slot among them.
                    addView(marker, i - start);
                }

                if (i == activePage) {
                    marker.showActive(force);
                } else {
                    marker.showInactive(force);
                }
            } else {
                // Off-window markers are reset instantly so they are inactive when they scroll
                // back in.
                marker.showInactive(true);
            }
        }

        if (!animate) {
            enableTransitions();
        }

        // Kept for the force check on the next refresh.
        visibleRange[0] = start;
        visibleRange[1] = end;
    }

    public void select(int index, boolean animate) {
        activeIndex = index;
        refreshMarkers(activeIndex, animate);
    }

}

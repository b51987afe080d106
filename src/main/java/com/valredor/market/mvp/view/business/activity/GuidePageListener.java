package com.valredor.market.mvp.view.business.activity;

import android.support.v4.view.ViewPager;

/**
 * Page switch listener.
 */
class GuidePageListener implements ViewPager.OnPageChangeListener {
    final GuideFragment fragment;

    GuidePageListener(GuideFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Stops auto scrolling on state 1 and restarts it on state 0.
     *
     * @param state The pager state
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // Pauses auto-scroll while the user drags (state 1) and restarts it when the pager settles
        // to idle (state 0), so one step follows each settle.
        if (state == 1) {
            fragment.stopAutoScroll();
        } else if (state == 0) {
            fragment.startAutoScroll();
        }
    }

    /**
     * Handle the pages' scrolling
     *
     * @param position             Current page (the left one that is shown)
     * @param positionOffset       Position offset from 0 to 1
     * @param positionOffsetPixels Position offset in pixels
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }
}

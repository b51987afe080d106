/*
 * Pager listener that moves the preview's page indicator to each newly selected page; scroll
 * progress and state changes are ignored.
 */
package com.valredor.market.mvp.view.business.activity;

import android.support.v4.view.ViewPager;

class IndicatorPageListener implements ViewPager.OnPageChangeListener {

    final PreviewFragment fragment;

    IndicatorPageListener(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // pageIndicator must already exist, which onViewCreated ensures by building it before
        // adding this listener.
        fragment.pageIndicator.select(position, true);
    }

}

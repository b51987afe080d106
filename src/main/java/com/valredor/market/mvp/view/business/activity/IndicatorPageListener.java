package com.valredor.market.mvp.view.business.activity;

import android.support.v4.view.ec;

class IndicatorPageListener implements ec {

    final PreviewFragment fragment;

    IndicatorPageListener(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int state) {

    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the indicator in step with the selected page.
     */
    @Override
    public void b(int position) {
        fragment.pageIndicator.select(position, true);
    }

}

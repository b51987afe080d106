/*
 * ViewPager listener that starts the presenter's next load from onPageSelected, reading the
 * presenter's loading flag and model directly; the two scroll callbacks do nothing.
 */
package com.valredor.market.mvp.view.business.activity;

import android.support.v4.view.ViewPager;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener {

    final WallpaperDetailPresenter presenter;

    PagerPageChangeListener(WallpaperDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    // Requests more data once the last loaded page is selected.
    @Override
    public void onPageSelected(int position) {
        // The presenter's model is null after detachContext, so a page selection after that ends
        // quietly in the catch.
        try {
            // All three must hold: no request is running, the model reports more data, and the
            // position is the count minus one, e.g. position 19 of 20 items.
            if (!presenter.loading.get() && presenter.model.hasMore() &&
                    position == presenter.model.getModel().getListItemCount() - 1) {
                presenter.startLoad(3);
            }
        } catch (NullPointerException e) {
        }
    }

}

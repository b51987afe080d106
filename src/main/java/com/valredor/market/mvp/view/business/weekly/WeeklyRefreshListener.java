/*
 * Connects the pull-to-refresh gesture to the fragment's presenter, restarting the load from
 * position 0 when the user pulls down.
 */
package com.valredor.market.mvp.view.business.weekly;

import android.support.v4.widget.SwipeRefreshLayout;

import com.valredor.market.mvp.list.ListPresenter;

class WeeklyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final WeeklyFragment fragment;

    WeeklyRefreshListener(final WeeklyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // After onDestroyView the fragment's presenter is null; the resulting NullPointerException
        // is caught, so a late refresh does nothing.
        try {
            final ListPresenter presenter = fragment.getPresenter();
            presenter.startLoad(0);
        }
        catch (NullPointerException ignored) { }
    }
}

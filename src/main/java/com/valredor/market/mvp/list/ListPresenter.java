/*
 * Presenter contract for a list screen: load actions by code, lifecycle hooks, and whether more
 * data can load.
 */
package com.valredor.market.mvp.list;

import com.valredor.market.pool.contract.MvpView;

public interface ListPresenter extends MvpView<ListControls> {
    void startLoad(int type);

    void onStart();

    void onStop();

    boolean canLoadMore();

    void onRefresh();
}

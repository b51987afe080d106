package com.valredor.market.mvp.list;

import android.support.v7.widget.RecyclerView;

import com.valredor.market.pool.contract.ContextProvider;

/**
 * The list view a ListPresenter drives: its RecyclerView plus the refresh, loading and error
 * controls around it.
 */
public interface ListControls extends ContextProvider {
    /**
     * The presenter gets the RecyclerView so it can configure it itself.
     */
    RecyclerView getRecyclerView();

    void setRefreshEnabled(boolean enabled);

    void showLoadingView();

    void hideLoadingView();

    void showErrorView();

    void hideErrorView();

    void showRefreshing();

    void stopRefreshing();

    /**
     * Called when a load leaves the idle state.
     */
    void onLoadStart();

    /**
     * Called when a finished load leaves the list without items.
     */
    void onDataEmpty();

    /**
     * smooth animates the scroll; otherwise the list jumps straight to position.
     */
    void scrollTo(int position, boolean smooth);
}

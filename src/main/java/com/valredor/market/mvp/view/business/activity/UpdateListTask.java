/*
 * Applies a loaded list, posted to the main thread by the fragment: the adapter gets it only while
 * the recycler view exists, but the empty view updates every time.
 */
package com.valredor.market.mvp.view.business.activity;

import java.util.List;

/**
 * Task on update the recycler view list.
 */
class UpdateListTask implements Runnable {
    final UserListFragment owner;
    final List list;

    UpdateListTask(UserListFragment owner, List list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void run() {
        if (null != owner.recyclerView) {
            owner.adapter.setItems(list);
        }
        owner.updateEmptyView(list);
    }
}

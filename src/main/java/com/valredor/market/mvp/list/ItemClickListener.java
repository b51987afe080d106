/*
 * Forwards a click on a row to OnItemClickListener with the data index the holder was last bound
 * to; -1 means the holder shows no data row, so the click is dropped.
 */
package com.valredor.market.mvp.list;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final ListViewHolder holder;
    final OnItemClickListener listener;

    ItemClickListener(ListViewHolder holder, OnItemClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null && holder.position != -1)
            listener.onItemClick(holder.position);
    }
}

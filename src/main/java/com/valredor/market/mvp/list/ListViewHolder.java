/*
 * Holds one row view and its bound data index, and installs a click forwarder only when a listener
 * is given.
 */
package com.valredor.market.mvp.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListViewHolder extends RecyclerView.ViewHolder {
    public int position = -1;
    public ListViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView);
        if (listener != null) itemView.setOnClickListener(new ItemClickListener(this, listener));

    }
}

/*
 * Receives the data index of a clicked row, with the header excluded.
 */
package com.valredor.market.mvp.list;

public interface OnItemClickListener {
    void onItemClick(int position);
}

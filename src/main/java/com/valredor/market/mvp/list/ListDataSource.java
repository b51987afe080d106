/*
 * Supplies the adapter's data rows: the count, the type and item at each index, and whether more
 * data remains.
 */
package com.valredor.market.mvp.list;

public interface ListDataSource {
    int getItemType(int position);

    Object getItem(int position);

    int getListItemCount();

    boolean hasMoreToLoad();

    void onDestroy();
}

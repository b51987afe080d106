/*
 * Lets an item view fill itself from a data object and clean up when it is recycled.
 */
package com.valredor.market.mvp.list;

public interface ItemBinder {
    void bind(Object newData);

    void onRecycle();
}

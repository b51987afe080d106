/*
 * Callback taking a list of common items, passed with LOAD messages to the database worker.
 */
package com.valredor.market.database;

import com.valredor.market.data.VSCommonItem;

import java.util.List;

public interface ItemsCallback {
    void onItemsLoaded(List<VSCommonItem> list);
}

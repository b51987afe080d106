/*
 * Contract for the object that fetches list data into a data source and reports back through a
 * ViewCallback.
 */
package com.valredor.market.mvp.list;

import android.content.Context;

public interface DataLoader<DataType extends ListDataSource> {
    void loadMore(int requestType);

    void loadData(Context context, DataType model, ViewCallback callback);

    void release();

    void cancelLoad();
}

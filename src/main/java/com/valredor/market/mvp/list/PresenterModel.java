/*
 * Model-side contract the list presenter drives: start a request by type, expose the data source,
 * and report whether more remains.
 */
package com.valredor.market.mvp.list;

import com.valredor.market.pool.contract.Presenter;

public interface PresenterModel<DataType extends ListDataSource> extends Presenter<PresenterView> {
    void requestData(int requestType);

    DataType getModel();

    boolean hasMore();
}

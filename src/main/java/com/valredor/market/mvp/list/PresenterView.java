/*
 * Callbacks a model sends back to its presenter: progress, errors with a status code, and state
 * changes.
 */
package com.valredor.market.mvp.list;

import com.valredor.market.pool.contract.ContextProvider;

public interface PresenterView extends ContextProvider {

    void showProgress(int status, int errCode);

    void showError(int status, String errDes);

    void setState(int state);
}

package com.valredor.market.pool.contract;

/**
 * A presenter is given its model through attachModel and torn down by destroy.
 */
public interface Presenter<PresenterModelOps> {
    void destroy();
    void attachModel(PresenterModelOps model);
}

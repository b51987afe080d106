package com.valredor.market.pool.contract;

/**
 * A presenter is started and given its model through attachModel.
 */
public interface Presenter<PresenterModelOps> {
    void start();
    void attachModel(PresenterModelOps model);
}

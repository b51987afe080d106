/*
 * Status, progress and error callbacks that a DataLoader reports through during a load.
 */
package com.valredor.market.mvp.list;

public interface ViewCallback {
    void showStatus(int status);

    void showProgress(int status, int errCode);

    void showError(int status, String errDes);
}

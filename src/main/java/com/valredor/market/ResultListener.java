/*
 * Receives a request's body text or error message on a worker thread.
 */
package com.valredor.market;

import android.support.annotation.WorkerThread;

public interface ResultListener {
    @WorkerThread
    void onSuccess(String result);

    @WorkerThread
    void onError(String errorMessage);

}

package com.valredor.market.pool.contract;

import android.content.Context;

/**
 * A view receives its Context and operations, and is later detached from them again.
 */
public interface MvpView<ViewProvidedOps> {
    void attachContext(Context context);
    void attachView(ViewProvidedOps viewOps);
    void detachView();
    void detachContext();
}

package com.valredor.market.pool.contract;

import android.content.Context;

/**
 * A view receives its Context and operations, then follows the start and stop lifecycle.
 */
public interface MvpView<ViewProvidedOps> {
    void attachContext(Context context);
    void attachView(ViewProvidedOps viewOps);
    void onStart();
    void onStop();
}

/*
 * Declares access to a Context and to the application Context.
 */
package com.valredor.market.pool.contract;

import android.content.Context;

public interface ContextProvider {
    Context getContext();
    Context getApplicationContext();
}

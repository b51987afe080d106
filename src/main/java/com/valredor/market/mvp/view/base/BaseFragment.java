package com.valredor.market.mvp.view.base;

import android.support.v4.app.Fragment;

/**
 * Support Fragment base of the app's screens; TAG is the concrete class's simple name, for
 * logging.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * getClass() is evaluated per instance, so each subclass gets its own name.
     */
    public final String TAG = getClass().getSimpleName();
}

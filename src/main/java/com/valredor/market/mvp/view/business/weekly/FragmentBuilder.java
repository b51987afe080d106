/*
 * Creates the WeeklyFragment for a pager page, passing its page id in the argument bundle under
 * "ID", where WeeklyFragment reads it back in onCreate.
 */
package com.valredor.market.mvp.view.business.weekly;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class FragmentBuilder {

    private int maxItems = 100;
    private int pageId = 0;
    private boolean enabled = true;

    protected Bundle buildArguments() {
        final Bundle args = new Bundle();

        args.putInt("ID", pageId);

        return args;
    }

    public FragmentBuilder setPageId(int pageId) { this.pageId = pageId; return this; }

    public Fragment build() {
        final Fragment fragment = new WeeklyFragment();
        final Bundle args = buildArguments();
        // buildArguments is protected, so a subclass returning null yields a fragment with no
        // arguments, which then keeps page id 0.
        if (args != null)
            fragment.setArguments(args);
        return fragment;
    }
}

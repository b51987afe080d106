package com.valredor.market.mvp.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Builds a ListHost for one page of a PresenterProvider activity. Subclasses that need another
 * ListHost override createFragment and give it getArguments.
 */
public class ExploreFragmentBuilder {

    /**
     * The defaults give page 0 with pull to refresh on.
     */
    private int pageId = 0;
    private boolean enabled = true;

    /**
     * Whether the list offers pull to refresh.
     */
    public ExploreFragmentBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ExploreFragmentBuilder setPageId(int pageId) {
        this.pageId = pageId;
        return this;
    }

    /**
     * A new Bundle on each call, holding the keys ListHost reads.
     */
    public Bundle getArguments() {
        final Bundle args = new Bundle();
        // These keys must match the ones ListHost reads in onCreate.
        args.putInt(ListHost.ARG_ID, pageId);
        args.putBoolean(ListHost.ARG_REFRESH_ENABLED, enabled);
        return args;
    }

    public Fragment createFragment() {
        final Fragment fragment = new ListHost();
        fragment.setArguments(getArguments());
        return fragment;
    }

    /**
     * build goes through createFragment, so a subclass that overrides createFragment also changes
     * what build returns.
     */
    public Fragment build() {
        return createFragment();
    }
}

/*
 * Builder that creates a HomeFirstJumpFragment and hands it the builder's own arguments bundle
 * when one exists.
 */
package com.valredor.market.mvp.view.business.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valredor.market.mvp.view.base.ExploreFragmentBuilder;

public class JumpFragmentProvider extends ExploreFragmentBuilder {

    @Override
    public Fragment createFragment() {

        final HomeFirstJumpFragment fragment = new HomeFirstJumpFragment();
        final Bundle bundle = getArguments();

        // Without a bundle the fragment is left with no arguments.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        return fragment;
    }

}

package com.valredor.market.mvp.view.business.activity;

import android.view.View;

/**
 * Click listener on empty view that closes the activity.
 */
class EmptyViewClickListener implements View.OnClickListener {
    final EmptyStubListener owner;

    EmptyViewClickListener(EmptyStubListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Clicking the empty view closes the hosting activity.
        owner.owner.getActivity().finish();
    }
}

/*
 * Wires up the empty-list view once the fragment's stub is inflated: the inflated text view is
 * stored in the fragment, and a click on it finishes the hosting activity.
 */
package com.valredor.market.mvp.view.business.activity;

import android.view.View;
import android.view.ViewStub;

import com.wallpaper.instawalli.R;

/**
 * Hooks up the empty view once the stub is inflated.
 */
class EmptyStubListener implements ViewStub.OnInflateListener {
    final UserListFragment owner;

    EmptyStubListener(UserListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        owner.emptyView = inflated.findViewById(R.id.textView);
        owner.emptyView.setOnClickListener(new EmptyViewClickListener(this));
    }
}

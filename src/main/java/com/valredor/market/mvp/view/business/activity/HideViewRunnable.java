/*
 * Runnable that sets its given view to GONE when run; whatever thread runs it must be one allowed
 * to touch views.
 */
package com.valredor.market.mvp.view.business.activity;

import android.view.View;

class HideViewRunnable implements Runnable {

    final HomeActivity homeActivity;
    final View view;

    HideViewRunnable(HomeActivity homeActivity, View view) {
        this.homeActivity = homeActivity;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }

}

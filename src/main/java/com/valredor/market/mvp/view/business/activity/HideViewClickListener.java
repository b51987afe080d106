/*
 * Click handler that hides its given view with GONE, so it stops taking layout space, whichever
 * view was actually clicked.
 */
package com.valredor.market.mvp.view.business.activity;

import android.view.View;

class HideViewClickListener implements View.OnClickListener {

    final HomeActivity homeActivity;
    final View view;

    HideViewClickListener(HomeActivity homeActivity, View view) {
        this.homeActivity = homeActivity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setVisibility(View.GONE);
    }

}

/*
 * Click handler that asks the owning HomeActivity to show its sign-out dialog, using the
 * activity's own context.
 */
package com.valredor.market.mvp.view.business.activity;

import android.view.View;

class HomeMenuClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeMenuClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSignOutDialog(activity.getContext());
    }
}

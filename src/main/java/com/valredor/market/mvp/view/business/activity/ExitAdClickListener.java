package com.valredor.market.mvp.view.business.activity;

import android.view.View;

import com.google.android.gms.ads.formats.NativeContentAdView;

class ExitAdClickListener implements View.OnClickListener {

    final HomeActivity homeActivity;
    final NativeContentAdView adView;

    ExitAdClickListener(HomeActivity homeActivity, NativeContentAdView adView) {
        this.homeActivity = homeActivity;
        this.adView = adView;
    }

    /**
     * The ad view's destroy() is called before finish(), so it runs while the activity is still alive.
     */
    @Override
    public void onClick(View v) {
        adView.destroy();
        homeActivity.finish();
    }

}

/*
 * Click handler that records a tracking event, destroys the native ad view and then finishes the
 * home activity.
 */
package com.valredor.market.mvp.view.business.activity;

import android.view.View;

import com.google.android.gms.ads.formats.NativeContentAdView;
import com.valredor.market.util.ShareUtils;

class LogAdClickListener implements View.OnClickListener {

    final HomeActivity homeActivity;
    final NativeContentAdView adView;

    LogAdClickListener(HomeActivity homeActivity, NativeContentAdView adView) {
        this.homeActivity = homeActivity;
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        // Tracked first, while the activity is still alive; the ad view is then destroyed before
        // finish() as in ExitAdClickListener.
        ShareUtils.trackEvent(homeActivity.getContext(), "instawalli");
        adView.destroy();
        homeActivity.finish();
    }

}

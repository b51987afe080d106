/*
 * Posted with a 4000 ms delay by showNewGuide, it hides the guide stub whether or not the user has
 * already tapped it away.
 */
package com.valredor.market.mvp.view.business.activity;

import android.view.View;
import android.view.ViewStub;

class GuideHideRunnable implements Runnable {
    final ViewStub stub;
    final WallpaperDetailFragment fragment;
    GuideHideRunnable(WallpaperDetailFragment fragment, ViewStub stub) {
        this.fragment = fragment;
        this.stub = stub;
    }
    @Override
    public void run() {
        stub.setVisibility(View.GONE);
    }
}

/*
 * Hides the first-run guide stub when its overlay is tapped, letting the user close it before the
 * delayed auto-hide posted by showNewGuide runs.
 */
package com.valredor.market.mvp.view.business.activity;

import android.view.View;
import android.view.ViewStub;

class GuideDismissListener implements View.OnClickListener {
    final ViewStub stub;
    final WallpaperDetailFragment fragment;
    GuideDismissListener(WallpaperDetailFragment fragment, ViewStub stub) {
        this.fragment = fragment;
        this.stub = stub;
    }
    @Override
    public void onClick(View v) {
        stub.setVisibility(View.GONE);
    }
}

/*
 * Registered as a layout listener on the author info view, it sizes the detail screen from
 * measured heights: the collapsing view's minimum height becomes root minus header, and the image
 * container fills root minus author info. That image height is also where the first-run guide is
 * placed.
 */
package com.valredor.market.mvp.view.business.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

class LayoutAdjuster implements Runnable {
    final WallpaperDetailFragment fragment;
    final View rootView;
    final View headerView;
    final View authorInfoView;
    final View collapsingView;
    final View imageContainerView;
    LayoutAdjuster(WallpaperDetailFragment fragment, View rootView, View childView, View bottomView, View collapsingView, View imageView) {
        this.fragment = fragment;
        this.rootView = rootView;
        this.headerView = childView;
        this.authorInfoView = bottomView;
        this.collapsingView = collapsingView;
        this.imageContainerView = imageView;
    }

    @Override
    public void run() {
        int minHeight = rootView.getHeight() - headerView.getHeight();
        // Clamped so a header taller than the root cannot give a negative minimum.
        if (minHeight < 0) minHeight = 0;
        collapsingView.setMinimumHeight(minHeight);

        ViewGroup.LayoutParams layoutParams = imageContainerView.getLayoutParams();
        if (layoutParams != null) {
            // E.g. root 1920 and author info 240 give a 1680 px image container.
            layoutParams.height = rootView.getHeight() - authorInfoView.getHeight();
            imageContainerView.setLayoutParams(layoutParams);

            FragmentActivity activity = fragment.getActivity();
            // The activity is null once the fragment is detached, and the guide is then skipped.
            if (activity != null) {
                fragment.showNewGuide(activity, layoutParams.height);
            }
        }
    }
}

/*
 * Places the guide text so its bottom edge sits at targetY by shifting it up by its own height;
 * e.g. targetY 1680 and height 120 give 1560.
 */
package com.valredor.market.mvp.view.business.activity;

import android.widget.TextView;

class TranslateRunnable implements Runnable {
    final WallpaperDetailFragment fragment;
    final TextView view;
    final int targetY;
    TranslateRunnable(WallpaperDetailFragment fragment, TextView view, int targetY) {
        this.fragment = fragment;
        this.view = view;
        this.targetY = targetY;
    }

    @Override
    public void run() {
        view.setTranslationY(targetY - view.getHeight());
    }
}

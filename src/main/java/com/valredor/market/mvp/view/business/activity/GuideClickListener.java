package com.valredor.market.mvp.view.business.activity;

import android.content.Intent;
import android.view.View;

import com.wallpaper.instawalli.R;

/**
 * Click listener for the start button and the protocol text.
 */
class GuideClickListener implements View.OnClickListener {

    /**
     * Fragment to host the click listener.
     */
    final GuideFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment The fragment to host click
     */
    GuideClickListener(GuideFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Jump to home activity or open the protocol page when clicked.
     *
     * @param v The view clicked
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startButton:
                // The start button leaves the guide at once, whichever page is showing.
                SplashActivity.startHomeActivity(fragment.getActivity());
                break;
            case R.id.spText:
                // The privacy text opens the protocol page on top, leaving the guide in place.
                Intent in = ProtocolActivity.newIntent(fragment.getActivity());
                fragment.startActivity(in);
                break;
        }
    }
}

/*
 * Watches the home list's scrolling and, once the list comes to rest after more than one screen
 * height of scrolling, clears the first-jump preference flag and notifies the hosting activity
 * through FirstJumpListener.
 */
package com.valredor.market.mvp.view.business.activity;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.valredor.market.data.GlobalData;
import com.valredor.market.pool.InstanceRegistry;
import com.valredor.market.preference.VSPref;

class FirstJumpScrollListener extends RecyclerView.OnScrollListener {

    final HomeFirstJumpFragment fragment;
    /**
     * Running sum of vertical deltas since the listener was added; upward scrolls subtract, so it
     * is net distance.
     */
    private int scrollDistance;

    FirstJumpScrollListener(HomeFirstJumpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        final FragmentActivity activity = fragment.getActivity();
        if (activity != null
                && VSPref.getBoolean(activity, "FIRST_JUMP_TO_HOME_ACTIVITY")
                && newState == RecyclerView.SCROLL_STATE_IDLE
                && scrollDistance > InstanceRegistry.getInstance(GlobalData.class).heightPixels
                && activity instanceof FirstJumpListener) {
            final FirstJumpListener listener = (FirstJumpListener) activity;
            // Cleared before the callback, so later idle states fail the preference check and the
            // callback fires at most once.
            VSPref.set(activity, "FIRST_JUMP_TO_HOME_ACTIVITY", false);
            listener.onFirstJump();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrollDistance += dy;
    }
}

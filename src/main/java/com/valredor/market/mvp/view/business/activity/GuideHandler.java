/*
 * Drives the guide screen's auto scroll on the main looper, holding the fragment weakly. Message 1
 * advances one page without reposting; the page listener calls startAutoScroll again when the
 * pager settles. Message 2 opens the home activity.
 */
package com.valredor.market.mvp.view.business.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler for posters' scroll.
 */
class GuideHandler extends Handler {
    private WeakReference<GuideFragment> fragmentRef;

    /**
     * Constructor.
     */
    public GuideHandler(GuideFragment fragment) {
        super(Looper.getMainLooper());
        fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Process messages.
     */
    @Override
    public void handleMessage(Message msg) {
        GuideFragment fg = fragmentRef.get();
        if (null != fg) {
            // Drops queued messages of the same kind so only one is pending.
            removeMessages(msg.what);
            switch (msg.what) {
                case 1:
                    fg.scrollToNext();
                    break;
                case 2:
                    SplashActivity.startHomeActivity(fg.getActivity());
                    break;
                default:
                    break;
            }
        }
    }
}

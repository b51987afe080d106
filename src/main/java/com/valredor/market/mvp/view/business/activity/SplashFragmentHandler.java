package com.valredor.market.mvp.view.business.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that leaves the splash screen after a delay.
 */
class SplashFragmentHandler extends Handler {

    /**
     * Fragment reference in a weak way.
     */
    private WeakReference<SplashFragment> fragmentRef;

    /**
     * Constructor.
     *
     * @param fragment The fragment to set
     */
    public SplashFragmentHandler(SplashFragment fragment) {
        super(Looper.getMainLooper());
        fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Handle the message.
     *
     * @param msg The message to handle
     */
    @Override
    public void handleMessage(Message msg) {
        SplashFragment fg = fragmentRef.get();
        if (null != fg) {
            // Removes queued copies of this message so the home activity is started once per
            // delivery.
            removeMessages(msg.what);
            switch (msg.what) {
                case 1:
                    // Message 1 is the one posted from the fragment's onResume.
                    SplashActivity.startHomeActivity(fg.getActivity());
                    break;

                default:
                    break;
            }
        }
    }
}

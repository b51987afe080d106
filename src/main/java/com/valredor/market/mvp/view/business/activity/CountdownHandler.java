/*
 * Counts down on the main looper and holds the splash fragment only weakly, so a message arriving
 * after collection does nothing. Each message 1 shows the count and reposts itself a second later
 * until the count runs out.
 */
package com.valredor.market.mvp.view.business.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler to countdown.
 */
class CountdownHandler extends Handler {
    private int countdown = 2;

    /**
     * Fragment reference in a weak way.
     */
    private WeakReference<AdsSplashFragment> fragmentRef;

    /**
     * Constructor.
     */
    public CountdownHandler(AdsSplashFragment fragment) {
        super(Looper.getMainLooper());
        fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * process messages.
     */
    @Override
    public void handleMessage(Message msg) {
        AdsSplashFragment fg = fragmentRef.get();
        if (null != fg) {
            removeMessages(msg.what);
            switch (msg.what) {
                case 1:
                    fg.countDownView.setText("" + countdown);
                    // Post-decrement: starting at 2 the view shows 2, then 1, then 0, and on that
                    // third message the home activity opens.
                    if (countdown-- > 0) {
                        sendEmptyMessageDelayed(1, 1000);
                    } else {
                        SplashActivity.startHomeActivity(fg.getActivity());
                    }
                    break;

                default:
                    break;
            }
        }
    }
}

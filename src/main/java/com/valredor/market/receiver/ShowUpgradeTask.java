/*
 * Runnable that calls ShowUpgradeReceiver.checkUpgrade with the stored context on whichever thread
 * ThreadHelper runs it.
 */
package com.valredor.market.receiver;

import android.content.Context;

class ShowUpgradeTask implements Runnable {
    final Context context;
    final ShowUpgradeReceiver receiver;

    ShowUpgradeTask(ShowUpgradeReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        receiver.checkUpgrade(context);
    }
}

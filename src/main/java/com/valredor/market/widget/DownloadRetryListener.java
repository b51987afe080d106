/*
 * Retry button of the failure dialog. It queues a fresh upgrade item and re-registers the original
 * progress dialog as observer, so later progress and the final status reach it again.
 */
package com.valredor.market.widget;

import android.content.DialogInterface;

import com.valredor.market.download.DownloadManager;

class DownloadRetryListener implements DialogInterface.OnClickListener {
    final DownloadProgressDialog dialog;

    DownloadRetryListener(DownloadProgressDialog dialog) {
        this.dialog=dialog;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        DownloadManager.getInstance().queueItem(dialog.createUpgradeItem());
        DownloadManager.getInstance().registerObserver(dialog.getContext().getPackageName(), dialog);
    }
}

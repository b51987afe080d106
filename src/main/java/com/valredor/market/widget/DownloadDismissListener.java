/*
 * On every dismissal of the upgrade progress dialog, whether by the cancel button, after install
 * or through the failure dialog, removes the observer registered under the package name.
 */
package com.valredor.market.widget;

import android.content.DialogInterface;

import com.valredor.market.download.DownloadManager;

class DownloadDismissListener implements DialogInterface.OnDismissListener {
    final DownloadProgressDialog dialog;

    DownloadDismissListener(DownloadProgressDialog dialog) {
        this.dialog=dialog;
    }
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        DownloadManager.getInstance().unregisterObserver(dialog.getContext().getPackageName());

    }
}

/*
 * Handles the negative button of the upgrade progress dialog. It cancels the download task keyed
 * by the app's package name, then dismisses the dialog; that dismissal also unregisters the
 * dialog's observer.
 */
package com.valredor.market.widget;

import android.content.DialogInterface;

import com.valredor.market.download.DownloadManager;

class DownloadCancelListener implements DialogInterface.OnClickListener {
    final DownloadProgressDialog dialog;

    DownloadCancelListener(DownloadProgressDialog dialog) {
        this.dialog=dialog;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        DownloadManager.getInstance().cancelTask(dialog.getContext().getPackageName());
        dialog.dismiss();
    }
}

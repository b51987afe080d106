/*
 * Runs when the download failure dialog is cancelled. It closes that dialog and the original
 * progress dialog, and the second dismissal unregisters the download observer.
 */
package com.valredor.market.widget;

import android.content.DialogInterface;

class DownloadDialogCancelListener implements DialogInterface.OnCancelListener{
    final DownloadProgressDialog dialog;

    DownloadDialogCancelListener(DownloadProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
        dialog.dismiss();
    }
}

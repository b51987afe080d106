/*
 * Dismisses the given wallpaper dialog when run, so it can be closed after a delay.
 */
package com.valredor.market.widget;

class DismissDialogRunnable implements Runnable {
    final DownloadDialog dialog;

    DismissDialogRunnable(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}

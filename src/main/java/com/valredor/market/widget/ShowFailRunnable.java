/*
 * Posted to the main thread on a failed download status to open the failure dialog at the last
 * reported progress.
 */
package com.valredor.market.widget;

class ShowFailRunnable implements Runnable {
    final DownloadProgressDialog dialog;
    final int progress;

    ShowFailRunnable(DownloadProgressDialog dialog, int progress){
        this.dialog = dialog;
        this.progress = progress;
    }
    @Override
    public void run() {
        dialog.showFailDialog(progress);
    }
}

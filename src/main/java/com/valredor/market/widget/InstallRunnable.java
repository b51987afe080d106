/*
 * Posted to the main thread after a finished download. It hands the record's destination path to
 * the APK installer, then dismisses the progress dialog, which unregisters its observer.
 */
package com.valredor.market.widget;

import com.valredor.market.database.entity.DownloadRecord;
import com.valredor.market.util.AppUtils;

class InstallRunnable implements Runnable {
    final DownloadRecord upgradeLog;
    final DownloadProgressDialog dialog;

    InstallRunnable(DownloadProgressDialog dialog, DownloadRecord upgradeLog){
        this.dialog=dialog;
        this.upgradeLog=upgradeLog;
    }
    @Override
    public void run() {
        AppUtils.installApk(dialog.getContext(), upgradeLog.getDestination());
        dialog.dismiss();
    }
}

/*
 * Downloads and installs an app upgrade while showing its progress. The constructor queues a
 * download item and registers this dialog as an observer under the app's package name. That same
 * name is the key used to cancel the task, to unregister on dismiss and to load the finished
 * record. Each update copies the progress into the bar. Status 2 loads the stored download record
 * and installs it. Status 3 opens a separate failure dialog, whose retry button re-queues the item
 * and re-registers the observer.
 */
package com.valredor.market.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.valredor.market.data.VSCommonItem;
import com.valredor.market.database.DatabaseManager;
import com.valredor.market.database.entity.DownloadRecord;
import com.valredor.market.download.DownloadManager;
import com.valredor.market.download.model.DownloadProgress;
import com.valredor.market.util.PrefHelper;
import com.valredor.market.ThreadHelper;
import com.wallpaper.instawalli.R;

import java.util.Observable;
import java.util.Observer;

public class DownloadProgressDialog extends ProgressDialog implements Observer {


    public DownloadProgressDialog(Context context) {
        super(context, R.style.AppCompatAlertDialogStyle);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setMax(100);
        setProgress(0);
        setMessage(getContext().getString(R.string.loading));
        setProgressNumberFormat(null);
        setButton(ProgressDialog.BUTTON_NEGATIVE, getContext().getString(R.string.dialog_cancel),
                new DownloadCancelListener(this));
        setOnDismissListener(new DownloadDismissListener(this));
        DownloadManager.getInstance().queueItem(createUpgradeItem());
        // DownloadDismissListener removes this registration when the dialog closes, so both must
        // use the same package-name key.
        DownloadManager.getInstance().registerObserver(getContext().getPackageName(), this);
    }

    /**
     * Builds a new dialog rather than reusing this one, showing the progress reached before
     * failure. Cancelling it also dismisses this dialog.
     */
    final void showFailDialog(int progress) {
        ProgressDialog progressDialog = new ProgressDialog(getContext(), R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage(getContext().getString(R.string.download_fail));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setProgress(progress);
        progressDialog.setProgressNumberFormat(null);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, getContext().getString(R.string.download_retry),
                new DownloadRetryListener(this));
        progressDialog.setOnCancelListener(new DownloadDialogCancelListener(this));
        progressDialog.show();
    }

    /**
     * The item id is the package name, matching the observer and download-record key. The download
     * URL is read from the upgrade_download_url preference on each call, so a retry picks up a
     * changed value.
     */
    public VSCommonItem createUpgradeItem() {
        VSCommonItem item = new VSCommonItem();
        item.id = getContext().getPackageName();
        item.largePicture = PrefHelper.getString(getContext(), "upgrade_download_url");
        return item;
    }


    @Override
    public void update(Observable observable, Object o) {
        int progress = ((DownloadProgress) observable).getProgress();
        int state = ((DownloadProgress) observable).getStatus();
        Log.d("DownloadManager", "update: " + progress);
        setProgress(progress);
        // Install and failure UI are posted through runOnMainThread, while setProgress above runs
        // directly on whichever thread delivers the update.
        if (state == 2) {
            DownloadRecord upgradeLog = DatabaseManager.getInstance().loadDownload(getContext().getPackageName());
            Log.d("DownloadManager", "update: " + upgradeLog);
            ThreadHelper.getInstance().runOnMainThread(new InstallRunnable(this, upgradeLog));
        } else if (state == 3) {
            ThreadHelper.getInstance().runOnMainThread(new ShowFailRunnable(this, progress));
        }
    }

}

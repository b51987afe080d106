/*
 * Handles the cancel button of the download progress dialog by asking the shared DownloadManager
 * to cancel the task keyed by the fragment's item id.
 */
package com.valredor.market.mvp.view.business.activity;

import android.content.DialogInterface;

import com.valredor.market.download.DownloadManager;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final WallpaperDetailFragment fragment;
    DialogCancelListener(WallpaperDetailFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadManager.getInstance().cancelTask(fragment.item.id);
    }
}

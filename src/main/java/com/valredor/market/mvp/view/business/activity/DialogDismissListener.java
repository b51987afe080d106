/*
 * When the download progress dialog closes, stops the fragment's item id from receiving download
 * updates, then refreshes the download button from the database record.
 */
package com.valredor.market.mvp.view.business.activity;

import android.content.DialogInterface;

import com.valredor.market.download.DownloadManager;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final WallpaperDetailFragment fragment;
    DialogDismissListener(WallpaperDetailFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        DownloadManager.getInstance().unregisterObserver(fragment.item.id);
        fragment.refreshDownloadState();
    }
}

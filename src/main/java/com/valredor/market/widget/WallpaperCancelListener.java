/*
 * Records analytics event DS004 when the user cancels the wallpaper dialog. It does not stop the
 * thread that is setting the wallpaper.
 */
package com.valredor.market.widget;

import android.content.DialogInterface;

import com.valredor.market.analytics.EventTracker;

class WallpaperCancelListener implements DialogInterface.OnCancelListener{
    final DownloadDialog dialog;

    WallpaperCancelListener(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        EventTracker.trackEvent(dialog.getContext(), "DS004", null);
    }
}

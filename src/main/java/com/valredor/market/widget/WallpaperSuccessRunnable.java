/*
 * Final step of a successful wallpaper set, scheduled 1100 ms after setStream returns. It shows a
 * confirmation toast, records event DS002 and dismisses the dialog at once rather than through
 * dismissLater.
 */
package com.valredor.market.widget;

import android.widget.Toast;

import com.valredor.market.analytics.EventTracker;
import com.valredor.market.util.ToastUtils;
import com.wallpaper.instawalli.R;

class WallpaperSuccessRunnable implements Runnable {
    final WallpaperSetThread task;

    WallpaperSuccessRunnable(WallpaperSetThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        ToastUtils.showToast(task.context, R.string.after_setting_wallpaper, Toast.LENGTH_SHORT);
        EventTracker.trackEvent(task.context, "DS002", null);
        task.dialog.dismiss();
    }
}

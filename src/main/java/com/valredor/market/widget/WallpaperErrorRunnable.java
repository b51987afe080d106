/*
 * Error path of WallpaperSetThread, posted to the main thread. It shows an error toast and
 * requests garbage collection, since the caught failure can be an OutOfMemoryError. It then closes
 * the dialog one second later and records event DS003.
 */
package com.valredor.market.widget;

import android.widget.Toast;

import com.valredor.market.analytics.EventTracker;
import com.valredor.market.util.ToastUtils;
import com.wallpaper.instawalli.R;

class WallpaperErrorRunnable implements Runnable {
    final WallpaperSetThread task;

    WallpaperErrorRunnable(WallpaperSetThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        ToastUtils.showToast(task.context, R.string.setting_wallpaper_error, Toast.LENGTH_SHORT);
        System.gc();
        task.dialog.dismissLater();
        EventTracker.trackEvent(task.context, "DS003", null);

    }
}

/*
 * Sets the wallpaper from a file on a background thread, then drives the owning dialog through
 * scheduled runnables. The file stream goes to WallpaperManager first, and the ten progress steps
 * are scheduled only after that call returns, so the bar fills after the wallpaper is already
 * applied. Any exception or OutOfMemoryError posts the error runnable instead. The stream is
 * closed in every case.
 */
package com.valredor.market.widget;

import android.app.WallpaperManager;
import android.content.Context;

import com.valredor.market.ThreadHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

class WallpaperSetThread extends Thread {

    final String path;
    final Context context;
    final DownloadDialog dialog;

    WallpaperSetThread(DownloadDialog dialog, String path, Context context) {
        this.dialog = dialog;
        this.path = path;
        this.context = context;
    }

    @Override
    public void run() {
        InputStream stream = null;
        try {
            try {
                stream = new FileInputStream(path);
                WallpaperManager.getInstance(context).setStream(stream);
                for (int step = 1; step <= 10; ++step) {
                    // Steps run at 100, 200 and so on up to 1000 ms. The success runnable follows
                    // at 1100 ms, so the bar reaches 100 before the dialog closes.
                    ThreadHelper.getInstance().runDelayed(new ProgressStepRunnable(this, step), step * 100);
                }
                ThreadHelper.getInstance().runDelayed(new WallpaperSuccessRunnable(this), 1100L);
            } catch ( OutOfMemoryError | Exception e) {
                e.printStackTrace();
                ThreadHelper.getInstance().runOnMainThread(new WallpaperErrorRunnable(this));
            }
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

/*
 * Progress dialog shown while a wallpaper is set from a file path. The constructor configures a
 * horizontal 0 to 100 bar and at once starts a WallpaperSetThread, which advances the bar and
 * closes the dialog. Cancelling only records an analytics event, and the background thread keeps
 * running.
 */
package com.valredor.market.widget;

import android.app.ProgressDialog;
import android.content.Context;

import com.valredor.market.ThreadHelper;
import com.wallpaper.instawalli.R;

public class DownloadDialog extends ProgressDialog {


    public DownloadDialog(Context context, String path) {
        super(context, R.style.AppCompatAlertDialogStyle);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setMax(100);
        setProgress(0);
        // Passing null hides the numeric count beside the bar.
        setProgressNumberFormat(null);
        setMessage(context.getResources().getString(R.string.in_setting_wallpaper));
        startSetting(context, path);
        setOnCancelListener(new WallpaperCancelListener(this));
    }

    final void dismissLater() {
        ThreadHelper.getInstance().runDelayed(new DismissDialogRunnable(this), 1000L);
    }

    private void startSetting(Context context, String path) {
        WallpaperSetThread task = new WallpaperSetThread(this, path, context);
        task.start();
    }
}

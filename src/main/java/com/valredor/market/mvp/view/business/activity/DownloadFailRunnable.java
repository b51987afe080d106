/*
 * Runnable for a failed wallpaper download: it shows a short failure toast through the application
 * context, then closes the activity's progress dialog.
 */
package com.valredor.market.mvp.view.business.activity;

import android.widget.Toast;

import com.valredor.market.util.ToastUtils;
import com.wallpaper.instawalli.R;

class DownloadFailRunnable implements Runnable {
  final WallpaperDetailActivity activity;

  DownloadFailRunnable(WallpaperDetailActivity activity) {
    this.activity = activity;
  }


  @Override
  public void run() {
    ToastUtils.showToast(activity.getApplicationContext(), R.string.download_fail, Toast.LENGTH_SHORT);
    activity.progressDialog.dismiss();
  }
}

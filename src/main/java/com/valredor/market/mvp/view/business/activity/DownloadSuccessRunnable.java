package com.valredor.market.mvp.view.business.activity;

import android.widget.Toast;

import com.valredor.market.preference.VSPref;
import com.valredor.market.util.ToastUtils;
import com.wallpaper.instawalli.R;

/**
 * Runs after a successful download: shows the toast, offers rating, then closes progress.
 */
class DownloadSuccessRunnable implements Runnable {
  final WallpaperDetailActivity activity;

  DownloadSuccessRunnable(WallpaperDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {

    int duration = Toast.LENGTH_SHORT;
    int toastRes = R.string.download_success;
    // The first download gets its own message and a long toast instead of a short one, and the
    // flag is cleared so this happens once.
    if (VSPref.getBoolean(activity.getApplicationContext(), "FIRST_DOWNLOAD_WALLPAPER")) {
      toastRes = R.string.first_download_success;
      VSPref.set(activity.getApplicationContext(), "FIRST_DOWNLOAD_WALLPAPER", false);
      duration = Toast.LENGTH_LONG;
    }
    ToastUtils.showToast(activity.getApplicationContext(), toastRes, duration);
    activity.showRatingDialog();
    activity.progressDialog.dismiss();
  }
}

/*
 * Click handler for the rating dialog's rate button: it opens the store page for this app's own
 * package name, then dismisses the dialog.
 */
package com.valredor.market.mvp.view.business.activity;

import android.view.View;

import com.valredor.market.util.ShareUtils;

class RateAppClickListener implements View.OnClickListener {
  final WallpaperDetailActivity activity;
  final android.support.v7.app.AlertDialog dialog;

  RateAppClickListener(WallpaperDetailActivity activity,
                       android.support.v7.app.AlertDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    ShareUtils.openStorePage(activity, activity.getApplicationContext().
            getPackageName());
    dialog.dismiss();
  }
}

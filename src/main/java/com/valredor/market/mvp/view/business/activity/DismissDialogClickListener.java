/*
 * Click handler that closes the alert dialog passed to its constructor whenever the view it is
 * attached to is tapped.
 */
package com.valredor.market.mvp.view.business.activity;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
  final WallpaperDetailActivity activity;
  final android.support.v7.app.AlertDialog dialog;

  DismissDialogClickListener(WallpaperDetailActivity activity,
                             android.support.v7.app.AlertDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // The same dialog instance is dismissed on every click.
    dialog.dismiss();
  }
}

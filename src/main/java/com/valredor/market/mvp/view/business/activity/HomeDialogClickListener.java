/*
 * Dialog button handler that asks the home activity's controller to start the upgrade download;
 * any button does it, and nothing happens while the controller is null.
 */
package com.valredor.market.mvp.view.business.activity;

import android.content.DialogInterface;

class HomeDialogClickListener implements DialogInterface.OnClickListener {
    final HomeActivity homeActivity;

    HomeDialogClickListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (homeActivity.controller != null) {
            homeActivity.controller.startUpgradeDownload();
        }
    }
}

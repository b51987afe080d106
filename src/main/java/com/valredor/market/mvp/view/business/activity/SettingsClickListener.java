/*
 * Click handler for the about screen's rows, chosen by the clicked view's id. One row opens the
 * app's store page, one opens a profile page, and one starts the protocol activity. The last
 * either shows a download progress dialog or installs an already recorded download. Other ids are
 * ignored.
 */
package com.valredor.market.mvp.view.business.activity;

import android.content.Intent;
import android.view.View;

import com.valredor.market.analytics.EventTracker;
import com.valredor.market.database.DatabaseManager;
import com.valredor.market.database.entity.DownloadRecord;
import com.valredor.market.util.AppUtils;
import com.valredor.market.util.ShareUtils;
import com.valredor.market.widget.DownloadProgressDialog;
import com.wallpaper.instawalli.R;

class SettingsClickListener implements View.OnClickListener {
        final AboutFragment fragment;

        SettingsClickListener(AboutFragment fragment) {
          this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
          switch (v.getId()) {
            case R.id.layout2:
              ShareUtils.openStorePage(fragment.getActivity(), fragment.getActivity()
                .getPackageName());
              break;

            case R.id.layout3:
              ShareUtils.openProfilePage(fragment.getActivity(), "samplegallery");
              break;

            case R.id.layout4:
              Intent intent = ProtocolActivity.newIntent(fragment.getActivity());
              fragment.startActivity(intent);
              break;

            case R.id.layout5:
              // When a download record exists for this app's package name, its recorded
              // destination goes to the installer; with no record, the progress dialog is shown
              // instead.
              DownloadRecord info = DatabaseManager.getInstance()
                .loadDownload(fragment.getContext().getPackageName());
              if (info == null) {
                new DownloadProgressDialog(fragment.getActivity()).show();
              } else {
                AppUtils.installApk(fragment.getContext(), info.getDestination());
              }
              // The event is logged for this row whichever branch ran.
              EventTracker.trackEvent(fragment.getContext(), "U_ABOUT", null);
              break;
            default:
              break;
          }
        }
      }

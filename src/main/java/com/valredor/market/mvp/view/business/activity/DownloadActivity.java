/*
 * Shows the user's downloaded wallpapers by plugging a LocalListFragment into the
 * UserWallpaperListActivity screen.
 */
package com.valredor.market.mvp.view.business.activity;

import android.support.v4.app.Fragment;

public class DownloadActivity extends UserWallpaperListActivity {
    @Override
    protected Fragment createFragment() {
        return new LocalListFragment();
    }
}

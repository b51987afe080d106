/*
 * Shows the user's liked wallpapers by plugging a FavoriteListFragment into the
 * UserWallpaperListActivity screen.
 */
package com.valredor.market.mvp.view.business.activity;

import android.support.v4.app.Fragment;

public class FavoriteActivity extends UserWallpaperListActivity {

    @Override
    protected Fragment createFragment() {
        return new FavoriteListFragment();
    }
}

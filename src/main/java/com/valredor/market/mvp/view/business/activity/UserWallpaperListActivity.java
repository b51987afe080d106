package com.valredor.market.mvp.view.business.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valredor.market.mvp.view.base.BaseActivity;
import com.wallpaper.instawalli.R;

/**
 * Screen for one of the user's own wallpaper lists; the subclass supplies the list fragment, which
 * installs its own toolbar.
 */
public abstract class UserWallpaperListActivity extends BaseActivity {

    /**
     * Creates the list fragment shown by this screen.
     */
    protected abstract Fragment createFragment();

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        // No toolbar is set up here; the fragment installs its own.
        super.setupContent(savedInstanceState);
        // After recreation the framework restores the old fragment, so a new one is added only
        // when the container is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            // createFragment is called only for an empty container, so it may return a new
            // fragment every time.
            getSupportFragmentManager().beginTransaction().add(R.id.container, createFragment()).commit();
        }
    }
}

/*
 * Declares activity-level calls that forward activity results and attach a pager view, on top of
 * ListPresenter.
 */
package com.valredor.market.mvp.interfaces;

import android.content.Intent;

import com.valredor.market.mvp.list.ListPresenter;

public interface WallpaperDetailActivityView extends ListPresenter {

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void attachPagerView(WallpaperDetailPagerView pageView);
}

package com.valredor.market.mvp.interfaces;

import android.content.Intent;

import com.valredor.market.pool.contract.MvpView;

/**
 * Fragment view that shows the loading, empty and error states of a detail page.
 */
public interface WallpaperDetailFragmentView extends MvpView<WallpaperDetailPageView> {

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void showLoading();

    void hideLoading();

    void showEmpty();

    void showError();
}

package com.valredor.market.mvp.interfaces;

import android.content.Intent;

import com.valredor.market.pool.contract.MvpView;

/**
 * View side of the home controller: loading states, the upgrade download and the log-in.
 */
public interface WallpaperDetailFragmentView extends MvpView<WallpaperDetailPageView> {

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void showLoading();

    void hideLoading();

    void startUpgradeDownload();

    void logIn();
}

package com.valredor.market.mvp.interfaces;

import android.content.Intent;

import com.valredor.market.pool.contract.Presenter;

/**
 * Presenter of the Facebook log-in for its view. destroy ends its use of the view.
 */
public interface WallpaperDetailPresenter extends Presenter<WallpaperDetailView> {

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void refresh();

    void registerLoginCallback();
}

package com.valredor.market.mvp.interfaces;

import android.content.Intent;

import com.valredor.market.pool.contract.Presenter;

/**
 * Presenter for the wallpaper detail view. release ends its use of the view.
 */
public interface WallpaperDetailPresenter extends Presenter<WallpaperDetailView> {

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void refresh();

    void release();
}

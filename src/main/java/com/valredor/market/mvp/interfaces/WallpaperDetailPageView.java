package com.valredor.market.mvp.interfaces;

import android.content.Context;

import com.valredor.market.pool.contract.ContextProvider;

/**
 * Page view that shows the upgrade dialog and either the signed-in user or the sign-in block.
 */
public interface WallpaperDetailPageView extends ContextProvider {

    void showUpgradeDialog(Context context);

    void showInfo(String url, String userName);

    void showSignIn();
}

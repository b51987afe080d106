package com.valredor.market.mvp.interfaces;

import android.content.Context;

import com.valredor.market.pool.contract.ContextProvider;

/**
 * Page view that receives a context and shows or dismisses an info block.
 */
public interface WallpaperDetailPageView extends ContextProvider {

    void attachContext(Context context);

    void showInfo(String title, String content);

    void dismiss();
}

/*
 * Model for the wallpaper detail screen; it declares nothing beyond a constructor that passes the
 * list data source and loader to ModelPresenter.
 */
package com.valredor.market.mvp.view.business.activity;

import com.valredor.market.mvp.interfaces.WallpaperDetailContract;
import com.valredor.market.mvp.list.DataLoader;
import com.valredor.market.mvp.list.ListDataSource;
import com.valredor.market.mvp.list.ModelPresenter;

class WallpaperDetailModel extends ModelPresenter implements WallpaperDetailContract {

    public WallpaperDetailModel(ListDataSource dataSource, DataLoader loader) {
        super(dataSource, loader);
    }

}

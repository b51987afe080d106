/*
 * Collects the arguments and item class for a WallpaperDetailPresenter; build hands this builder
 * to the constructor, which reads both fields. Arguments must be set, or the presenter's
 * attachContext throws.
 */
package com.valredor.market.mvp.view.business.activity;

import com.valredor.market.data.VSCommonItem;
import com.valredor.market.mvp.interfaces.WallpaperDetailMVP;

public class WallpaperDetailPresenterBuilder {

    WallpaperDetailMVP.Arguments<VSCommonItem> arguments;
    Class<?> itemClass;

    public WallpaperDetailPresenter build() {
        return new WallpaperDetailPresenter(this);
    }

    public WallpaperDetailPresenterBuilder setArguments(WallpaperDetailMVP.Arguments<VSCommonItem> arguments) {
        this.arguments = arguments;
        return this;
    }

    public WallpaperDetailPresenterBuilder setItemClass(Class<?> itemClass) {
        this.itemClass = itemClass;
        return this;
    }


}

/*
 * An interface with no members of its own; it only inherits PresenterView.
 */
package com.valredor.market.mvp.interfaces;

import com.valredor.market.mvp.list.PresenterView;

public interface WallpaperDetailHost extends PresenterView {

}

/*
 * An interface with no members of its own; it only inherits PresenterModel.
 */
package com.valredor.market.mvp.interfaces;

import com.valredor.market.mvp.list.PresenterModel;

public interface WallpaperDetailContract extends PresenterModel {
}

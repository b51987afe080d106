/*
 * An interface with no members; it adds nothing beyond its type.
 */
package com.valredor.market.mvp.interfaces;

public interface WallpaperDetailMarker {
}

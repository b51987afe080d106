/*
 * Maps a cssType to a view type number, using one table for items at level 0 and another for every
 * other level.
 */
package com.valredor.market.mvp.itemview;

import android.util.SparseArray;

public class ViewTypeMapper {
    private static final SparseArray<Integer> primaryTypes;
    private static final SparseArray<Integer> secondaryTypes;

    static {
        primaryTypes = new SparseArray<>();
    }

    static {
        secondaryTypes = new SparseArray<>();
    }

    static {

        // This block runs after the two blocks above because static initializers execute in source
        // order; moving it earlier would call put on null maps.
        primaryTypes.put(1001, 1);
        secondaryTypes.put(1009, 2);
    }

    /**
     * Unlisted types fall back to different defaults: resolveType(0, 1009) gives 2, while
     * resolveType(1, 1001) gives 1.
     */
    public static int resolveType(int itemLevel, int cssType) {
        if (itemLevel == 0) {
            return primaryTypes.get(cssType, 2);
        }
        return secondaryTypes.get(cssType, 1);
    }
}

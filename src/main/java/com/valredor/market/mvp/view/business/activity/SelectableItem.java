package com.valredor.market.mvp.view.business.activity;

import com.valredor.market.data.VSCommonItem;

/**
 * Item to represent a {@link VSCommonItem} and their selection status.
 */
class SelectableItem {
    /**
     * The selected flag must match membership in the fragment's selected list; the fragment
     * updates both together.
     */
    public VSCommonItem item;
    public boolean selected;
}

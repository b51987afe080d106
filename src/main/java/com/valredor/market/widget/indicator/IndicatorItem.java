/*
 * Holds drawable resource ids for active and inactive indicator marks; the constructor sets
 * default page-indicator drawables.
 */
package com.valredor.market.widget.indicator;

import com.wallpaper.instawalli.R;

public class IndicatorItem {
    int activeDrawable;
    int inactiveDrawable;

    public IndicatorItem() {
        activeDrawable = R.drawable.ic_pageindicator_current;
        inactiveDrawable = R.drawable.ic_pageindicator_default;
    }
}

package com.valredor.market.widget.indicator;

import com.wallpaper.instawalli.R;

public class MarkerDrawables {
    int activeDrawable;
    int inactiveDrawable;

    public MarkerDrawables() {
        activeDrawable = R.drawable.ic_pageindicator_current;
        inactiveDrawable = R.drawable.ic_pageindicator_default;
    }
}

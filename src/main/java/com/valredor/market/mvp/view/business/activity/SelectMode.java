package com.valredor.market.mvp.view.business.activity;

/**
 * Wallpaper list {@link RecyclerView} selection mode.
 */
public enum SelectMode {
    /**
     * Normal mode. Click just view details.
     */
    NORMAL,

    /**
     * Selection mode. Show checkbox and actionbar.
     */
    SELECTING
}

package com.valredor.market.mvp.view.base;

import android.os.Bundle;

/**
 * Builds a ListHost that also shows its own title bar, with a title, a back button that finishes
 * the activity, and a bar colour. The bar is shown only when a title or the back button is set.
 */
public class SinglePageFragmentBuilder extends ExploreFragmentBuilder {

    private String title = null;
    private boolean showBack = false;
    /**
     * An Integer, so "no colour" stays distinct from every colour value, 0 included.
     */
    private Integer titleColor = null;

    /**
     * Colour of the title bar, as a colour value (not a resource id).
     */
    public SinglePageFragmentBuilder setTitleColor(int titleColor) {
        // A packed ARGB int, as setBackgroundColor takes it.
        this.titleColor = titleColor;
        return this;
    }

    public SinglePageFragmentBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public SinglePageFragmentBuilder setShowBack(boolean showBack) {
        this.showBack = showBack;
        return this;
    }

    @Override
    public Bundle getArguments() {
        final Bundle args = super.getArguments();
        // A null title is stored as well. ListHost reads it back as null and hides the bar unless
        // showBack is set.
        args.putString(ListHost.ARG_TITLE, title);
        args.putBoolean(ListHost.ARG_SHOW_BACK, showBack);
        if (titleColor != null)
            args.putInt(ListHost.ARG_TITLE_COLOR, titleColor);
        return args;
    }
}

package com.valredor.market.util;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Layout helpers.
 */
public class LayoutUtils {

    /**
     * Runs the runnable once, after the view's next layout pass, when its size is known.
     */
    public static void addLayoutListener(final View view, final Runnable runnable) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed before running, so a runnable that changes the layout does not
                        // trigger itself again.
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        runnable.run();
                    }
                });
    }
}

package com.valredor.market.widget.stackview.transformer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Places the pages of a vertical {@link com.valredor.market.widget.stackview.OrientedViewPager}
 * as a stack of cards: the current card fills the pager, a card that is paged away slides up
 * off the top, and the following cards wait underneath it, each one narrower and peeking out a
 * little lower than the card in front of it.
 */
public class VerticalStackTransformer implements ViewPager.PageTransformer {

    private final float density;
    /**
     * Number of cards shown under the current one; cards further back are hidden.
     */
    private int visibleCards;
    /**
     * Gap in pixels between the bottom edges of two stacked cards.
     */
    private float spacing;

    public VerticalStackTransformer(Context context) {
        // Density is read once; setSpacing uses it to turn dp into px.
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * @param overlap number of cards that peek out under the current one
     * @param padding gap in dp between the bottom edges of two stacked cards
     */
    public void setSpacing(int overlap, int padding) {
        visibleCards = overlap;
        spacing = padding * density;
    }

    /**
     * position is 0 for the current card, below 0 for one moving out, and 1, 2, … for the cards
     * behind. Alpha example with 2 visible cards: 1 at position 2, 0.5 at 2.5, 0 from 3 on.
     */
    @Override
    public void transformPage(View page, float position) {
        int width = page.getWidth();
        int height = page.getHeight();
        // The pager lays its pages out side by side; this keeps every card in the same place.
        page.setTranslationX(-position * width);
        if (position <= 0) {
            // The current card, or one moving up and out.
            page.setScaleX(1f);
            page.setScaleY(1f);
            // Moves up by the part already paged: at -0.5 the card is half its height higher.
            page.setTranslationY(position * height);
            page.setAlpha(1f);
        } else {
            // A card underneath: shrunk about its bottom edge by two gaps per step back, then
            // moved down one gap per step, so a strip of it shows below the card in front.
            float scale = Math.max(0f, 1f - 2f * spacing * position / Math.max(width, 1));
            page.setPivotX(width / 2f);
            // A bottom-centre pivot keeps the bottom edge in place, so only the translation below
            // sets how much of the card peeks out.
            page.setPivotY(height);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setTranslationY(spacing * position);
            // Fades in while it moves up from just behind the last visible card.
            page.setAlpha(Math.max(0f, Math.min(1f, visibleCards + 1 - position)));
        }
    }
}

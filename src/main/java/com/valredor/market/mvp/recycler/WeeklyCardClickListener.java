/*
 * Opens the weekly list screen for the card's item when the card view is clicked.
 */
package com.valredor.market.mvp.recycler;

import android.content.Intent;
import android.view.View;

import com.valredor.market.mvp.view.business.activity.WeeklyListActivity;

class WeeklyCardClickListener implements View.OnClickListener {

    final WeeklyCardFragment fragment;

    WeeklyCardClickListener(WeeklyCardFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onClick(View v) {
        // item is read at click time, so the fragment must still be attached and still hold its
        // item.
        Intent intent = WeeklyListActivity.newIntent(fragment.getActivity(), fragment.item.pictureTitle, fragment.item.authorName, fragment.item.id);
        fragment.getActivity().startActivity(intent);
    }
}

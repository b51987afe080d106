/*
 * Opens a listing for a tapped tag label: text starting with '#' opens TagListActivity with the
 * text after the '#' passed twice, while other labels open CategoryListActivity using the id
 * stored in the view's tag.
 */
package com.valredor.market.mvp.view.business.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valredor.market.analytics.EventTracker;

class TagClickListener implements View.OnClickListener {
    final WallpaperDetailFragment fragment;

    TagClickListener(WallpaperDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The click is tracked before the label is inspected, so clicks that end up ignored are
        // counted too.
        EventTracker.trackEvent(fragment.getContext(), "TC001", null);

        TextView textView = (TextView) v;
        String text = textView.getText().toString().trim();
        Intent intent;
        if (text.startsWith("#")) {
            // E.g. "#sunset" gives the query "sunset".
            String query = text.substring(1);
            intent = TagListActivity.newIntent(fragment.getActivity(), query, query);
        } else {
            String tag = (String) textView.getTag();
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            intent = CategoryListActivity.newIntent(fragment.getActivity(), tag, text);
        }
        fragment.startActivity(intent);
    }
}

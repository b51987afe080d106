package com.valredor.market.mvp.view.business.activity;

import android.content.Context;
import android.content.Intent;

import com.valredor.market.ApiUrls;
import com.valredor.market.data.VSHttpListData;

/**
 * Single-page list of the wallpapers of one weekly issue, given by its id and title; every item
 * spans the full width (see {@link WeeklyPostHandler}).
 */
public class WeeklyListActivity extends TagListActivity {

    /**
     * The author name is accepted for the caller's sake; the list shows only the issue title.
     */
    public static Intent newIntent(Context context, String title, String authorName, String id) {
        // The id travels as the query, so TagListActivity keeps it across recreation and passes it
        // to getListUrl.
        return TagListActivity.newIntent(context, id, title).setClass(context, WeeklyListActivity.class);
    }

    @Override
    protected String getListUrl(String id) {
        // id is the issue id that newIntent stored in the query field.
        return ApiUrls.getWeeklyDetailsUrl(id);
    }

    @Override
    protected VSHttpListData.PostHandler createPostHandler() {
        return new WeeklyPostHandler(this);
    }
}

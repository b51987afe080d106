/*
 * Paged list screen for one tag, driven by the title and query that newIntent puts in the Intent.
 * onCreate copies them into fields, taking saved state before the Intent, and onSaveInstanceState
 * writes them back under the same keys. createPresenter turns the query into a URL through
 * getListUrl and takes its post handler from createPostHandler. WeeklyListActivity overrides both
 * of these hooks to reuse the whole screen for another list. setupContent then refreshes the first
 * presenter.
 */
package com.valredor.market.mvp.view.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import com.valredor.market.ApiUrls;
import com.valredor.market.data.DefaultPostHandler;
import com.valredor.market.data.VSCommonItem;
import com.valredor.market.data.VSHttpListData;
import com.valredor.market.mvp.list.BaseListPresenter;
import com.valredor.market.mvp.recycler.RecyclerPresenter;
import com.valredor.market.mvp.recycler.WallpaperDetailPresenterBuilder;
import com.valredor.market.mvp.view.base.SinglePageActivity;
import com.valredor.market.mvp.view.base.SinglePageFragmentBuilder;
import com.valredor.market.util.AppUtils;
import com.wallpaper.instawalli.R;

/**
 * Single-page list of wallpapers for one tag, given by its query text and title.
 */
public class TagListActivity extends SinglePageActivity {

    /**
     * Both stay null when neither saved state nor the Intent holds the key.
     */
    private String title = null;
    private String query = null;

    public static Intent newIntent(Context context, String query, String title) {
        final Intent intent = new Intent(context, TagListActivity.class);
        intent.putExtra("TAG_TITLE", title);
        intent.putExtra("TAG_QUERY", query);
        return intent;
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        // The cast needs createPresenter to return a RecyclerPresenter, which the builder's result
        // has to be.
        final RecyclerPresenter presenter = (RecyclerPresenter) getPresenterAt(0);
        presenter.onRefresh();
    }

    /**
     * Reads query, so it relies on onCreate having set the field before super.onCreate runs.
     */
    @Override
    protected <T extends BaseListPresenter<?>> T createPresenter() {
        final int spacing = getResources().getDimensionPixelSize(R.dimen.home_image_space);
        final RecyclerView.ItemDecoration decor = AppUtils.createItemDecoration(this, spacing);
        // A null query, from an Intent without TAG_QUERY, is passed on unchanged.
        final String url = getListUrl(query);
        // The cast to T is unchecked, so a caller expecting another presenter type fails only when
        // it uses the result.
        return (T) new WallpaperDetailPresenterBuilder().setUseCache(true)
                .setLayoutType(2).setColumnCount(2)
                .setPaging(true).setUrl(url)
                .setItemClass(VSCommonItem.class)
                .setPostHandler(createPostHandler())
                .setDecoration(decor)
                .build();
    }

    /**
     * The list's URL for the query given to newIntent.
     */
    protected String getListUrl(String query) {
        // WeeklyListActivity overrides this and treats the query as an issue id.
        return ApiUrls.getTagUrl(query);
    }

    protected VSHttpListData.PostHandler createPostHandler() {
        // Overrides run while the presenter is being built inside super.onCreate.
        return new DefaultPostHandler(this);
    }

    @Override
    protected Fragment createFragment() {
        // A null title passes to the builder unchanged.
        return new SinglePageFragmentBuilder()
                .setTitleColor(ContextCompat.getColor(this, R.color.title_bar_color))
                .setTitle(title)
                .setShowBack(true)
                .setEnabled(true)
                .setPageId(0)
                .build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fields are filled before super.onCreate, which creates the presenter and the fragment.
        // Saved state takes priority over the Intent so values survive recreation.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("TAG_TITLE");
            query = savedInstanceState.getString("TAG_QUERY");
        } else {
            final Intent intent = getIntent();
            // Guards against a null Intent, which would leave both fields null.
            if (intent != null) {
                title = intent.getStringExtra("TAG_TITLE");
                query = intent.getStringExtra("TAG_QUERY");
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle saveState) {
        // The superclass saves its own state before the two strings are added.
        super.onSaveInstanceState(saveState);
        saveState.putString("TAG_TITLE", title);
        saveState.putString("TAG_QUERY", query);
    }
}

/*
 * Shows the wallpapers of one category as a two-column paged list under a title bar with a back
 * button. newIntent puts the title and category id into the Intent. onCreate reads them from saved
 * state or from the Intent before the base class builds anything, because createPresenter needs
 * categoryId for the URL and createFragment needs the title. The base class pairs the presenter
 * and fragment at index 0, and setupContent starts the first load.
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
import com.valredor.market.mvp.list.BaseListPresenter;
import com.valredor.market.mvp.recycler.RecyclerPresenter;
import com.valredor.market.mvp.recycler.WallpaperDetailPresenterBuilder;
import com.valredor.market.mvp.view.base.SinglePageActivity;
import com.valredor.market.mvp.view.base.SinglePageFragmentBuilder;
import com.valredor.market.util.AppUtils;
import com.wallpaper.instawalli.R;

public class CategoryListActivity extends SinglePageActivity {

    /**
     * Title bar text, taken from the "TAG_TITLE" value and saved again in onSaveInstanceState.
     */
    private String title = null;
    /**
     * Category whose wallpapers are listed; it is used only to build the request URL in
     * createPresenter.
     */
    private String categoryId = null;

    /**
     * The extra keys must match the ones read in onCreate, or the screen opens with a null title
     * and category.
     */
    public static Intent newIntent(Context context, String categoryId, String title) {
        final Intent intent = new Intent(context, CategoryListActivity.class);
        intent.putExtra("TAG_TITLE", title);
        intent.putExtra("TAG_CATEGORY_ID", categoryId);
        return intent;
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        // The list presenter sits at index 0, matching the page id 0 given to the fragment in
        // createFragment; onRefresh starts the first load as soon as the screen is set up.
        final RecyclerPresenter presenter = (RecyclerPresenter) getPresenterAt(0);
        presenter.onRefresh();
    }

    @Override
    protected <T extends BaseListPresenter<?>> T createPresenter() {
        // RecyclerView Layout
        final int spacing = getResources().getDimensionPixelSize(R.dimen.home_image_space);
        // Uses the same AppUtils spacing decoration as the home screen's page 1, so both grids
        // have the same gaps.
        final RecyclerView.ItemDecoration decor = AppUtils.createItemDecoration(this, spacing);
        // URL
        final String url = ApiUrls.getCategoryDetailsUrl(categoryId);
        // Builder
        return (T) new WallpaperDetailPresenterBuilder().setUseCache(true)
                .setLayoutType(2).setColumnCount(2)
                .setPaging(true).setUrl(url)
                .setItemClass(VSCommonItem.class)
                .setPostHandler(new DefaultPostHandler(this))
                .setDecoration(decor)
                .build();
    }

    @Override
    protected Fragment createFragment() {
        // Page id 0 links this fragment to the presenter that createPresenter returns, which the
        // activity stores at index 0.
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
        // Fields are filled before super.onCreate because the base class may call createPresenter
        // and createFragment from there.
        // Saved state takes priority over the Intent so values survive recreation.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("TAG_TITLE");
            categoryId = savedInstanceState.getString("TAG_CATEGORY_ID");
        }
        else {
            final Intent intent = getIntent();
            if (intent != null) {
                title = intent.getStringExtra("TAG_TITLE");
                categoryId = intent.getStringExtra("TAG_CATEGORY_ID");
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle saveState) {
        super.onSaveInstanceState(saveState);
        // Both values are written under the same keys that onCreate reads first, so a recreated
        // activity keeps its title and category even without the original Intent.
        saveState.putString("TAG_TITLE", title);
        saveState.putString("TAG_CATEGORY_ID", categoryId);
    }
}

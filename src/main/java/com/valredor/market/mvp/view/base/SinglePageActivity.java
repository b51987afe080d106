package com.valredor.market.mvp.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.valredor.market.mvp.list.BaseListPresenter;
import com.valredor.market.mvp.list.ListPresenter;
import com.wallpaper.instawalli.R;

/**
 * Activity showing one list page: the presenter from createPresenter and the fragment from
 * createFragment, placed in the container of the base layout.
 */
public abstract class SinglePageActivity extends BaseActivity implements PresenterProvider {

    private BaseListPresenter<?> presenter;

    protected abstract <T extends BaseListPresenter<?>> T createPresenter();

    protected abstract Fragment createFragment();

    /**
     * The presenter is created first, so the fragment finds it when its view is created. After
     * recreation the fragment manager restores the old fragment, so a new one is only added when
     * the container is empty.
     */
    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        presenter = createPresenter();
        // The context is attached before the fragment is added, so the presenter already has it
        // when attachView comes.
        presenter.attachContext(this);
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            // commit is asynchronous. The fragment is added after setupContent returns, when the
            // presenter already exists.
            getSupportFragmentManager().beginTransaction().add(R.id.container, createFragment()).commit();
        }
    }

    /**
     * There is only one page, so every page id gives the same presenter.
     */
    @Override
    public ListPresenter getPresenterAt(int pageId) {
        return presenter;
    }

    /**
     * The fragment has detached from the presenter by now, so the presenter is torn down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this getPresenterAt returns null.
        presenter.detachContext();
        presenter = null;
    }
}

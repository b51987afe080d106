package com.valredor.market.mvp.view.base;

import com.valredor.market.mvp.list.ListPresenter;

/**
 * Implemented by activities that own the presenters of their pages; a page fragment looks its
 * presenter up by the page id it was built with.
 */
public interface PresenterProvider {
    /**
     * ListHost throws when this returns null for its page id.
     */
    ListPresenter getPresenterAt(int pageId);
}

/*
 * Opens the category list screen for the item its CategoryView shows, passing that item's id and
 * title. Taps before the first bind or after a recycle find no item and do nothing.
 */
package com.valredor.market.widget;

import android.content.Intent;
import android.view.View;

import com.valredor.market.mvp.view.business.activity.CategoryListActivity;

class CategoryViewClickListener implements View.OnClickListener {

    /**
     * The item is read from the owner at click time rather than stored here, so a tap always uses
     * the latest bind.
     */
    final CategoryView owner;

    CategoryViewClickListener(CategoryView ownerObject) {
        owner = ownerObject;
    }

    @Override
    public void onClick(View v) {
        if (owner.currentItem != null) {
            String categoryId = owner.currentItem.id;
            String title = owner.currentItem.pictureTitle;
            Intent intent = CategoryListActivity.newIntent(owner.getContext(), categoryId, title);
            owner.getContext().startActivity(intent);
        }
    }
}

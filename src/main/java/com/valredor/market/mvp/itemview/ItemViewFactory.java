/*
 * Builds the view for a list row from its integer view type. The Context comes from the parent, so
 * each widget is created in the parent's context. createView maps each known type to one widget
 * factory and falls back to a bare View for any other type, so it never returns null. The private
 * helpers each wrap a single static create call.
 */
package com.valredor.market.mvp.itemview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valredor.market.advertisement.admob.widget.AdmobThumbnail;
import com.valredor.market.mvp.list.ViewCreator;
import com.valredor.market.widget.AuthorInfoView;
import com.valredor.market.widget.CategoryView;
import com.valredor.market.widget.SubTitleView;
import com.valredor.market.widget.WallpaperThumbnail;

public class ItemViewFactory implements ViewCreator {

    private final boolean enabled = false;
    private final String tag = getClass().getSimpleName();

    public ItemViewFactory() {

    }

    private View createAdmobView(Context context) {
        return AdmobThumbnail.create(context);
    }

    private View createAuthorInfoView(Context context) {
        return AuthorInfoView.createView(context);
    }

    private View createSubTitleView(Context context) {
        return SubTitleView.create(context);
    }

    private View createWallpaperThumbnailView(Context context) {
        return WallpaperThumbnail.create(context);
    }

    private View createCategoryView(Context context) {
        return CategoryView.create(context);
    }

    @Override
    public View createView(int viewType, ViewGroup parent) {
        View contentView;
        // parent must not be null. It is used only for its context; the new view is not attached
        // to it here.
        Context context = parent.getContext();
        switch (viewType) {
            // For example, viewType 1000 returns WallpaperThumbnail.create(context).
            case 1000:
                contentView = createWallpaperThumbnailView(context);
                break;
            case 1001:
                contentView = createCategoryView(context);
                break;
            case 1009:
                contentView = createAdmobView(context);
                break;
            case 1006:
                contentView = createSubTitleView(context);
                break;
            case 1007:
                contentView = createAuthorInfoView(context);
                break;
            default:
                // Any other type, such as 1002, gets an empty View instead of an exception, so the
                // row exists but shows nothing.
                contentView = new View(context);
        }
        return contentView;

    }
}

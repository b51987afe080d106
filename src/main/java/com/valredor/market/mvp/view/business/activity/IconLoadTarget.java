package com.valredor.market.mvp.view.business.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.Toast;

import com.wallpaper.instawalli.R;

/**
 * Shows the preview and marks the item loaded; on failure it also marks it loaded, so the download
 * button is enabled either way, and shows a failure toast.
 */
class IconLoadTarget extends com.bumptech.glide.g.b.e<com.bumptech.glide.load.resource.a.b_2> {
    final WallpaperDetailFragment fragment;
    IconLoadTarget(WallpaperDetailFragment fragment, ImageView imageView) {
        super(imageView);
        this.fragment = fragment;
    }

    @Override
    protected void a(com.bumptech.glide.load.resource.a.b_2 imageDrawable) {
        c(imageDrawable);
        fragment.onItemLoaded(fragment.item);
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        super.a(e, errorDrawable);
        fragment.onItemLoaded(fragment.item);
        Toast.makeText(fragment.getActivity(), R.string.fail, Toast.LENGTH_SHORT).show();
    }
}

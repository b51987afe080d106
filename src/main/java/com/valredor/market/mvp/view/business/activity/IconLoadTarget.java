/*
 * Glide target for the detail preview image that reports back to the fragment however the load
 * ends, so the progress bar hides and the download button becomes clickable on success and on
 * failure alike.
 */
package com.valredor.market.mvp.view.business.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.Toast;

import com.wallpaper.instawalli.R;

class IconLoadTarget extends com.bumptech.glide.request.target.ImageViewTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable> {
    final WallpaperDetailFragment fragment;
    IconLoadTarget(WallpaperDetailFragment fragment, ImageView imageView) {
        super(imageView);
        this.fragment = fragment;
    }

    @Override
    protected void setResource(com.bumptech.glide.load.resource.drawable.GlideDrawable imageDrawable) {
        setDrawable(imageDrawable);
        fragment.onItemLoaded(fragment.item);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        fragment.onItemLoaded(fragment.item);
        // Failure additionally shows a short toast; the fragment has already been marked loaded by
        // then.
        Toast.makeText(fragment.getActivity(), R.string.fail, Toast.LENGTH_SHORT).show();
    }
}

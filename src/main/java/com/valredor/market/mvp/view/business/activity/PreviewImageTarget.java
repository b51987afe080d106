package com.valredor.market.mvp.view.business.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.wallpaper.instawalli.R;

class PreviewImageTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {

    final PreviewFragment fragment;

    PreviewImageTarget(PreviewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The pager and the progress bar may already be gone when the image arrives.
     */
    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
        if (fragment.viewPager != null) {
            fragment.viewPager.setMoveBackground(resource);
            fragment.loadingBar.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the progress bar and shows a long failure toast, unless the fragment is gone.
     */
    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        if (fragment.loadingBar != null) {
            fragment.loadingBar.setVisibility(View.GONE);
            Toast.makeText(fragment.getActivity(), R.string.fail, Toast.LENGTH_LONG).show();
        }
    }

}

/*
 * Holds a grid cell's wallpaper image and delete image, looked up once when the holder is built so
 * later binding can reuse them without searching the view tree again.
 */
package com.valredor.market.mvp.view.business.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.wallpaper.instawalli.R;

/**
 * View Holder to fit Wallpaper List.
 */
public class WallpaperViewHolder extends RecyclerView.ViewHolder {
    public ImageView itemImage;
    public ImageView deleteImage;

    public WallpaperViewHolder(View itemView) {
        super(itemView);
        itemImage = (ImageView) itemView.findViewById(R.id.item_img);
        deleteImage = (ImageView) itemView.findViewById(R.id.delete_img);
    }
}

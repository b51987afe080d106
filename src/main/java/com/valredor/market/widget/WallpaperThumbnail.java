/*
 * Shows a wallpaper preview in a rounded, elevated card whose height is its width divided by 1.1.
 * A placeholder icon sits beneath an image view that Glide fills with a centre-cropped picture
 * sized to the screen. bind skips the load when the same item is bound again, and onRecycle clears
 * the item so the next bind reloads. The touch ripple is the theme's selectableItemBackground, set
 * as the card foreground.
 */
package com.valredor.market.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valredor.market.data.VSCommonItem;
import com.valredor.market.mvp.list.ItemBinder;
import com.valredor.market.util.AppUtils;
import com.wallpaper.instawalli.R;

public class WallpaperThumbnail extends CardView implements ItemBinder {

    private final boolean initialized = false;
    private final String tag = getClass().getSimpleName();

    public WallpaperThumbnail(Context context) {
        this(context, null);
    }

    public WallpaperThumbnail(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallpaperThumbnail(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Corner radius and elevation come from dimension resources as whole pixels.
        setRadius(getResources().getDimensionPixelSize(R.dimen.thumbnail_corner));
        setCardElevation(getResources().getDimensionPixelSize(R.dimen.thumbnail_elevation));

        setClickable(true);
        setupForeground(context);
        // The placeholder goes in before imageView, so it shows underneath until the picture
        // loads.
        addPlaceholder(context);

        imageView = new ImageView(context);
        addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Declared after the constructor but assigned inside it. currentItem holds the last bound item
     * and is used to detect repeat binds.
     */
    private ImageView imageView;
    private VSCommonItem currentItem;

    private void addPlaceholder(Context context) {
        ImageView placeholder = new ImageView(context);
        placeholder.setImageResource(R.drawable.ic_list_default);
        placeholder.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(placeholder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public static View create(Context ctx) {
        return new WallpaperThumbnail(ctx);
    }

    private void setupForeground(Context context) {
        // Any exception while resolving the ripple drawable, such as a zero resource id, is
        // swallowed and the card is left with no foreground.
        try {
            TypedArray a = context.obtainStyledAttributes(new int[] {
                    android.R.attr.selectableItemBackground
            });
            int backgroundResId = a.getResourceId(0, 0);
            Drawable foregroundDrawable = ContextCompat.getDrawable(getContext(), backgroundResId);
            setForeground(foregroundDrawable);
            a.recycle();
        } catch (Exception e) {

        }
    }

    @Override
    public void bind(Object data) {
        // Null or non-VSCommonItem data is ignored and the previous picture stays.
        if (data == null || data instanceof VSCommonItem == false) {
            return;
        }

        VSCommonItem item = (VSCommonItem) data;
        if (item == currentItem) {
            return;
        }
        currentItem = item;

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int imageWidth = screenWidth;
        // Matches the card's proportions at screen width: 1080 px asks for (int)(1080 / 1.1f) =
        // 981 px of height.
        int imageHeight = (int) (screenWidth / 1.1f);
        String imageUrl = AppUtils.buildImageUrl(item.picture, imageWidth, imageHeight);
        // DiskCacheStrategy.ALL keeps both the source image and the transformed result in Glide's
        // disk cache.
        Glide.with(getContext()).load(imageUrl)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(imageView);
    }

    @Override
    public void onRecycle() {
        currentItem = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the height spec with an exact size of width / 1.1, truncated; a 550 px width
        // gives 500 px of height.
        int sizeSpec = MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / 1.1f), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, sizeSpec);
    }
}

/*
 * Shows a category tile: a white square holding a default placeholder icon beneath a
 * centre-cropped image that Glide loads blurred, with the category title drawn on it. bind stores
 * the item in currentItem. CategoryViewClickListener reads that field on a tap to open the
 * category's list. onRecycle clears the field, so the next bind always reloads. The touch ripple
 * is the theme's selectableItemBackground, set as the foreground.
 */
package com.valredor.market.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.valredor.market.data.VSCommonItem;
import com.valredor.market.image.BitmapBlurTransformation;
import com.valredor.market.mvp.list.ItemBinder;
import com.valredor.market.util.AppUtils;
import com.wallpaper.instawalli.R;

public class CategoryView extends FrameLayout implements ItemBinder {

    private final boolean initialized = false;
    private final String tag = getClass().getSimpleName();
    /**
     * Passed to a new BitmapBlurTransformation on each bind; nothing in this class changes it.
     */
    private int blurRadius = 50;
    private ImageView imageView = null;
    /**
     * Package-private so CategoryViewClickListener can read it. It is null before the first bind
     * and again after onRecycle.
     */
    VSCommonItem currentItem;

    public CategoryView(Context context) {
        this(context, null);
    }

    public CategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setupForeground(context);
        setBackgroundColor(Color.WHITE);

        // The placeholder is added before the image view, so it lies underneath and stays visible
        // until a loaded image covers it.
        addPlaceholder(context);

        imageView = new ImageView(context);
        addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setOnClickListener(new CategoryViewClickListener(this));
    }

    public static View create(Context ctx) {
        return new CategoryView(ctx);
    }

    private void addPlaceholder(Context context) {
        ImageView placeholder = new ImageView(context);
        placeholder.setImageResource(R.drawable.ic_list_default);
        placeholder.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(placeholder, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void setupForeground(Context context) {
        // Any exception here is swallowed and the tile simply has no ripple foreground. One
        // example is a theme lacking the attribute, where getResourceId returns 0 and the drawable
        // lookup fails.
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
        // Null or non-VSCommonItem data is ignored, and the image already shown stays in place.
        if (data == null || data instanceof VSCommonItem == false) {
            return;
        }

        VSCommonItem item = (VSCommonItem) data;
        // The same object as last time is a reference match, so the Glide load is skipped.
        if (item == currentItem) {
            return;
        }
        currentItem = item;

        // The blur transformation also draws the picture title on top, using blurRadius (50).
        BitmapBlurTransformation transformation = new BitmapBlurTransformation(getContext(), blurRadius);
        transformation.setLabel(item.pictureTitle);

        // Requests an image as wide as the screen and half as tall; a 1080 px screen asks for 1080
        // x 540. onMeasure makes the tile itself square, and centerCrop fills it.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int imageHeight = screenWidth / 2;
        String imageUrl = AppUtils.buildImageUrl(item.picture, screenWidth, imageHeight);
        // The blur runs after the centre crop. crossFade fades the result in over the placeholder.
        Glide.with(getContext()).load(imageUrl)
                .centerCrop()
                .crossFade()
                .bitmapTransform(new Transformation[] {transformation})
                .into(imageView);

    }

    @Override
    public void onRecycle() {
        // With the item cleared, even a rebind of the same object passes the identity check and
        // reloads the image.
        currentItem = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // the width spec is used for both dimensions, giving a square view
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}

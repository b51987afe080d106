/*
 * Glide transformation that keeps the top part of an image sharp and replaces the bottom strip
 * with a blurred copy of that strip, with an optional centered label drawn over it. transform
 * crops the strip, blurs it at a scale set by sampling, and composes the sharp top and the
 * stretched blur into a new bitmap. The label is drawn onto that bitmap last. Working bitmaps are
 * taken from and put back into the shared BitmapPool. getId includes radius, sampling and label,
 * so instances set up differently get separate cache entries.
 */
package com.valredor.market.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.renderscript.RSRuntimeException;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.valredor.market.util.ImageUtil;

public class BitmapBlurTransformation implements Transformation<Bitmap> {

    private static int defaultRadius = 25;
    private static float defaultSampling = 1.0f;

    private Context appContext = null;
    private BitmapPool bitmapPool;
    private int radius;
    private float sampling;
    private final boolean enabled = false;
    private final String simpleName = getClass().getSimpleName();
    /**
     * Share of the height kept sharp. With 0.8, the bottom fifth is blurred.
     */
    private float  heightFraction = 0.8f;
    private String label;

    public BitmapBlurTransformation(Context context, int radius) {
        this(context, Glide.get(context).getBitmapPool(), radius, defaultSampling);
    }



    public BitmapBlurTransformation(Context context, BitmapPool bitmapPool, int radius, float sampling) {
        // Keeps only the application context, so an activity passed in is not held by the
        // transformation.
        this.appContext = context.getApplicationContext();
        this.bitmapPool = bitmapPool;
        this.radius = radius;
        this.sampling = sampling;
    }

    private Bitmap obtainBitmap(int width, int height) {
        return obtainBitmapWithConfig(width, height, Bitmap.Config.ARGB_8888);
    }

    private Bitmap obtainBitmapWithConfig(int width, int height, Bitmap.Config config) {
        // Reuses a pooled bitmap of the exact size and config when one is available, otherwise
        // allocates a new one.
        Bitmap result = bitmapPool.get(width, height, config);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, config);
        }

        return result;
    }

    @NonNull
    private Bitmap cropRegion(Bitmap bitmap, int width, int offsetY, int height) {
        Bitmap source = obtainBitmap(width, height);
        Rect rc = new Rect(0, offsetY, width, offsetY + height);
        Rect dest = new Rect(0, 0, width, height);
        Canvas canvas = new Canvas(source);
        canvas.drawBitmap(bitmap, rc, dest, null);
        return source;
    }

    /**
     * Paints a faint white band over the bottom nLabelHeight rows, then draws the label centered
     * in it with a text size fitted to about 60% of the band height.
     */
    private void drawLabel(Bitmap blured, int nLabelHeight, String label) {
        if(label == null || blured == null) {
            return;
        }
        final int nAlpha = 26;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        final float fTextSize = ImageUtil.getTextSizeForHeight(this.label, (int)(nLabelHeight * 0.6f));
        paint.setTextSize(fTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Canvas canvas = new Canvas(blured);
        paint.setColor(Color.argb(nAlpha, 255, 255, 255));
        canvas.drawRect(0, blured.getHeight() - nLabelHeight,
                blured.getWidth(), blured.getHeight(), paint);
        paint.setColor(Color.WHITE);
        int nCanvasHeight = ImageUtil.getTextHeight(fTextSize);
        // Integer division in the inner term; the text box is centered inside the band.
        final float y = blured.getHeight() - (nLabelHeight - nCanvasHeight ) / 2;
        final float x = blured.getWidth() * 0.5f;

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Averages y and y minus nCanvasHeight, then subtracts (bottom+top)/2 to center the
        // glyphs. For example, y=190, nCanvasHeight=40, top=-30 and bottom=8 give (190+150-8+30)/2
        // = 181.
        int nBaseLine = (int) (y) + (int) (y - nCanvasHeight) - fm.bottom - fm.top;
        nBaseLine /=2;
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2.0f, 0.0f, 0.0f, Color.GRAY);
        canvas.drawText(label, x, nBaseLine, paint);
    }

    /**
     * Draws the input scaled by sampling into a pooled bitmap with filtering, then blurs that
     * copy. With sampling 0.5, a 400x200 strip is blurred at 200x100.
     */
    public Bitmap blur(Context context, Bitmap rectual, int radius) {
        int width = rectual.getWidth();
        int height = rectual.getHeight();
        int scaledWidth = (int) (width * sampling);
        int scaledHeight = (int) (height * sampling);

        Bitmap bitmap = obtainBitmap(scaledWidth, scaledHeight);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(sampling, sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(rectual, 0, 0, paint);

        // RenderScript blur is used from API 17 onward. The pure-Java FastBlur covers older
        // devices and any RenderScript runtime failure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                rectual = jp.wasabeef.glide.transformations.internal.RSBlur.blur(context, bitmap, radius);
            } catch (RSRuntimeException e) {
                rectual = jp.wasabeef.glide.transformations.internal.FastBlur.blur(bitmap, radius, true);
            }
        } else {
            rectual = jp.wasabeef.glide.transformations.internal.FastBlur.blur(bitmap, radius, true);
        }

        return rectual;
    }

    /**
     * Copies the top heightFraction of base unchanged and stretches blurred over the remaining
     * rows, which scales a down-sampled blur back up. Returns null if either bitmap is null or
     * recycled.
     */
    public Bitmap overlay(Bitmap base, Bitmap blurred) {
        Bitmap result = null;
        if(base != null && !base.isRecycled() && blurred != null && !blurred.isRecycled()) {
            int baseWidth = base.getWidth();
            int baseHeight = base.getHeight();

            result = obtainBitmap(baseWidth, baseHeight);

            Canvas canvas = new Canvas(result);

            Rect baseRect = new Rect(0, 0, base.getWidth(), (int)(base.getHeight() * heightFraction));
            Rect blurredRect = new Rect(0, 0, blurred.getWidth(), blurred.getHeight());
            Rect destinationRect = new Rect(0, (int)(base.getHeight() * heightFraction), baseWidth, baseHeight);

            canvas.drawBitmap(base, baseRect, baseRect, null);
            canvas.drawBitmap(blurred, blurredRect, destinationRect, null);
        }
        return result;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int baseBitmapWidth = source.getWidth();
        int baseBitmapHeight = source.getHeight();
        // For example, a height of 1000 gives 800 sharp rows and a 200-row strip.
        int nHeightFraction = (int)(baseBitmapHeight * heightFraction);
        int nBottomCanvasHeight = baseBitmapHeight - nHeightFraction;

        Bitmap bitmap = cropRegion(source, baseBitmapWidth, nHeightFraction, nBottomCanvasHeight);

        Bitmap blured = blur(appContext, bitmap, radius);
        Bitmap overlay = overlay(source, blured);
        drawLabel(overlay, nBottomCanvasHeight, this.label);
        // The crop and the blur have already been drawn into overlay, so they go back to the pool
        // for reuse.
        bitmapPool.put(blured);
        bitmapPool.put(bitmap);
        // Wrapping overlay as a pool-backed resource lets Glide recycle it later.
        return BitmapResource.obtain(overlay, bitmapPool);
    }

    @Override
    public String getId() {
        StringBuilder sb = new StringBuilder();
        sb.append("BitmapBlurTransformation(");
        sb.append("radius=");
        sb.append(radius);
        sb.append(", sampling=");
        sb.append(sampling);
        sb.append(", label=");
        sb.append(label);
        sb.append(")");
        return sb.toString();
    }

    /**
     * The label is part of getId, so it should be set before the transformation is applied.
     */
    public void setLabel(String label) {
        this.label = label;
    }
}

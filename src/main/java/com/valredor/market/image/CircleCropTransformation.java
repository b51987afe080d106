/*
 * Glide transformation that takes the centered square of an image and draws it as an anti-aliased
 * circle onto an ARGB_8888 bitmap, reusing one from the pool when possible.
 */
package com.valredor.market.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleCropTransformation extends BitmapTransformation {
    private static final String TAG = CircleCropTransformation.class.getSimpleName();

    public CircleCropTransformation(Context context) {
        super(context);
    }

    private static Bitmap createSquareBitmap(BitmapPool pool, int length) {
        Bitmap target = pool.get(length, length, Bitmap.Config.ARGB_8888);
        if(target == null) {
            target = Bitmap.createBitmap(length, length, Bitmap.Config.ARGB_8888);
        }
        return target;

    }

    private static Bitmap circleCrop(BitmapPool pool, Bitmap toTransform) {
        if(toTransform == null) {
            return null;
        }

        // For example, a 300x200 image gives length 200, x 50 and y 0, so the middle 200x200
        // square is used.
        int length = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - length) / 2;
        int y = (toTransform.getHeight() - length) / 2;
        toTransform = Bitmap.createBitmap(toTransform, x, y, length, length);
        Bitmap source = createSquareBitmap(pool, length);
        Canvas canvas = new Canvas(source);
        Paint paint = new Paint();
        // The shader bitmap covers exactly the square, so CLAMP never matters inside the circle.
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        // A circle of radius length/2 centered in the square touches all four of its edges.
        float r = length / 2f;
        canvas.drawCircle(r, r, r, paint);
        return source;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circleCrop(pool, toTransform);
    }

    @Override
    public String getId() {
        return getClass().getName();
    }
}

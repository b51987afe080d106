/*
 * Stand-in for jp.wasabeef.glide.transformations.internal.RSBlur of glide-transformations 2.x
 * (the Glide 3 line), which the build does not get. Own code: blurs a bitmap in place with
 * RenderScript's ScriptIntrinsicBlur.
 */
package jp.wasabeef.glide.transformations.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RSBlur {

    /**
     * Blurs {@code bitmap} in place and returns it. ScriptIntrinsicBlur takes a radius from 1 to
     * 25; any other radius throws an RSRuntimeException, as do RenderScript failures, so callers
     * can fall back to {@link FastBlur}.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) throws RSRuntimeException {
        RenderScript rs = RenderScript.create(context);
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur script = null;
        try {
            input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);
            output = Allocation.createTyped(rs, input.getType());
            script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setRadius(radius);
            script.setInput(input);
            script.forEach(output);
            output.copyTo(bitmap);
        } finally {
            if (script != null) {
                script.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (input != null) {
                input.destroy();
            }
            rs.destroy();
        }
        return bitmap;
    }
}

/*
 * Stand-in for jp.wasabeef.glide.transformations.internal.FastBlur of glide-transformations 2.x
 * (the Glide 3 line), which the build does not get. Own code: a plain CPU box blur, one pass
 * along the rows and one along the columns.
 */
package jp.wasabeef.glide.transformations.internal;

import android.graphics.Bitmap;

public class FastBlur {

    /**
     * Blurs the bitmap with a box of {@code radius} pixels on each side and returns the result.
     *
     * @param canReuseInBitmap true writes into the given (mutable) bitmap, false into a copy
     */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // Copies to ARGB_8888 whatever the source config; the library copies in the bitmap's own
        // config.
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Returns the bitmap unblurred here; the library returns null for such a radius.
        if (radius < 1) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] rows = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        blurLines(pixels, rows, height, width, width, 1, radius);
        blurLines(rows, pixels, width, height, 1, width, radius);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each pixel of every line with its neighbours up to {@code radius} away, the
     * window sliding along the line; pixels past the ends repeat the end pixel.
     *
     * @param lineStep distance in the array between the starts of two lines
     * @param pixelStep distance in the array between two pixels of one line
     */
    private static void blurLines(int[] src, int[] dst, int lines, int length, int lineStep, int pixelStep,
            int radius) {
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;
            for (int i = -radius; i <= radius; i++) {
                int c = src[start + clamp(i, length) * pixelStep];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[start + i * pixelStep] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | b / window;
                int out = src[start + clamp(i - radius, length) * pixelStep];
                int in = src[start + clamp(i + radius + 1, length) * pixelStep];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : index >= length ? length - 1 : index;
    }
}

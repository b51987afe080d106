package com.valredor.market.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast shortcuts.
 */
public class ToastUtils {

    /**
     * Shows the string resource as a toast; duration is Toast.LENGTH_SHORT or LENGTH_LONG.
     */
    public static void showToast(Context context, int resId, int duration) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, resId, duration).show();
    }
}

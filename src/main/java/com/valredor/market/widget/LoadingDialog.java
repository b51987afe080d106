/*
 * A horizontal progress dialog that back presses and outside touches cannot dismiss. It starts at
 * 0 of a maximum of 100, and the null number format hides the current/max count text.
 */
package com.valredor.market.widget;

import android.app.ProgressDialog;
import android.content.Context;

import com.wallpaper.instawalli.R;

public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context, R.style.AppCompatAlertDialogStyle);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setMax(100);
        setProgress(0);
        setProgressNumberFormat(null);
    }
}

package com.valredor.market;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.wallpaper.instawalli.R;

import java.io.File;

/**
 * This class manages the storage of the Application.
 */
public class AppStorage {
    private String logDir;
    private String picsDir;
    private Context context;  // application's context

    public AppStorage() {
    }

    /**
     * @return the path of the pictures folder
     */
    public String getPicsDir() {
        return picsDir;
    }

    /**
     * Creates the log and pictures folders on the external storage, if it is mounted.
     */
    public void init(final Context context) {
        // Fails fast on a null context, because package name and resources are read from it below.
        if (context == null) {
            throw new NullPointerException();
        }
        this.context = context;

        // When external storage is not mounted, both folder paths stay null, so getPicsDir() can
        // return null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + this.context.getPackageName() + File.separator + "log";
            new File(logDir).mkdirs();
            String appName =  context.getResources().getString(R.string.app_name);
            picsDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + appName + File.separator + "pics";
            // mkdirs() also returns false when the folder already exists, so "fail" is logged on
            // every later start.
            if (new File(picsDir).mkdirs()) {
                Log.d("1", "success");
            } else {
                Log.d("1", "fail");
            }
        }
    }

}

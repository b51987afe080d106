/*
 * Builds the User-Agent string once, when the class loads, from the device's release, model and
 * build id. DownloadThread sends it on requests that have none.
 */
package com.valredor.market.download.model;

import android.os.Build;
import android.text.TextUtils;

public class UserAgent {
    public static final String USER_AGENT;

    static {
        final StringBuilder builder = new StringBuilder();

        final boolean validRelease = !TextUtils.isEmpty(Build.VERSION.RELEASE);
        final boolean validId = !TextUtils.isEmpty(Build.ID);
        // The model appears only on final release builds, whose codename is REL.
        final boolean includeModel = "REL".equals(Build.VERSION.CODENAME)
                && !TextUtils.isEmpty(Build.MODEL);

        builder.append("SampleDownloadManager");

        if (validRelease) {
            builder.append("/").append(Build.VERSION.RELEASE);
        }

        builder.append(" (Linux; U; Android");

        if (validRelease) {
            builder.append(" ").append(Build.VERSION.RELEASE);
        }

        // Example: release 9, model M and id ABC give SampleDownloadManager/9 (Linux; U; Android
        // 9; M Build/ABC); with all three empty the result is SampleDownloadManager (Linux; U;
        // Android).
        if (includeModel || validId) {
            builder.append(";");

            if (includeModel) {
                builder.append(" ").append(Build.MODEL);
            }

            if (validId) {
                builder.append(" Build/").append(Build.ID);
            }
        }

        builder.append(")");

        USER_AGENT = builder.toString();
    }
}

package com.valredor.market.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.valredor.market.App;
import com.valredor.market.preference.VSPref;
import com.valredor.market.widget.EdgeGridSpacingItemDecoration;
import com.valredor.market.widget.GridSpacingItemDecoration;

import java.io.File;

import okhttp3.HttpUrl;

/**
 * App-wide helpers: package info, network state, device id, image URLs, list decoration,
 * installing and sharing.
 */
public class AppUtils {

    /**
     * Query parameters that ask the image server for a picture of a given size.
     */
    private static final String IMAGE_WIDTH_PARAM = "width";
    private static final String IMAGE_HEIGHT_PARAM = "height";

    /**
     * The versionCode of the installed app, or 0 when the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The caller gets 0 instead of an exception when the app's own package cannot be read.
            return 0;
        }
    }

    /**
     * True when the active network of the application is connected.
     */
    public static boolean isNetworkAvailable() {
        // Uses the application instance, so callers need no context.
        ConnectivityManager cm = (ConnectivityManager) App.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null; that counts as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Without an active network getActiveNetworkInfo returns null.
        return info != null && info.isConnected();
    }

    /**
     * The device's Settings.Secure.ANDROID_ID.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The picture URL with the wanted size as query parameters, e.g.
     * http://host/a.jpg?width=720&amp;height=1280. A width or height &lt;= 0 is not constrained and
     * left out; parameters of those names already on the URL are replaced, so building twice gives
     * the same URL. A null, empty or non-http(s) URL, or one with neither size, comes back as is.
     */
    public static String buildImageUrl(String url, int width, int height) {
        if (TextUtils.isEmpty(url) || (width <= 0 && height <= 0)) {
            return url;
        }
        // HttpUrl.parse returns null for malformed URLs and for schemes other than http and https.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return url;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (width > 0) {
            builder.setQueryParameter(IMAGE_WIDTH_PARAM, String.valueOf(width));
        }
        if (height > 0) {
            builder.setQueryParameter(IMAGE_HEIGHT_PARAM, String.valueOf(height));
        }
        return builder.build().toString();
    }

    /**
     * The item decoration for the wallpaper grid (two spans) in the stored LAYOUT_TYPE: the one
     * column layout (items span the full width) gets spacing on the outer edges too, the two
     * column layout the plain grid spacing, as the explore grid has.
     */
    public static RecyclerView.ItemDecoration createItemDecoration(Context context, int spacing) {
        // Any other stored layout type, including an unset one, gets the edge spacing.
        if (VSPref.getInt(context, VSPref.LAYOUT_TYPE) == VSPref.LAYOUT_TWO_COLUMN) {
            return new GridSpacingItemDecoration(spacing);
        }
        return new EdgeGridSpacingItemDecoration(spacing);
    }

    /**
     * Opens the package installer for the APK file at the given path.
     */
    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an activity start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Offers the app's store link in a share chooser titled with the app name: the subject from
     * subjectRes, the text from textRes followed by the store page URL.
     */
    public static void shareLink(Activity activity, int appNameRes, int subjectRes, int textRes) {
        // The package name completes the store page URL, so each build shares the link to its own
        // package.
        String link = ShareUtils.STORE_WEB_URL + activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(subjectRes));
        // Text and link are separated by a single space, e.g. "Try this app " followed by the URL.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(textRes) + " " + link);
        activity.startActivity(Intent.createChooser(intent, activity.getString(appNameRes)));
    }
}

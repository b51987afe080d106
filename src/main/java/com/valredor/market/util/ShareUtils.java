package com.valredor.market.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.valredor.market.analytics.EventTracker;

/**
 * Opens the app's pages elsewhere (store, profile, links) and clears what the web sign-in
 * left behind.
 */
public class ShareUtils {

    /** Store page in the Play Store app; the package name follows. */
    static final String STORE_MARKET_URL = "market://details?id=";
    /** The same store page on the web; the package name follows. */
    static final String STORE_WEB_URL = "https://play.google.com/store/apps/details?id=";
    /** Instagram profile in the Instagram app; the account name follows. */
    static final String PROFILE_APP_URL = "http://instagram.com/_u/";
    static final String PROFILE_APP_PACKAGE = "com.instagram.android";
    /** The same profile on the web; the account name follows. */
    static final String PROFILE_WEB_URL = "https://www.instagram.com/";

    /**
     * Opens the package's store page in the store app, or in the browser when no store app is
     * installed.
     */
    public static void openStorePage(Context context, String packageName) {
        Intent intent = newViewIntent(context, STORE_MARKET_URL + packageName);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // An ActivityNotFoundException from this second attempt reaches the caller.
            context.startActivity(newViewIntent(context, STORE_WEB_URL + packageName));
        }
    }

    /**
     * Opens the account's Instagram profile in the Instagram app, or in the browser when the app
     * is not installed.
     */
    public static void openProfilePage(Context context, String account) {
        Intent intent = newViewIntent(context, PROFILE_APP_URL + account);
        // Tying the intent to the Instagram package makes startActivity throw when that app is
        // missing, which sends the user to the web profile instead.
        intent.setPackage(PROFILE_APP_PACKAGE);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(newViewIntent(context, PROFILE_WEB_URL + account));
        }
    }

    /**
     * Opens the URL in whatever app views it, usually the browser.
     */
    public static void openLink(Context context, String url) {
        try {
            context.startActivity(newViewIntent(context, url));
        } catch (ActivityNotFoundException e) {
            // When no app can view the URL, nothing opens and the caller is not told.
            e.printStackTrace();
        }
    }

    /**
     * Records the analytics event without extra parameters.
     */
    public static void trackEvent(Context context, String eventId) {
        EventTracker.trackEvent(context, eventId, null);
    }

    /**
     * Removes the web cookies, so the next web sign-in starts without the previous account.
     */
    @SuppressWarnings("deprecation")
    public static void clearShareData(Context context) {
        // createInstance must run before CookieSyncManager.getInstance(), which throws otherwise;
        // sync() then pushes the removal to storage.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, so
     * callers may pass an application or service context.
     */
    private static Intent newViewIntent(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}

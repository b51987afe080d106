/*
 * Forwards a context to the analytics agent's resume hook, and init and onResume make the same
 * call.
 */
package com.valredor.market.analytics;

import android.content.Context;

/**
 * Analytics initialization class
 */
public class AnalyticsInit {

    public static void init(Context context) {

        com.umeng.analytics.MobclickAgent.onResume(context);
    }

    public static void onResume(Context context) {
        com.umeng.analytics.MobclickAgent.onResume(context);

    }
}

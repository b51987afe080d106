/*
 * Reports analytics events through MobclickAgent, including which event to log when the app is
 * opened from a notification intent.
 */
package com.valredor.market.analytics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Activity's analytics utility class
 */
public class EventTracker {

    public static void trackNotificationOpen(Context context, Intent intent) {
        if (context == null || intent == null)
            return;
        Bundle extras = intent.getExtras();
        if (extras == null) {
            // An intent without extras logs A0002, extras log A0003 only when message_key equals
            // notification_home_value, and any other extras log nothing.
            trackEvent(context, "A0002", null);
        } else {
            if (TextUtils.equals(extras.getString(
                    "message_key"), "notification_home_value")) {
                trackEvent(context, "A0003", null);
            }
        }
    }

    public static void trackEvent(Context context, String eventId, String appId) {
        if (context == null) {
            return;
        }
        final HashMap<String, String> params = new HashMap<>();
        if (appId != null)
            params.put("appid", appId);
        // Without an appId the event is sent with no parameter map, and with one it carries the
        // appid entry.
        if (params.isEmpty())
            com.umeng.analytics.MobclickAgent.onEvent(context, eventId);
        else
            com.umeng.analytics.MobclickAgent.onEvent(context, eventId, params);
    }

}

/*
 * Schedules the one-shot alarm that later broadcasts to ShowNotificationReceiver. schedule arms it
 * one full interval from now, using the stored notification_day count (default 7 days, i.e.
 * 604,800,000 ms). onReceive re-arms it relative to the last recorded app use, so the notification
 * fires one interval after that use.
 */
package com.valredor.market.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.valredor.market.preference.VSPref;
import com.valredor.market.util.PrefHelper;

public class NotificationInitReceiver extends BroadcastReceiver {

    private static final String TAG = NotificationInitReceiver.class.getSimpleName();

    public static void schedule(Context context) {
        long delayMillis = getIntervalMillis(context);
        scheduleAlarm(context, delayMillis);
    }

    private static void scheduleAlarm(Context context, long delayMillis) {
        Intent intent = new Intent(context, ShowNotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device. Because the PendingIntent
        // matches each time, a new call replaces any alarm armed earlier.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock
                .elapsedRealtime() + delayMillis, pendingIntent);
    }

    private long getLastUseTime(Context context) {
        return VSPref.getLong(context, VSPref.LAST_USE_APP_TIME);
    }

    private static long getIntervalMillis(Context context) {
        int days = PrefHelper.getInt(context, "notification_day", 7);
        return days * 1000L * 60 * 60 * 24; // convert days to millisecond
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long lastUseTime = getLastUseTime(context);
        long currentTime = System.currentTimeMillis();
        long intervalMillis = getIntervalMillis(context);
        // A negative value means the interval has not yet passed since last use, so the remaining
        // time is waited: last use 2 days ago with a 7-day interval gives -5 days, hence 5 days.
        // Otherwise the alarm fires after 10 ms.
        long delayMillis = (currentTime - lastUseTime - intervalMillis);
        if (delayMillis < 0) {
            delayMillis = -delayMillis;
        } else {
            delayMillis = 10;
        }

        scheduleAlarm(context, delayMillis);
    }
}

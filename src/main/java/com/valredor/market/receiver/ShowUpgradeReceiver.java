/*
 * Shows an upgrade notification when a remote config reports a newer version code. onReceive marks
 * a check as running, keeps the broadcast alive with goAsync and runs ShowUpgradeTask in the
 * background, which calls checkUpgrade. checkUpgrade returns early if the day gap since the last
 * upgrade notice has not passed or if the app's process is in the foreground. Otherwise it
 * requests the config, and UpgradeConfigCallback may then call showUpgradeNotification. Each
 * finishing path calls finishWork, which ends the pending broadcast and clears the running flag.
 */
package com.valredor.market.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.valredor.market.CachingHttpClient;
import com.valredor.market.ThreadHelper;
import com.valredor.market.mvp.view.business.activity.SplashActivity;
import com.valredor.market.preference.VSPref;
import com.valredor.market.util.AppUtils;
import com.valredor.market.util.PrefHelper;
import com.wallpaper.instawalli.R;

import hugo.weaving.DebugLog;

import java.util.List;

public class ShowUpgradeReceiver extends BroadcastReceiver {
    /**
     * volatile because onReceive sets it on the main thread while finishWork clears it from the
     * background task or the network callback.
     */
    private volatile boolean isProcessing = false;
    private PendingResult pendingResult = null;

    /**
     * Called on each early exit of checkUpgrade and from UpgradeConfigCallback, so the goAsync
     * result is finished and a later broadcast can start a new check.
     */
    final void finishWork() {
        if (pendingResult != null) {
            pendingResult.finish();
        }
        this.isProcessing = false;
    }

    @DebugLog
    final void checkUpgrade(Context context) {
        // 每隔指定天数显示一次信息
        long lastShowTime = VSPref.getLong(context, VSPref.LAST_NOTIFICATION_SHOW_TIME);
        int configDays = PrefHelper.getInt(context, "upgrade_notification_day");
        // Elapsed whole days by integer division: a notice shown 3.9 days ago counts as 3, so with
        // a gap of 7 the check stops here. With the never-shown default of -1 the elapsed span is
        // huge, so the check passes.
        if (((System.currentTimeMillis() - lastShowTime) / 1000 / 60 / 60 / 24) < configDays) {
            finishWork();
            return;
        }

        ActivityManager acm = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = acm.getRunningAppProcesses();
        boolean isForeground = false;
        // Only the app's own process counts. When it is at foreground importance the notification
        // is skipped.
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfoList) {
            Log.d("ShowUpgradeReceiver", "checkIfKilled: " + appProcess.processName);
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.d("ShowUpgradeReceiver", "前端运行" + appProcess.pkgList.length);
                    isForeground = true;
                    break;
                }
            }
        }
        if (isForeground) {
            finishWork();
            return;
        }

        CachingHttpClient.getInstance().newNetworkRequest()
                .url("http://api.market.example/api/config/")
                .listener(new UpgradeConfigCallback(this, context))
                .execute();


    }

    final void showUpgradeNotification(Context context) {
        // The show time is stored before the notification is built, so the day gap in checkUpgrade
        // counts from this moment.
        VSPref.set(context, VSPref.LAST_NOTIFICATION_SHOW_TIME, System.currentTimeMillis());

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Bitmap notificationIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        Bitmap topicBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_upgrade);
        // for notification
        RemoteViews collapsedView = new RemoteViews(context.getPackageName(), R.layout.notification_topic_layout);
        collapsedView.setImageViewBitmap(R.id.notify_topic_img, topicBitmap);


        builder.setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_upgrade))
                .setTicker(context.getString(R.string.notification_content))
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(createContentIntent(context))
                .setSmallIcon(R.drawable.ic_small_notification)
                .setLargeIcon(notificationIcon)
                .setContent(collapsedView);


        Notification notification = builder.build();

        // Cancels the regular notification (101) so only the upgrade notice (102) remains.
        notificationManager.cancel(101);
        notificationManager.notify(102, notification);
    }


    private PendingIntent createContentIntent(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("message_key", "notification_home_value");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // ignore while a check is already running
        if (isProcessing) {
            return;
        }
        isProcessing = true;

        if (!AppUtils.isNetworkAvailable()) {
            // 无网络环境
            return;
        }

        // goAsync lets the broadcast stay active after onReceive returns, until finishWork calls
        // finish.
        pendingResult = goAsync();

        ThreadHelper.getInstance().runInBackground(new ShowUpgradeTask(this, context));


    }


}

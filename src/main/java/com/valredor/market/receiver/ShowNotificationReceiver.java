/*
 * Posts the app's promotional notification when its alarm broadcast arrives. onReceive hands
 * straight to showNotification. That method picks one of four background images at random, places
 * it in a collapsed custom layout and an expanded big-picture layout, and opens SplashActivity on
 * tap. The notification uses id 101, which cancelNotifications and ShowUpgradeReceiver also clear.
 */
package com.valredor.market.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.valredor.market.mvp.view.business.activity.SplashActivity;
import com.wallpaper.instawalli.R;

import java.util.Random;

public class ShowNotificationReceiver extends BroadcastReceiver {
    private static final String TAG = ShowNotificationReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        showNotification(context);
    }

    /**
     * Removes both the regular notification (101) and the upgrade notification (102) that
     * ShowUpgradeReceiver posts.
     */
    public static void cancelNotifications(Context context){
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(101);
        notificationManager.cancel(102);
    }


    private void showNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Bitmap notificationIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        // The same bitmap fills the collapsed view, the expanded view and the big-picture style,
        // so all three show one image.
        Bitmap topicBitmap = randomBackground(context);
        // for notification
        RemoteViews collapsedView = new RemoteViews(context.getPackageName(), R.layout.notification_topic_layout);
        collapsedView.setImageViewBitmap(R.id.notify_topic_img, topicBitmap);

        // for expand notification
        RemoteViews expandedView = new RemoteViews(context.getPackageName(), R.layout.notification_topic_push);
        expandedView.setImageViewBitmap(R.id.notify_topic_big_picture, topicBitmap);

        NotificationCompat.BigPictureStyle notificationStyle = new NotificationCompat.BigPictureStyle();
        notificationStyle.bigPicture(topicBitmap);

        builder.setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_content))
                .setTicker(context.getString(R.string.notification_content))
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(createContentIntent(context))
                .setSmallIcon(R.drawable.ic_small_notification)
                .setLargeIcon(notificationIcon)
                .setContent(collapsedView)
                .setStyle(notificationStyle);

        Notification notification = builder.build();

        // priority and bigContentView are written on the built Notification directly, and only on
        // API 16 and up. Below that, these two fields stay as the builder left them.
        if (Build.VERSION.SDK_INT >= 16) {
            notification.priority = NotificationCompat.PRIORITY_MAX;
            notification.bigContentView = expandedView;
        }

        notificationManager.notify(101, notification);
    }

    private Bitmap randomBackground(Context context) {
        Random random = new Random();
        int bgResId = 0;
        // nextInt(4) returns 0 to 3, so the value 3 reaches the default branch and each of the
        // four images is equally likely.
        switch (random.nextInt(4)) {
            case 0:
                bgResId = R.drawable.notification_bg0;
                break;
            case 1:
                bgResId = R.drawable.notification_bg1;
                break;
            case 2:
                bgResId = R.drawable.notification_bg2;
                break;
            default:
                bgResId = R.drawable.notification_bg3;
                break;
        }
        return BitmapFactory.decodeResource(context.getResources(), bgResId);
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT means a matching pending intent, such as the one
     * ShowUpgradeReceiver builds from an equal Intent, is reused with its extras replaced.
     * NEW_TASK is needed because a receiver context is not an activity.
     */
    private PendingIntent createContentIntent(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("message_key", "notification_home_value");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}

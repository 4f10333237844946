/*
 * Turns Firebase Cloud Messaging pushes that carry a notification part into a local notification
 * on a Firebase channel. The message's data pairs ride along as extras on an intent that opens
 * LauncherActivity when the notification is tapped.
 */
package com.galberia.applock.services;

import app.lockscreen.CompatUtils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.galberia.applock.R;
import com.galberia.applock.activities.LauncherActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public MyFirebaseMessagingService() {
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Data-only messages reach this method but show nothing.
        if (remoteMessage.getNotification() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Context context = this.getApplicationContext();
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                CompatUtils.noOp();
                // The translated channel name is also the channel id. The builder below must use
                // the same string, or on API 26 and later the notification has no valid channel.
                String channelName = context.getString(R.string.firebase_channel_name);
                NotificationChannel channel
                        = new NotificationChannel(channelName, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }


            RemoteMessage.Notification notification = remoteMessage.getNotification();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.firebase_channel_name));
            builder.setSmallIcon(R.drawable.ic_lock_notification);
            builder.setContentTitle(notification.getTitle());
            builder.setContentText(notification.getBody());

            Intent intent = new Intent(this, LauncherActivity.class);
            // NEW_TASK is needed because the activity is launched from a service, not from an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Marks the launch as coming from a tapped push message.
            intent.putExtra("from_firebase_messaging_service", true);


            if (remoteMessage.getData().size() > 0) {
                for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                    // Data values are added as string extras after the marker, so a data key named
                    // from_firebase_messaging_service would replace the boolean with a string.
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }

            // FLAG_IMMUTABLE is required for PendingIntents targeting Android 12 and later.
            // FLAG_ONE_SHOT lets the tap be used once; FLAG_UPDATE_CURRENT gives an unused earlier
            // one this message's extras.
            builder.setContentIntent(PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            // Tapping the notification also removes it.
            builder.setAutoCancel(true);


            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


            // The id 9137 is fixed, so each new message replaces the notification still on screen.
            mNotificationManager.notify(9137, builder.build());
        }
    }


    @Override
    public final void onNewToken(String s) {
        // The new token is only passed to the superclass; nothing here stores or sends it.
        super.onNewToken(s);
    }
}

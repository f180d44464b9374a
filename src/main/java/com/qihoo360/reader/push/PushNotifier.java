/*
 * Posts and clears the single push notification. Each getInstance call builds a fresh notifier on
 * the application context and makes sure the "push" channel exists.
 */
package com.qihoo360.reader.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the pushed article as a notification that opens its channel.
 */
class PushNotifier {

    private static final int ID = 1;

    private final Context context;
    private final NotificationManager manager;

    private PushNotifier(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android keeps one channel per id, so running this for every instance does not add
        // channels.
        manager.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
    }

    static PushNotifier getInstance(Context context) {
        return new PushNotifier(context.getApplicationContext());
    }

    void clear() {
        manager.cancel(ID);
    }

    void show(String title, String text, String channel, int flags) {
        // NEW_TASK is needed because the activity is started from a notification, outside any
        // task.
        final Intent intent = new Intent().setClassName(context,
                "com.qihoo360.reader.ui.articles.ArticleChannelActivity").putExtra("channel", channel)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code 0 and the same component, every push reuses one PendingIntent. The
        // caller's flags decide whether the new channel extra replaces the old one.
        final Notification notification = new Notification.Builder(context, "push")
                .setSmallIcon(android.R.drawable.stat_notify_more).setContentTitle(title).setContentText(text)
                .setAutoCancel(true).setContentIntent(PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_IMMUTABLE | flags)).build();
        // The fixed ID makes a new push replace the last one, and clear removes it.
        manager.notify(ID, notification);
    }
}

/*
 * Schedules and posts the local study reminder. update builds a broadcast PendingIntent aimed at
 * this receiver and either cancels it or sets a repeating wake-up alarm from the remote
 * configuration values. When the alarm fires, the system delivers that broadcast to onReceive,
 * which makes sure the channel exists and posts a notification that opens SplashActivity. Every
 * update uses request code 0 and an intent with no extras, so each call finds and replaces the
 * same PendingIntent.
 */
package com.bridemex.drivingtest.notifications;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.bridemex.drivingtest.RemoteConfigManager;
import com.bridemex.drivingtest.SplashActivity;
import com.bridemex.pcvtheorytestfreemium.R;

import java.util.Calendar;

/**
 * The local study reminder: update schedules it from the remote configuration, and the alarm it
 * sets comes back here to post it.
 */
public class Notifications extends BroadcastReceiver {
    static final String CHANNEL = "study_reminder";

    /**
     * When reminders are enabled, the first comes after the ordinary frequency (days) at the hour
     * time_notify, then one every large frequency (days). It replaces an earlier one.
     */
    public static void update(Context context) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Same component, request code 0 and no extras match any PendingIntent made earlier, so
        // cancel and setRepeating both act on that one.
        PendingIntent reminder = PendingIntent.getBroadcast(context, 0, new Intent(context, Notifications.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (!RemoteConfigManager.isLocalNotifyEnabled()) {
            alarms.cancel(reminder);
            return;
        }
        Calendar first = Calendar.getInstance();
        // Days are added before the hour is set, so frequency 3 and time_notify 9 on a Monday at
        // 22:15 give Thursday 09:00:00; with frequency 0 and an hour already past, the time lies
        // in the past and AlarmManager fires it at once.
        first.add(Calendar.DAY_OF_YEAR, RemoteConfigManager.getNotifyOrdinaryFrequency());
        first.set(Calendar.HOUR_OF_DAY, RemoteConfigManager.getTimeNotify());
        first.set(Calendar.MINUTE, 0);
        first.set(Calendar.SECOND, 0);
        first.set(Calendar.MILLISECOND, 0);
        alarms.setRepeating(AlarmManager.RTC_WAKEUP, first.getTimeInMillis(),
                RemoteConfigManager.getNotifyLargeFrequency() * AlarmManager.INTERVAL_DAY, reminder);
    }

    /** The alarm: posts the reminder, which opens the app */
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; creating one with an id that already
        // exists adds no second channel, so doing it on every alarm is harmless.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.notify_title), NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The fixed id 1 makes each new reminder replace one still showing instead of stacking up.
        manager.notify(1, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.notify_title))
                .setContentText(context.getString(R.string.notify_text))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}

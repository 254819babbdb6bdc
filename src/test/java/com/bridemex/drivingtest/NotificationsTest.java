/*
 * Checks the weekly reminder that resuming the main menu arranges. It checks the alarm's time and
 * interval, that a second resume leaves only one alarm, and that firing the alarm posts a
 * notification whose tap opens SplashActivity.
 */
package com.bridemex.drivingtest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

public class NotificationsTest extends AppTestBase {

    @Test
    public void resumingTheMenuSchedulesTheReminderAndItIsPosted() throws Exception {
        ActivityController<main> controller = startMain();
        main menu = controller.get();
        // A later resume replaces the reminder
        controller.pause().resume();
        AlarmManager alarms = (AlarmManager) menu.getSystemService(Context.ALARM_SERVICE);
        // Two resumes leave exactly one alarm, so scheduling replaces the earlier alarm rather
        // than adding another.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();

        // Expected trigger: two days from now at 18:00:00.000. The days are added before the time
        // fields are set, so the hour is local time on that day.
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.DAY_OF_YEAR, 2);
        expected.set(Calendar.HOUR_OF_DAY, 18);
        expected.set(Calendar.MINUTE, 0);
        expected.set(Calendar.SECOND, 0);
        expected.set(Calendar.MILLISECOND, 0);
        assertEquals(expected.getTimeInMillis(), alarm.getTriggerAtMs());
        assertEquals(7 * AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Fires the alarm's PendingIntent by hand. The idle lets the delivered broadcast run
        // before the notification is read.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        NotificationManager notifications = (NotificationManager) menu.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(menu.getString(com.bridemex.pcvtheorytestfreemium.R.string.notify_title), reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(SplashActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}

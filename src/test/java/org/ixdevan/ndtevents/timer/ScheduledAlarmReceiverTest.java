/*
 * Tests the reminder that ScheduledAlarmReceiver raises when a booked slot's alarm fires: its
 * texts, the screen it opens, and its snooze and dismiss actions. It also checks that a deleted
 * entry or a removed slot raises nothing. Setup reuses ScheduleAlarmManagerTest's helpers to load
 * the programme and move slot 2 to twenty minutes ahead. It then books entry 1 for that slot with
 * exact alarms allowed, so one alarm is pending. Alarms are fired by hand: the intent saved in the
 * next alarm's PendingIntent goes to a fresh receiver, and the notification is read back under id
 * 1.
 */
package org.ixdevan.ndtevents.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.ixdevan.ndtevents.EventsTestSupport;
import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import app.schedule.ScheduleEntry;
import app.schedule2.EventsDatabaseHelper;
import prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class ScheduledAlarmReceiverTest {
    private Context context;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void bookSlotTwoStartingInTwentyMinutes() throws Exception {
        context = EventsTestSupport.freshApp(true);
        ScheduleAlarmManagerTest.loadProgramme(context);
        // The start must be moved before the booking is saved, and exact alarms allowed first, so
        // that saving sets an alarm for the new time.
        ScheduleAlarmManagerTest.setStart(context, 2, System.currentTimeMillis() + 20 * 60000L);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        new ScheduleEntry(1, 2, context).save();
    }

    @After
    public void stopServer() {
        EventsTestSupport.stopServer();
    }

    /** The broadcast to a new receiver, as Android makes one per broadcast (Robolectric keeps one). */
    private void send(PendingIntent broadcast) {
        // getSavedIntent is the intent the PendingIntent wraps, and calling onReceive directly
        // handles it at once, within this test's thread.
        new ScheduledAlarmReceiver().onReceive(context, shadowOf(broadcast).getSavedIntent());
    }

    private void fireNextAlarm() {
        // Fires the earliest alarm the shadow AlarmManager holds; if none is scheduled,
        // peekNextScheduledAlarm gives null and this throws.
        send(alarms.peekNextScheduledAlarm().operation);
    }

    @Test
    public void reminderShowsTheSlotAndItsActionsSnoozeAndDismiss() throws Exception {
        fireNextAlarm();
        // The reminder is looked up under id 1, the same number as the booked entry.
        Notification notification = notifications.getNotification(1);
        assertEquals(context.getString(R.string.notification_alarm_reminder_title),
                shadowOf(notification).getContentTitle().toString());
        String text = shadowOf(notification).getContentText().toString();
        // The expected time is the slot's start as HH:mm in Locale.UK, for example 14:05; the text
        // only has to contain it.
        String time = new SimpleDateFormat("HH:mm", Locale.UK).format(new Date(ScheduleAlarmManagerTest.start(context, 2)));
        assertTrue(text, text.startsWith("Keynote: Inspection in practice") && text.contains(time)
                && text.contains("Main hall"));
        // The content intent may open a stack of activities; the last saved intent is the one on
        // top, and it must carry the entry's scheduleId 1.
        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(HomeActivity.class.getName(), opened[opened.length - 1].getComponent().getClassName());
        assertEquals(1, opened[opened.length - 1].getIntExtra("scheduleId", -1));
        // The action order matters: index 0 is dismiss, index 1 is snooze.
        assertEquals(context.getString(R.string.notification_alarm_reminder_dismiss), notification.actions[0].title);
        assertEquals(context.getString(R.string.notification_alarm_reminder_snooze), notification.actions[1].title);

        // snooze: the reminder goes and comes back notificationSnooze minutes later
        new AppPrefs(context).editor.putInt("notificationSnooze", 7).apply();
        // Taking the time before sending bounds the new trigger. With 7 minutes it must fall
        // between before + 420,000 ms and now + 420,000 ms.
        long before = System.currentTimeMillis();
        send(notification.actions[1].actionIntent);
        // Snoozing removes the shown reminder at once.
        assertNull(notifications.getNotification(1));
        long snoozedTo = alarms.peekNextScheduledAlarm().getTriggerAtMs();
        assertTrue(snoozedTo >= before + 7 * 60000L && snoozedTo <= System.currentTimeMillis() + 7 * 60000L);

        // Firing the snoozed alarm brings the reminder back, and dismiss (action 0) removes it for
        // good.
        fireNextAlarm();
        notification = notifications.getNotification(1);
        send(notification.actions[0].actionIntent);
        assertNull(notifications.getNotification(1));
    }

    @Test
    public void reminderOfADeletedEntryOrOfAnEntryWhoseSlotIsGoneRaisesNothing() throws Exception {
        // Deleting the entry must also cancel its alarm. The intent built by hand then covers an
        // alarm that arrives for an entry that no longer exists.
        new ScheduleEntry(context, 1).delete();
        assertEquals(0, alarms.getScheduledAlarms().size());
        new ScheduledAlarmReceiver().onReceive(context, new Intent(context, ScheduledAlarmReceiver.class).putExtra("scheduleId", 1));

        // Entry 2 keeps its alarm, but its slot row is deleted underneath it, so the receiver
        // finds the entry without a slot.
        new ScheduleEntry(2, 3, context).save();
        EventsDatabaseHelper.getInstance(context).openWritable().execSQL("DELETE FROM slot WHERE slotid = 3");
        fireNextAlarm();
        // Zero notifications covers both the deleted entry and the missing slot.
        assertEquals(0, notifications.size());
    }
}

/*
 * Handles the alarm broadcast for one schedule entry and the Dismiss and Snooze buttons of the
 * notification it posts. onReceive copies the scheduleId, dismiss and snooze extras into fields
 * and then takes one of three paths. Snooze cancels the notification and sets an alarm-clock alarm
 * back to this receiver after the snooze interval. Dismiss only cancels the notification.
 * Otherwise it loads the entry and its slot, builds a reminder text with the start time and
 * minutes left, and posts a high-priority notification with both buttons and a tap action that
 * opens HomeActivity. The notification id, pending-intent request codes and scheduleId extras all
 * use the same scheduleId, which ties the three paths together.
 */
package org.ixdevan.ndtevents.timer;

import androidx.core.app.NavUtils;
import androidx.core.app.NotificationCompat;

import app.schedule.ScheduleEntry;

import prefs.AppPrefs;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;

import app.schedule2.DatabaseRecord;

public class ScheduledAlarmReceiver extends BroadcastReceiver {
    /**
     * Stays -1 unless a non-negative extra arrives. Every path needs a value above 0, so an id of
     * 0 is stored but does nothing.
     */
    public int scheduleId = -1;
    public boolean dismissed = false;
    public boolean snoozed = false;
    public Context context;

    /**
     * Formats with a fixed pattern in the device's default time zone, so characters 11 to 15 are
     * always HH:mm; the reminder text cuts them out with substring(11,16).
     */
    public static String formatTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
        return sdf.format(date);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        formatTime(new Date().getTime());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("scheduleId")) {
                if (extras.getInt("scheduleId") >= 0) {
                    // A negative id is ignored and the field keeps its previous value.
                    scheduleId = extras.getInt("scheduleId", -1);
                }
            }
            if (extras.containsKey("dismiss")) {
                dismissed = extras.getBoolean("dismiss", false);
            }
            if (extras.containsKey("snooze")) {
                snoozed = extras.getBoolean("snooze", false);
            }
        }
        this.context = context;
        // Snooze is checked before dismiss, so an intent carrying both extras as true only
        // snoozes.
        if (snoozed && scheduleId > 0) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Dismiss the current notification
            if (notificationManager != null) {
                // The reminder notification is posted with scheduleId as its id, so this cancels
                // exactly that one.
                notificationManager.cancel(scheduleId);
            }
            // Repeat the alarm at current time plus snooze interval
            int itemId = scheduleId;
            long currentTime = new Date().getTime();
            Intent intentAlarm = new Intent(this.context, ScheduledAlarmReceiver.class);
            intentAlarm.putExtra("scheduleId", itemId);
            // This intent has no action, so it is a different PendingIntent from the button
            // intents that share the request code. FLAG_UPDATE_CURRENT refreshes the extras of an
            // earlier snooze for the same entry.
            PendingIntent pi = PendingIntent.getBroadcast(this.context, itemId, intentAlarm, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            AppPrefs appPrefs = new AppPrefs(this.context);
            SharedPreferences settings = appPrefs.getPrefs();
            // The setting is in minutes and defaults to 5, e.g. 5 * 60000 = 300000 ms. The long
            // literal keeps the product in long arithmetic.
            long snoozeInterval = settings.getInt("notificationSnooze", 5) * 60000L;
            long snoozeTime = currentTime + snoozeInterval;
            formatTime(snoozeTime);
            // Schedule the snoozed alarm
            AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
            boolean canSchedule = false;
            if (alarmManager != null) {
                // From API 31 exact alarms need permission; if it is missing, no snooze alarm is
                // set, even though the notification is already cancelled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    canSchedule = alarmManager.canScheduleExactAlarms();
                } else {
                    // Safe to assume we can exact alarms prior to Android API 31
                    canSchedule = true;
                }
                if (canSchedule) {
                    // The same PendingIntent serves as both the alarm-clock info intent and the
                    // operation, so when it fires it returns here with only scheduleId, which
                    // takes the reminder path.
                    AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(snoozeTime, pi);
                    alarmManager.setAlarmClock(alarmClockInfo, pi);
                }
            }
            return;
        }
        if (dismissed && scheduleId > 0) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Dismiss the current notification
            if (notificationManager != null) {
                notificationManager.cancel(scheduleId);
            }
            return;
        }
        // Reminder path: reached only when neither snooze nor dismiss is set.
        if (scheduleId > 0) {
            ScheduleEntry entry = new ScheduleEntry(context, scheduleId);
            // An entry deleted since the alarm was set raises nothing.
            if (!entry.saved) {
                return;
            }
            DatabaseRecord slot = entry.getSlot();
            // So does an entry whose slot is gone from the programme.
            if (slot == null) {
                return;
            }
            // Now is the time for your notification
            String title = slot.getString("title");
            String location = slot.getString("location");

            // Minutes remaining until the slot starts
            long startTime = slot.getLong("startdate");
            long currentTime = new Date().getTime();
            int interval = 0;
            if (startTime > currentTime) {
                // Whole minutes, truncated: 90 seconds left gives 1 and "minute", 30 seconds gives
                // 0 and "minutes". A start time already passed also gives 0.
                interval = (int)((startTime - currentTime) / 60000);
            }
            String units = interval == 1 ? "minute" : "minutes";

            // The resource takes four arguments: title, the HH:mm start time, minutes left and the
            // unit word.
            String msgText = context.getString(R.string.notification_alarm_reminder_text, title, formatTime(slot.getLong("startdate")).substring(11,16), interval, units);
            // The location sentence is appended only for a non-empty location.
            if (!location.isEmpty()) {
                msgText = msgText + " " + context.getString(R.string.notification_alarm_reminder_location, location);
            }
            Notification notification;
            NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Nothing is posted when the app's notifications are disabled or, from Q on, paused;
            // the alarm is then used up silently.
            if (notificationManager.areNotificationsEnabled()) {
                notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
                boolean notificationsPaused;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    notificationsPaused = notificationManager.areNotificationsPaused();
                } else {
                    // No paused notifications prior to Q
                    notificationsPaused = false;
                }
                if (!notificationsPaused) {
                    // Notification snooze and dismiss button
                    Intent intentDismiss = new Intent(this.context, ScheduledAlarmReceiver.class);
                    intentDismiss.setAction("org.ixdevan.ndtevents.ACTION_NOTIFICATION_DISMISS");
                    intentDismiss.putExtra("scheduleId", scheduleId);
                    intentDismiss.putExtra("dismiss", true);
                    // Both buttons use scheduleId as request code, but their different actions
                    // make them separate PendingIntents. FLAG_CANCEL_CURRENT replaces any left
                    // from an earlier reminder for the same entry.
                    PendingIntent piDismiss = PendingIntent.getBroadcast(this.context, scheduleId, intentDismiss, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    Intent intentSnooze = new Intent(this.context, ScheduledAlarmReceiver.class);
                    intentSnooze.setAction("org.ixdevan.ndtevents.ACTION_NOTIFICATION_SNOOZE");
                    intentSnooze.putExtra("scheduleId", scheduleId);
                    intentSnooze.putExtra("snooze", true);
                    PendingIntent piSnooze = PendingIntent.getBroadcast(this.context, scheduleId, intentSnooze, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    // Schedule reminder notification
                    final String channelId = "Schedule Alarm Notifications";
                    // Creating a channel that already exists doesn't change its importance, so
                    // calling this on every alarm is harmless.
                    NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH);
                    notificationManager.createNotificationChannel(channel);
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this.context, channelId);
                    notificationBuilder.setSmallIcon(R.drawable.notes_schedule);
                    // Set large icon using BitmapFactory
                    Bitmap largeIcon = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.ic_launcher_round);
                    notificationBuilder.setLargeIcon(largeIcon);
                    notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                    // Title, text and expandable multi-line text
                    notificationBuilder.setContentTitle(context.getString(R.string.notification_alarm_reminder_title));
                    notificationBuilder.setContentText(msgText);
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.bigText(msgText);
                    notificationBuilder.setStyle(bigTextStyle);

                    // Default notification sound on the default stream
                    notificationBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);

                    // Sound, lights and vibration set on the builder apply only before channels
                    // exist; on newer systems the channel's settings apply instead.
                    notificationBuilder.setLights(Color.BLUE, 100, 3000);
                    notificationBuilder.setAutoCancel(true);
                    // Create the dimiss button action
                    String dismissTitle = context.getString(R.string.notification_alarm_reminder_dismiss);
                    NotificationCompat.Action dismiss = new NotificationCompat.Action(R.drawable.oui_close, dismissTitle, piDismiss);
                    notificationBuilder.addAction(dismiss);
                    String snoozeTitle = context.getString(R.string.notification_alarm_reminder_snooze);
                    NotificationCompat.Action snooze = new NotificationCompat.Action(R.drawable.oui_stopwatch, snoozeTitle, piSnooze);
                    notificationBuilder.addAction(snooze);
                    Vibrator v = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
                    // Alternating off and on durations in ms: wait 250, vibrate 500, wait 250,
                    // vibrate 500. It is applied only when the device has a vibrator.
                    long[] pattern = {250, 500, 250, 500};
                    if (v != null && v.hasVibrator()) {
                        notificationBuilder.setVibrate(pattern);
                    }
                    // notificationId allows you to update the notification later on.
                    int notificationId = scheduleId;
                    Intent resultIntent = new Intent(this.context, HomeActivity.class);
                    // HomeActivity receives the entry id so it can open that entry.
                    resultIntent.putExtra("scheduleId", notificationId);

                    // Put the parent activities of HomeActivity in front of the result intent
                    Context stackContext = this.context;
                    ArrayList<Intent> stackIntents = new ArrayList<>();
                    ComponentName homeComponent = new ComponentName(stackContext, HomeActivity.class);
                    int insertAt = stackIntents.size();
                    try {
                        // Walks the declared parent chain upward, inserting each parent at the
                        // front, so the array runs from the topmost ancestor down to HomeActivity,
                        // which is added last.
                        for (Intent parent = NavUtils.getParentActivityIntent(stackContext, homeComponent); parent != null;
                                parent = NavUtils.getParentActivityIntent(stackContext, parent.getComponent())) {
                            stackIntents.add(insertAt, parent);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        throw new IllegalArgumentException(e);
                    }
                    stackIntents.add(resultIntent);
                    if (stackIntents.isEmpty()) {
                        throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
                    }
                    Intent[] intents = stackIntents.toArray(new Intent[0]);
                    // Only the first intent is copied with new-task, clear-task and task-on-home
                    // flags, so a tap starts a fresh task whose back navigation ends at the home
                    // screen.
                    intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);

                    // The request code is the notification id, so each entry gets its own tap
                    // intent and a repeat reminder updates it.
                    PendingIntent resultPendingIntent = PendingIntent.getActivities(stackContext, notificationId, intents, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, null);
                    notificationBuilder.setContentIntent(resultPendingIntent);
                    // Show the notification
                    notification = notificationBuilder.build();
                    // Posting with the scheduleId as id replaces any earlier reminder for the same
                    // entry.
                    notificationManager.notify(notificationId, notification);
                }
            }
        }
    }
}

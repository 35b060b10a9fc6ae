/*
 * Rebuilds every reminder alarm from the stored schedule. onReceive stores the context, then on
 * boot completed, the app's reschedule action or a change in exact-alarm permission calls
 * rescheduleAll. rescheduleAll reads the schedule rows ordered by slotid, builds a ScheduleEntry
 * for each and calls scheduleReminder on it. rescheduleAll uses the context field, so onReceive
 * must have set it before any call.
 */
package org.ixdevan.ndtevents.timer;

import app.schedule.ScheduleEntry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.util.ArrayList;

import app.schedule2.EventsDatabaseHelper;

// Broadcast Receiver to listen for boot completed, reschedule requests and exact alarm permission changes
// and (re)schedule all alarms
public class ScheduleAlarmManager extends BroadcastReceiver {
    public Context context;

    public ScheduleAlarmManager() {}

    public final void rescheduleAll() {
        String[] where = { };
        String[] whereArgs = { };
        EventsDatabaseHelper db = EventsDatabaseHelper.getInstance(context.getApplicationContext());
        ArrayList<ScheduleEntry> entries = new ArrayList<>();
        Cursor cursor = db.queryRows(
                "schedule",
                ScheduleEntry.columns,
                where,
                whereArgs,
                "slotid ASC");
        // Rows are collected first and the cursor is closed before any reminder is set. An
        // exception while reading keeps the entries read so far, and they are still scheduled.
        try {
            while (cursor.moveToNext()) {
                ScheduleEntry entry = new ScheduleEntry(
                        cursor.getInt(cursor.getColumnIndexOrThrow("scheduleid")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("slotid")),
                        context);
                entries.add(entry);
            }
        } catch (Exception e) {
            e.toString();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        for (ScheduleEntry entry : entries) {
            entry.scheduleReminder();
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.context = context;
        String action = intent.getAction();
        if (action != null) {
            // Each of the three actions triggers exactly one rescheduleAll; any other action is
            // ignored.
            if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                rescheduleAll();
            }
            if (action.equals("org.ixdevan.ndtevents.ACTION_RESCHEDULE")){
                rescheduleAll();
            }
            if (action.equals("android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED")) {
                rescheduleAll();
            }
        }
    }

    public ScheduleAlarmManager(int i) {}
}

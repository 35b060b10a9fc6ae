/*
 * Keeps a "schedule" row keyed by scheduleid, linked to a slot by slotid, and ties the row to an
 * alarm-clock reminder: save arms the reminder before the slot's start, and delete cancels it.
 * scheduleReminder and delete build the same broadcast intent, with the entry's key as the request
 * code, so cancel matches the alarm that was set. getSlot reads the linked slot, and save and
 * scheduleReminder need it to load.
 */
package app.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.ixdevan.ndtevents.timer.ScheduledAlarmReceiver;

import prefs.AppPrefs;
import app.schedule2.DatabaseRecord;
import app.schedule2.EventsDatabaseHelper;
import schedule.Slot;

/**
 A row of the "schedule" table, linking a schedule entry to a slot.
 Saving it sets a reminder alarm before the slot starts; deleting it cancels that alarm.
 */
public final class ScheduleEntry extends DatabaseRecord {

	/**
	 * Used for the alarm service, the preferences and the database helper lookup.
	 */
	public final Context context2;

	public static final String[] columns = new String[] {"scheduleid","slotid"};

	public ScheduleEntry(Context context, int scheduleId) {
		super("schedule","scheduleid",scheduleId,context);
		context2 = context;
	}

	/**
	 * Fills the record from values already read, for example from a cursor, and marks it saved
	 * without touching the database.
	 */
	public ScheduleEntry(int scheduleId, int slotId, Context context) {
		super("schedule","scheduleid",scheduleId,context);
		context2 = context;
		putInt("scheduleid",scheduleId);
		putInt("slotid",slotId);
		saved = true;
	}

	/**
	 Cancel the reminder alarm, then delete the row if it is saved
	 */
	@Override public final boolean delete() {
		Intent intent = new Intent(context2, ScheduledAlarmReceiver.class);
		intent.putExtra("scheduleId", keyValue);
		// The intent and request code match scheduleReminder's, so this cancels that alarm; the
		// cancel runs even when the row was never saved.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(context2, keyValue, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager)context2.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager != null)
			alarmManager.cancel(alarmIntent);
		if (saved) {
			return super.delete();
		}
		else {
			return false;
		}
	}

	@Override public final boolean init() {

		// Load the row only if exactly one row matches the key

		String[] whereClause = new String[] {"scheduleid = ?"};
		String[] whereArgs = new String [] { String.valueOf(getInteger("scheduleid")) };
		// saved false, assume not found
		saved = false;
		try {
			Cursor cursor = getHelper().queryRows("schedule",columns,whereClause,whereArgs,"");
			try {
				// With no matching row or several, the fields stay unchanged and saved stays
				// false.
				if (cursor.getCount() == 1) {
					cursor.moveToFirst();
					putInt("scheduleid", cursor.getInt(cursor.getColumnIndexOrThrow("scheduleid")));
					putInt("slotid", cursor.getInt(cursor.getColumnIndexOrThrow("slotid")));
					saved = true;
				}
			} catch (Throwable throwable) {
				// The cursor is closed before rethrowing, and any close failure is attached as
				// suppressed.
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Throwable throwable1) {
						throwable.addSuppressed(throwable1);
					}
				}
				throw throwable;
			}
			cursor.close();
		} catch (IllegalStateException exception) {
			String text = exception.toString();
		}

		return saved;
	}

	@Override public final boolean save() {
		// With no loadable slot nothing is written and false is returned; otherwise the alarm is
		// armed before the row is written.
		Slot slt = getSlot();
		if (slt != null) {
			scheduleReminder();
			return super.save();
		}
		else
			return false;
	}

	/**
	 Load the slot this entry belongs to, or null if it cannot be read
	 */
	public final Slot getSlot() {
		String[] whereClause = new String[] {"slotid = ?"};
		String[] whereArgs = new String [] { String.valueOf(getInteger("slotid")) };
		EventsDatabaseHelper db = EventsDatabaseHelper.getInstance(context2.getApplicationContext());
		// Takes the first matching row by start date; on an empty cursor, reading the row throws,
		// the catch swallows it, and null is returned.
		Cursor cursor = db.queryRows("slot",Slot.COLUMNS,whereClause,whereArgs,"startdate ASC");
		try {
			try {
				cursor.moveToNext();
				Slot slot = new Slot(context2,cursor.getInt(cursor.getColumnIndexOrThrow("slotid")));
				slot.init();
				return slot;
			} catch (Exception e) {
				String text = e.toString();
			}
			if (cursor != null) {cursor.close();}
		} finally {
			if (cursor != null) {cursor.close();}
		}
		return null;
	}

	/**
	 Set an alarm clock for the reminder before the slot starts, if the slot is still in the future
	 */
	public final void scheduleReminder() {
		Slot slot = getSlot();
		if (slot != null) {
			Date now = new Date();
			long nowTime = now.getTime();
			Date evt_date = slot.getDate("startdate");
			long starttime = evt_date.getTime();
			// Only slots that start in the future get an alarm.
			if (starttime > nowTime) {
				Intent intent = new Intent(context2, ScheduledAlarmReceiver.class);
				intent.putExtra("scheduleId", keyValue);
				PendingIntent alarmIntent = PendingIntent.getBroadcast(context2, keyValue, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
				AppPrefs prefs = new AppPrefs(context2);
				SharedPreferences settings = prefs.getPreferences();
				// The default is 15 minutes: a start at 10:00:00 gives chosenTime 09:45:00, which
				// is 900000 ms earlier.
				int reminderTime = settings.getInt("notificationReminder", 15);
				// the reminder setting is in minutes
				long chosenTime = starttime - (reminderTime * 60000L);
				Date attime = new Date(chosenTime);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
				String stamp = sdf.format(attime);
				AlarmManager alarmManager = (AlarmManager) context2.getSystemService(Context.ALARM_SERVICE);
				if (alarmManager != null) {
					boolean safe = true;
					// From Android 12, a missing exact-alarm permission makes this false, and no
					// reminder is set; older versions are always tried.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
						safe = alarmManager.canScheduleExactAlarms();
					if (safe) {
						alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(chosenTime, alarmIntent), alarmIntent);
					}
				}
			}
			else {
				long chosenTime = starttime;
				Date attime = new Date(chosenTime);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
				String stamp = sdf.format(attime);
			}
		}
	}

	@Override
	public final String toString() {
		// Gives two lines: the schedule key, then the slot key.
		String prefix = "    SlotID: ";
		return 	"         ID: "+getInteger("scheduleid")+"\n"
				  +prefix+getString("slotid") + "\n";
	}
}

/*
 * Checks that reminders for bookings saved while exact alarms were not allowed get set later, when
 * home opens with exact alarms allowed. Each one is set only for a slot that has not started, and
 * it fires the reminder lead time before the slot starts. The static helpers are shared with
 * ScheduledAlarmReceiverTest. loadProgramme fills the slot table through the app's WorkManager
 * chain, setStart rewrites a slot's start in SQL, and start reads it back through ScheduleEntry.
 */
package org.ixdevan.ndtevents.timer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.ArrayList;
import java.util.List;

import org.ixdevan.ndtevents.EventsTestSupport;
import org.ixdevan.ndtevents.network.DownloadWorker;
import org.ixdevan.ndtevents.network.ProgrammeParserWorker;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import app.schedule.ScheduleEntry;
import app.schedule2.EventsDatabaseHelper;
import prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class ScheduleAlarmManagerTest {
    @After
    public void stopServer() {
        // JUnit runs this after every test, whether it passed or failed.
        EventsTestSupport.stopServer();
    }

    /** The stand-in server's programme, downloaded and stored by the app's own workers. */
    static void loadProgramme(Context context) {
        Data input = new Data.Builder().putInt("dataType", 12).build();
        // beginWith then then chains the two workers, so WorkManager runs the parser only after
        // the download worker succeeds; both get the same input data.
        WorkManager.getInstance(context)
                .beginWith(new OneTimeWorkRequest.Builder(DownloadWorker.class).setInputData(input).build())
                .then(new OneTimeWorkRequest.Builder(ProgrammeParserWorker.class).setInputData(input).build())
                .enqueue();
    }

    static void setStart(Context context, int slotId, long start) {
        // Writes startdate straight into the slot table, in epoch milliseconds, so a test can
        // place a slot before or after now.
        EventsDatabaseHelper.getInstance(context).openWritable().execSQL(
                "UPDATE slot SET startdate = ? WHERE slotid = ?", new Object[]{start, slotId});
    }

    static long start(Context context, int slotId) {
        // The entry built here has schedule id 0 and is used only to read its slot; it is never
        // saved.
        return new ScheduleEntry(0, slotId, context).getSlot().getLong("startdate");
    }

    @Test
    public void rescheduleAtStartSetsOneAlarmPerFutureBookedSlotBeforeItsStart() throws Exception {
        Context context = EventsTestSupport.freshApp(true);
        loadProgramme(context);
        // Slot 1 started a minute ago, so its booking must get no alarm.
        setStart(context, 1, System.currentTimeMillis() - 60000L);
        // booked while exact alarms were not allowed: no alarms yet
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        // Schedule ids 1, 2 and 3 book slots 2, 1 and 5.
        new ScheduleEntry(1, 2, context).save();
        new ScheduleEntry(2, 1, context).save();
        new ScheduleEntry(3, 5, context).save();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        assertEquals(0, alarms.getScheduledAlarms().size());

        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        SharedPreferences.Editor editor = new AppPrefs(context).editor;
        editor.putInt("notificationReminder", 30).apply();
        // Opening home is the step expected to reschedule, now that exact alarms are allowed and
        // the lead time is 30 minutes.
        EventsTestSupport.startHome();

        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            times.add(alarm.getTriggerAtMs());
        }
        // slot 1 has started already
        assertEquals(2, times.size());
        // Each trigger is the start minus 30 × 60000 = 1,800,000 ms.
        assertEquals(true, times.contains(start(context, 2) - 30 * 60000L));
        assertEquals(true, times.contains(start(context, 5) - 30 * 60000L));
    }
}

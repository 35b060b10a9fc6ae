/*
 * Tests the settings screen against a seeded local database: saving values and rescheduling
 * reminders, clearing local data, deleting the server account, and the permission sections.
 * openSettings inserts one slot two days ahead, one news row and one schedule entry for that slot.
 * It then starts the home activity and opens Settings from the drawer. The controller is kept in a
 * static field so a test can pause and resume the activity. signIn writes credentials straight to
 * preferences, and confirm presses the latest dialog's positive button.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.ixdevan.ndtevents.EventsTestSupport;
import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.schedule2.EventsDatabaseHelper;
import prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * Two days ahead is 2 × 24 × 3,600,000 = 172,800,000 ms, so reminders 15 or 30 minutes before
     * the start are still in the future.
     */
    private static final long START = System.currentTimeMillis() + 2 * 24 * 3600_000L;

    @After
    public void stopServer() {
        EventsTestSupport.stopServer();
    }

    /**
     * Set by openSettings so a test can drive the activity's lifecycle later.
     */
    private static ActivityController<HomeActivity> home;

    /** A started app with one booked slot two days ahead, showing Settings (screen 8 from the drawer). */
    private static HomeActivity openSettings(Context context) {
        SQLiteDatabase db = EventsDatabaseHelper.getInstance(context).getWritableDatabase();
        ContentValues slot = new ContentValues();
        slot.put("slotid", 2);
        slot.put("title", "Opening talk");
        // The start time is in milliseconds, as the alarm assertions compare it directly with
        // trigger times.
        slot.put("startdate", START);
        db.insert("slot", null, slot);
        ContentValues news = new ContentValues();
        news.put("newsid", 1);
        db.insert("news", null, news);
        ContentValues entry = new ContentValues();
        entry.put("scheduleid", 1);
        entry.put("slotid", 2);
        // The schedule entry points at slot 2, so it is the only entry that gets a reminder.
        db.insert("schedule", null, entry);
        home = EventsTestSupport.startHome();
        HomeActivity activity = home.get();
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.nav_settings));
        EventsTestSupport.idle();
        return activity;
    }

    private static long rows(Context context, String table) {
        // queryNumEntries returns the table's row count.
        return DatabaseUtils.queryNumEntries(EventsDatabaseHelper.getInstance(context).getReadableDatabase(), table);
    }

    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Assumes the latest dialog is an AlertDialog; a different dialog type fails the cast.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EventsTestSupport.idle();
    }

    private static void signIn(Context context, String user, String password) {
        new AppPrefs(context).putString("username", user);
        new AppPrefs(context).putString("password", password);
        // A non-empty last-update value lets the account tests see it cleared.
        new AppPrefs(context).putString("scheduleLastUpdated", "2030-01-01");
    }

    @Test
    public void saveStoresTheValuesAndReschedulesTheReminders() throws Exception {
        Context context = EventsTestSupport.freshApp(true);
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        shadowOf(alarms).setCanScheduleExactAlarms(true);
        HomeActivity activity = openSettings(context);
        // The first reminder comes from the stored default: START − 15 × 60,000 = START − 900,000
        // ms.
        assertEquals(START - 15 * 60_000L, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);

        ((EditText) activity.findViewById(R.id.notifications_reminder)).setText("30");
        ((EditText) activity.findViewById(R.id.notifications_snooze)).setText("10");
        // Each click toggles its switch. Highlighting goes from on to off and crash reporting from
        // off to on, as the asserts below read them.
        activity.findViewById(R.id.highlight_schedule_changes).performClick();
        activity.findViewById(R.id.enable_crash_reporting).performClick();
        activity.findViewById(R.id.save_settings).performClick();
        EventsTestSupport.idle();

        AppPrefs prefs = new AppPrefs(context);
        assertEquals(30, prefs.getPreferences().getInt("notificationReminder", 0));
        assertEquals(10, prefs.getPreferences().getInt("notificationSnooze", 0));
        assertFalse(prefs.getBoolean("scheduleHighlight", true));
        assertTrue(prefs.getBoolean("crashReportingPref", false));
        assertEquals(activity.getString(R.string.settings_saved), ShadowToast.getTextOfLatestToast());
        // the reschedule broadcast reached ScheduleAlarmManager, which set the reminder anew from the stored value
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // The one reminder is now START − 30 × 60,000 = START − 1,800,000 ms.
        assertEquals(START - 30 * 60_000L, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void deleteDataEmptiesTheTablesAfterTheConfirmation() throws Exception {
        Context context = EventsTestSupport.freshApp(true);
        HomeActivity activity = openSettings(context);

        activity.findViewById(R.id.delete_data).performClick();
        EventsTestSupport.idle();
        // 3 is one row in each of the three tables before the confirmation.
        assertEquals(3, rows(context, "news") + rows(context, "slot") + rows(context, "schedule"));
        confirm();

        assertEquals(0, rows(context, "news") + rows(context, "slot") + rows(context, "schedule"));
        // With nothing left to delete, the button is disabled.
        assertFalse(activity.findViewById(R.id.delete_data).isEnabled());
        assertEquals(activity.getString(R.string.settings_data_cleared), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAccountDataOnTheServerClearsTheUserDataAndCredentials() throws Exception {
        Context context = EventsTestSupport.freshApp(true);
        signIn(context, "visitor@example.com", "visit2030");
        HomeActivity activity = openSettings(context);
        // The account-delete button is enabled because credentials are stored.
        assertTrue(activity.findViewById(R.id.delete_cache).isEnabled());

        activity.findViewById(R.id.delete_cache).performClick();
        EventsTestSupport.idle();
        confirm();

        // The server records a deletion whose path ends with the account's email.
        assertTrue(EventsTestSupport.server.deletions().contains("account/visitor@example.com"));
        assertEquals(0, rows(context, "schedule"));
        // The user's schedule entry goes, but the slot row stays.
        assertEquals(1, rows(context, "slot"));
        AppPrefs prefs = new AppPrefs(context);
        // The concatenation is empty only if all three stored values read back empty.
        assertEquals("", prefs.getString("username") + prefs.getString("password") + prefs.getString("scheduleLastUpdated"));
        assertEquals(activity.getString(R.string.settings_account_deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedAccountDeletionsClearTheCredentialsOrShowTheError() throws Exception {
        Context context = EventsTestSupport.freshApp(true);
        // A wrong password makes the server refuse with 401.
        signIn(context, "visitor@example.com", "wrong");
        HomeActivity activity = openSettings(context);
        AppPrefs prefs = new AppPrefs(context);

        // 401: the credentials go, the schedule stays
        activity.findViewById(R.id.delete_cache).performClick();
        EventsTestSupport.idle();
        confirm();
        assertEquals("", prefs.getString("username") + prefs.getString("password") + prefs.getString("scheduleLastUpdated"));
        assertEquals(1, rows(context, "schedule"));

        // 400 (no credentials now): the server's error text under the title Error
        activity.requestDelete(0);
        EventsTestSupport.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog holds the exception title and the server's error text. No deletion is
        // recorded and the schedule row remains.
        assertTrue(EventsTestSupport.texts(dialog.getWindow().getDecorView())
                .containsAll(List.of(activity.getString(R.string.exception_message), "Please log in first.")));
        assertEquals(1, rows(context, "schedule"));
        assertTrue(EventsTestSupport.server.deletions().isEmpty());
    }

    @Test
    public void permissionSectionsShowWhatIsMissingAndOpenTheSystemSettings() throws Exception {
        Context context = EventsTestSupport.freshApp(true);
        shadowOf(context.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        shadowOf(context.getSystemService(AlarmManager.class)).setCanScheduleExactAlarms(false);
        HomeActivity activity = openSettings(context);
        // The order follows visibilities: exact-alarm denied and granted, notifications denied and
        // granted, then the switch.
        assertEquals(List.of(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE), visibilities(activity));

        activity.findViewById(R.id.button_notifications).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The notification settings screen opens for this app's package.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", opened.getAction());
        assertEquals(context.getPackageName(), opened.getStringExtra("android.provider.extra.APP_PACKAGE"));
        // Tapping that button also stores notificationsPref as true.
        assertTrue(new AppPrefs(context).getBoolean("notificationsPref", false));
        activity.findViewById(R.id.button_exact_alarms).performClick();
        assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", shadowOf(activity).getNextStartedActivity().getAction());

        // granted there: on return the sections say so
        shadowOf(context.getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
        shadowOf(context.getSystemService(AlarmManager.class)).setCanScheduleExactAlarms(true);
        // Pausing and resuming makes the screen check the permissions again.
        home.pause().resume();
        assertEquals(List.of(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE), visibilities(activity));
    }

    private static List<Integer> visibilities(HomeActivity activity) {
        // The id order fixes the order of the returned list.
        return List.of(R.id.view_exact_alarms_denied, R.id.view_exact_alarms_granted, R.id.view_notifications_denied,
                R.id.view_notifications_granted, R.id.switch_notifications).stream()
                .map(id -> activity.findViewById(id).getVisibility()).toList();
    }
}

/*
 * Robolectric tests of the programme screens. openProgramme resets the app, optionally stores
 * login credentials, and opens the programme from the navigation menu after its automatic
 * download. Clicks and back presses then drive the day list, the per-day session pager and slot
 * details. Helpers read the texts of a view tree, the latest dialog that is still showing, and
 * fire the reserve menu item. Assertions inspect HomeActivity.pendingTags, the requests and
 * reservations recorded by the test server, scheduled alarms, and events database rows reached
 * through EventsDatabaseHelper. The tests cover one and two columns, reserving with and without a
 * login, deleting a session, and a pager given no day.
 */
package org.ixdevan.ndtevents.programme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.ixdevan.ndtevents.EventsTestSupport;
import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.schedule2.EventsDatabaseHelper;
import prefs.AppPrefs;
import schedule.DayPagerFragment;
import schedule.Session;

@RunWith(RobolectricTestRunner.class)
public class DayListFragmentTest {
    /**
     * Both fields are set by openProgramme and read by every helper, so each test calls it first.
     */
    private Context context;
    private HomeActivity activity;

    @After
    public void stopServer() {
        EventsTestSupport.stopServer();
    }

    /** The programme screen after its first (automatic) download. */
    private void openProgramme(boolean loggedIn) throws Exception {
        // When loggedIn is false no credentials are stored, which the login-required test depends
        // on.
        context = EventsTestSupport.freshApp(true);
        if (loggedIn) {
            new AppPrefs(context).putString("username", "visitor@example.com");
            new AppPrefs(context).putString("password", "visit2030");
        }
        activity = EventsTestSupport.startHome().get();
        // Static state lives on between tests, so the empty-notice flag is cleared before the
        // programme opens.
        DayListFragment.emptyNoticeShown = false;
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.nav_programme));
        EventsTestSupport.idle();
    }

    private void click(int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.getChildAt(position).performClick();
        EventsTestSupport.idle();
    }

    private List<String> shown(int id) {
        return EventsTestSupport.texts(activity.findViewById(id));
    }

    /**
     * Returns null when no dialog was shown or the latest one is dismissed. Otherwise its texts
     * are joined with ": ", for example a title, a message and an OK button become "title:
     * message: OK".
     */
    private String latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null
                : String.join(": ", EventsTestSupport.texts(dialog.getWindow().getDecorView()));
    }

    private void reserve() {
        shadowOf(activity).clickMenuItem(R.id.reserve_menu);
        EventsTestSupport.idle();
    }

    @Test
    public void daysSessionsAndSlotsShowInOrderAndBackStepsOutDroppingTheTags() throws Exception {
        openProgramme(false);
        assertEquals(Arrays.asList("Tuesday: Opening day", "Wednesday: Applications"), shown(R.id.items_list));

        click(R.id.items_list, 0);
        assertEquals("Tue, 11th", activity.getTitle().toString());
        // Before the slots come the session tabs and the subsession heading. Each slot is followed
        // by its start time.
        assertEquals(Arrays.asList("Morning", "Afternoon", "Plenary", "Opening address", "09:00",
                "Keynote: Inspection in practice", "09:30", "Exhibition", "Exhibition opens", "10:30"),
                shown(R.id.day_container));
        // the second session lists its own subsession and the one spanning into it, by position
        ViewPager2 pager = activity.findViewById(R.id.pager);
        // Passing false skips the page animation, so the following idle leaves the afternoon page
        // in place.
        pager.setCurrentItem(1, false);
        EventsTestSupport.idle();
        assertEquals(Arrays.asList("Ultrasonic testing", "Phased array basics", "14:00",
                "Weld inspection case studies", "15:00", "Exhibition", "Exhibition opens", "10:30"),
                shown(R.id.programme_list));
        // pendingTags follows the path taken: sessionId 2 after paging, slotId 4 after opening a
        // slot, and dayId 1 still set after one back press.
        assertEquals(Integer.valueOf(2), activity.pendingTags.get("sessionId"));

        click(R.id.programme_list, 1);
        assertEquals(Arrays.asList("Phased array basics", "Tuesday, 11 June 2030", "14:00 (45 min)", "Room 2",
                "Workshop team", "A hands-on introduction."), shown(R.id.day_container));
        assertEquals(Integer.valueOf(4), activity.pendingTags.get("slotId"));

        // The first back press drops only slotId and returns to the day. The second clears every
        // tag, empties day_container and shows the day list again.
        activity.getOnBackPressedDispatcher().onBackPressed();
        EventsTestSupport.idle();
        assertNull(activity.pendingTags.get("slotId"));
        assertTrue(shown(R.id.day_container).contains("Phased array basics"));
        assertEquals(Integer.valueOf(1), activity.pendingTags.get("dayId"));

        activity.getOnBackPressedDispatcher().onBackPressed();
        EventsTestSupport.idle();
        assertTrue(activity.pendingTags.isEmpty());
        assertEquals(Arrays.asList(), shown(R.id.day_container));
        assertEquals(Arrays.asList("Tuesday: Opening day", "Wednesday: Applications"), shown(R.id.items_list));
    }

    @Test
    public void reservingAFreeSlotAddsItToTheScheduleAndABookedOneShowsTheServersError() throws Exception {
        openProgramme(true);
        click(R.id.items_list, 0);
        // Position 1 on the morning page is the 09:00 Opening address slot; position 0 is the
        // Plenary heading.
        click(R.id.programme_list, 1);
        // Exact alarms are allowed here so the reminder can be scheduled at an exact trigger time.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        reserve();
        assertEquals(context.getString(R.string.schedule_add_success), ShadowToast.getTextOfLatestToast());
        // the reminder: 15 minutes before the slot's start
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        // A 09:00 slot minus 15 minutes gives 08:45. It is parsed with Locale.UK in the default
        // time zone, the same clock the alarm uses.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.UK).parse("2030-06-11 08:45").getTime(),
                alarms.get(0).getTriggerAtMs());
        // The server's record ends in 2:1, the same schedule and slot ids as the single local
        // schedule row checked below.
        assertEquals("[visitor@example.com:2:1]", EventsTestSupport.server.reservations().toString());
        try (Cursor rows = EventsDatabaseHelper.getInstance(context).getReadableDatabase()
                .rawQuery("SELECT scheduleid, slotid FROM schedule", null)) {
            assertTrue(rows.moveToFirst());
            assertEquals(2, rows.getInt(0));
            assertEquals(1, rows.getInt(1));
            assertEquals(1, rows.getCount());
        }

        activity.getOnBackPressedDispatcher().onBackPressed();
        EventsTestSupport.idle();
        // Position 2 is the 09:30 keynote. Reserving it brings back the server's error, shown
        // after the schedule_add_fail title.
        click(R.id.programme_list, 2);
        reserve();
        assertEquals(context.getString(R.string.schedule_add_fail) + ": This slot is already in your schedule.: OK", latestDialog());
    }

    @Test
    @Config(qualifiers = "w1000dp-h800dp")
    public void inTwoColumnsASlotShowsBesideItsListAndClosesWithItsDay() throws Exception {
        openProgramme(false);
        click(R.id.items_list, 0);
        assertEquals(Arrays.asList("Morning", "Afternoon", "Plenary", "Opening address", "09:00",
                "Keynote: Inspection in practice", "09:30", "Exhibition", "Exhibition opens", "10:30",
                context.getString(R.string.msg_no_slot_selected)), shown(R.id.day_container));
        click(R.id.programme_list, 2);
        assertEquals("Keynote: Inspection in practice", ((TextView) activity.findViewById(R.id.detail_title)).getText().toString());
        assertTrue(shown(R.id.programme_list).contains("Opening address"));

        // One back press closes the slot detail together with its day. It clears every tag, and
        // the root then shows the day list with the no-programme message.
        activity.getOnBackPressedDispatcher().onBackPressed();
        EventsTestSupport.idle();
        assertTrue(activity.pendingTags.isEmpty());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("org.ixdevan.ndtevents.SLOT_DETAIL_TAG"));
        assertEquals(Arrays.asList("Tuesday: Opening day", "Wednesday: Applications",
                context.getString(R.string.msg_no_programme)), shown(R.id.root_frame));
    }

    @Test
    public void deletingASessionKeepsTheSubsessionsOfOtherSessions() throws Exception {
        openProgramme(false);
        // init loads session 2, the afternoon, and both it and delete report success as true.
        Session afternoon = new Session(context, 2);
        assertTrue(afternoon.init());
        assertTrue(afternoon.delete());
        // subsession 3 was the afternoon's own; 2 belongs to the morning and only spans into it
        List<Integer> left = new ArrayList<>();
        try (Cursor rows = EventsDatabaseHelper.getInstance(context).getReadableDatabase()
                .rawQuery("SELECT subsessionid FROM subsession ORDER BY subsessionid", null)) {
            while (rows.moveToNext()) {
                left.add(rows.getInt(0));
            }
        }
        // Only subsession 3 is gone; 1, 2 and 4 remain in ascending id order.
        assertEquals(Arrays.asList(1, 2, 4), left);
    }

    @Test
    public void aDayPagerGivenNoDayShowsNoPages() throws Exception {
        openProgramme(false);
        // An empty arguments bundle gives the pager no day. commitNow attaches the fragment at
        // once, so its pager exists for the assertion.
        DayPagerFragment noDay = new DayPagerFragment();
        noDay.setArguments(new Bundle());
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.root_frame, noDay).commitNow();
        assertEquals(0, noDay.pager.getAdapter().getItemCount());
    }

    @Test
    public void reservingWithoutALoginAsksForOne() throws Exception {
        openProgramme(false);
        // Day 1 is Wednesday. Without stored credentials, reserving shows the login-required
        // dialog and never sends POST /schedule.
        click(R.id.items_list, 1);
        click(R.id.programme_list, 1);
        reserve();
        assertEquals(context.getString(R.string.login_required_title) + ": " + context.getString(R.string.login_required_msg) + ": OK", latestDialog());
        assertFalse(EventsTestSupport.server.requests().contains("POST /schedule"));
    }
}

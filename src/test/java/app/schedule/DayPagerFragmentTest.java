/*
 * End-to-end tests of the personal schedule pager: the login dialog, the per-day pages, the
 * two-column detail, deletion and reminders, and an entry whose slot vanished. openSchedule books
 * slot 6 through the server's own API before the home activity starts, then opens the schedule
 * from the drawer. Most tests then log in through the menu dialog, which fills the local schedule
 * table from the server. The helpers read the screen as one flat list of texts, the latest dialog,
 * rows of the current page and the local row count. The server is stopped after each test.
 */
package app.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.ixdevan.ndtevents.EventsTestSupport;
import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;
import org.ixdevan.ndtevents.privacy.PrivacyDetailActivity;
import org.ixdevan.ndtevents.schedule.ScheduleListFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import account.LoginStore;
import app.schedule2.EventsDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class DayPagerFragmentTest {
    /**
     * Both fields are set by openSchedule.
     */
    private Context context;
    private HomeActivity activity;

    @After
    public void stopServer() {
        EventsTestSupport.stopServer();
    }

    /** My schedule opened; the visitor has booked slot 2 (day 1) and slot 6 (day 2) on the server. */
    private void openSchedule() throws Exception {
        context = EventsTestSupport.freshApp(true);
        // Only slot 6 is posted here; slot 2 is not booked by this method.
        HttpURLConnection post = (HttpURLConnection) new URL(EventsTestSupport.server.url() + "schedule").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        // HTTP Basic authentication: the word Basic, then the Base64 of email, a colon and
        // password.
        post.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(
                "visitor@example.com:visit2030".getBytes(StandardCharsets.UTF_8)));
        try (OutputStream out = post.getOutputStream()) {
            out.write("slot_id=6".getBytes(StandardCharsets.UTF_8));
        }
        // 201 means the booking was created; any other code fails the test before the app starts.
        assertEquals(201, post.getResponseCode());
        activity = EventsTestSupport.startHome().get();
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.nav_schedule));
        EventsTestSupport.idle();
    }

    /** The login dialog from the menu, filled in and its button pressed (OK or Guest). */
    private void logIn(String email, String password, int button) {
        shadowOf(activity).clickMenuItem(R.id.login_menu);
        EventsTestSupport.idle();
        fill(email, password, true, button);
    }

    private Dialog fill(String email, String password, boolean agree, int button) {
        // Only works while the dialog is open, because it is reached through the DialogFragment
        // tagged login_dialog.
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("login_dialog")).getDialog();
        ((EditText) dialog.findViewById(R.id.email_form_field)).setText(email);
        ((EditText) dialog.findViewById(R.id.password_form_field)).setText(password);
        ((CompoundButton) dialog.findViewById(R.id.auto_login_switch)).setChecked(agree);
        // button is a view id, either R.id.login_ok_button or R.id.Guest_button.
        dialog.findViewById(button).performClick();
        EventsTestSupport.idle();
        // Returned so a test can reach other views of the same dialog after the click.
        return dialog;
    }

    private MenuItem downloadItem() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.download_menu);
    }

    private List<String> shown() {
        // All texts under root_frame in view order, so day tabs, list entries and any detail pane
        // are compared in one list.
        return EventsTestSupport.texts(activity.findViewById(R.id.root_frame));
    }

    private String latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when there is no dialog or it is no longer showing; otherwise its texts joined by
        // ": ", such as title, message and button label.
        return dialog == null || !dialog.isShowing() ? null
                : String.join(": ", EventsTestSupport.texts(dialog.getWindow().getDecorView()));
    }

    private View entry(int position) {
        // Counts only the laid-out children of the current page's RecyclerView.
        return ((RecyclerView) activity.findViewById(R.id.activity_schedule_list_view)).getChildAt(position);
    }

    @Test
    public void loggingInFillsTheScheduleFromTheServerOnTheRightDays() throws Exception {
        openSchedule();
        logIn("visitor@example.com", "visit2030", R.id.login_ok_button);
        assertTrue(new LoginStore(context).isLoggedIn());
        // The download item becomes enabled once logged in; the next test shows it disabled
        // before.
        assertTrue(downloadItem().isEnabled());
        // Page 0 shows only the first day's entry; after switching to page 1 only the second day's
        // entry is shown.
        assertEquals(Arrays.asList("Tue, 11th", "Wed, 12th", "Keynote: Inspection in practice", "09:30"), shown());
        ((ViewPager2) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        EventsTestSupport.idle();
        assertEquals(Arrays.asList("Tue, 11th", "Wed, 12th", "Digital radiography", "09:00"), shown());
    }

    @Test
    public void theLoginDialogAsksForWhatIsMissingAndLinksThePrivacyPolicy() throws Exception {
        openSchedule();
        // Disabled while nobody is logged in.
        assertFalse(downloadItem().isEnabled());
        shadowOf(activity).clickMenuItem(R.id.login_menu);
        EventsTestSupport.idle();
        // Three refusals in turn: no password, the agreement switch off, and Guest with no email.
        // Each gives its own toast.
        fill("visitor@example.com", "", true, R.id.login_ok_button);
        assertEquals(context.getString(R.string.login_empty_fields), ShadowToast.getTextOfLatestToast());
        fill("visitor@example.com", "visit2030", false, R.id.login_ok_button);
        assertEquals(context.getString(R.string.login_must_agree), ShadowToast.getTextOfLatestToast());
        Dialog dialog = fill("", "", true, R.id.Guest_button);
        assertEquals(context.getString(R.string.login_email_required), ShadowToast.getTextOfLatestToast());
        // Only the setup POST and a logo fetch are recorded, so none of the three refused attempts
        // reached the server.
        assertEquals("[POST /schedule, GET /logo]", EventsTestSupport.server.requests().toString());

        // Clicking the first clickable span of the agreement text starts the privacy detail
        // activity.
        TextView agreement = dialog.findViewById(R.id.login_privacy_agreement);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        assertEquals(PrivacyDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The 1000dp-wide qualifier gives the two-column layout, where the detail pane sits beside the
     * list.
     */
    @Test
    @Config(qualifiers = "w1000dp-h800dp")
    public void inTwoColumnsAnEntryShowsBesideTheList() throws Exception {
        openSchedule();
        logIn("visitor@example.com", "visit2030", R.id.login_ok_button);
        // Until an entry is picked, the detail side shows the no-slots text.
        assertEquals(Arrays.asList("Tue, 11th", "Wed, 12th", "Keynote: Inspection in practice", "09:30",
                context.getString(R.string.schedule_no_slots)), shown());
        entry(0).performClick();
        EventsTestSupport.idle();
        // After the click the entry's detail is appended after the list on the same screen, not
        // shown instead of it.
        assertEquals(Arrays.asList("Tue, 11th", "Wed, 12th", "Keynote: Inspection in practice", "09:30",
                "Keynote: Inspection in practice", "Tuesday, 11 June 2030", "09:30 (60 min)", "Main hall",
                "Invited speaker", "Lessons from twenty years of field inspection."), shown());
        // The back callback stays disabled in this layout even with the detail open.
        assertFalse(activity.backCallback.isEnabled());
    }

    @Test
    public void loggingInAgainFirstLogsOutAndBadCredentialsShowTheServersMessage() throws Exception {
        openSchedule();
        logIn("visitor@example.com", "visit2030", R.id.login_ok_button);
        // A second login is made while already logged in, this time with a wrong password.
        logIn("visitor@example.com", "wrong", R.id.login_ok_button);
        // The error dialog reads as title, the server's message and the OK label, joined by ": ".
        assertEquals(context.getString(R.string.error_title) + ": Incorrect email or password.: OK", latestDialog());
        assertFalse(new LoginStore(context).isLoggedIn());
        // The user ends logged out, with only the day tabs shown and no local schedule rows left.
        assertEquals(Arrays.asList("Tue, 11th", "Wed, 12th"), shown());
        assertEquals(0, rows());
    }

    @Test
    public void aGuestRequestForAnAddressWithAnAccountReopensTheLoginDialog() throws Exception {
        openSchedule();
        // Guest with an address that has an account shows not_on_device. The test then finds the
        // login dialog open again with the email prefilled.
        logIn("visitor@example.com", "", R.id.Guest_button);
        assertEquals(context.getString(R.string.not_on_device), ShadowToast.getTextOfLatestToast());
        DialogFragment login = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("login_dialog");
        assertEquals("visitor@example.com", ((EditText) login.getDialog().findViewById(R.id.email_form_field)).getText().toString());
        assertFalse(new LoginStore(context).isLoggedIn());
    }

    @Test
    public void deletingEntriesFromTheDetailAndTheActionModeRemovesThemHereAndOnTheServer() throws Exception {
        openSchedule();
        // Exact alarms are allowed before login, so the login sets one reminder per entry, two in
        // all.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        logIn("visitor@example.com", "visit2030", R.id.login_ok_button);
        assertEquals(2, shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
        entry(0).performClick();
        EventsTestSupport.idle();
        assertTrue(shown().contains("Lessons from twenty years of field inspection."));
        // Deleting from the detail removes the first day's entry from the screen.
        shadowOf(activity).clickMenuItem(R.id.delete_menu);
        EventsTestSupport.idle();
        assertEquals(context.getString(R.string.item_removed_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Tue, 11th", "Wed, 12th"), shown());

        ((ViewPager2) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        EventsTestSupport.idle();
        // A long click starts the list's action mode on the second day's page.
        entry(0).performLongClick();
        // ViewPager2's adapter tags each page fragment "f" plus its item id, here page 1.
        ScheduleListFragment list = (ScheduleListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("org.ixdevan.ndtevents.SCHEDULE_TAG").getChildFragmentManager().findFragmentByTag("f1");
        // The action-mode callback is driven directly with its own delete item.
        list.actionModeCallback.onActionItemClicked(list.actionMode, list.actionMode.getMenu().findItem(R.id.delete_menu));
        EventsTestSupport.idle();
        assertEquals(Arrays.asList("Tue, 11th", "Wed, 12th"), shown());
        // The server records both deletions, one per removed entry.
        assertEquals("[schedule/1, schedule/2]", EventsTestSupport.server.deletions().toString());
        assertEquals(0, rows());
        // Both reminders are cancelled along with the rows.
        assertTrue(shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
    }

    @Test
    public void aDeleteRefusedForTheStoredLoginLogsOut() throws Exception {
        openSchedule();
        logIn("visitor@example.com", "visit2030", R.id.login_ok_button);
        // The password changes on the server, so the stored login fails at the delete. The app
        // then logs out and clears the local rows.
        EventsTestSupport.server.addUser("visitor@example.com", "changed");
        entry(0).performClick();
        EventsTestSupport.idle();
        shadowOf(activity).clickMenuItem(R.id.delete_menu);
        EventsTestSupport.idle();
        assertFalse(new LoginStore(context).isLoggedIn());
        assertEquals(0, rows());
    }

    @Test
    public void aReminderOpensTheScheduleOnTheEntrysDay() throws Exception {
        openSchedule();
        logIn("visitor@example.com", "visit2030", R.id.login_ok_button);
        // A new activity is built with a scheduleId extra. Entry 2 is on the second day, so the
        // pager opens at page 1 with that entry's detail.
        activity = Robolectric.buildActivity(HomeActivity.class,
                new Intent(context, HomeActivity.class).putExtra("scheduleId", 2)).setup().get();
        EventsTestSupport.idle();
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(Arrays.asList("Tue, 11th", "Wed, 12th", "Digital radiography", "09:00", "Digital radiography",
                "Wednesday, 12 June 2030", "09:00 (60 min)", "Room 1", "Invited speaker",
                "Detectors, exposure and image quality."), shown());
    }

    @Test
    public void anEntryWhoseSlotLeftTheProgrammeOpensEmptyAndHidesNoOtherEntry() throws Exception {
        openSchedule();
        logIn("visitor@example.com", "visit2030", R.id.login_ok_button);
        // Only the local slot row for slot 2 is removed; its schedule entry stays.
        EventsDatabaseHelper.getInstance(context).getWritableDatabase().delete("slot", "slotid = ?", new String[] {"2"});
        entry(0).performClick();
        EventsTestSupport.idle();
        // Opening that entry shows no slot title.
        assertFalse(shown().contains("Keynote: Inspection in practice"));

        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.nav_schedule));
        EventsTestSupport.idle();
        ((ViewPager2) activity.findViewById(R.id.pager)).setCurrentItem(1, false);
        EventsTestSupport.idle();
        // After reopening the schedule, the second day's entry still shows, so the dangling entry
        // hides nothing else.
        assertEquals(Arrays.asList("Tue, 11th", "Wed, 12th", "Digital radiography", "09:00"), shown());
    }

    private int rows() {
        // The cursor is closed by try-with-resources once the count is read.
        try (Cursor rows = EventsDatabaseHelper.getInstance(context).getReadableDatabase()
                .rawQuery("SELECT scheduleid FROM schedule", null)) {
            return rows.getCount();
        }
    }
}

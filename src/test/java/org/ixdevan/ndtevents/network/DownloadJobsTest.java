/*
 * Runs the downloads HomeActivity starts for a screen and checks what each leaves behind: table
 * rows, the stored update time, saved pictures, the cache folder, the progress fragment and the
 * drawer lock. Every test starts from freshApp, so work runs on a synchronous executor and one
 * idle after requestDownload lets the whole download finish. The cancel test instead holds the
 * workers in a list to catch the work while it is running. The other tests cover a download after
 * a login with its reminder alarm, a refused download, one with the server down, and the logo
 * trimmed on the home screen.
 */
package org.ixdevan.ndtevents.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.ixdevan.ndtevents.EventsTestSupport;
import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.schedule2.EventsDatabaseHelper;
import prefs.AppPrefs;
import support.SupportUtils;

/**
 * The downloads as HomeActivity starts them: DownloadWorker then the data type's parser, on the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    /**
     * The tag of the progress fragment shown during a download; when no fragment has it, the
     * progress has been closed.
     */
    private static final String PROGRESS_TAG = "org.ixdevan.ndtevents.PROGRESS_TAG";

    @After
    public void stopServer() {
        EventsTestSupport.stopServer();
    }

    /**
     * Counts a table's rows with SELECT COUNT(*). The table name is joined into the SQL, so only
     * the fixed names in these tests are passed, and try-with-resources closes the cursor after
     * each count.
     */
    static int rows(Context context, String table) {
        try (Cursor cursor = EventsDatabaseHelper.getInstance(context).getReadableDatabase()
                .rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    private static HomeActivity download(HomeActivity activity, int screen) {
        // The current screen decides which data type requestDownload fetches, so it is set first.
        activity.setCurrentScreen(screen);
        activity.requestDownload();
        // With the synchronous executor the work has run by now, and idling the looper delivers
        // its result to the activity.
        EventsTestSupport.idle();
        return activity;
    }

    private static void assertProgressClosed(HomeActivity activity) {
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PROGRESS_TAG));
        // After a download ends, the start drawer must be back to unlocked.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, activity.drawerLayout.getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void eachDataTypeFillsItsTablesAndPicturesHidesTheProgressAndKeepsItsTime() throws Exception {
        Context context = EventsTestSupport.freshApp(true);
        HomeActivity activity = EventsTestSupport.startHome().get();
        AppPrefs prefs = new AppPrefs(context);
        // screen, its table, its rows, its preference, a picture of it
        String[][] types = {
                {"2", "news", "3", "newsLastUpdated", "news", "news_welcome.png"},
                {"3", "slot", "6", "programmeLastUpdated", null, null},
                {"4", "exhibitors", "3", "exhibitorsLastUpdated", "exhibitors", "exhibitor_beta.png"},
                {"6", "venue", "2", "venuesLastUpdated", "venue", "venue_centre.png"}};
        // Each row holds the screen number, its table, the expected row count, the preference key
        // with the update time, a picture folder and one picture file. Screen 3 has no picture to
        // check.
        for (String[] type : types) {
            download(activity, Integer.parseInt(type[0]));
            assertProgressClosed(activity);
            // The table name is the failure message, so a mismatch names the data type.
            assertEquals(type[1], Integer.parseInt(type[2]), rows(context, type[1]));
            // Only the shape yyyy-MM-dd HH:mm:ss is checked, since the value is the moment the
            // download ran.
            assertTrue(type[3], prefs.getString(type[3]).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
            if (type[4] != null) {
                // A non-empty path from getFilePath is taken to mean the picture was stored under
                // that folder.
                assertFalse(type[5], SupportUtils.getFilePath(context, type[4], type[5]).isEmpty());
            }
        }
        // The programme download of screen 3 must also fill the day, session and subsession tables
        // besides slot.
        assertEquals(2, rows(context, "day"));
        assertEquals(3, rows(context, "session"));
        assertEquals(4, rows(context, "subsession"));
        // No file whose name starts with download may be left in the cache folder once every
        // download is parsed.
        assertEquals(0, context.getCacheDir().list((dir, name) -> name.startsWith("download")).length);
    }

    @Test
    public void scheduleDownloadAfterALoginTakesTheProgrammeThenTheUsersSlots() throws Exception {
        Context context = EventsTestSupport.freshApp(true);
        AppPrefs prefs = new AppPrefs(context);
        // These login details make the screen 5 download fetch this user's schedule after the
        // programme.
        prefs.putString("username", "visitor@example.com");
        prefs.putString("password", "visit2030");
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        // Exact alarms are allowed through the shadow, so the reminder can be read back as the
        // next scheduled alarm.
        shadowOf(alarms).setCanScheduleExactAlarms(true);
        HomeActivity activity = download(EventsTestSupport.startHome().get(), 5);
        assertProgressClosed(activity);
        // Six slots show the programme was stored as well as the schedule, whose one entry refers
        // to slot 2.
        assertEquals(6, rows(context, "slot"));
        try (Cursor cursor = EventsDatabaseHelper.getInstance(context).getReadableDatabase()
                .rawQuery("SELECT scheduleid, slotid FROM schedule", null)) {
            // Exactly one schedule row must be stored: schedule id 1 for slot 2.
            assertTrue(cursor.moveToFirst());
            assertEquals(1, cursor.getInt(0));
            assertEquals(2, cursor.getInt(1));
            assertFalse(cursor.moveToNext());
        }
        assertFalse(prefs.getString("scheduleLastUpdated").isEmpty());
        // slot 2 starts at 09:30 on 11 June 2030; the reminder comes 15 minutes before
        assertEquals(LocalDateTime.parse("2030-06-11T09:15:00").atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
        // After this download the schedule screen's fragment must be present under its tag.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("org.ixdevan.ndtevents.SCHEDULE_TAG"));
    }

    private static String dialogMessage() {
        // getLatestDialog returns the last dialog shown. It is dismissed before its message is
        // read, so it does not stay open over the later steps.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aRefusedDownloadOrOneWhileTheServerIsDownShowsTheMessageAndUnlocksTheDrawer() throws Exception {
        Context context = EventsTestSupport.freshApp(true);
        AppPrefs prefs = new AppPrefs(context);
        prefs.putString("username", "visitor@example.com");
        prefs.putString("password", "wrong");
        // With a wrong password the server answers 401, and the expected message is the refused
        // string formatted with that code.
        HomeActivity activity = download(EventsTestSupport.startHome().get(), 5);
        assertProgressClosed(activity);
        assertEquals(context.getString(R.string.download_refused_message, 401), dialogMessage());
        // The programme still lands with six slots, while the schedule stays empty and its update
        // time stays unset, which reads as empty text.
        assertEquals(6, rows(context, "slot"));
        assertEquals(0, rows(context, "schedule"));
        assertEquals("", prefs.getString("scheduleLastUpdated"));

        // With the server stopped the connection itself fails, so the general error message must
        // show instead of the refused one.
        EventsTestSupport.stopServer();
        download(activity, 4);
        assertProgressClosed(activity);
        assertEquals(context.getString(R.string.download_error_message), dialogMessage());
        assertEquals(0, rows(context, "exhibitors"));
        assertEquals("", prefs.getString("exhibitorsLastUpdated"));
    }

    @Test
    public void cancelOnTheProgressScreenCancelsTheWork() throws Exception {
        Context context = EventsTestSupport.freshApp(true);
        // The work database freshApp opened is closed before WorkManager is initialised a second
        // time for this test.
        WorkManagerTestInitHelper.closeWorkDatabase();
        // the workers wait in this queue, so the download is still running when Cancel is tapped
        List<Runnable> waiting = new ArrayList<>();
        // waiting::add as the executor only collects each worker's runnable, while the task
        // executor stays synchronous so WorkManager's own bookkeeping still runs at once.
        // PRESERVE_EXECUTORS keeps both executors as given.
        WorkManagerTestInitHelper.initializeTestWorkManager(context, new Configuration.Builder()
                .setExecutor(waiting::add).setTaskExecutor(new SynchronousExecutor()).build(),
                WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS);
        HomeActivity activity = EventsTestSupport.startHome().get();
        activity.setCurrentScreen(2);
        activity.requestDownload();
        EventsTestSupport.idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(PROGRESS_TAG));
        // The work must count as RUNNING while its runnable still sits unrun in waiting.
        assertTrue(WorkManager.getInstance(context).getWorkInfosByTag("NDTNetworkWorkRequest").get().stream()
                .anyMatch(work -> work.getState() == WorkInfo.State.RUNNING));
        activity.findViewById(R.id.button_cancel).performClick();
        EventsTestSupport.idle();
        assertProgressClosed(activity);
        // the cancelled download may still run; nothing follows it
        for (int i = 0; i < waiting.size(); i++) {
            // waiting.size() is read again on each pass, so anything queued while an earlier
            // runnable runs is run too, with idle delivering each result.
            waiting.get(i).run();
            EventsTestSupport.idle();
        }
        List<WorkInfo> works = WorkManager.getInstance(context).getWorkInfosByTag("NDTNetworkWorkRequest").get();
        // Both tagged requests must end CANCELLED, and the news table stays empty, so neither
        // stored anything.
        assertEquals(2, works.size());
        for (WorkInfo work : works) {
            assertEquals(WorkInfo.State.CANCELLED, work.getState());
        }
        assertEquals(0, rows(context, "news"));
        assertProgressClosed(activity);
    }

    @Test
    public void theDownloadedLogoShowsOnTheHomeScreenTrimmedOfItsTransparentEdges() throws Exception {
        EventsTestSupport.freshApp(true);
        HomeActivity activity = EventsTestSupport.startHome().get();
        ImageView logo = activity.findViewById(R.id.logo);
        assertEquals(View.VISIBLE, logo.getVisibility());
        // stubs/data/logo.png: 240 x 100, opaque in columns 30-209 and rows 20-79
        Bitmap shown = ((BitmapDrawable) logo.getDrawable()).getBitmap();
        // The opaque box spans columns 30 to 209, which is 180 wide, and rows 20 to 79, which is
        // 60 high. Trimming cuts the 240 x 100 image to exactly that box.
        assertEquals(180, shown.getWidth());
        assertEquals(60, shown.getHeight());
    }
}

package org.ixdevan.ndtevents;

import app.schedule.DayPagerFragment;
import app.schedule.ScheduleDetailFragment;
import app.schedule.ScheduleEntry;
import schedule.Session;

import app.settings.NoOpClickListener;
import app.settings.SettingsFragment;
import app.settings.WorkRequestBuilder;

import E0.i_2;
import E0.v_2;

import F0.o;
import F0.t_2;

import I.g;

import J1.f_2;

import N0.q_2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.B_2;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.J_2;

import com.google.android.material.navigation.NavigationView;

import f.e_2;
import f.k_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.ixdevan.ndtevents.exhibitor.ExhibitorListFragment;
import org.ixdevan.ndtevents.help.HelpListFragment;
import org.ixdevan.ndtevents.network.DeleteWorker;
import org.ixdevan.ndtevents.network.DownloadWorker;
import org.ixdevan.ndtevents.network.ExhibitorsParserWorker;
import org.ixdevan.ndtevents.network.NewsParserWorker;
import org.ixdevan.ndtevents.network.ProgrammeParserWorker;
import org.ixdevan.ndtevents.network.ScheduleParserWorker;
import org.ixdevan.ndtevents.network.UploadWorker;
import org.ixdevan.ndtevents.network.VenuesParserWorker;
import org.ixdevan.ndtevents.news.StoryListFragment;
import org.ixdevan.ndtevents.onboarding.OnboardingActivity;
import org.ixdevan.ndtevents.programme.DayListFragment;
import org.ixdevan.ndtevents.timer.ScheduleAlarmManager;
import org.ixdevan.ndtevents.venue.VenueListFragment;

import app.schedule2.DataTypeFragment;
import app.schedule2.DownloadProgressFragment;
import app.schedule2.EventsDatabaseHelper;

import app.ui.NoOpMenuProvider;
import app.ui.ResultObserver;

import home.HomeFragment;

import feedback.FeedbackFragment;

import startup.StartupDialog;

import z2.c_2;

/**
 * The main {@code AppCompatActivity} for the app.
 */
public class HomeActivity extends k_2 implements c_2 {

    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public f.c_2 drawerToggle;
    public WorkRequestBuilder crashReporter;
    public N0.c_2 preferences;
    public Context context;
    public static final int NO_SCREEN = 0;
    public int currentScreen = 1;
    /**
     * Starting work types. setCurrentScreen changes them per screen, and requestDownload,
     * requestUpload and requestDelete read whatever is current at the time of the call.
     */
    public int downloadType = 11;
    public int uploadType = 23;
    public int deleteType = 30;
    /**
     * Maps a tag name to an int; saved with the instance state and emptied on every showScreen
     * call.
     */
    public final HashMap<String, Integer> pendingTags = new HashMap<>();
    public B_2 backCallback;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        (Build.VERSION.SDK_INT >= 31 ? new J.b_2(this) : new J.c_2(this, 0)).a();
        super.onCreate(savedInstanceState);

        context = getApplicationContext();
        crashReporter = new WorkRequestBuilder(context, NotificationHelper.ACTION_DIALOG);
        preferences = new N0.c_2(context);
        e(new NoOpMenuProvider());
        backCallback = new B_2(this);
        o().a(this, backCallback);

        // Crash reporting stays off until crashReportingPref has been set to true.
        boolean crashReportingEnabled = preferences.i("crashReportingPref", false);
        crashReporter.setChannelEnabled(31, crashReportingEnabled);

        setContentView(R.layout.homeactivity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        G(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        drawerToggle = new f.c_2(this, drawerLayout, toolbar);

        // match the toggle to the current state of the start drawer
        DrawerLayout toggleDrawer = drawerToggle.b;
        View drawerView = toggleDrawer.e(8388611);
        if (drawerView != null ? DrawerLayout.n(drawerView) : false) {
            drawerToggle.f(1.0F);
        } else {
            drawerToggle.f(0.0F);
        }
        if (drawerToggle.e) {
            View startDrawer = toggleDrawer.e(8388611);
            int description = (startDrawer != null ? DrawerLayout.n(startDrawer) : false) ? drawerToggle.g : drawerToggle.f;
            drawerToggle.d(drawerToggle.c, description);
        }

        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        if (navigationView != null) {
            navigationView.setCheckedItem(R.id.nav_home);
            navigationView.setNavigationItemSelectedListener(this);
        }
        drawerToggle.h = new I2.a_2(4, this);

        // Show the google services error message
        J1.e_2 availability = J1.e_2.e;
        int result = availability.b(this.context, f_2.a);
        if (result != 0) {
            // Only these four result codes show the availability dialog; any other non-zero code
            // passes without a message.
            if (result == 1 || result == 2 || result == 3 || result == 9) {
                availability.c(this);
            }
        }

        // Changing this constant makes the dataHelper steps below run once on the next launch,
        // because the stored value is then overwritten unconditionally.
        final String PREF_APP_VERSION = "2024.08";
        String oldVersion = preferences.h("appVersion");
        if (!oldVersion.equals(PREF_APP_VERSION)) {
            // the app version has changed (or this is the first time it has run)
            R2.r_2 dataHelper = new R2.r_2(context);
            dataHelper.l();
            dataHelper.k();
            dataHelper.o();
            dataHelper.n();
            dataHelper.p();
        }
        // Written on every launch, so the dataHelper steps run only on the first launch where the
        // stored value differs.
        preferences.u("appVersion", PREF_APP_VERSION);

        // if the Activity has been created from a push notification, open the
        // day view with the correct schedule slide in view
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("scheduleId")) {
            // A non-int value stored under scheduleId reads as 0 here.
            int scheduleId = getIntent().getExtras().getInt("scheduleId");

            //get the relevant data
            ScheduleEntry schedule = new ScheduleEntry(context, scheduleId);
            schedule.init();
            int sessionId = schedule.getSlot().getInteger("sessionid");
            Session session = new Session(context, sessionId);
            session.init();
            int dayId = session.getInteger("dayid");

            //create the arguments
            Bundle args = new Bundle();
            args.putInt("dayId", dayId);
            args.putInt("scheduleId", scheduleId);

            //launch the day fragment
            showScreen(5, args);
            // Returning here skips the onboarding check, the startup dialog, the notification
            // reschedule broadcast and the saved-state screen restore, so a launch from a
            // notification only opens the schedule day view.
            return;
        }

        // If any of the onboarding preferences has not been set yet, show the onboarding screen,
        // otherwise show the startup dialog.
        boolean showDialog = false;
        // Only values 1 and 2 map to keys; any other value reaches throw null, which raises a
        // NullPointerException, so a new onboarding preference needs its own branch here.
        for (int preference : r.e_2.c(2)) {
            String key;
            if (preference == 1) {
                key = "notificationsPref";
            } else if (preference == 2) {
                key = "crashReportingPref";
            } else {
                throw null;
            }
            // One missing key is enough to send the user to onboarding instead of the startup
            // dialog.
            if (!preferences.j().contains(key)) {
                showDialog = true;
                break;
            }
        }
        if (showDialog) {
            Intent intent = new Intent(this, OnboardingActivity.class);
            this.startActivity(intent);
        } else {
            // Show the startup dialog
            StartupDialog dialog = new StartupDialog(this);
            dialog.show();
        }

        // reschedule all of the push notifications
        Intent intent = new Intent(this.context, ScheduleAlarmManager.class);
        intent.setAction("org.ixdevan.ndtevents.ACTION_RESCHEDULE");
        // FLAG_CANCEL_CURRENT cancels any existing matching broadcast PendingIntent before this
        // one is made. A CanceledException on send is swallowed, so a failed reschedule gives no
        // sign.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE |
                        PendingIntent.FLAG_CANCEL_CURRENT);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException ignored) {
        }

        //launch the home fragment or show the fragment associated with the current screen
        if (savedInstanceState == null) {
            showScreen(1, new Bundle());
        } else {
            // The saved bundle doubles as fragment arguments, so the restored fragment also
            // receives every pending tag written in onSaveInstanceState.
            int screen = savedInstanceState.getInt("currentScreen", 1);
            showScreen(screen, savedInstanceState);
        }
    }

    @Override
    public final void onDestroy() {
        // unregister the result key held by the crash reporter
        WorkRequestBuilder reporter = crashReporter;
        reporter.workSpec = null;
        WorkRequestBuilder launcher = (WorkRequestBuilder) reporter.tags;
        if (launcher != null) {
            androidx.activity.g registry = (androidx.activity.g) launcher.tags;
            ArrayList launchedKeys = registry.d_2;
            String key = (String) launcher.key;
            // The request-code mapping is dropped only for a key not in launchedKeys; the other
            // maps and the pending-results bundle lose the key either way.
            if (!launchedKeys.contains(key)) {
                Integer requestCode = (Integer) registry.b.remove(key);
                if (requestCode != null) {
                    registry.a.remove(requestCode);
                }
            }
            registry.e.remove(key);
            HashMap parsedResults = registry.f;
            if (parsedResults.containsKey(key)) {
                Objects.toString(parsedResults.get(key));
                parsedResults.remove(key);
            }
            Bundle pendingResults = registry.g;
            if (pendingResults.containsKey(key)) {
                Objects.toString(pendingResults.getParcelable(key));
                pendingResults.remove(key);
            }
            E0.a_2.q(registry.c.get(key));
        }
        // ensure database connections are closed
        SQLiteOpenHelper helper = EventsDatabaseHelper.getInstance(getApplicationContext());
        // Each static handle is checked for null and open state on its own, as either may be
        // unset; the helper itself is closed after both.
        SQLiteDatabase primaryDatabase = EventsDatabaseHelper.primaryDatabase;
        if (primaryDatabase != null && primaryDatabase.isOpen()) {
            EventsDatabaseHelper.primaryDatabase.close();
        }
        SQLiteDatabase secondaryDatabase = EventsDatabaseHelper.secondaryDatabase;
        if (secondaryDatabase != null && secondaryDatabase.isOpen()) {
            EventsDatabaseHelper.secondaryDatabase.close();
        }
        helper.close();
        super.onDestroy();
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // With no default given, a bundle lacking currentScreen yields 0 (NO_SCREEN), which
        // matches no case in showScreen: no fragment is shown, though the back stack and pending
        // tags are still cleared.
        int savedScreen = savedInstanceState.getInt("currentScreen");
        showScreen(savedScreen, savedInstanceState);
    }

    @Override
    public final void onSaveInstanceState(Bundle saveInstanceState) {
        saveInstanceState.putInt("currentScreen", currentScreen);
        // Pending tags are written as top-level ints after currentScreen, so a tag named
        // currentScreen would overwrite the screen number.
        for (Map.Entry<String, Integer> item : pendingTags.entrySet()) {
            saveInstanceState.putInt(item.getKey(), item.getValue());
        }
        super.onSaveInstanceState(saveInstanceState);
    }

    static private final String PROGRESS_TAG = "org.ixdevan.ndtevents.PROGRESS_TAG";

    public final void showScreen(int screen, Bundle args) {
        //set the current screen
        setCurrentScreen(screen);

        //get the fragment manager
        FragmentManager fragManager = y();

        //remove any backstack
        ArrayList backStack = fragManager.mBackStack;
        if ((backStack != null ? backStack.size() : 0) > 0) {
            BackStackRecord backEntry = (BackStackRecord) fragManager.mBackStack.get(0);
            fragManager.N(backEntry.mIndex, false);
        }

        //create a fragment for display
        Fragment fragment = null;
        String fragmentTag = null;
        // Screen numbers: 1 home, 2 news, 3 programme, 4 exhibitors, 5 schedule, 6 venues, 7
        // feedback, 8 settings, 9 help. Only home, schedule, feedback and settings get a tag, so
        // only those can be found with findFragmentByTag.
        switch (screen) {
            case 1:
                navigationView.setCheckedItem(R.id.nav_home);
                fragment = new HomeFragment();
                fragmentTag = "org.ixdevan.ndtevents.HOME";
                break;
            case 2:
                navigationView.setCheckedItem(R.id.nav_news);
                fragment = new StoryListFragment();
                break;
            case 3:
                navigationView.setCheckedItem(R.id.nav_programme);
                fragment = new DayListFragment();
                break;
            case 5:
                navigationView.setCheckedItem(R.id.nav_schedule);
                fragment = new DayPagerFragment();
                fragmentTag = "org.ixdevan.ndtevents.SCHEDULE_TAG";
                break;
            case 4:
                navigationView.setCheckedItem(R.id.nav_exhibitors);
                fragment = new ExhibitorListFragment();
                break;
            case 6:
                navigationView.setCheckedItem(R.id.nav_venues);
                fragment = new VenueListFragment();
                break;
            case 9:
                navigationView.setCheckedItem(R.id.nav_help);
                fragment = new HelpListFragment();
                break;
            case 7:
                navigationView.setCheckedItem(R.id.nav_feedback);
                fragment = new FeedbackFragment();
                fragmentTag = "org.ixdevan.ndtevents.FEEDBACK_TAG";
                break;
            case 8:
                navigationView.setCheckedItem(R.id.nav_settings);
                //Display the fragment as the main content.
                fragment = new SettingsFragment();
                fragmentTag = "org.ixdevan.ndtevents.SETTINGS_TAG";
                break;
        }

        //add the arguments
        if (fragment != null) {
            //add the arguments
            fragment.setArguments(args);

            BackStackRecord ft = new BackStackRecord(fragManager);
            ft.replace(R.id.root_frame, fragment, fragmentTag);
            // Home is never pushed, so it stays at the bottom; every other screen is pushed on
            // top, and Back pops back to what was beneath it.
            if (!(fragment instanceof HomeFragment)) {
                ft.addToBackStack(null);
            }
            ft.commitInternal(false);

            // Remove day view details
            ScheduleDetailFragment scheduleDetailFragment = (ScheduleDetailFragment) fragManager
                .findFragmentByTag("org.ixdevan.ndtevents.SCHEDULE_DETAIL_TAG");
            // Reached only when a fragment was created; an unknown screen number leaves any
            // schedule detail in place.
            if (scheduleDetailFragment != null) {
                BackStackRecord ft2 = new BackStackRecord(fragManager);
                ft2.remove(scheduleDetailFragment);
                ft2.commitInternal(false);
            }
        }

        //clear any pending tags
        pendingTags.clear();
    }

    public final void setCurrentScreen(int screen) {
        this.currentScreen = screen;
        // Only the listed screens touch the work types; all others keep the values left by the
        // previous screen. For example, programme (3) sets downloadType 12 and uploadType 24, and
        // a later move to home (1) keeps both.
        switch (currentScreen) {
            case 2:
                downloadType = 11;
                break;
            case 3:
                downloadType = 12;
                uploadType = 24;
                break;
            case 4:
                downloadType = 13;
                break;
            case 5:
                downloadType = 12;
                deleteType = 30;
                break;
            case 6:
                downloadType = 15;
                break;
            case 7:
                uploadType = 23;
                break;
            case 8:
                deleteType = 31;
                break;
        }
    }

    public final void requestUpload(HashMap<String, Object> dataMap) {
        //show progress fragment
        showProgress(uploadType);

        E0.h_2 builder = new E0.h_2(0);
        int dataType = uploadType;
        builder.a.put("dataType", dataType);
        builder.a.put("filePrefix", "upload");
        builder.b(dataMap);
        i_2 data = builder.a();

        WorkRequestBuilder requestBuilder = new WorkRequestBuilder(UploadWorker.class);
        ((LinkedHashSet) requestBuilder.tags).add("NDTNetworkWorkRequest");
        ((q_2) requestBuilder.workSpec).e = data;
        v_2 uploadRequest = requestBuilder.build();

        t_2.H(getApplicationContext()).I(uploadRequest.a)
                .d(this, new ResultObserver(this, 3));

        t_2 workManager = t_2.H(context);
        List uploadRequests = Collections.singletonList(uploadRequest);
        new o(workManager, "HomeActivity-UploadRequest", uploadRequests, null).G();
    }

    public final void requestDelete(int deleteTag) {
        //show progress fragment
        showProgress(deleteType);

        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("dataType", deleteType);
        dataMap.put("filePrefix", "delete");
        dataMap.put("data", deleteTag);

        i_2 data = new i_2(dataMap);
        i_2.e(data);

        WorkRequestBuilder requestBuilder = new WorkRequestBuilder(DeleteWorker.class);
        ((LinkedHashSet) requestBuilder.tags).add("NDTNetworkWorkRequest");
        ((q_2) requestBuilder.workSpec).e = data;
        v_2 deleteRequest = requestBuilder.build();

        t_2.H(getApplicationContext()).I(deleteRequest.a)
                .d(this, new ResultObserver(this, 2));

        t_2 workManager = t_2.H(context);
        List deleteRequests = Collections.singletonList(deleteRequest);
        new o(workManager, "HomeActivity-DeleteRequest", deleteRequests, null).G();
    }

    public final void requestDownload() {
        //lock the drawer
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        //start the fragment, passing in the download type
        FragmentManager fragmentManager = y();
        DownloadProgressFragment progressFragment = new DownloadProgressFragment();
        Bundle argsFragment = new Bundle();
        argsFragment.putInt("downloadType", downloadType);
        progressFragment.setArguments(argsFragment);
        BackStackRecord ft = new BackStackRecord(fragmentManager);
        // Unlike showProgress, this replaces the current screen fragment instead of adding over
        // it, and pushes it on the back stack under the same PROGRESS_TAG that hideProgress looks
        // for.
        ft.replace(R.id.root_frame, progressFragment, PROGRESS_TAG);
        ft.addToBackStack(null);
        ft.commitInternal(false);

        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("dataType", downloadType);
        dataMap.put("filePrefix", "download");

        // One data object feeds both the download and the parser request, so the parser sees the
        // same dataType and the "download" file prefix.
        i_2 data = new i_2(dataMap);
        i_2.e(data);

        WorkRequestBuilder downloadBuilder = new WorkRequestBuilder(DownloadWorker.class);
        ((LinkedHashSet) downloadBuilder.tags).add("NDTNetworkWorkRequest");
        ((q_2) downloadBuilder.workSpec).e = data;
        v_2 downloadRequest = downloadBuilder.build();

        // The second ResultObserver argument differs per request: 0 parser, 1 download, 2 delete,
        // 3 upload.
        t_2.H(getApplicationContext()).I(downloadRequest.a)
                .d(this, new ResultObserver(this, 1));


        v_2 requestParser;
        // Types without their own case, 11 included, fall to the news parser.
        switch (downloadType) {
            default: {
                WorkRequestBuilder parserBuilder = new WorkRequestBuilder(NewsParserWorker.class);
                ((LinkedHashSet) parserBuilder.tags).add("NDTNetworkWorkRequest");
                ((q_2) parserBuilder.workSpec).e = data;
                requestParser = parserBuilder.build();
                break;
            }
            case 12: {
                WorkRequestBuilder parserBuilder = new WorkRequestBuilder(ProgrammeParserWorker.class);
                ((LinkedHashSet) parserBuilder.tags).add("NDTNetworkWorkRequest");
                ((q_2) parserBuilder.workSpec).e = data;
                requestParser = parserBuilder.build();
                break;
            }
            case 13: {
                WorkRequestBuilder parserBuilder = new WorkRequestBuilder(ExhibitorsParserWorker.class);
                ((LinkedHashSet) parserBuilder.tags).add("NDTNetworkWorkRequest");
                ((q_2) parserBuilder.workSpec).e = data;
                requestParser = parserBuilder.build();
                break;
            }
            case 15: {
                WorkRequestBuilder parserBuilder = new WorkRequestBuilder(VenuesParserWorker.class);
                ((LinkedHashSet) parserBuilder.tags).add("NDTNetworkWorkRequest");
                ((q_2) parserBuilder.workSpec).e = data;
                requestParser = parserBuilder.build();
                break;
            }
            case 14: {
                WorkRequestBuilder parserBuilder = new WorkRequestBuilder(ScheduleParserWorker.class);
                ((LinkedHashSet) parserBuilder.tags).add("NDTNetworkWorkRequest");
                ((q_2) parserBuilder.workSpec).e = data;
                requestParser = parserBuilder.build();
                break;
            }
        }

        t_2.H(getApplicationContext()).I(requestParser.a)
                .d(this, new ResultObserver(this, 0));

        o requestChain =
                t_2.H(getApplicationContext())
                        .b("HomeActivity-DownloadRequest",
                                downloadRequest);
        // run the parser after the download
        List parserRequests = Collections.singletonList(requestParser);
        if (!parserRequests.isEmpty()) {
            List parents = Collections.singletonList(requestChain);
            t_2 workManager = requestChain.a;
            String chainName = requestChain.b;
            requestChain = new o(workManager, chainName, parserRequests, parents);
        }

        requestChain.G();
    }

    public final void handleWorkResult(i_2 result) {
        boolean resultHeadless = false;
        // A result without an integer resultStatus is treated as finished: the drawer is unlocked
        // and progress hidden.
        if (result.d(Integer.class, "resultStatus")) {
            // The default 5 is never used, since the key was just checked to hold an Integer.
            int resultStatus = result.b("resultStatus", 5);
            var object = result.a.get("resultHeadless");
            if (object instanceof Boolean headless) resultHeadless = headless;
            // Status 3 switches the progress display to parsing, 4 saves the timestamp and closes
            // progress, 5 shows an optional message and closes progress. Headless results and any
            // other status change nothing, leaving the drawer locked state as it was.
            if (resultStatus == 3 && !resultHeadless) {
                //move on to the next phase of the download
                FragmentManager fragmentManager = y();
                DownloadProgressFragment fragment =
                        (DownloadProgressFragment) fragmentManager.findFragmentByTag(PROGRESS_TAG);
                if (fragment != null) {
                    // make progress bar visible
                    if (fragment.primaryProgress != null &&
                            fragment.secondaryProgress != null) {
                        // Both progress views must already exist; otherwise the switch to parsing
                        // is skipped, message included. A downloadType not listed below keeps the
                        // current message text.
                        fragment.primaryProgress.setVisibility(View.GONE);
                        fragment.secondaryProgress.setVisibility(View.VISIBLE);
                        // Change message to parsing
                        switch (fragment.downloadType) {
                            case 11 -> fragment.messageView.setText(R.string.parsingNews);
                            case 12 -> fragment.messageView.setText(R.string.parsingProgramme);
                            case 13 -> fragment.messageView.setText(R.string.parsingExhibitors);
                            case 15 -> fragment.messageView.setText(R.string.parsingVenues);
                            case 14 -> fragment.messageView.setText(R.string.parsingSchedule);
                        }
                    }
                }
            } else if (resultStatus == 4
                    && !resultHeadless) {
                //save the download timestamp
                if (result.d(String.class, "resultDownloadTimestamp") &&
                        result.d(String.class, "resultPrefKey")) {
                    // Saved under whatever preference key the worker returned, and only when both
                    // strings are present.
                    String downloadTimestamp = result.c("resultDownloadTimestamp");
                    String prefKey = result.c("resultPrefKey");
                    preferences.u(prefKey, downloadTimestamp);
                }
                //close the download progress and restart the schedule view
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                hideProgress();
                // A schedule refresh is two downloads: when programme (12) finishes, downloadType
                // becomes 14 and a schedule download starts; when that finishes the schedule
                // screen is rebuilt. downloadType stays 14 until setCurrentScreen(5) sets it back
                // to 12.
                if (currentScreen == 5 &&
                        downloadType == 12) {
                    downloadType = 14;
                    requestDownload();
                } else if (currentScreen == 5 &&
                        downloadType == 14) {
                    //otherwise show the schedule view
                    showScreen(5, new Bundle());
                } else if (currentScreen == 3 &&
                        downloadType == 12) {
                    // renew schedule push notifications
                    ScheduleAlarmManager scheduleAlarmManager = new ScheduleAlarmManager(0);
                    // Notifications are rescheduled here only for a programme download finished on
                    // the programme screen.
                    scheduleAlarmManager.context = context;
                    scheduleAlarmManager.rescheduleAll();
                }
            } else if (resultStatus == 5
                    && !resultHeadless) {
                //show the result message, then unlock the drawer
                String resultTitle = result.c("resultTitle");
                String resultMessage = result.c("resultMessage");
                // The dialog needs both title and message non-empty; the drawer is unlocked and
                // progress hidden either way.
                if (resultTitle != null && resultMessage != null &&
                        !resultTitle.isEmpty() && !resultMessage.isEmpty()) {
                    g builder = new g(this);
                    e_2 params = (e_2) builder.s;
                    params.d = resultTitle;
                    params.f = resultMessage;
                    builder.c(new NoOpClickListener(1));
                    builder.b().show();
                }
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                hideProgress();
            }
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            hideProgress();
        }
    }

    public final void showProgress(int dataType) {
        //lock the drawer
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        //start the fragment, passing in the data type
        FragmentManager fragmentManager = y();
        DataTypeFragment progressFragment = new DataTypeFragment();
        Bundle argsFragment = new Bundle();
        argsFragment.putInt("dataType", dataType);
        progressFragment.setArguments(argsFragment);
        BackStackRecord ft = new BackStackRecord(fragmentManager);
        ft.doAddOp(R.id.root_frame, progressFragment, PROGRESS_TAG, 1);
        ft.addToBackStack(null);
        ft.commitInternal(false);
    }

    public final void hideProgress() {
        //close the progress fragment
        FragmentManager fragManager = y();
        Fragment progressFragment = fragManager.findFragmentByTag(PROGRESS_TAG);
        // Nothing happens when no fragment carries PROGRESS_TAG.
        if (progressFragment != null && progressFragment.z()) {
            fragManager.enqueueAction(new J_2(fragManager, null, -1, 0), false);
        }
    }

    public final void showDrawerIndicator() {
        if (x() != null) {
            x().y(false);
            drawerToggle.e(true);
        }
    }

    public final void hideDrawerIndicator() {
        if (x() != null) {
            drawerToggle.e(false);
            x().y(true);
        }
    }

    /**
     * A removed tag is no longer written into the saved state.
     */
    public final void removePendingTag(String cancelTag) {
        pendingTags.remove(cancelTag);
    }
}

/*
 * Hosts the app's navigation drawer, swaps one fragment at a time into the root frame by integer
 * screen number, and starts WorkManager jobs for uploads, deletes and downloads. onCreate sets up
 * the toolbar and drawer and wipes local data when the stored app version differs. A notification
 * launch goes straight to the day pager; other launches check onboarding, re-arm alarms and show
 * the home or saved screen. showScreen records the screen through setCurrentScreen, which sets the
 * download, upload and delete types that the request methods later send as "dataType". Worker
 * results come back through handleWorkResult, which advances or closes the progress fragment
 * tagged PROGRESS_TAG and can chain a second download.
 */
package org.ixdevan.ndtevents;

import app.schedule.DayPagerFragment;
import app.schedule.ScheduleDetailFragment;
import app.schedule.ScheduleEntry;
import schedule.Session;

import app.settings.NoOpClickListener;
import app.settings.SettingsFragment;
import app.settings.PrivacyChoices;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;

import androidx.work.WorkContinuation;
import androidx.work.WorkManager;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.common.GoogleApiAvailability;

import androidx.work.ExistingWorkPolicy;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.view.GravityCompat;

import com.google.android.material.navigation.NavigationView;

import androidx.appcompat.app.AppCompatActivity;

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

import app.schedule2.UploadProgressFragment;
import app.schedule2.DownloadProgressFragment;
import app.schedule2.EventsDatabaseHelper;

import app.ui.NoOpMenuProvider;
import app.ui.ResultObserver;

import home.HomeFragment;

import data.LocalData;

import prefs.AppPrefs;

import app.feedback.FeedbackFragment;

import startup.StartupDialog;

import androidx.core.splashscreen.SplashScreen;

/**
 * The main {@code AppCompatActivity} for the app.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The drawer is locked closed while a progress fragment is shown; handleWorkResult unlocks it
     * when a job finishes or fails.
     */
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public ActionBarDrawerToggle drawerToggle;
    public PrivacyChoices crashReporter;
    public AppPrefs preferences;
    /**
     * The application context, used here instead of the activity for preferences, the crash
     * reporter, WorkManager, the database helper and the alarm broadcast.
     */
    public Context context;
    /**
     * onNavigationItemSelected returns this when the tapped item matches no drawer entry;
     * showScreen has no case for it.
     */
    public static final int NO_SCREEN = 0;
    /**
     * Holds the screen number last passed to setCurrentScreen. It starts at 1, which showScreen
     * maps to HomeFragment, and onSaveInstanceState saves it under "currentScreen".
     */
    public int currentScreen = 1;
    /**
     * requestDownload sends this as "dataType" and uses it to pick the parser worker.
     * setCurrentScreen changes it, and handleWorkResult moves it from 12 to 14 to fetch a second
     * data set on screen 5.
     */
    public int downloadType = 11;
    /**
     * requestUpload sends this as "dataType" and passes it to showProgress. Only screens 3 and 7
     * change it, to 24 and 23.
     */
    public int uploadType = 23;
    /**
     * requestDelete sends this as "dataType". Screen 5 sets it to 30 and screen 8 to 31; other
     * screens leave the last value.
     */
    public int deleteType = 30;
    /**
     * onSaveInstanceState copies these integer entries into the saved state under their own keys.
     * showScreen empties the map, and removePendingTag drops single keys.
     */
    public final HashMap<String, Integer> pendingTags = new HashMap<>();
    /**
     * Registered with the back dispatcher in onCreate, so it stays active only while this
     * activity's lifecycle allows.
     */
    public DetailBackCallback backCallback;

    /**
     * The order of steps matters here: the splash screen is installed before super.onCreate, and
     * the layout is set before the toolbar, drawer and navigation views are looked up. When the
     * intent carries a schedule id, the method returns after showing the day pager, so everything
     * after that branch is skipped.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);

        context = getApplicationContext();
        // Both helpers are built before anything reads them: the crash reporting choice is applied
        // from preferences a few lines below.
        crashReporter = new PrivacyChoices(context);
        preferences = new AppPrefs(context);
        addMenuProvider(new NoOpMenuProvider());
        backCallback = new DetailBackCallback(this);
        getOnBackPressedDispatcher().addCallback(this, backCallback);

        // Reads the saved crash reporting choice, false when it was never set, and applies it
        // before any UI is built.
        boolean crashReportingEnabled = preferences.getBoolean("crashReportingPref", false);
        crashReporter.toggle(31, crashReportingEnabled);

        setContentView(R.layout.homeactivity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);

        // match the toggle to the current state of the start drawer
        drawerToggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        if (navigationView != null) {
            // Marks the home entry as checked to match the default screen; showScreen re-marks the
            // entry for every screen it opens.
            navigationView.setCheckedItem(R.id.nav_home);
            navigationView.setNavigationItemSelectedListener(this);
        }
        // ActionBarDrawerToggle calls this listener only while its drawer indicator is disabled,
        // which hideDrawerIndicator does. Taps on the up arrow then go through the same back
        // dispatcher as the system Back button, including backCallback.
        drawerToggle.setToolbarNavigationClickListener(v -> getOnBackPressedDispatcher().onBackPressed());

        // Show the google services error message
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        // A result of 0 means the services are available. For the four codes listed below,
        // makeGooglePlayServicesAvailable is asked to resolve the problem; any other nonzero code
        // is ignored.
        int result = availability.isGooglePlayServicesAvailable(this.context, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        if (result != 0) {
            if (result == 1 || result == 2 || result == 3 || result == 9) {
                availability.makeGooglePlayServicesAvailable(this);
            }
        }

        // The version stored under "appVersion" is compared with this constant. When they differ,
        // records, files, user data, images and temporary data are all cleared. The new value is
        // then written unconditionally, so the wipe runs once per change of the constant.
        final String PREF_APP_VERSION = "2024.08";
        String oldVersion = preferences.getString("appVersion");
        if (!oldVersion.equals(PREF_APP_VERSION)) {
            // the app version has changed (or this is the first time it has run)
            LocalData dataHelper = new LocalData(context);
            dataHelper.clearRecords();
            dataHelper.clearFiles();
            dataHelper.clearUserData();
            dataHelper.clearImages();
            dataHelper.clearTemporary();
        }
        preferences.putString("appVersion", PREF_APP_VERSION);

        // if the Activity has been created from a push notification, open the
        // day view with the correct schedule slide in view
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("scheduleId")) {
            // Follows the schedule entry to its slot's "sessionid" and then to that session's
            // "dayid". For example, a notification with scheduleId 7 whose slot names session 3
            // opens screen 5 on session 3's day, with dayId and scheduleId both passed to
            // DayPagerFragment as arguments.
            int scheduleId = getIntent().getExtras().getInt("scheduleId");

            //get the relevant data
            ScheduleEntry schedule = new ScheduleEntry(context, scheduleId);
            // init is called before any getter is read, and the same init-then-read order is used
            // for the session below.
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
            // Returning here skips onboarding, the startup dialog, alarm rescheduling and the
            // saved-screen restore. showScreen has already set currentScreen to 5, which
            // onRestoreInstanceState compares against.
            return;
        }

        // If any of the onboarding preferences has not been set yet, show the onboarding screen,
        // otherwise show the startup dialog.
        boolean showOnboarding = false;
        // Each number maps to one preference key. Only the presence of the key in the stored
        // preferences is tested, not its value, so a user who answered false is not sent to
        // onboarding again.
        for (int preference : new int[]{1, 2}) {
            String key;
            if (preference == 1) {
                key = "notificationsPref";
            } else if (preference == 2) {
                key = "crashReportingPref";
            } else {
                throw null;
            }
            if (!preferences.getPreferences().contains(key)) {
                showOnboarding = true;
                break;
            }
        }
        if (showOnboarding) {
            Intent intent = new Intent(this, OnboardingActivity.class);
            // OnboardingActivity is started on top while this activity carries on, so the alarm
            // broadcast and the home screen below are still set up behind it.
            this.startActivity(intent);
        } else {
            // Show the startup dialog
            StartupDialog dialog = new StartupDialog(this);
            dialog.show();
        }

        // reschedule all of the push notifications
        Intent intent = new Intent(this.context, ScheduleAlarmManager.class);
        intent.setAction("org.ixdevan.ndtevents.ACTION_RESCHEDULE");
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
            // Reopens the saved screen, or screen 1 when the key is missing. The whole saved
            // bundle becomes the fragment's arguments, so entries written from pendingTags reach
            // the new fragment.
            int screen = savedInstanceState.getInt("currentScreen", 1);
            showScreen(screen, savedInstanceState);
        }
    }

    /**
     * Clears the crash reporter's callback and unregisters its permission launcher. It then closes
     * the readable and writable handles kept as static fields on EventsDatabaseHelper, skipping
     * any that are null or already closed, and finally closes the helper.
     */
    @Override
    public final void onDestroy() {
        // unregister the result key held by the crash reporter
        PrivacyChoices reporter = crashReporter;
        reporter.callback = null;
        ActivityResultLauncher<String> launcher = reporter.permissionLauncher;
        if (launcher != null) {
            launcher.unregister();
        }
        // ensure database connections are closed
        SQLiteOpenHelper helper = EventsDatabaseHelper.getInstance(getApplicationContext());
        SQLiteDatabase primaryDatabase = EventsDatabaseHelper.readableDatabase;
        if (primaryDatabase != null && primaryDatabase.isOpen()) {
            EventsDatabaseHelper.readableDatabase.close();
        }
        SQLiteDatabase secondaryDatabase = EventsDatabaseHelper.writableDatabase;
        if (secondaryDatabase != null && secondaryDatabase.isOpen()) {
            EventsDatabaseHelper.writableDatabase.close();
        }
        helper.close();
        super.onDestroy();
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 when the key is absent; showScreen then receives 0, clears the back
        // stack and adds no fragment.
        int savedScreen = savedInstanceState.getInt("currentScreen");
        // onCreate has already shown the saved screen, unless a notification opened another.
        if (savedScreen != currentScreen) {
            showScreen(savedScreen, savedInstanceState);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle saveInstanceState) {
        // The screen key is written first, so a pending tag that is also named "currentScreen"
        // would overwrite it, because the entries are put afterwards.
        saveInstanceState.putInt("currentScreen", currentScreen);
        for (Map.Entry<String, Integer> item : pendingTags.entrySet()) {
            saveInstanceState.putInt(item.getKey(), item.getValue());
        }
        super.onSaveInstanceState(saveInstanceState);
    }

    /**
     * The tag is shared by the upload/delete progress fragment and the download progress fragment,
     * so hideProgress and handleWorkResult find whichever one is showing.
     */
    static private final String PROGRESS_TAG = "org.ixdevan.ndtevents.PROGRESS_TAG";

    /**
     * Clears the back stack, then replaces the root frame with the fragment for the screen number;
     * screens 1, 5, 7 and 8 get tags so other code can find them. A number without a case, such as
     * 0 or 10, still updates currentScreen, clears the back stack and empties pendingTags, but
     * adds no fragment.
     */
    public final void showScreen(int screen, Bundle args) {
        //set the current screen
        setCurrentScreen(screen);

        //get the fragment manager
        FragmentManager fragManager = getSupportFragmentManager();

        //remove any backstack
        int backStackCount = fragManager.getBackStackEntryCount();
        // Popping by the id of entry 0 with POP_BACK_STACK_INCLUSIVE removes that entry and every
        // entry above it, including a progress fragment left on top. The pop runs asynchronously,
        // and the replace committed below runs after it.
        if (backStackCount > 0) {
            FragmentManager.BackStackEntry backEntry = fragManager.getBackStackEntryAt(0);
            fragManager.popBackStack(backEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        //create a fragment for display
        Fragment fragment = null;
        String fragmentTag = null;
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

            FragmentTransaction ft = fragManager.beginTransaction();
            ft.replace(R.id.root_frame, fragment, fragmentTag);
            // Only screens other than home record the replace on the back stack. Back from those
            // screens undoes the replace and shows the content that was there before the first
            // entry.
            if (!(fragment instanceof HomeFragment)) {
                ft.addToBackStack(null);
            }
            ft.commit();

            // Remove day view details
            ScheduleDetailFragment scheduleDetailFragment = (ScheduleDetailFragment) fragManager
                .findFragmentByTag("org.ixdevan.ndtevents.SCHEDULE_DETAIL_TAG");
            if (scheduleDetailFragment != null) {
                FragmentTransaction ft2 = fragManager.beginTransaction();
                ft2.remove(scheduleDetailFragment);
                ft2.commit();
            }
        }

        //clear any pending tags
        pendingTags.clear();
    }

    /**
     * Only screens 2 to 8 change the three types; other screens keep the last values. For example,
     * going from screen 3 to screen 1 leaves downloadType at 12 and uploadType at 24. Screen 5
     * always resets downloadType to 12, which restarts the two-step schedule download after
     * handleWorkResult has moved it to 14.
     */
    public final void setCurrentScreen(int screen) {
        this.currentScreen = screen;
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

    /**
     * Shows the upload progress overlay, then enqueues one UploadWorker whose input holds
     * dataType, filePrefix "upload" and every entry of dataMap. The dataMap entries are added
     * after the two fixed keys, so a map key named "dataType" overrides uploadType. Every value
     * must be a type that Data accepts, or putAll throws.
     */
    public final void requestUpload(HashMap<String, ?> dataMap) {
        //show progress fragment
        showProgress(uploadType);

        Data.Builder builder = new Data.Builder();
        int dataType = uploadType;
        builder.putInt("dataType", dataType);
        builder.putString("filePrefix", "upload");
        builder.putAll((Map) dataMap);
        Data data = builder.build();

        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(UploadWorker.class);
        requestBuilder.addTag("NDTNetworkWorkRequest");
        requestBuilder.setInputData(data);
        OneTimeWorkRequest uploadRequest = requestBuilder.build();

        // The observer is bound to this activity's lifecycle and keyed by the request's id, and it
        // is registered before the request is enqueued.
        WorkManager.getInstance(getApplicationContext()).getWorkInfoByIdLiveData(uploadRequest.getId())
                .observe(this, new ResultObserver(this, 3));

        WorkManager workManager = WorkManager.getInstance(context);
        List uploadRequests = Collections.singletonList(uploadRequest);
        // This is unique work with KEEP: while an earlier upload under this name is unfinished,
        // the earlier one continues and this request is not enqueued.
        workManager.beginUniqueWork("HomeActivity-UploadRequest", ExistingWorkPolicy.KEEP, uploadRequests).enqueue();
    }

    /**
     * Follows the same flow as requestUpload, but runs DeleteWorker with deleteType as dataType,
     * filePrefix "delete" and the given tag under "data".
     */
    public final void requestDelete(int deleteTag) {
        //show progress fragment
        showProgress(deleteType);

        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("dataType", deleteType);
        dataMap.put("filePrefix", "delete");
        dataMap.put("data", deleteTag);

        Data data = new Data.Builder().putAll(dataMap).build();

        OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(DeleteWorker.class);
        requestBuilder.addTag("NDTNetworkWorkRequest");
        requestBuilder.setInputData(data);
        OneTimeWorkRequest deleteRequest = requestBuilder.build();

        WorkManager.getInstance(getApplicationContext()).getWorkInfoByIdLiveData(deleteRequest.getId())
                .observe(this, new ResultObserver(this, 2));

        WorkManager workManager = WorkManager.getInstance(context);
        List deleteRequests = Collections.singletonList(deleteRequest);
        workManager.beginUniqueWork("HomeActivity-DeleteRequest", ExistingWorkPolicy.KEEP, deleteRequests).enqueue();
    }

    /**
     * Unlike showProgress, this replaces the root frame with DownloadProgressFragment rather than
     * adding over it. It then chains two workers, DownloadWorker followed by a parser chosen by
     * downloadType, and both receive the same input Data and are observed separately.
     */
    public final void requestDownload() {
        //lock the drawer
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        //start the fragment, passing in the download type
        FragmentManager fragmentManager = getSupportFragmentManager();
        DownloadProgressFragment progressFragment = new DownloadProgressFragment();
        Bundle argsFragment = new Bundle();
        argsFragment.putInt("downloadType", downloadType);
        progressFragment.setArguments(argsFragment);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.root_frame, progressFragment, PROGRESS_TAG);
        ft.addToBackStack(null);
        ft.commit();

        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("dataType", downloadType);
        dataMap.put("filePrefix", "download");

        Data data = new Data.Builder().putAll(dataMap).build();

        OneTimeWorkRequest.Builder downloadBuilder = new OneTimeWorkRequest.Builder(DownloadWorker.class);
        downloadBuilder.addTag("NDTNetworkWorkRequest");
        downloadBuilder.setInputData(data);
        OneTimeWorkRequest downloadRequest = downloadBuilder.build();

        WorkManager.getInstance(getApplicationContext()).getWorkInfoByIdLiveData(downloadRequest.getId())
                .observe(this, new ResultObserver(this, 1));


        OneTimeWorkRequest requestParser;
        // 12 runs the programme parser, 13 the exhibitors parser, 14 the schedule parser and 15
        // the venues parser. Any other value, including the starting value 11, runs the news
        // parser.
        switch (downloadType) {
            default: {
                OneTimeWorkRequest.Builder parserBuilder = new OneTimeWorkRequest.Builder(NewsParserWorker.class);
                parserBuilder.addTag("NDTNetworkWorkRequest");
                parserBuilder.setInputData(data);
                requestParser = parserBuilder.build();
                break;
            }
            case 12: {
                OneTimeWorkRequest.Builder parserBuilder = new OneTimeWorkRequest.Builder(ProgrammeParserWorker.class);
                parserBuilder.addTag("NDTNetworkWorkRequest");
                parserBuilder.setInputData(data);
                requestParser = parserBuilder.build();
                break;
            }
            case 13: {
                OneTimeWorkRequest.Builder parserBuilder = new OneTimeWorkRequest.Builder(ExhibitorsParserWorker.class);
                parserBuilder.addTag("NDTNetworkWorkRequest");
                parserBuilder.setInputData(data);
                requestParser = parserBuilder.build();
                break;
            }
            case 15: {
                OneTimeWorkRequest.Builder parserBuilder = new OneTimeWorkRequest.Builder(VenuesParserWorker.class);
                parserBuilder.addTag("NDTNetworkWorkRequest");
                parserBuilder.setInputData(data);
                requestParser = parserBuilder.build();
                break;
            }
            case 14: {
                OneTimeWorkRequest.Builder parserBuilder = new OneTimeWorkRequest.Builder(ScheduleParserWorker.class);
                parserBuilder.addTag("NDTNetworkWorkRequest");
                parserBuilder.setInputData(data);
                requestParser = parserBuilder.build();
                break;
            }
        }

        WorkManager.getInstance(getApplicationContext()).getWorkInfoByIdLiveData(requestParser.getId())
                .observe(this, new ResultObserver(this, 0));

        // Both requests sit in one unique chain under "HomeActivity-DownloadRequest". then() makes
        // the parser start only after the download succeeds. Under KEEP, a new chain is dropped
        // while an earlier one is unfinished.
        WorkContinuation requestChain =
                WorkManager.getInstance(getApplicationContext())
                        .beginUniqueWork("HomeActivity-DownloadRequest", ExistingWorkPolicy.KEEP,
                                downloadRequest);
        // run the parser after the download
        List parserRequests = Collections.singletonList(requestParser);
        if (!parserRequests.isEmpty()) {
            List parents = Collections.singletonList(requestChain);
            requestChain = requestChain.then(parserRequests);
        }

        requestChain.enqueue();
    }

    /**
     * "resultStatus" is used only when it is stored as an Integer; without it, the drawer is
     * unlocked and the progress fragment hidden. Status 3 switches the download progress to
     * parsing, 4 completes a step, and 5 ends with an optional message. A result flagged
     * "resultHeadless" true, or one with any other status, changes nothing.
     */
    public final void handleWorkResult(Data result) {
        boolean resultHeadless = false;
        if (result.hasKeyWithValueOfType("resultStatus", Integer.class)) {
            int resultStatus = result.getInt("resultStatus", 5);
            // A missing or non-Boolean "resultHeadless" value leaves the flag false.
            var object = result.getKeyValueMap().get("resultHeadless");
            if (object instanceof Boolean headless) resultHeadless = headless;
            if (resultStatus == 3 && !resultHeadless) {
                //move on to the next phase of the download
                FragmentManager fragmentManager = getSupportFragmentManager();
                DownloadProgressFragment fragment =
                        (DownloadProgressFragment) fragmentManager.findFragmentByTag(PROGRESS_TAG);
                if (fragment != null) {
                    // make progress bar visible
                    if (fragment.primaryProgress != null &&
                            fragment.secondaryProgress != null) {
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
                if (result.hasKeyWithValueOfType("resultDownloadTimestamp", String.class) &&
                        result.hasKeyWithValueOfType("resultPrefKey", String.class)) {
                    String downloadTimestamp = result.getString("resultDownloadTimestamp");
                    String prefKey = result.getString("resultPrefKey");
                    preferences.putString(prefKey, downloadTimestamp);
                }
                //close the download progress and restart the schedule view
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                hideProgress();
                // Worked path: on screen 5 with downloadType 12, completion sets downloadType to
                // 14 and starts a second download, which requestDownload hands to the schedule
                // parser. When that download completes, showScreen(5) rebuilds the day pager, and
                // setCurrentScreen puts downloadType back to 12. On screen 3, a finished programme
                // download re-arms the schedule alarms instead.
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
                    scheduleAlarmManager.context = context;
                    scheduleAlarmManager.rescheduleAll();
                }
            } else if (resultStatus == 5
                    && !resultHeadless) {
                //show the result message, then unlock the drawer
                String resultTitle = result.getString("resultTitle");
                String resultMessage = result.getString("resultMessage");
                if (resultTitle != null && resultMessage != null &&
                        !resultTitle.isEmpty() && !resultMessage.isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(resultTitle);
                    builder.setMessage(resultMessage);
                    builder.setPositiveButton(android.R.string.ok, new NoOpClickListener(1));
                    builder.create().show();
                }
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                hideProgress();
            }
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            hideProgress();
        }
    }

    /**
     * Adds UploadProgressFragment over the current content instead of replacing it, and records
     * the change on the back stack so hideProgress can pop it.
     */
    public final void showProgress(int dataType) {
        //lock the drawer
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        //start the fragment, passing in the data type
        FragmentManager fragmentManager = getSupportFragmentManager();
        UploadProgressFragment progressFragment = new UploadProgressFragment();
        Bundle argsFragment = new Bundle();
        argsFragment.putInt("dataType", dataType);
        progressFragment.setArguments(argsFragment);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.root_frame, progressFragment, PROGRESS_TAG);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Pops only the top back-stack entry, which is the progress fragment as long as nothing was
     * pushed after it. If no fragment carries PROGRESS_TAG, or the one found is not added, nothing
     * is popped.
     */
    public final void hideProgress() {
        //close the progress fragment
        FragmentManager fragManager = getSupportFragmentManager();
        Fragment progressFragment = fragManager.findFragmentByTag(PROGRESS_TAG);
        if (progressFragment != null && progressFragment.isAdded()) {
            fragManager.popBackStack();
        }
    }

    /**
     * Both indicator methods do nothing when there is no support action bar. This one brings back
     * the drawer toggle; hideDrawerIndicator shows the up arrow, whose taps reach the listener set
     * in onCreate.
     */
    public final void showDrawerIndicator() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            drawerToggle.setDrawerIndicatorEnabled(true);
        }
    }

    public final void hideDrawerIndicator() {
        if (getSupportActionBar() != null) {
            drawerToggle.setDrawerIndicatorEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * A key dropped here is left out of the next saved state; a key that is not in the map is
     * ignored.
     */
    public final void removePendingTag(String cancelTag) {
        pendingTags.remove(cancelTag);
    }

    /**
     * Opens the screen of the tapped drawer entry and closes the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The return value tells NavigationView whether to mark the item as selected. An unknown
        // id leaves the screen unchanged but still closes the drawer.
        int id = item.getItemId();
        int screen = NO_SCREEN;
        if (id == R.id.nav_home) {
            screen = 1;
        } else if (id == R.id.nav_news) {
            screen = 2;
        } else if (id == R.id.nav_programme) {
            screen = 3;
        } else if (id == R.id.nav_exhibitors) {
            screen = 4;
        } else if (id == R.id.nav_schedule) {
            screen = 5;
        } else if (id == R.id.nav_venues) {
            screen = 6;
        } else if (id == R.id.nav_feedback) {
            screen = 7;
        } else if (id == R.id.nav_settings) {
            screen = 8;
        } else if (id == R.id.nav_help) {
            screen = 9;
        }
        if (screen != NO_SCREEN) {
            showScreen(screen, new Bundle());
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return screen != NO_SCREEN;
    }
}

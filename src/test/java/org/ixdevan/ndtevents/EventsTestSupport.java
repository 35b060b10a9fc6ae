package org.ixdevan.ndtevents;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.ixdevan.ndtevents.network.ServerConnection;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.schedule2.EventsDatabaseHelper;
import eventserver.EventServer;
import prefs.AppPrefs;

/**
 * What the Android host and the event's server do for the app in a test: a fresh application with
 * WorkManager on a synchronous executor, the stand-in event server on a free port of this machine
 * with the app pointed at it, and helpers to run the main looper and read the screen.
 */
public final class EventsTestSupport {
    public static EventServer server;

    private EventsTestSupport() {
    }

    /**
     * A fresh app and server. The process-wide database handles are dropped, since each test has a
     * new application. With onboarded set, the first-run choices and the data version are stored,
     * so HomeActivity goes straight to the home screen.
     */
    public static Context freshApp(boolean onboarded) throws IOException {
        if (EventsDatabaseHelper.instance != null) {
            EventsDatabaseHelper.instance.close();
        }
        EventsDatabaseHelper.instance = null;
        EventsDatabaseHelper.readableDatabase = null;
        EventsDatabaseHelper.writableDatabase = null;
        Context context = RuntimeEnvironment.getApplication();
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        stopServer();
        server = EventServer.start(0, new File("stubs/data"));
        AppPrefs prefs = new AppPrefs(context);
        prefs.putString(ServerConnection.PREF_SERVER_URL, server.url());
        if (onboarded) {
            prefs.putBoolean("notificationsPref", false);
            prefs.putBoolean("crashReportingPref", false);
            prefs.putString("appVersion", "2024.08");
        }
        return context;
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /**
     * HomeActivity created, started and resumed, with its pending work run.
     */
    public static ActivityController<HomeActivity> startHome() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        return controller;
    }

    /**
     * Runs what is due on the main looper: posted work, LiveData updates, fragment transactions.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The texts of the shown text views under root, in layout order.
     */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}

/*
 * Drives HomeActivity under Robolectric through EventsTestSupport. Every test except the first
 * starts a fresh app and event server, builds the activity, runs the main looper, then checks
 * which fragment sits in the root frame. The first test checks that WorkManager comes up through
 * the startup provider alone. The others cover the first-run jump to onboarding, moving between
 * screens from the home list, the drawer and the back button, and a recreated activity keeping the
 * fragment it builds from its saved state.
 */
package org.ixdevan.ndtevents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.ixdevan.ndtevents.onboarding.OnboardingActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.feedback.FeedbackFragment;
import home.HomeFragment;
import org.ixdevan.ndtevents.news.StoryListFragment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Runs after every test, passing or failing, so no server a test started keeps running once
     * that test ends.
     */
    @After
    public void stopServer() {
        EventsTestSupport.stopServer();
    }

    private static Fragment shown(HomeActivity activity) {
        // This is the fragment now in R.id.root_frame, the container the screens are swapped into,
        // or null when none has been added.
        return activity.getSupportFragmentManager().findFragmentById(R.id.root_frame);
    }

    /** On a device, Android creates the manifest's startup provider at process start; Robolectric does not. */
    @Test
    public void theDeclaredStartupProviderInitialisesWorkManager() {
        // Clearing the delegate drops any WorkManager an earlier test left in this process, so
        // getInstance must throw until something initialises it again.
        WorkManagerImpl.setDelegate(null);
        assertThrows(IllegalStateException.class, () -> WorkManager.getInstance(RuntimeEnvironment.getApplication()));
        // Creating the provider under its manifest authority runs the androidx.startup
        // initialisers, and WorkManager must be among them for the next assertion to pass.
        Robolectric.setupContentProvider(InitializationProvider.class, "org.ixdevan.ndtevents.androidx-startup");
        assertNotNull(WorkManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void firstStartOpensTheOnboarding() throws Exception {
        EventsTestSupport.freshApp(false);
        HomeActivity activity = EventsTestSupport.startHome().get();
        // Robolectric only records the onboarding as the next started activity and does not launch
        // it, so HomeActivity stays the activity under test.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void laterStartShowsTheHomeListWhoseItemsAndDrawerOpenScreens() throws Exception {
        EventsTestSupport.freshApp(true);
        HomeActivity activity = EventsTestSupport.startHome().get();
        assertTrue(shown(activity) instanceof HomeFragment);
        ListView list = activity.findViewById(R.id.home_list);
        // The adapter must hold eight entries, and the News label must be among the visible texts
        // of the list.
        assertEquals(8, list.getAdapter().getCount());
        assertTrue(EventsTestSupport.texts(list).contains(activity.getString(R.string.drawer_news)));

        // the first item is News (screen 2)
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The click posts a fragment transaction, and idling the main looper commits it before the
        // root frame is read.
        EventsTestSupport.idle();
        assertTrue(shown(activity) instanceof StoryListFragment);
        assertEquals(2, activity.currentScreen);

        // Calling the listener directly acts as a drawer tap. The feedback fragment is then looked
        // up by its tag, and uploadType must have become 23.
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.nav_feedback));
        EventsTestSupport.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("org.ixdevan.ndtevents.FEEDBACK_TAG") instanceof FeedbackFragment);
        assertEquals(23, activity.uploadType);

        // After News and then Feedback, one back press must bring the home fragment back into the
        // root frame.
        activity.getOnBackPressedDispatcher().onBackPressed();
        EventsTestSupport.idle();
        assertTrue(shown(activity) instanceof HomeFragment);
    }

    @Test
    public void aRecreatedActivityBuildsItsSavedScreenOnce() throws Exception {
        EventsTestSupport.freshApp(true);
        ActivityController<HomeActivity> controller = EventsTestSupport.startHome();
        controller.get().onNavigationItemSelected(controller.get().navigationView.getMenu().findItem(R.id.nav_news));
        EventsTestSupport.idle();
        Bundle saved = new Bundle();
        // The bundle is captured after News was opened, and destroy ends this instance so only the
        // rebuilt one remains.
        controller.saveInstanceState(saved).pause().stop().destroy();

        // as Android does after a rotation: onCreate and onStart, then the saved state restored
        ActivityController<HomeActivity> again = Robolectric.buildActivity(HomeActivity.class).create(saved).start();
        // By the end of onStart the fragment manager has already rebuilt the saved
        // StoryListFragment from the bundle.
        Fragment built = shown(again.get());
        assertTrue(built instanceof StoryListFragment);
        // The later restore and resume steps must leave that same instance in place; assertSame
        // fails if HomeActivity builds the screen a second time.
        again.restoreInstanceState(saved).postCreate(saved).resume().visible();
        EventsTestSupport.idle();
        assertSame(built, shown(again.get()));
    }
}

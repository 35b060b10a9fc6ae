/*
 * Robolectric tests of the first-start onboarding. After freshApp(false), starting HomeActivity
 * records an intent for OnboardingActivity, which the test builds itself and then steps through by
 * clicking the buttons on the current ViewPager2 page. The first test walks Next across all three
 * pages and checks the choices stored in AppPrefs under notificationsPref and crashReportingPref.
 * It also checks that home then shows HomeFragment and that a later start does not open onboarding
 * again. The second test answers the notification permission request with a denial and then leaves
 * through Skip.
 */
package org.ixdevan.ndtevents.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import org.ixdevan.ndtevents.EventsTestSupport;
import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import home.HomeFragment;
import prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class OnboardingActivityTest {

    @After
    public void stopServer() {
        EventsTestSupport.stopServer();
    }

    /** The onboarding the first start of HomeActivity opens, on its first page. */
    private static OnboardingActivity firstStart(HomeActivity home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), intent.getComponent().getClassName());
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, intent).setup().get();
        EventsTestSupport.idle();
        return onboarding;
    }

    /**
     * Finds the current page's fragment under the tag "f" plus its item id, the tag ViewPager2's
     * FragmentStateAdapter gives its pages. idle comes first so a page change from the last click
     * has already happened.
     */
    private static View page(OnboardingActivity onboarding) {
        EventsTestSupport.idle();
        int item = onboarding.pager.getCurrentItem();
        return onboarding.getSupportFragmentManager().findFragmentByTag("f" + onboarding.pagerAdapter.getItemId(item)).requireView();
    }

    @Test
    public void firstStartWalksThroughTheOnboardingAndStoresBothChoices() throws Exception {
        EventsTestSupport.freshApp(false);
        HomeActivity home = EventsTestSupport.startHome().get();
        OnboardingActivity onboarding = firstStart(home);
        AppPrefs prefs = new AppPrefs(onboarding);

        page(onboarding).findViewById(R.id.btnNext).performClick();
        // the notifications page, left untouched
        assertEquals(View.VISIBLE, page(onboarding).findViewById(R.id.switchPreference).getVisibility());
        // The third page is crash reporting, and its Next button reads finish_label instead.
        page(onboarding).findViewById(R.id.btnNext).performClick();
        View crash = page(onboarding);
        assertEquals("Enable Crash Reporting", ((CompoundButton) crash.findViewById(R.id.switchPreference)).getText().toString());
        // This turns crash reporting on. The notifications switch was never touched, yet
        // notificationsPref is expected to be stored as false.
        crash.findViewById(R.id.switchPreference).performClick();
        Button finish = crash.findViewById(R.id.btnNext);
        assertEquals(onboarding.getString(R.string.finish_label), finish.getText().toString());
        assertFalse(onboarding.isFinishing());
        finish.performClick();

        assertTrue(onboarding.isFinishing());
        // The defaults passed are the opposite of the expected values, so each check fails if
        // nothing was stored.
        assertFalse(prefs.getBoolean("notificationsPref", true));
        assertTrue(prefs.getBoolean("crashReportingPref", false));
        // back in the app: home is shown, and the next start goes straight there
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.root_frame) instanceof HomeFragment);
        // A second start of home records no started activity, so onboarding is not shown again.
        assertNull(shadowOf(EventsTestSupport.startHome().get()).getNextStartedActivity());
    }

    @Test
    public void notificationsSwitchAsksForThePermissionAndStoresTheAnswer() throws Exception {
        EventsTestSupport.freshApp(false);
        OnboardingActivity onboarding = firstStart(EventsTestSupport.startHome().get());
        AppPrefs prefs = new AppPrefs(onboarding);
        page(onboarding).findViewById(R.id.btnNext).performClick();
        CompoundButton notifications = page(onboarding).findViewById(R.id.switchPreference);

        // With notifications disabled system-wide, clicking the switch is expected to request
        // POST_NOTIFICATIONS rather than simply store its state.
        shadowOf(onboarding.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        notifications.performClick();
        EventsTestSupport.idle();
        ShadowActivity.PermissionsRequest request = shadowOf(onboarding).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        // The test delivers a denial itself, using the recorded request code. The denial must
        // leave the preference false and the switch unchecked.
        onboarding.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        EventsTestSupport.idle();

        assertFalse(prefs.getBoolean("notificationsPref", true));
        assertFalse(notifications.isChecked());

        // Skip ends the onboarding, the crash-reporting choice stored as off
        page(onboarding).findViewById(R.id.btnSkip).performClick();
        assertTrue(onboarding.isFinishing());
        // The default of true means false must actually have been stored when Skip finished.
        assertFalse(prefs.getBoolean("crashReportingPref", true));
    }
}

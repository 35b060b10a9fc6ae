/*
 * Checks how the first help topic opens the privacy text. On a narrow screen it starts
 * PrivacyDetailActivity, whose up item finishes it. At w1000dp it puts a PrivacyFragment in the
 * help fragment's own child container and starts no activity. Both tests reach the topic through
 * openPrivacy and compare what is shown with the start of the rendered HTML string resource.
 */
package org.ixdevan.ndtevents.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.ixdevan.ndtevents.EventsTestSupport;
import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;
import org.ixdevan.ndtevents.privacy.PrivacyDetailActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import app.ui.HtmlText;
import policy.PrivacyFragment;

@RunWith(RobolectricTestRunner.class)
public class HelpListFragmentTest {

    @After
    public void stopServer() {
        EventsTestSupport.stopServer();
    }

    /** Help (screen 9) from the drawer, with its privacy topic clicked. */
    private static HomeActivity openPrivacy() throws Exception {
        EventsTestSupport.freshApp(true);
        HomeActivity activity = EventsTestSupport.startHome().get();
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.nav_help));
        EventsTestSupport.idle();
        ListView topics = activity.findViewById(R.id.help_list);
        // The first entry of help_topics must be visible before the click, so the click below
        // lands on that topic.
        assertTrue(EventsTestSupport.texts(topics).contains(activity.getResources().getStringArray(R.array.help_topics)[0]));
        topics.performItemClick(topics.getChildAt(0), 0, 0);
        EventsTestSupport.idle();
        return activity;
    }

    private static String privacyStart(android.app.Activity activity) {
        // Only the first twenty characters of the HTML, once rendered as plain text, are compared;
        // substring throws if the rendered text is shorter.
        return HtmlText.fromHtml(activity.getString(R.string.privacy_policy_html)).toString().substring(0, 20);
    }

    @Test
    public void privacyOpensInItsOwnScreenWhoseUpReturns() throws Exception {
        HomeActivity activity = openPrivacy();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyDetailActivity.class.getName(), intent.getComponent().getClassName());

        PrivacyDetailActivity detail = Robolectric.buildActivity(PrivacyDetailActivity.class, intent).setup().get();
        // The texts are joined with newlines, so the policy can be matched from its start even
        // when it is spread over several views.
        String text = String.join("\n", EventsTestSupport.texts(detail.findViewById(R.id.info_detail_container)));
        assertTrue(text.startsWith(privacyStart(detail)));
        // An item with android.R.id.home is what the toolbar's up arrow hands to
        // onOptionsItemSelected.
        MenuItem up = new RoboMenuItem(android.R.id.home);
        detail.onOptionsItemSelected(up);
        assertTrue(detail.isFinishing());
    }

    @Test
    @Config(qualifiers = "w1000dp-h800dp")
    public void privacyOpensBesideTheListInTwoPanes() throws Exception {
        HomeActivity activity = openPrivacy();
        // The detail sits in the child fragment manager of the fragment in the root frame, not in
        // the activity's, so the lookup goes through that fragment.
        Fragment beside = activity.getSupportFragmentManager().findFragmentById(R.id.root_frame)
                .getChildFragmentManager().findFragmentById(R.id.info_detail_container);
        assertTrue(beside instanceof PrivacyFragment);
        String text = String.join("\n", EventsTestSupport.texts(beside.requireView()));
        assertTrue(text.startsWith(privacyStart(activity)));
        // In two panes the topic must stay on the same screen, so no activity may have been
        // started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}

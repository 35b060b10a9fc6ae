/*
 * Tests the venue list that home shows after one download, and the venue detail screen. On the
 * detail screen it checks the texts, the call, e-mail and map intents, the hidden call button when
 * there is no phone, the toast when no app takes an intent, and the error for an unknown id. A
 * third test uses a wide layout, where a tap shows the venue in a fragment beside the list, and
 * that fragment goes when another screen is shown. openVenues, tap, detail and click are the
 * shared steps, and the detail activity is built from the intent the list started or from an
 * item_id.
 */
package org.ixdevan.ndtevents.venue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collections;

import org.ixdevan.ndtevents.EventsTestSupport;
import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.content.VenueItem;

@RunWith(RobolectricTestRunner.class)
public class VenueListFragmentTest {
    /**
     * The fragment manager tag under which the two-pane test expects the venue fragment, and
     * expects it gone after the screen changes.
     */
    private static final String TAG = "org.ixdevan.ndtevents.VENUE_DETAIL_TAG";

    @After
    public void stopServer() {
        EventsTestSupport.stopServer();
    }

    /** The venue screen opened from home, its empty list filled by one download from the server. */
    private static HomeActivity openVenues() throws Exception {
        EventsTestSupport.freshApp(true);
        // The flag is static, so each test resets it to start with the empty prompt not yet shown.
        VenueListFragment.hasShownEmptyPrompt = false;
        HomeActivity activity = EventsTestSupport.startHome().get();
        activity.showScreen(6, new Bundle());
        // Lets the download and the list update finish before the caller asserts on the list.
        EventsTestSupport.idle();
        return activity;
    }

    private static void tap(HomeActivity activity, int row) {
        ((RecyclerView) activity.findViewById(R.id.items_list)).getChildAt(row).performClick();
        EventsTestSupport.idle();
    }

    private static VenueDetailActivity detail(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VenueDetailActivity.class).putExtra("item_id", id);
        // setup takes the activity through create, start and resume, so its views are filled
        // before the caller reads them.
        return Robolectric.buildActivity(VenueDetailActivity.class, intent).setup().get();
    }

    private static Intent click(VenueDetailActivity detail, int button) {
        detail.findViewById(button).performClick();
        // Gives the next intent the activity started and consumes it, or null when nothing was
        // started, as the no-app case expects.
        return shadowOf(detail).getNextStartedActivity();
    }

    @Test
    public void downloadedVenuesShowByNameAndATapOpensTheVenueWhoseButtonsCallMailAndMap() throws Exception {
        HomeActivity activity = openVenues();
        // Opening the screen must request the venues exactly once.
        assertEquals(1, Collections.frequency(EventsTestSupport.server.requests(), "GET /venues"));
        assertEquals(Arrays.asList("Conference Hotel", "Congress Centre"),
                EventsTestSupport.texts(activity.findViewById(R.id.items_list)));

        // Row 1 is "Congress Centre", whose item_id is 1, as the started intent shows.
        tap(activity, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(VenueDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("item_id", 0));

        VenueDetailActivity detail = Robolectric.buildActivity(VenueDetailActivity.class, open).setup().get();
        assertEquals(Arrays.asList("Congress Centre", "10 Exhibition Square, Springfield\n\nPhone: +44 20 7946 0000",
                "Call", "E-mail", "Map", "Main hall, rooms 1 and 2, and Hall B."),
                EventsTestSupport.texts(detail.findViewById(R.id.schedule_detail_container)));
        // Exactly one bold or italic span must lie in the address text's first 60 characters.
        assertEquals(1, ((Spanned) ((TextView) detail.findViewById(R.id.addressText)).getText()).getSpans(0, 60, StyleSpan.class).length);
        Intent call = click(detail, R.id.callButton);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dial URI carries the phone number exactly as stored, spaces included.
        assertEquals("tel:+44 20 7946 0000", call.getDataString());
        Intent mail = click(detail, R.id.emailButton);
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:info@example.com", mail.getDataString());
        Intent map = click(detail, R.id.mapButton);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map URI repeats the coordinates in q, with the venue name in brackets as the pin
        // label.
        assertEquals("geo:51.5072,-0.1276?q=51.5072,-0.1276(Congress Centre)", map.getDataString());
    }

    @Test
    public void aVenueWithoutPhoneHidesTheCallButtonAndAMissingAppOrVenueIsSaid() throws Exception {
        EventsTestSupport.freshApp(true);
        VenueItem venue = new VenueItem(RuntimeEnvironment.getApplication(), 7);
        // Every column is first set to an empty string so that each has a value, and only some are
        // overwritten below. The phone stays empty, which hides the call button.
        for (String column : VenueItem.COLUMNS) {
            venue.putString(column, "");
        }
        venue.putInt("venueid", 7);
        venue.putString("name", "Annex");
        venue.putString("email", "annex@example.com");
        venue.putDouble("latitude", 51.5);
        venue.putDouble("longitude", -0.1);
        assertTrue(venue.save());

        VenueDetailActivity detail = detail(7);
        assertEquals(View.GONE, detail.findViewById(R.id.callButton).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.emailButton).getVisibility());
        // With checkActivities on, starting an activity that nothing resolves throws instead of
        // being recorded, so click returns null and the screen shows its no-app toast.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(click(detail, R.id.emailButton));
        assertEquals(detail.getString(R.string.no_app_message), ShadowToast.getTextOfLatestToast());

        // Venue 99 was never stored, so the detail screen shows only the error text.
        assertEquals(Collections.singletonList(detail.getString(R.string.venue_error)),
                EventsTestSupport.texts(detail(99).findViewById(R.id.schedule_detail_container)));
    }

    @Test
    @Config(qualifiers = "w1000dp-h800dp")
    public void inTwoPanesATapShowsTheVenueBesideTheList() throws Exception {
        HomeActivity activity = openVenues();
        // Before any tap, the detail pane shows only the select-venue prompt.
        assertEquals(Collections.singletonList(activity.getString(R.string.select_venue)),
                EventsTestSupport.texts(activity.findViewById(R.id.detail_container)));
        tap(activity, 0);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(TAG));
        assertEquals("Conference Hotel", EventsTestSupport.texts(activity.findViewById(R.id.detail_container)).get(0));
        // Switching to another screen must remove the venue fragment from the fragment manager.
        activity.showScreen(1, new Bundle());
        EventsTestSupport.idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(TAG));
    }
}

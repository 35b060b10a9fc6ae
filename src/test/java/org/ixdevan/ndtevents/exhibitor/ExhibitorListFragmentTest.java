/*
 * Tests the exhibitor screen, opened as screen 4 of HomeActivity, against the event server's
 * exhibitor data. The list fills from one GET, shows names sorted, and narrows as the toolbar
 * search text changes. On a narrow screen a tap starts ExhibitorDetailActivity; at w1000dp it puts
 * a fragment tagged TAG beside the list. Each test goes through openExhibitors, which also resets
 * the fragment's static flag, and reads the screen with EventsTestSupport.texts.
 */
package org.ixdevan.ndtevents.exhibitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.ixdevan.ndtevents.EventsTestSupport;
import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.exhibitor.Exhibitor;

@RunWith(RobolectricTestRunner.class)
public class ExhibitorListFragmentTest {
    /**
     * The tag the two-pane layout gives the detail fragment. The wide-screen test looks it up to
     * see whether a detail is shown.
     */
    private static final String TAG = "org.ixdevan.ndtevents.EXHIBITOR_DETAIL_TAG";

    @After
    public void stopServer() {
        EventsTestSupport.stopServer();
    }

    /** The exhibitor screen opened from home, its empty list filled by one download from the server. */
    private static HomeActivity openExhibitors() throws Exception {
        EventsTestSupport.freshApp(true);
        // The flag is static, so it outlives the application each test recreates; clearing it
        // gives every test the same start whatever ran before.
        ExhibitorListFragment.hasShownEmptyPrompt = false;
        HomeActivity activity = EventsTestSupport.startHome().get();
        // An empty Bundle opens the screen with no arguments, and idle lets the download finish
        // and the list render.
        activity.showScreen(4, new Bundle());
        EventsTestSupport.idle();
        return activity;
    }

    private static List<String> names(HomeActivity activity) {
        // Only visible text views with text are collected, so this yields the row labels in the
        // order the RecyclerView lays them out.
        return EventsTestSupport.texts(activity.findViewById(R.id.items_list));
    }

    private static void tap(HomeActivity activity, int row) {
        ((RecyclerView) activity.findViewById(R.id.items_list)).getChildAt(row).performClick();
        EventsTestSupport.idle();
    }

    private static void search(HomeActivity activity, String text) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery(text, false);
        EventsTestSupport.idle();
    }

    @Test
    public void downloadedExhibitorsShowByNameAndTheSearchNarrowsThem() throws Exception {
        HomeActivity activity = openExhibitors();
        // Exactly one GET /exhibitors may be logged, so opening the screen and rendering it must
        // not download twice.
        assertEquals(1, Collections.frequency(EventsTestSupport.server.requests(), "GET /exhibitors"));
        assertEquals(Arrays.asList("Acme Inspection Ltd", "Beta Imaging", "Gamma Training"), names(activity));

        // This exhibitor is saved locally after the download. Every column is first set to empty
        // text, then id 9 and a name beginning with a lower-case letter are put in.
        Exhibitor added = new Exhibitor(activity, 9);
        for (String column : Exhibitor.columns) {
            added.putString(column, "");
        }
        added.putInt("exhibitorid", 9);
        added.putString("name", "alpha Probes");
        assertTrue(added.save());

        // The query beta must find the capitalised name, so matching ignores case.
        search(activity, "beta");
        assertEquals(Collections.singletonList("Beta Imaging"), names(activity));
        search(activity, "");
        // With the search cleared the saved row shows too, sorted without regard to case: the
        // lower-case a name falls between the capital A name and the B name.
        assertEquals(Arrays.asList("Acme Inspection Ltd", "alpha Probes", "Beta Imaging", "Gamma Training"),
                names(activity));
    }

    @Test
    public void aTapShowsTheExhibitorOnItsOwnScreenWhoseWebsiteButtonOpensTheSite() throws Exception {
        HomeActivity activity = openExhibitors();
        // Row 1 is the second name in the sorted list, and the intent must carry its item_id as 2.
        tap(activity, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExhibitorDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("item_id", 0));

        ExhibitorDetailActivity detail = Robolectric.buildActivity(ExhibitorDetailActivity.class, open).setup().get();
        List<String> texts = EventsTestSupport.texts(detail.findViewById(R.id.schedule_detail_container));
        // The expected order is name, address, location line, website label, then description.
        assertEquals(Arrays.asList("Beta Imaging", "22 Harbour Road, Riverton", "Location: Stand B20", "Website",
                "Digital radiography panels."), texts);
        detail.findViewById(R.id.exhibitorWebsite).performClick();
        Intent site = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        // The website button must start an ACTION_VIEW intent carrying the site address as its
        // data.
        assertEquals("https://example.org/beta", site.getDataString());

        // An id with no stored exhibitor must still build the screen, showing only the not-found
        // text.
        Intent unknown = new Intent(activity, ExhibitorDetailActivity.class).putExtra("item_id", 99);
        detail = Robolectric.buildActivity(ExhibitorDetailActivity.class, unknown).setup().get();
        assertEquals(Collections.singletonList(detail.getString(R.string.exhibitor_not_found)),
                EventsTestSupport.texts(detail.findViewById(R.id.schedule_detail_container)));
    }

    /**
     * At w1000dp the layout has room for the list and the detail side by side.
     */
    @Test
    @Config(qualifiers = "w1000dp-h800dp")
    public void inTwoColumnsATapShowsTheExhibitorBesideTheList() throws Exception {
        HomeActivity activity = openExhibitors();
        // Before any tap, the detail pane must show only the select-an-exhibitor prompt.
        assertEquals(Collections.singletonList(activity.getString(R.string.select_exhibitor)),
                EventsTestSupport.texts(activity.findViewById(R.id.detail_container)));
        tap(activity, 0);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(TAG));
        assertEquals("Acme Inspection Ltd", EventsTestSupport.texts(activity.findViewById(R.id.detail_container)).get(0));
        // Moving to screen 1 must remove the detail fragment, so it does not stay behind once the
        // exhibitor screen is gone.
        activity.showScreen(1, new Bundle());
        EventsTestSupport.idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(TAG));
    }
}

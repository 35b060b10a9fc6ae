/*
 * Robolectric tests of the news list screen reached from HomeActivity. Each test resets the app
 * through EventsTestSupport, opens screen 2 and lets the download from the test server finish,
 * then reads the rendered texts of the RecyclerView and the detail container. The first test
 * checks the order of the stories, when their images show, a full lifecycle round trip, and the
 * detail activity that a tap starts. The second runs with a wide-screen qualifier, so the tapped
 * story fills the detail container beside the list. The @After hook stops the test server after
 * every test.
 */
package org.ixdevan.ndtevents.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class StoryListFragmentTest {
    /**
     * Titles of the oldest and the newest downloaded story, used by both the list and the detail
     * assertions.
     */
    private static final String WELCOME = "Welcome to the conference";
    private static final String SHUTTLE = "Shuttle buses between the venues";

    @After
    public void stopServer() {
        EventsTestSupport.stopServer();
    }

    /** The news screen opened from home, its empty list filled by one download from the server. */
    private static ActivityController<HomeActivity> openNews() throws Exception {
        EventsTestSupport.freshApp(true);
        StoryListFragment.hasShownEmptyPrompt = false;
        ActivityController<HomeActivity> home = EventsTestSupport.startHome();
        // idle runs the queued download and UI work, so the list is filled before any assertion
        // reads it.
        home.get().showScreen(2, new Bundle());
        EventsTestSupport.idle();
        return home;
    }

    /**
     * Clicks the row-th child that is laid out, which is the row-th story only while the list sits
     * at its top.
     */
    private static void tap(HomeActivity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.stories_recyclerview);
        list.getChildAt(row).performClick();
        EventsTestSupport.idle();
    }

    @Test
    public void downloadedStoriesShowNewestFirstAndATapOpensTheStoryOnItsOwnScreen() throws Exception {
        ActivityController<HomeActivity> home = openNews();
        HomeActivity activity = home.get();
        RecyclerView list = activity.findViewById(R.id.stories_recyclerview);
        // Counting the recorded requests shows that opening the screen downloaded the news exactly
        // once.
        assertEquals(1, Collections.frequency(EventsTestSupport.server.requests(), "GET /news"));
        // Each row flattens to its title followed by its posted line, so the expected list reads
        // newest story first.
        assertEquals(Arrays.asList(SHUTTLE, "Posted: 8 June 2030", "Exhibition hall plan published",
                "Posted: 5 June 2030", WELCOME, "Posted: 1 June 2030"), EventsTestSupport.texts(list));
        // the picture shows only for a story that has one
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.imageView).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.imageView).getVisibility());

        // back from a story the list still works (the cursor outlives a pause)
        home.pause().stop().restart().start().resume();
        EventsTestSupport.idle();
        // Row 2 is the third and oldest story, WELCOME, which is why the intent's item_id extra is
        // 1.
        tap(activity, 2);
        Intent story = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), story.getComponent().getClassName());
        assertEquals(1, story.getIntExtra("item_id", 0));

        // Robolectric does not launch the recorded intent, so the detail activity is built from it
        // here. In its texts, index 0 is the title and index 2 is the start of the body.
        StoryDetailActivity detail = Robolectric.buildActivity(StoryDetailActivity.class, story).setup().get();
        List<String> texts = EventsTestSupport.texts(detail.findViewById(R.id.schedule_detail_container));
        assertEquals(WELCOME, texts.get(0));
        assertTrue(texts.get(2).startsWith("Registration opens at 08:00"));
        // Selecting the home (up) item is handled, returning true, and it finishes the detail
        // activity.
        assertTrue(detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(detail.isFinishing());
    }

    @Test
    @Config(qualifiers = "w1000dp-h800dp")
    public void inTwoColumnsATapShowsTheStoryBesideTheListUntilTheListPauses() throws Exception {
        ActivityController<HomeActivity> home = openNews();
        HomeActivity activity = home.get();
        assertEquals(Collections.singletonList(activity.getString(R.string.select_news_story)),
                EventsTestSupport.texts(activity.findViewById(R.id.schedule_detail_container)));

        // Row 0 is SHUTTLE, the newest story. In two columns it opens inside the container as
        // title, posted line and body, not as a new activity.
        tap(activity, 0);
        assertEquals(Arrays.asList(SHUTTLE, "Posted: 8 June 2030",
                "Shuttle buses run every 20 minutes between the congress centre and the hotel."),
                EventsTestSupport.texts(activity.findViewById(R.id.schedule_detail_container)));

        // a pause takes the story away and the return brings the placeholder back
        home.pause().resume();
        EventsTestSupport.idle();
        assertEquals(Collections.singletonList(activity.getString(R.string.select_news_story)),
                EventsTestSupport.texts(activity.findViewById(R.id.schedule_detail_container)));
    }
}

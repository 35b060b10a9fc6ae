/*
 * Shows one day's sessions as swipeable pages with tabs, opened from arguments that name the day
 * and, optionally, the session and slot to show first. onCreate loads the day and its sessions,
 * onCreateView sets the screen title from the day's date, and onViewCreated builds the pager and
 * picks the starting page. For that reason the day and sessionId must be set before the view is
 * made. onResume and onPause hide and restore the drawer indicator, and run() clears the pending
 * tags for the same keys.
 */
package schedule;

import agenda.SessionPagerAdapter;

import com.google.android.material.tabs.TabLayoutMediator;

import common.ResultObserver;

import app.schedule.PageChangeDispatcher;
import app.ui.HomeActivityAction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;
import org.ixdevan.ndtevents.programme.ProgrammeListFragment;

public class DayPagerFragment extends Fragment implements HomeActivityAction {
    /**
     * -1 means none. Only a non-negative argument replaces it, and slotId is only passed on to the
     * pager adapter.
     */
    public int sessionId = -1;
    public int slotId = -1;
    public Day day;
    public ArrayList<Session> sessions = new ArrayList<>();

    public ViewPager2 pager;

    public DayPagerFragment() {}

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // When there are arguments, they replace the bundle passed in.
        if (getArguments() != null) {
            bundle = getArguments();
        }

        if (bundle != null) {
            if (getActivity() != null) {
                if (bundle.containsKey("dayId") && bundle.getInt("dayId") >= 0) {
                    // The Day is built from its key alone, and loadSessions() needs only that key.
                    // sessions stays empty unless a non-negative dayId was supplied.
                    day = new Day(getActivity().getApplicationContext(), bundle.getInt("dayId"));
                    sessions = day.loadSessions();
                }
                if (bundle.containsKey("sessionId") && bundle.getInt("sessionId") >= 0) {
                    sessionId = bundle.getInt("sessionId");
                }
                if (bundle.containsKey("slotId") && bundle.getInt("slotId") >= 0) {
                    slotId = bundle.getInt("slotId");
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_day_pager, container, false);

        if (getActivity() != null) {
            try {
                // With no day, as when no non-negative dayId was given, day is null and the caught
                // exception leaves the title empty.
                getActivity().setTitle(day.getDateLabel());
            } catch(NullPointerException npe) {
                getActivity().setTitle("");
            }

            pager = view.findViewById(R.id.pager);
        }

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // With no day loaded in onCreate, the pager is empty and its tabs hidden.
        SessionPagerAdapter adapter = new SessionPagerAdapter(this, sessions, sessionId, slotId, 1);
        pager = view.findViewById(R.id.pager);
        pager.setAdapter(adapter);

        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        // attach() must come after setAdapter, because TabLayoutMediator requires the pager to
        // have an adapter when it is attached.
        new TabLayoutMediator(tabLayout, pager, new ResultObserver(24, this)).attach();
        pager.registerOnPageChangeCallback(new PageChangeDispatcher(4, this));

        // A single session needs no tabs, so the tab row is hidden for zero or one session.
        if (sessions.size() <= 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }

        // Moves to the page whose session key equals sessionId. The loop does not stop at a match,
        // so the last match wins; with no match the pager stays on its first page.
        for (int i = 0, n = sessions.size(); i < n; i++) {
            if (((Session) sessions.get(i)).keyValue == sessionId) {
                pager.setCurrentItem(i);
            }
        }
    }

    @Override
    public final void onPause(){
        // Shows the drawer indicator again as this screen leaves the front.
        super.onPause();

        HomeActivity activity = (HomeActivity) getActivity();
        if (activity != null) {
            activity.showDrawerIndicator();
        }
    }

    @Override
    public final void onResume(){
        // While this screen is in front, the drawer indicator is hidden and the activity's back
        // callback is enabled.
        super.onResume();
        HomeActivity activity = (HomeActivity) getActivity();
        if (activity != null) {
            activity.hideDrawerIndicator();
            activity.backCallback.setEnabled(true);
        }
    }

    /**
     * In two columns the slot detail sits beside the list with no back-stack entry of its own, so
     * it closes with its day (back or another screen).
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        Fragment detail = getParentFragmentManager().findFragmentByTag("org.ixdevan.ndtevents.SLOT_DETAIL_TAG");
        if (ProgrammeListFragment.twoColumn && isRemoving() && detail != null) {
            getParentFragmentManager().beginTransaction().remove(detail).commit();
        }
    }

    @Override
    public final void run(HomeActivity activity) {
        // Does nothing once the fragment is no longer attached.
        if (isAdded() && activity != null) {
            // Removes the same three keys that onCreate reads.
            activity.removePendingTag("dayId");
            activity.removePendingTag("sessionId");
            activity.removePendingTag("slotId");
        }
    }
}

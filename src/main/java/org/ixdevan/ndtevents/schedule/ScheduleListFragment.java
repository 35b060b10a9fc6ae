/*
 * Shows one day's schedule as a list and opens detail content either beside the list (two-column
 * layout) or in place of it (single column). onCreate takes dayId and scheduleId from the
 * arguments or saved state. onCreateView builds the adapter for dayId and sets the static
 * isTwoColumnView flag from the recycler view's tag. onResume shows a hint message in the detail
 * pane or opens the requested entry once, and onPause ends action mode and, in two-column mode,
 * removes the detail fragment. showScheduleDetail and showMessageDetail both branch on
 * isTwoColumnView, so they rely on onCreateView having read the layout first.
 */
package org.ixdevan.ndtevents.schedule;

import app.host.FragmentHost;

import app.schedule.ScheduleActionModeCallback;
import app.schedule.ScheduleAdapter;
import app.schedule.ScheduleDetailFragment;

import prefs.AppPrefs;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.MessageFragment;

import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;

public class ScheduleListFragment extends Fragment {
    /**
     * Static, so the value is shared by every instance; it stays true until onCreateView finds a
     * single-column tag.
     */
    public static boolean isTwoColumnView = true;
    public ActionMode actionMode;
    public ScheduleAdapter adapter;
    public int selectedIndex = -1;
    /**
     * Stays -1 unless a non-negative dayId is passed; the adapter is built with this value.
     */
    public int dayId = -1;
    /**
     * Entry to open on the next resume; onResume resets it to -1 so it opens only once.
     */
    public int scheduleId = -1;
    /**
     * Set when arguments arrive without a usable scheduleId; onResume then shows a message instead
     * of a detail.
     */
    public boolean needsLoginHint = false;
    public final ScheduleActionModeCallback actionModeCallback = new ScheduleActionModeCallback(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Arguments win outright: saved state is read only when the fragment has no arguments at
        // all, even if the arguments lack these keys.
        Bundle args = (arguments != null) ? arguments : savedInstanceState;
        if (args != null) {
            if (args.containsKey("dayId")) {
                // A negative dayId is ignored, leaving the -1 default.
                if (args.getInt("dayId") >= 0) {
                    dayId = args.getInt("dayId");
                }
            }
            // A missing key and a negative value both land in the else branch, e.g. scheduleId -3
            // sets needsLoginHint. With no bundle at all, neither field changes.
            if (args.containsKey("scheduleId") && args.getInt("scheduleId") >= 0) {
                scheduleId = args.getInt("scheduleId");
            } else {
                needsLoginHint = true;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.schedule_view_list, container, false);

        // Without an activity the view is returned with no adapter attached and adapter stays
        // null.
        if (getActivity() != null) {
            getActivity().setTitle("");

            // Set up the recycler view
            RecyclerView recyclerView = view.findViewById(R.id.activity_schedule_list_view);
            adapter = new ScheduleAdapter(getActivity(), dayId);
            recyclerView.setAdapter(adapter);

            // The tag comes from the inflated layout; a tag other than the two known values leaves
            // the static flag as it was.
            String screenLayout = (String) recyclerView.getTag();
            if (screenLayout.equals("view_two_column")) {
                isTwoColumnView = true;
            } else if (screenLayout.equals("view_single_column")) {
                isTwoColumnView = false;
            }
            adapter.fragmentHost = new FragmentHost(1, this);
        }

        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The action mode is closed so it does not remain open after the fragment is paused.
        if (actionMode != null) {
            actionMode.finish();
        }
        // The schedule detail is looked up by tag in the activity's fragment manager, where
        // showScheduleDetail adds it in two-column mode; single-column details are added without a
        // tag and are not found here.
        if (getActivity() != null && isTwoColumnView) {
            // Remove the schedule detail fragment
            ScheduleDetailFragment fragment = (ScheduleDetailFragment) getActivity().getSupportFragmentManager().findFragmentByTag("org.ixdevan.ndtevents.SCHEDULE_DETAIL_TAG");
            if (fragment != null) {
                FragmentManager sfm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = sfm.beginTransaction();
                ft.remove(fragment);
                ft.commit();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Picks the message by stored credentials: if either username or password is empty the
        // login hint is shown, otherwise the no-slots text.
        if (needsLoginHint) {
            AppPrefs appPrefs = new AppPrefs(getContext());
            String username = appPrefs.getString("username");
            String password = appPrefs.getString("password");
            if (username.isEmpty() || password.isEmpty()) {
                showMessageDetail(getResources().getString(R.string.schedule_login_for_slots_hint));
            } else {
                showMessageDetail(getResources().getString(R.string.schedule_no_slots));
            }
        }
        // Opens the requested entry, then clears the id so later resumes don't reopen it.
        if (scheduleId >= 0) {
            showScheduleDetail(scheduleId);
            scheduleId = -1;
        }
    }

    public final void showScheduleDetail(int scheduleId) {
        HomeActivity activity = (HomeActivity) getActivity();
        if (activity != null) {
            // Records the id in the activity's pendingTags map before any fragment change.
            activity.pendingTags.put("scheduleId", scheduleId);
            Bundle args;
            ScheduleDetailFragment sdf;
            FragmentManager sfm;
            FragmentTransaction ft;
            if (isTwoColumnView) {
                // Remove the message detail fragment
                Fragment fragment = getChildFragmentManager().findFragmentByTag("org.ixdevan.ndtevents.DEFAULT_DETAIL_TAG");
                if (fragment != null) {
                    sfm = getChildFragmentManager();
                    ft = sfm.beginTransaction();
                    ft.remove(fragment);
                    ft.commit();
                }
                args = new Bundle();
                args.putInt("item_id", scheduleId);
                sdf = new ScheduleDetailFragment();
                sdf.setArguments(args);
                sfm = getActivity().getSupportFragmentManager();
                ft = sfm.beginTransaction();
                // Tagged so onPause can find and remove it.
                ft.replace(R.id.activity_schedule_detail, sdf, "org.ixdevan.ndtevents.SCHEDULE_DETAIL_TAG");
                ft.commit();
            } else {
                args = new Bundle();
                args.putInt("item_id", scheduleId);
                sdf = new ScheduleDetailFragment();
                sdf.setArguments(args);
                sfm = getActivity().getSupportFragmentManager();
                ft = sfm.beginTransaction();
                // Single column replaces the list itself and adds the change to the back stack, so
                // Back returns to the list.
                ft.replace(R.id.activity_schedule_list, sdf, null);
                ft.addToBackStack("org.ixdevan.ndtevents.SCHEDULE_DETAIL_TAG");
                ft.commit();
            }
        }
    }

    public final void showMessageDetail(String message) {
        // requireView throws when the view isn't created yet; onResume runs after onCreateView, so
        // its calls have a view.
        if (isTwoColumnView && requireView().findViewById(R.id.activity_schedule_detail) != null) {
            // The detail container view will be present only in tablet layouts.

            Bundle args = new Bundle();
            args.putString("message_to_show", message);
            Fragment fragment = new MessageFragment();
            fragment.setArguments(args);
            FragmentManager sfm = getChildFragmentManager();
            FragmentTransaction ft = sfm.beginTransaction();
            ft.replace(R.id.activity_schedule_detail, fragment, "org.ixdevan.ndtevents.DEFAULT_DETAIL_TAG");
            ft.commit();
        }
    }
}

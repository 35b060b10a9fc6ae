/*
 * Shows the event's days as swipeable pages with date tabs, and handles the server responses and
 * login results that change the user's saved schedule. onCreateView reads the days from the local
 * database and picks a starting day. onViewCreated then wires the pager, the tabs and the page
 * callback to that same list. LoginResultListener fills loginParams and email from the login
 * dialog, and handleResponse later saves those values or clears the schedule, depending on the
 * response code. The days list, selectedDayId and pager are shared with the listener, the menu
 * provider and the page callback.
 */
package app.schedule;

import account.LoginStore;
import agenda.SessionPagerAdapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.schedule2.EventsDatabaseHelper;
import app.ui.BaseResultFragment;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;
import org.ixdevan.ndtevents.schedule.ScheduleListFragment;
import org.json.JSONException;
import org.json.JSONObject;
import prefs.AppPrefs;
import schedule.Day;

public class DayPagerFragment extends BaseResultFragment {

    public ViewPager2 pager;
    /**
     * Loaded in onCreateView in ascending date order. Its indexes are the pager and tab positions,
     * so the adapter, the tab labels and the page callback all index into this one list.
     */
    public ArrayList<Day> days;
    /**
     * Last email returned by the login dialog; showLoginDialog passes it back as the dialog's
     * prefilled value. Starts empty.
     */
    public String email = "";
    /**
     * Email and password from the latest login result. LoginResultListener sets them, and
     * handleResponse saves them only after a successful login response.
     */
    public HashMap<String, String> loginParams;
    /**
     * Key of the day shown, or -1 when none was given. onCreateView replaces -1 with today's day
     * or the first day, and the page callback updates it on each page change.
     */
    public int selectedDayId = -1;
    /**
     * Handed to the pager adapter; stays -1 unless a non-negative scheduleId argument was given.
     */
    public int selectedScheduleId = -1;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the fragment arguments take precedence over the saved state
        Bundle bundle = getArguments() != null ? getArguments() : savedInstanceState;
        if (bundle != null) {
            if (bundle.containsKey("dayId")) {
                // Negative stored ids are ignored, so the fields keep -1.
                if (bundle.getInt("dayId") >= 0) {
                    selectedDayId = bundle.getInt("dayId");
                }
            }
            if (bundle.containsKey("scheduleId")) {
                if (bundle.getInt("scheduleId") >= 0) {
                    selectedScheduleId = bundle.getInt("scheduleId");
                }
            }
        }
        // Passing this fragment as lifecycle owner means "loginResult" results reach
        // LoginResultListener only while it is at least started, and the listener is dropped when
        // it is destroyed.
        getParentFragmentManager().setFragmentResultListener("loginResult",
                this,
                new LoginResultListener(this));
    }

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.days_fragment, container, false);
        ScheduleMenuProvider menuProvider = new ScheduleMenuProvider(this);
        // Tied to the view lifecycle, so the days menu goes away with this view.
        requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner());

        if (getActivity() != null) {
            getActivity().setTitle("");
            pager = rootView.findViewById(R.id.pager);
            String table = "day";
            String orderBy = "date ASC";
            // Empty where arrays select every row of the day table.
            String[] whereClause = new String[0];
            String[] whereArgs = new String[0];

            EventsDatabaseHelper db =
                    EventsDatabaseHelper.getInstance(requireActivity().getApplicationContext());
            days = new ArrayList<>();
            Cursor cursor = db.queryRows(table, Day.COLUMNS, whereClause, whereArgs, orderBy);
            try {
                // Each row becomes a Day built from its id, title and date columns. A missing
                // column throws, and the catch below keeps only the days read before it.
                while (cursor.moveToNext()) {
                    days.add(
                            new Day(cursor.getInt(cursor.getColumnIndexOrThrow("dayid")),
                                    cursor.getString(cursor.getColumnIndexOrThrow("title")),
                                    cursor.getLong(cursor.getColumnIndexOrThrow("date")),
                                    getContext()));
                }
            } catch (Exception e) {
                // Read errors are discarded; days then holds the rows read so far, possibly none.
                e.toString();
            } finally {
                if (cursor != null) cursor.close();
            }

            // Runs only when no valid dayId argument was given. Example: with three days where the
            // middle one is today, its key is chosen; if none is today, the earliest day wins
            // because the list is in ascending date order. With no days the id stays -1.
            if (selectedDayId == -1) {
                // select today's day, otherwise the first day
                if (!days.isEmpty()) {
                    for (Day item : days) {
                        Date d = item.getDate("date");
                        Date currentDate = new Date();
                        d.toString();
                        currentDate.toString();
                        // DateUtils.isToday checks the millisecond time against the current day in
                        // the device's time zone.
                        if (DateUtils.isToday(d.getTime())) {
                            selectedDayId = item.keyValue;
                            break;
                        }
                    }
                    if (selectedDayId == -1) {
                        selectedDayId = days.get(0).keyValue;
                    }
                }
            }
        }
        return rootView;
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Pages are built from the same days list that labels the tabs and feeds the page
        // callback.
        SessionPagerAdapter adapter = new SessionPagerAdapter(this,
                days,
                selectedDayId,
                selectedScheduleId,
                0);
        pager = view.findViewById(R.id.pager);
        pager.setAdapter(adapter);

        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        // Here LoginResultListener acts as the tab strategy, labelling tab i with the date label
        // of days.get(i).
        new TabLayoutMediator(tabLayout, pager, new LoginResultListener(this)).attach();
        // Kind 0 makes the callback copy the selected page's day key into selectedDayId and into
        // the activity's pending tags.
        pager.registerOnPageChangeCallback(new PageChangeDispatcher(0, this));
        // The tab strip shows only when there are at least two days.
        if (days.size() <= 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
        // Moves to the page whose day key matches; with no match the pager stays on its first
        // page. There is no break, so if keys repeated, the last match would win. The callback was
        // registered above, so a page change made here also updates the pending dayId tag.
        int dayId = selectedDayId;
        if (days.size() > 0) {
            for (int i = 0; i < days.size(); i++) {
                Day d = days.get(i);
                if (d.keyValue == dayId) {
                    pager.setCurrentItem(i);
                }
            }
        }
    }

    @Override
    public final void handleResponse(int mode, int responseCode, String filename) {
        String responseString;
        // The body is read from a cached file named by the caller. The response code picks the
        // branch, and for 200 the mode picks the action.
        responseString = readCachedFile(filename);

        try {
            // Passed unchanged to getErrorMessage for 400 responses.
            int errorCode = 30;
            String errorMessage = "";
            String title;
            String message;
            LoginStore loginStore;
            JSONObject JSONresponse;

            loginStore = new LoginStore(getContext());

            switch (responseCode) {
                case 200: {
                    switch (mode) {
                        // Mode 30: the JSON body names the removed entry by its "ID" field. That
                        // entry is loaded and deleted locally, then the visible page's list is
                        // reloaded.
                        case 30:
                            JSONresponse = new JSONObject(responseString);
                            int scheduleId = JSONresponse.getInt("ID");
                            ScheduleEntry schedule = new ScheduleEntry(getContext(), scheduleId);
                            schedule.init();
                            schedule.delete();
                            // The visible page is found by the tag "f" plus the pager's current
                            // position. When no fragment has that tag, the list and detail views
                            // are left alone and only the toast appears.
                            ScheduleListFragment schedulesFragment =
                                    (ScheduleListFragment) getChildFragmentManager().findFragmentByTag(
                                            "f" + pager.getCurrentItem());
                            if (schedulesFragment != null) {
                                ScheduleAdapter adapter = schedulesFragment.adapter;
                                // The list is emptied and redrawn before loadSchedules refills it,
                                // so the removed entry is not left on screen.
                                adapter.schedules.clear();
                                adapter.notifyDataSetChanged();
                                schedulesFragment.adapter.loadSchedules();
                                if (getActivity() != null) {
                                    // A detail pane open under this tag has its content container
                                    // emptied, since it may be showing the deleted entry.
                                    ScheduleDetailFragment scheduleDetailFragment =
                                            (ScheduleDetailFragment) getActivity().getSupportFragmentManager()
                                                    .findFragmentByTag("org.ixdevan.ndtevents.SCHEDULE_DETAIL_TAG");
                                    if (scheduleDetailFragment != null) {
                                        View view = scheduleDetailFragment.getView();
                                        if (view != null) {
                                            LinearLayout fragCont = view.findViewById(R.id.fragmentContainer);
                                            if (fragCont != null) {
                                                fragCont.removeAllViews();
                                            }
                                        }
                                    }
                                }
                            }
                            Toast.makeText(getActivity(),
                                    getString(R.string.item_removed_msg),
                                    Toast.LENGTH_LONG).show();
                            break;
                        // Mode 22 matches the upload type LoginResultListener sets for dialog
                        // button 2; the login dialog is shown again with a message.
                        case 22:
                            showLoginDialog();
                            Toast.makeText(getActivity(), getString(R.string.not_on_device), Toast.LENGTH_LONG).show();
                            break;
                        // Mode 21 matches the upload type set for dialog button 1. The dialog's
                        // credentials are stored, then the activity switches screen and starts a
                        // download.
                        case 21:
                            // save the email and password
                            loginStore.saveLogin(this.loginParams);
                            HomeActivity homeActivity = (HomeActivity) getActivity();
                            if (homeActivity != null) {
                                homeActivity.setCurrentScreen(5);
                                homeActivity.requestDownload();
                            }
                            break;
                    }
                    break;
                }
                // A 201 is handled like a 200 in mode 21, whatever the mode.
                case 201:
                    // save the email and password
                    loginStore.saveLogin(loginParams);
                    HomeActivity homeActivity = (HomeActivity) getActivity();
                    if (homeActivity != null) {
                        homeActivity.setCurrentScreen(5);
                        homeActivity.requestDownload();
                    }
                    break;
                case 400:
                    // A 400 body must be JSON; if parsing fails, control goes to the catch below
                    // and no dialog is shown.
                    JSONresponse = new JSONObject(responseString);
                    errorMessage = getErrorMessage(JSONresponse, mode, errorCode);
                    title = getString(R.string.error_title);
                    message = errorMessage;
                    showAlertDialog(title, message);
                    break;

                // 401 clears the login and the schedule, then falls through to the generic dialog
                // used for 404 and every other code.
                case 401:
                    logout();
                case 404:
                default:
                    Bundle args = getArguments();
                    // With no fragment arguments nothing is shown; missing TITLE or MESSAGE keys
                    // give null text.
                    if (args != null) {
                        title = args.getString("TITLE");
                        message = args.getString("MESSAGE");
                        showAlertDialog(title, message);
                    }
                    break;
            }
        } catch (JSONException e) {
            // A malformed JSON body ends handling silently; in mode 30 that means no local delete
            // and no toast.
            e.toString();
        }
    }

    /**
     * Signs the user out on this device. Stored credentials and the schedule timestamp become
     * empty strings, every schedule row is deleted, each child list page is reloaded, and the menu
     * is rebuilt.
     */
    public final void logout() {
        // delete the login data
        Context context = getContext();
        AppPrefs appPrefs = new AppPrefs(context);
        appPrefs.putString("username", "");
        appPrefs.putString("password", "");
        appPrefs.putString("scheduleLastUpdated", "");

        String[] whereClause = new String[0];
        String[] whereArgs = new String[0];

        Context appContext = this.requireContext().getApplicationContext();
        // Empty where arrays delete every schedule row, not just one day's rows.
        EventsDatabaseHelper
                .getInstance(appContext)
                .deleteRows("schedule", whereClause, whereArgs);
        // update the views
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof ScheduleListFragment) {
                fragment.toString();
                ScheduleListFragment schedulesFragment = (ScheduleListFragment) fragment;
                ScheduleAdapter adapter = schedulesFragment.adapter;
                adapter.schedules.clear();
                adapter.notifyDataSetChanged();
                schedulesFragment.adapter.loadSchedules();
            }
        }
        if (getActivity() != null) {
            // Rebuilding the menu makes ScheduleMenuProvider check the login state again and
            // disable downloading.
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Opens LoginDialogFragment with the last known email as an argument. It uses the parent
     * fragment manager, the same one on which onCreate registered the "loginResult" listener.
     */
    public final void showLoginDialog() {
        FragmentManager fragmentManager = this.getParentFragmentManager();
        String fragmentTag = "login_dialog";
        String email = this.email;
        LoginDialogFragment fragment = new LoginDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        fragment.setArguments(bundle);
        fragment.show(fragmentManager, fragmentTag);
    }
}

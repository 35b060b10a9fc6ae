/*
 * Shows one saved schedule entry in full, or an error page when the entry cannot be loaded. The
 * full view covers title, date, time with duration, location, speakers and details. onCreate
 * builds the entry from an "item_id" argument, and onCreateView loads it and fills the layout.
 * ToolbarMenuProvider kind 0 adds a delete action to the toolbar. onResume hides the activity's
 * drawer indicator when the layout has no detail container and onPause shows it again; run clears
 * the pending "scheduleId" tag.
 */
package app.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.schedule2.DatabaseRecord;
import app.ui.HomeActivityAction;
import app.ui.HtmlText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.NoSuchElementException;

import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;

/**
 * Shows the details of one schedule entry.
 */
public class ScheduleDetailFragment extends Fragment
        implements HomeActivityAction {

    /**
     * Null when no positive item_id was given. Otherwise it is built in onCreate but only loaded
     * by init in onCreateView.
     */
    public ScheduleEntry slot;

    /**
     * When creating, retrieve this instance's data from the fragment arguments,
     * or else from the saved instance state
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments() != null ? getArguments() : savedInstanceState;

        // Without an attached activity nothing is read and slot stays null, which leads to the
        // error page.
        if (bundle != null && getActivity() != null) {
            int itemId = -1;
            if (bundle.containsKey("item_id")) {
                itemId = bundle.getInt("item_id");
            }
            // An id of zero or below, or a missing key, leaves slot null.
            if (itemId > 0) {
                slot = new ScheduleEntry(getActivity().getApplicationContext(), itemId);
            }

            getActivity().setTitle("");
        }
    }

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent,
                                   Bundle savedInstanceState) {

        View rootView;

        // init must return true for the detail layout to be used; a false result or a null slot
        // shows the error page.
        if (slot != null && slot.init()) {
            rootView = inflater.inflate(R.layout.schedule_detail, parent, false);
            // Added only here, after the slot has loaded, so the toolbar delete handler can rely
            // on slot being set.
            ToolbarMenuProvider menuProvider = new ToolbarMenuProvider(0, this);
            requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner());
            try {
                DatabaseRecord day = slot.getSlot();
                ((TextView) rootView.findViewById(R.id.scheduleTitle)).setText(
                        day.getString("title"));
                TextView dateTextView = rootView.findViewById(R.id.scheduleWeekDate);
                Date d = day.getDate("startdate");
                // Gives the full weekday, day of month, full month name and four-digit year, with
                // UK day and month names whatever the device locale.
                SimpleDateFormat sdf = new SimpleDateFormat("EEEE, d MMMM yyyy", Locale.UK);
                dateTextView.setText(sdf.format(d));
                String time = day.getString("time");
                String duration = day.getString("duration");
                // The duration is appended in parentheses after the time only when it is
                // non-empty.
                if (!duration.isEmpty()) {
                    time += " (" + duration + ")";
                }
                ((TextView) rootView.findViewById(R.id.scheduleTime)).setText(time);
                ((TextView) rootView.findViewById(R.id.scheduleLocation)).setText(
                        day.getString(
                                "location"));
                ((TextView) rootView.findViewById(R.id.speakerName)).setText(HtmlText.fromHtml(
                        day.getString("speakers")));
                ((TextView) rootView.findViewById(R.id.scheduleDetails)).setText(HtmlText.fromHtml(
                        day.getString("details")));
            } catch (NoSuchElementException | NullPointerException e) {
                // A slot gone from the programme leaves day null; its details are cleared too.
                LinearLayout fragCont = rootView.findViewById(R.id.fragmentContainer);
                // The container is looked up by id and may be absent from the layout, so it is
                // checked before clearing.
                if (fragCont != null) {
                    fragCont.removeAllViews();
                }
            }
        } else {
            // Shown when there is no loaded entry to display.
            rootView = inflater.inflate(R.layout.page_error, parent, false);
            ((TextView) rootView.findViewById(R.id.errorMessage)).setText(
                    getResources().getString(
                            R.string.error_message_schedule));
        }
        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Shows the drawer indicator whenever the fragment pauses, undoing what onResume may have
        // hidden.
        HomeActivity homeActivity = (HomeActivity) getActivity();
        if (homeActivity != null) {
            homeActivity.showDrawerIndicator();
        }
    }

    /**
     * When the activity has no slot detail container, show the detail navigation.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // onPause restores the drawer indicator but does not turn the back callback off again.
            View container = getActivity().findViewById(R.id.slotDetailContainer);
            if (container == null) {
                HomeActivity homeActivity = (HomeActivity) getActivity();
                if (homeActivity != null) {
                    homeActivity.hideDrawerIndicator();
                    homeActivity.backCallback.setEnabled(true);
                }
            }
        }
    }

    @Override
    public final void run(HomeActivity homeActivity) {
        if (homeActivity != null) {
            homeActivity.removePendingTag("scheduleId");
        }
    }
}

/*
 * Shows one slot's full details, loaded from the database by the item_id argument, and handles the
 * server's reply when a schedule entry for the slot is created. onCreate only builds the Slot from
 * its key. onCreateView runs init() and chooses between the detail layout and a not-found message,
 * so a slot set later appears only when the view is built again. handleResponse parses the JSON
 * reply and, depending on the HTTP status, either saves a ScheduleEntry or shows an error dialog.
 * onResume and onPause hide and restore the drawer indicator.
 */
package schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.schedule.ScheduleEntry;
import app.schedule.ToolbarMenuProvider;
import app.ui.BaseResultFragment;
import app.ui.HomeActivityAction;
import app.ui.HtmlText;

import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;
import org.json.JSONException;
import org.json.JSONObject;

public class SlotDetailFragment extends BaseResultFragment implements HomeActivityAction {
    public Slot slot;

    public SlotDetailFragment() {}

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // When there are arguments, they replace the bundle passed in.
        if (getArguments() != null) {
            bundle = getArguments();
        }

        if (bundle != null && getActivity() != null) {
            // Only positive ids build a Slot. A zero or negative id, or a missing key, leaves slot
            // null, so the view shows not-found.
            if (bundle.containsKey("item_id") && bundle.getInt("item_id") > 0) {
                slot = new Slot(getActivity().getApplicationContext(), bundle.getInt("item_id"));
            }
        }

        if (getActivity() != null) {
            getActivity().setTitle("");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // init() runs each time the view is made, so the fields show the row as stored at that
        // moment.
        if (slot != null && slot.init()) {
            view = inflater.inflate(R.layout.fragment_slot_detail, container, false);

            ToolbarMenuProvider menuProvider = new ToolbarMenuProvider(5, this);
            // Tying the menu provider to the view's lifecycle removes the menu when the view is
            // destroyed.
            requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner());

            TextView tView;
            String tString;

            tView = view.findViewById(R.id.detail_title);
            tString = slot.getString("title");
            tView.setText(tString);

            tView = view.findViewById(R.id.date);
            Date tDate = slot.getDate("startdate");
            // Formats the full weekday, day number, full month name and four-digit year in UK
            // English.
            tString = new SimpleDateFormat("EEEE, d MMMM yyyy", Locale.UK).format(tDate);
            tView.setText(tString);

            tView = view.findViewById(R.id.detail_time);
            tString = slot.getString("time");
            String tDuration = slot.getString("duration");
            // The duration is appended in brackets only when non-empty, so time "10:00" and
            // duration "45 mins" give "10:00 (45 mins)".
            if (!tDuration.isEmpty()) {
                tString += " (" + tDuration + ")";
            }

            tView.setText(tString);

            ((TextView) view.findViewById(R.id.location)).setText(slot.getString("location"));
            ((TextView) view.findViewById(R.id.speakers)).setText(HtmlText.fromHtml(slot.getString("speakers")));
            ((TextView) view.findViewById(R.id.details)).setText(HtmlText.fromHtml(slot.getString("details")));

        }
        else {
            view = inflater.inflate(R.layout.fragment_abstract_not_found, container, false);
            ((TextView) view.findViewById(R.id.text)).setText(getResources().getString(R.string.slot_not_found));
        }

        return view;
    }

    @Override
    public final void onPause(){
        super.onPause();

        HomeActivity activity = (HomeActivity) getActivity();
        if (activity != null) {
            activity.showDrawerIndicator();
        }
    }

    @Override
    public final void onResume(){
        super.onResume();

        HomeActivity activity = (HomeActivity) getActivity();
        if (activity != null) {
            activity.hideDrawerIndicator();
            activity.backCallback.setEnabled(true);
        }

    }

    @Override
    public final void run(HomeActivity activity) {
        if (activity != null) {
            activity.removePendingTag("slotId");
        }
    }

    @Override
    public final void handleResponse(int pRequestId, int pResultCode, String pData) {

        try {
            // pData names the cached reply text that readCachedFile loads; a reply that is not
            // valid JSON raises JSONException and is dropped in the catch.
            String tJsonString = readCachedFile(pData);
            JSONObject tJson = new JSONObject(tJsonString);

            // Only 201, 400 and 404 are handled; any other status is ignored.
            if (pResultCode == HttpURLConnection.HTTP_CREATED) {
                int tentryid = tJson.getInt("ID");
                int tslotid = tJson.getInt("SlotID");
                // A 201 reply carries the new entry's ID and its SlotID, which are saved locally
                // as a ScheduleEntry.
                ScheduleEntry tEntry = new ScheduleEntry(tentryid, tslotid, getContext());
                tEntry.save();
                if (getActivity() != null) {
                    // The slot is rebuilt from the returned SlotID but not loaded; init() runs
                    // when the view is next created.
                    slot = new Slot(getActivity().getApplicationContext(), tslotid);
                }
                Toast.makeText(getActivity(), getString(R.string.schedule_add_success), Toast.LENGTH_SHORT).show();
            }
            else if (pResultCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                // The Error field is preferred, then SlotID; with neither, the dialog shows an
                // empty message.
                String tError = "";
                if (tJson.has("Error")) {
                    tError = tJson.getString("Error");
                }
                else if (tJson.has("SlotID")){
                    tError = tJson.getString("SlotID");
                }
                showAlertDialog(getString(R.string.schedule_add_fail), tError);
            }
            else if (pResultCode == HttpURLConnection.HTTP_NOT_FOUND) {
                showAlertDialog(getString(R.string.sync_not_found), tJson.getString("Error"));
            }
        }
        catch(JSONException e) {
            e.toString();
        }
    }
}

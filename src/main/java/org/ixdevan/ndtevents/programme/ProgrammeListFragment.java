/*
 * Lists the slots of one session, one section per subsession, and opens a chosen slot's detail
 * beside the list or in its place. onCreate loads the subsessions for the sessionId argument and
 * notes either a preselected slot or that a placeholder is needed. onCreateView builds one
 * SlotAdapter per subsession and registers it directly in the SectionedAdapter's section map.
 * onResume takes a pending slot id from HomeActivity.pendingTags, shows the placeholder, then
 * opens the slot. openSlot writes the id back to pendingTags, so a later resume opens it again.
 */
package org.ixdevan.ndtevents.programme;

import common.ResultObserver;

import maps.OrderedMap;

import sections.SectionHelper;
import sections.SectionedAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.MessageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;

import schedule.Session;
import schedule.SlotDetailFragment;
import schedule.Subsession;
import schedule.SlotAdapter;

public class ProgrammeListFragment extends Fragment {
	public SectionedAdapter adapter;
	/**
	 * Separate from DayListFragment.twoColumn; set from this layout's own list tag and shared by
	 * all instances of this class.
	 */
	public static boolean twoColumn = true;

	/**
	 * Stays null unless onCreate saw a non-negative sessionId; onCreateView iterates it, so that
	 * argument is required.
	 */
	public ArrayList<Subsession> sessions;
	public int sessionId = -1;
	public int selectedSlotId = -1;
	public boolean showEmptyMessage = false;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle args = getArguments() != null ? getArguments() : savedInstanceState;

		// sessions is loaded only when a non-negative sessionId is present and getActivity() is non-null.
		if (args != null && getActivity() != null) {
			if (args.containsKey("sessionId") && args.getInt("sessionId") >= 0) {
				int parentSessionId = args.getInt("sessionId");
				Session session = new Session(
						getActivity().getApplicationContext(), parentSessionId);
				sessions = session.loadSubsessions(true);
			}
			// Without a slot id, the next call to onResume shows the "no slot selected" placeholder.
			if (args.containsKey("slotId") && args.getInt("slotId") >= 0) {
				this.selectedSlotId = args.getInt("slotId");
			}
			else
			{
				this.showEmptyMessage = true;
			}
		}
	}

	@Override
	public final View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View v = inflater.inflate(
				R.layout.fragment_programme_list,
				container,
				false);

			RecyclerView rvList = v.findViewById(R.id.programme_list);
			rvList.setLayoutManager(
					new LinearLayoutManager(getContext()));

			String viewType = (String) rvList.getTag();
			if (viewType.equals("view_two_column"))
			{
				twoColumn = true;
			} else if (viewType.equals("view_single_column"))
			{
				twoColumn = false;
			}

			adapter = new SectionedAdapter();

			// Each subsession becomes one section, titled by its title string, in the order
			// loadSubsessions returned them.
			for (Subsession subsession : sessions) {
				ArrayList slots = subsession.loadSlots();
				String threadName = subsession.getString("title");
				SlotAdapter slotAdapter = new SlotAdapter(
						threadName, slots);
				slotAdapter.listener = new ResultObserver(23, this);

				// Register the section under a random tag at the end of the section list
				String tag = UUID.randomUUID().toString();
				OrderedMap sectionMap = adapter.sections;
				// The map and key list are kept in step, so size equals keys.size() and the new
				// tag is appended at the end.
				int size = sectionMap.map.size();
				ArrayList keys = sectionMap.keys;
				if (size < 0 || size > keys.size()) {
					String message = "Index: " + size + ", Size: " + keys.size();
					throw new IndexOutOfBoundsException(message);
				}
				Map map = sectionMap.map;
				// A fresh UUID is practically never present already. If it were, its old position
				// is dropped and it is reinserted last: keys [a, b, c] with tag b gives size 3, b
				// removed at index 1, size 2, keys [a, c, b].
				if (map.containsKey(tag)) {
					map.remove(tag);
					int indexOf = keys.indexOf(tag);
					keys.remove(indexOf);
					if (indexOf < size) {
						size--;
					}
					keys.add(size, tag);
					map.put(tag, slotAdapter);
				} else {
					keys.add(size, tag);
					map.put(tag, slotAdapter);
				}
				// Each section reserves a block of six view type ids from the running count: the
				// first section starts at 0, the second at 6, the third at 12.
				adapter.viewTypeOffsets.put(tag, adapter.viewTypeCount);
				adapter.viewTypeCount += 6;
				// Keyed by the SlotAdapter instance; each one is newly built, so put returns null
				// unless the same adapter were registered twice.
				if ((SectionHelper) adapter.helpers.put(slotAdapter, new SectionHelper()) != null) {
					throw new IllegalArgumentException("This adapter already contains this Section");
				}
			}

			rvList.setAdapter(adapter);

		return v;
	}

	@Override
	public final void onResume()
	{
		super.onResume();

		HomeActivity homeActivity = (HomeActivity) getActivity();
		if (homeActivity != null)
		{
			HashMap<String, Integer> tags = homeActivity.pendingTags;
			// A slot id left in pendingTags overrides the one taken from the arguments.
			Integer tagValue = tags.containsKey("slotId") ?
					tags.get("slotId") : null;
			if (tagValue != null)
			{
				this.selectedSlotId = (int) tagValue;
			}
		}

		// Set only in onCreate and not cleared here, so the placeholder is put back on every
		// resume.
		if (showEmptyMessage)
		{
			String message = getResources().getString(R.string.msg_no_slot_selected);

			if (twoColumn && requireView().findViewById(
					R.id.detail_container) != null)
			{
				Bundle detailArgs = new Bundle();
				detailArgs.putString("message_to_show", message);
				Fragment message_fragment = new MessageFragment();
				message_fragment.setArguments(detailArgs);

				FragmentManager fm = getChildFragmentManager();
				fm.getClass();
				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(R.id.detail_container,
						message_fragment, "org.ixdevan.ndtevents.DEFAULT_DETAIL_TAG");
				ft.commit();
			}
		}
		if (selectedSlotId >= 0)
		{
			openSlot(selectedSlotId);
			// Only the field is cleared; the pendingTags entry stays, so later resumes still pick
			// it up.
			selectedSlotId = -1;
		}
	}

	public final void openSlot(int slotItemId)
	{
		HomeActivity homeActivity = (HomeActivity) getActivity();

		if (homeActivity != null)
		{
			homeActivity.pendingTags.put("slotId", slotItemId);

			if (twoColumn)
			{
				// Only the placeholder lives in this fragment's child manager. The slot detail
				// goes to the activity's manager, where DayListFragment.onResume finds it by
				// SLOT_DETAIL_TAG.
				Fragment existingFragment =
						getChildFragmentManager().findFragmentByTag(
								"org.ixdevan.ndtevents.DEFAULT_DETAIL_TAG");
				if (existingFragment != null) {
					FragmentManager fm = getChildFragmentManager();
					fm.getClass();
					FragmentTransaction ft = fm.beginTransaction();
					ft.remove(existingFragment);
					ft.commit();
				}

				Bundle detailArgs = new Bundle();
				detailArgs.putInt("item_id", slotItemId);

				Fragment slotDetail =
						new SlotDetailFragment();
				slotDetail.setArguments(detailArgs);

				FragmentManager fm = getActivity().getSupportFragmentManager();
				fm.getClass();
				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(R.id.detail_container, slotDetail,
						"org.ixdevan.ndtevents.SLOT_DETAIL_TAG");
				// No back stack here: the detail pane beside the list is replaced in place.
				ft.commit();
			} else
			{
				Bundle detailArgs = new Bundle();
				detailArgs.putInt("item_id", slotItemId);

				Fragment slotDetail =
						new SlotDetailFragment();
				slotDetail.setArguments(detailArgs);

				FragmentManager fm = getActivity().getSupportFragmentManager();
				fm.getClass();
				FragmentTransaction ft = fm.beginTransaction();
				// Single column replaces the whole day_container and uses the back stack, so Back
				// returns to the list.
				ft.replace(
						R.id.day_container, slotDetail,
						"org.ixdevan.ndtevents.SLOT_DETAIL_TAG");
				ft.addToBackStack(null);
				ft.commit();
			}
		}
	}
}

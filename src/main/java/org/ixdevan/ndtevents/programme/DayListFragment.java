/*
 * Shows the list of days and opens a chosen day in a DayPagerFragment. onCreate reads day, session
 * and slot ids and opens the day at once if one is set. onCreateView picks single- or two-column
 * mode from the list's tag and installs the adapter and a shared listener. The first time the list
 * is empty, it asks HomeActivity for a download. onResume clears a leftover slot detail and shows
 * a placeholder in two-column layouts.
 */
package org.ixdevan.ndtevents.programme;

import app.content.ContentListAdapter;

import app.schedule.ToolbarMenuProvider;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DividerItemDecoration;

import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;

import app.ui.MessageFragment;

import schedule.DayPagerFragment;

import schedule.SlotDetailFragment;

import common.ResultObserver;

public class DayListFragment  extends Fragment {
	public ContentListAdapter adapter;
	/**
	 * Static, so every instance shares it; each onCreateView overwrites it from the list's tag and
	 * onResume reads it.
	 */
	public static boolean twoColumn = true;
	/**
	 * Set once and never cleared in this class, so the download request in onCreateView happens at
	 * most once while the class stays loaded.
	 */
	public static boolean emptyNoticeShown = false;

	public int selectedDayId = -1;
	public int selectedSessionId = -1;
	public int selectedSlotId = -1;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Arguments win over saved state; the saved bundle is read only when no arguments were
		// set.
		Bundle args = getArguments() != null ? getArguments() : savedInstanceState;

		if (args != null) {
			// Negative ids are skipped, so a dayId of -1 leaves selectedDayId at -1 and no day is
			// opened below.
			if (args.containsKey("dayId") && args.getInt("dayId") >= 0) {
				this.selectedDayId = args.getInt("dayId");
			}
			if (args.containsKey("sessionId") && args.getInt("sessionId") >= 0) {
				this.selectedSessionId = args.getInt("sessionId");
			}
			if (args.containsKey("slotId") && args.getInt("slotId") >= 0) {
				this.selectedSlotId = args.getInt("slotId");
			}
		}

		// The session and slot ids must already be read at this point because openDay forwards
		// them to the day pager.
		if (this.selectedDayId >= 0)
		{
			openDay(this.selectedDayId);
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
				R.layout.fragment_content_list,
				container,
				false);
		ToolbarMenuProvider menuProvider = new ToolbarMenuProvider(
				4, this);
		// Tying the provider to the view lifecycle removes its menu items when this view is
		// destroyed.
		requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner());

		if (getActivity() != null)
		{
			getActivity().setTitle("");

			RecyclerView rvList = v.findViewById(R.id.items_list);
			rvList.addItemDecoration(
					new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

			String viewType = (String) rvList.getTag();
			// A tag matching neither value leaves twoColumn as the previous view set it.
			if (viewType.equals("view_two_column"))
			{
				twoColumn = true;
			} else if (viewType.equals("view_single_column"))
			{
				twoColumn = false;
			}

			adapter = new ContentListAdapter(getActivity(), 2);

			rvList.setAdapter(adapter);

			// The listener is static, so each new view points it at the most recently created
			// fragment.
			ContentListAdapter.dayListListener =
					new ResultObserver(22, this);

			if (!emptyNoticeShown && adapter.getItemCount() == 0)
			{
				// The flag is set before the request, so later views skip it even if the list
				// stays empty.
				emptyNoticeShown = true;
				HomeActivity homeActivity = (HomeActivity) getActivity();
				if (homeActivity != null)
				{
					homeActivity.requestDownload();
				}
			}
		}

		return v;
	}

	@Override
	public final void onDestroyView()
	{
		if (adapter != null)
		{
			adapter.closeCursor();
		}
		super.onDestroyView();
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		if (getActivity() != null)
		{
			// ProgrammeListFragment.openSlot puts a slot detail in the activity's manager under
			// this tag; removing it on return keeps it from showing over the day list.
			SlotDetailFragment existingFragment =
					(SlotDetailFragment) getActivity().getSupportFragmentManager().findFragmentByTag(
							"org.ixdevan.ndtevents.SLOT_DETAIL_TAG");
			if (existingFragment != null)
			{
				FragmentManager fm = getActivity().getSupportFragmentManager();
				fm.getClass();
				FragmentTransaction ft = fm.beginTransaction();
				ft.remove(existingFragment);
				ft.commit();
			}

			if (adapter != null)
			{
				adapter.highlightSelection = twoColumn;
			}

			String message = getResources().getString(R.string.msg_no_programme);

			// Needs both two-column mode and a detail_container in this layout; replacing under a
			// fixed tag keeps repeated resumes from stacking placeholders.
			if (twoColumn && requireView().findViewById(
					R.id.detail_container) != null)
			{
				Bundle detailArgs = new Bundle();
				detailArgs.putString("message_to_show", message);
				MessageFragment detailFragment = new MessageFragment();
				detailFragment.setArguments(detailArgs);

				FragmentManager fm = getChildFragmentManager();
				fm.getClass();
				FragmentTransaction ft = fm.beginTransaction();
				ft.replace(
						R.id.detail_container, detailFragment,
						"org.ixdevan.ndtevents.DEFAULT_DETAIL_TAG");
				ft.commit();
			}

			HomeActivity homeActivity = (HomeActivity) getActivity();
			if (homeActivity != null)
			{
				homeActivity.setCurrentScreen(3);
			}
		}
	}

	public final void openDay(int dayItemId)
	{
		HomeActivity homeActivity = (HomeActivity) getActivity();
		if (homeActivity != null)
		{
			// Uses the activity's shared pendingTags map, the same map ProgrammeListFragment uses
			// for the slot id.
			homeActivity.pendingTags.put("dayId", dayItemId);
		}

		Bundle detailArgs = new Bundle();
		detailArgs.putInt("dayId", dayItemId);
		// Session and slot ids are forwarded only when set, so DayPagerFragment gets just the keys
		// that hold a selection.
		if (selectedSessionId >= 0)
		{
			detailArgs.putInt("sessionId", selectedSessionId);
		}
		if (selectedSlotId >= 0)
		{
			detailArgs.putInt("slotId", selectedSlotId);
		}

		if (getActivity() != null)
		{
			DayPagerFragment dayDetail =
					new DayPagerFragment();
			dayDetail.setArguments(detailArgs);

			FragmentManager fm = getActivity().getSupportFragmentManager();
			fm.getClass();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(
					R.id.day_container, dayDetail, null);
			// The back stack entry lets Back return from the day pager to this list.
			ft.addToBackStack(null);
			ft.commit();
		}
	}
}

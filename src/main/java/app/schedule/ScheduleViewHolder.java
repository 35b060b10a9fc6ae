package app.schedule;

import android.view.ActionMode;
import android.view.View;
import android.widget.TextView;

import app.host.FragmentHost;

import androidx.recyclerview.widget.RecyclerView;

import org.ixdevan.ndtevents.R;
import org.ixdevan.ndtevents.schedule.ScheduleListFragment;

/**
 * ScheduleViewHolder - ViewHolder for ScheduleAdapter
 */
public final class ScheduleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

	public final ScheduleAdapter adapter;
	public final TextView titleView;
	public final TextView timeView;

	public ScheduleViewHolder(ScheduleAdapter adapter, View v) {
		super(v);
		this.adapter = adapter;
		v.setOnClickListener(this);
		v.setOnLongClickListener(this);
		titleView = v.findViewById(R.id.schedule_title);
		timeView = v.findViewById(R.id.schedule_time);
	}

	@Override public final void onClick(View v) {
		// select this element, close any action mode and pass the entry's key to the list fragment
		ScheduleAdapter adapter1 = adapter;
		// notifyItemChanged gets the previous selectedPosition first, then the new one. With no
		// earlier selection the previous value is -1.
		adapter1.notifyItemChanged(adapter1.selectedPosition);
		adapter1.notifyItemChanged(adapter1.selectedPosition = getAdapterPosition());
		ScheduleEntry entry = adapter1.schedules.get(adapter1.selectedPosition);
		FragmentHost host = adapter1.fragmentHost;
		int scheduleId = entry.keyValue;
		// host.fragment must be a ScheduleListFragment, or the cast throws.
		ScheduleListFragment listFragment = (ScheduleListFragment) host.fragment;
		ActionMode actionMode = listFragment.actionMode;
		// Any open action mode is finished before the entry is selected.
		if (actionMode != null)
			actionMode.finish();
		listFragment.showScheduleDetail(scheduleId);
	}

	@Override public final boolean onLongClick(View v) {
		// select this element and show the action menu
		ScheduleAdapter adapter1 = adapter;
		adapter1.notifyItemChanged(adapter1.selectedPosition);
		adapter1.notifyItemChanged(adapter1.selectedPosition = getAdapterPosition());
		// record the position in the list fragment and start its action mode
		FragmentHost adapter2 = adapter1.fragmentHost;
		int selectedPosition = getAdapterPosition();
		ScheduleListFragment selectedScheduleFragment = (ScheduleListFragment) adapter2.fragment;
		selectedScheduleFragment.selectedIndex = selectedPosition;
		// A later long click reuses the open action mode and only moves selectedIndex.
		if (selectedScheduleFragment.actionMode == null)
			selectedScheduleFragment.actionMode = selectedScheduleFragment.requireActivity().startActionMode(selectedScheduleFragment.actionModeCallback);
		// Returning true consumes the long click, so onClick does not run for it as well.
		return true;
	}
}

/*
 * Drives the contextual action bar for a selected entry in a ScheduleListFragment, reading and
 * resetting its selectedIndex, adapter and actionMode fields. Choosing delete asks the activity to
 * delete the entry and removes it from the list at once; ending the mode clears the highlighted
 * row.
 */
package app.schedule;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;
import org.ixdevan.ndtevents.schedule.ScheduleListFragment;

public final class ScheduleActionModeCallback implements ActionMode.Callback {

    public final ScheduleListFragment fragment;

    public ScheduleActionModeCallback(ScheduleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Only the delete item is handled; any other item returns false and the mode stays open.
        if (item.getItemId() == R.id.delete_menu) {
            ScheduleListFragment fragment = this.fragment;
            int selectedIndex = fragment.selectedIndex;
            if (selectedIndex >= 0) {
                // The id is read first, because the row is then found by id rather than by index.
                int idToDelete = fragment.adapter.schedules.get(selectedIndex).keyValue;
                HomeActivity homeActivity = (HomeActivity) fragment.getActivity();
                if (homeActivity != null) {
                    homeActivity.requestDelete(idToDelete);
                    ScheduleAdapter adapter = fragment.adapter;
                    int i = 0;
                    // Removes only the first row whose key matches; with no match the list is
                    // unchanged.
                    while (true) {
                        if (i >= adapter.schedules.size()) {
                            break;
                        }
                        ScheduleEntry s = adapter.schedules.get(i);
                        if (s.keyValue == idToDelete) {
                            adapter.schedules.remove(i);
                            adapter.notifyItemRemoved(i);
                            break;
                        }
                        i++;
                    }
                }
                // Cleared whether or not an activity was attached, so a later delete needs a new
                // selection.
                fragment.selectedIndex = -1;
            }
            // Finishing the mode triggers onDestroyActionMode, which resets the highlight.
            mode.finish();
            return true;
        }
        return false;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.schedule_action_menu, menu);
        return true;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        ScheduleAdapter adapter = fragment.adapter;
        int oldSelectedIndex = fragment.selectedIndex;
        // The adapter's highlighted row and the fragment's selected row may differ, so both are
        // redrawn. The highlight is cleared between the two calls so the second row also redraws
        // without it.
        adapter.notifyItemChanged(adapter.selectedPosition);
        adapter.selectedPosition = -1;
        adapter.notifyItemChanged(oldSelectedIndex);
        // Cleared so the list fragment's reference does not outlive the finished mode.
        fragment.actionMode = null;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework the menu was not changed.
        return false;
    }
}

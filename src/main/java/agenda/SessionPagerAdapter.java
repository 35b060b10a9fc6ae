package agenda;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

import app.schedule2.DatabaseRecord;

import org.ixdevan.ndtevents.programme.ProgrammeListFragment;
import org.ixdevan.ndtevents.schedule.ScheduleListFragment;

/**
 * One page per record: kind 0 a ScheduleListFragment per day (My Schedule), kind 1 a
 * ProgrammeListFragment per session (Programme). The page whose key is selectedId also gets
 * childId (the schedule entry or slot to open) when that is not negative.
 */
public class SessionPagerAdapter extends FragmentStateAdapter {
    public final List items;
    public final int selectedId;
    public final int childId;
    public final int kind;

    public SessionPagerAdapter(Fragment host, List items, int selectedId, int childId, int kind) {
        super(host);
        this.items = items;
        this.selectedId = selectedId;
        this.childId = childId;
        this.kind = kind;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Fragment createFragment(int position) {
        int key = ((DatabaseRecord) items.get(position)).keyValue;
        boolean selected = key == selectedId && childId >= 0;
        Bundle args = new Bundle();
        Fragment page;
        if (kind == 0) {
            args.putInt("dayId", key);
            if (selected) {
                args.putInt("scheduleId", childId);
            }
            page = new ScheduleListFragment();
        } else {
            args.putInt("sessionId", key);
            if (selected) {
                args.putInt("slotId", childId);
            }
            page = new ProgrammeListFragment();
        }
        page.setArguments(args);
        return page;
    }
}

/*
 * Holds one row of a day list. Tapping a row moves the shared highlight to it and asks the day
 * list fragment to open that day by its dayid.
 */
package schedule;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.ResultObserver;

import app.content.ContentListAdapter;
import app.schedule2.CursorRecyclerAdapter;

import org.ixdevan.ndtevents.R;
import org.ixdevan.ndtevents.programme.DayListFragment;

public final class DayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ContentListAdapter adapter;
    public final TextView titleView;

    public DayViewHolder(ContentListAdapter pAdapter, View itemView) {
        super(itemView);
        adapter = pAdapter;
        itemView.setOnClickListener(this);
        titleView = itemView.findViewById(R.id.title);
    }

    @Override
    public final void onClick(View view) {
        // selectedPosition is static and shared, so the old row is refreshed to drop the highlight
        // and the new row is refreshed to draw it.
        int tSelected = CursorRecyclerAdapter.selectedPosition;
        adapter.notifyItemChanged(tSelected);
        tSelected = getPosition();
        CursorRecyclerAdapter.selectedPosition = tSelected;
        adapter.notifyItemChanged(tSelected);

        ResultObserver tListener = ContentListAdapter.dayListListener;
        // The cast throws unless the shared listener's target is a DayListFragment, and that
        // fragment's adapter cursor must line up with this row's position.
        DayListFragment tFragment = (DayListFragment) tListener.target;
        Cursor tCursor = tFragment.adapter.getItem(getPosition());
        tFragment.openDay(tCursor.getInt(tCursor.getColumnIndexOrThrow("dayid")));
    }
}

/*
 * Holds a slot row's title and time views for SlotAdapter and passes the row's clicks to a
 * ClickDispatcher built with this holder.
 */
package schedule;

import android.view.View;
import android.widget.TextView;

import listeners.ClickDispatcher;
import androidx.recyclerview.widget.RecyclerView;

import org.ixdevan.ndtevents.R;

public final class SlotViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView timeView;
    public final SlotAdapter adapter;
    public SlotViewHolder(SlotAdapter pAdapter, View itemView) {
        super(itemView);
        adapter = pAdapter;
        itemView.setOnClickListener(new ClickDispatcher(8, this));

        titleView = itemView.findViewById(R.id.title);
        timeView = itemView.findViewById(R.id.time);
    }
}

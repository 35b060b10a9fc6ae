/*
 * Keeps a titled list of slots and binds each slot's title and time into a SlotViewHolder row,
 * highlighting the selected position once.
 */
package schedule;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import common.ResultObserver;

import app.schedule2.DatabaseRecord;
import util.States;

public final class SlotAdapter {
    public final List slots;
    public ResultObserver listener;
    public int selectedPosition = -1;
    public final String title;

    public SlotAdapter(String pTitle, ArrayList pTest) {
        title = pTitle;
        slots = pTest;
    }

    public final int getItemCount() {
        int tDSize = 0;

        // The count depends on States.ordinal(2). State 1 counts one per slot, states 0, 2 and 3
        // count one, and any other value throws. One more is then added, so 5 slots in state 1
        // count 6.
        int tState = States.ordinal(2);

        if (tState == 0) {
            tDSize = 1;
        } else if (tState == 1) {
            tDSize = slots.size();
        } else if (tState == 2 || tState == 3) {
            tDSize = 1;
        } else {
            throw new IllegalStateException("Invalid state");
        }

        return tDSize + 1;
    }

    public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {

        SlotViewHolder sHolder = (SlotViewHolder) holder;

            // position indexes slots directly, and the element there must be a Slot.
            DatabaseRecord tRecord = (Slot) slots.get(position);

            // The highlight is drawn once and then reset to -1, so the row binds transparent the
            // next time unless selectedPosition is set again.
            if (selectedPosition == position) {
                holder.itemView.setBackgroundColor(Color.LTGRAY);
                selectedPosition = -1;
            } else {
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }

            String tString = tRecord.getString("title");
            sHolder.titleView.setText(tString);

            tString = tRecord.getString("time");
            sHolder.timeView.setText(tString);

    }
}

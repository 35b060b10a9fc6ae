/*
 * Handles row clicks by kind; only kind 8 acts, turning a click on a slot row into a selection in
 * its section adapter and opening that slot through the programme list fragment the section's
 * listener targets. Other kinds do nothing.
 */
package listeners;

import android.view.View;

import org.ixdevan.ndtevents.programme.ProgrammeListFragment;

import schedule.Slot;
import schedule.SlotAdapter;
import schedule.SlotViewHolder;

/**
 * Click listener for several rows; kind says which, target is the row's holder.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 8: {
                // A slot row: highlight it and open the slot's detail.
                SlotViewHolder holder = (SlotViewHolder) target;
                SlotAdapter section = holder.adapter;
                ProgrammeListFragment fragment = (ProgrammeListFragment) section.listener.target;
                // The holder position counts across all sections; getPositionInSection turns it
                // into the index within this section's slots, while notifyItemChanged needs the
                // overall position.
                int position = holder.getAdapterPosition();
                int index = fragment.adapter.getPositionInSection(position);
                section.selectedPosition = index;
                fragment.adapter.notifyItemChanged(position);
                fragment.openSlot(((Slot) section.slots.get(index)).keyValue);
                break;
            }
            default:
                break;
        }
    }
}

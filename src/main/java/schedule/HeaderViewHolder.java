package schedule;

import android.view.View;
import android.widget.TextView;

import recycler.ItemHolder;

import org.ixdevan.ndtevents.R;

/**
 * Holds the text view of a dividing header row. The row has no click handling.
 */
public
final class HeaderViewHolder extends ItemHolder {
    public final TextView titleView;
    public HeaderViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.day_dividing_text);
    }
}

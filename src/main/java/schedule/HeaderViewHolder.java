/*
 * Holds a header row's dividing-text view, looked up once when the holder is built so binding need
 * not search again.
 */
package schedule;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.ixdevan.ndtevents.R;

public
final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public HeaderViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.day_dividing_text);
    }
}

/*
 * Backs the exhibitor list with one cursor over every exhibitors row, ordered by name without
 * regard to case. Each bound row shows only the exhibitor's name.
 */
package app.exhibitor;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.host.FragmentHost;

import java.util.NoSuchElementException;

import org.ixdevan.ndtevents.R;

import androidx.recyclerview.widget.RecyclerView;

import app.schedule2.CursorRecyclerAdapter;
import app.schedule2.EventsDatabaseHelper;

public final class ExhibitorAdapter extends CursorRecyclerAdapter {
    /**
     * Shared across instances. ExhibitorViewHolder.onClick reads its fragment to reach the list,
     * so it has to be set before a row is clicked.
     */
    public static FragmentHost host;

    public final LayoutInflater inflater;
    public final Context context;


    public ExhibitorAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        swapCursor(EventsDatabaseHelper.getInstance(context.getApplicationContext()).queryRows("exhibitors", Exhibitor.columns, new String[0], new String[0], "name COLLATE NOCASE ASC"));


        notifyDataSetChanged();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = inflater
                .inflate(R.layout.item_exhibitor, parent, false);
        return new ExhibitorViewHolder(this,  view);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder vh, Cursor cursor) {

        ExhibitorViewHolder viewHolder = (ExhibitorViewHolder) vh;
        int exhibitorId = cursor.getInt(cursor.getColumnIndexOrThrow("exhibitorid"));

        // The row id is used to load a full Exhibitor, which runs a separate single-row query for
        // each bind. If init returns false, the name view's text is left as it was.
        Exhibitor exhibitor = new Exhibitor( viewHolder.nameView.getContext(), exhibitorId);
        if(exhibitor.init()) {
            try {
                viewHolder.nameView.setText(exhibitor.getString("name"));
            } catch (NoSuchElementException e) {
                e.toString();
            }
        }


     }
}

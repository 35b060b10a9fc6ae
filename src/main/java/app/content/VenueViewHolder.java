/*
 * Row holder for a venue list entry that handles taps and long presses on the row view itself.
 * Both handlers move the shared selected position and redraw the old and new rows. A tap also
 * opens the tapped venue by its id under item_id: in the detail container of a two-pane layout, or
 * otherwise in VenueDetailActivity.
 */
package app.content;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import app.schedule2.CursorRecyclerAdapter;

import androidx.recyclerview.widget.RecyclerView;

import org.ixdevan.ndtevents.R;
import org.ixdevan.ndtevents.venue.VenueDetailActivity;
import org.ixdevan.ndtevents.venue.VenueListFragment;

public final class VenueViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public final TextView nameView;
    public final ContentListAdapter adapter;

    public VenueViewHolder(ContentListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        this.nameView = view.findViewById(R.id.nameView);
    }

    @Override
    public final void onClick(View view) {
        int position;
        // selectedPosition is static and so shared by every adapter. The old row is redrawn before
        // the value changes and the new row after, so both rows are rebound.
        adapter.notifyItemChanged(CursorRecyclerAdapter.selectedPosition);
        CursorRecyclerAdapter.selectedPosition = getAdapterPosition();
        adapter.notifyItemChanged(CursorRecyclerAdapter.selectedPosition);

        position = getAdapterPosition();
        // The list fragment and its adapter come from the static host, and the id is read from the
        // cursor row at the tapped position.
        VenueListFragment listFragment = (VenueListFragment) ContentListAdapter.venueListHost.fragment;
        Cursor item = listFragment.adapter.getItem(position);
        int found = item.getInt(item.getColumnIndexOrThrow("venueid"));

        if(VenueListFragment.twoPane) {
            Bundle arguments = new Bundle();
            arguments.putInt("item_id", found);
            // The placeholder under the default tag lives in the list fragment's child manager and
            // is removed there, while the detail replaces the container through the activity's
            // manager.
            Fragment fragment = listFragment.getChildFragmentManager().findFragmentByTag("org.ixdevan.ndtevents.DEFAULT_DETAIL_TAG");
            if (fragment != null) {
                FragmentTransaction removal = listFragment.getChildFragmentManager().beginTransaction();
                removal.remove(fragment);
                removal.commit();
            }
            Fragment newFragment = new VenueDetailFragment();
            newFragment.setArguments(arguments);
            FragmentTransaction transaction = listFragment.requireActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.detail_container, newFragment, "org.ixdevan.ndtevents.VENUE_DETAIL_TAG");
            transaction.commit();
        } else {
            Context context = listFragment.getContext();
            // A detached list fragment has no context, and the tap then opens nothing.
            if(context != null) {
                Intent detailIntent = new Intent(context, VenueDetailActivity.class);
                detailIntent.putExtra("item_id", found);
                context.startActivity(detailIntent);
            }
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        // A long press only moves the highlight; it opens no detail.
        adapter.notifyItemChanged(CursorRecyclerAdapter.selectedPosition);
        CursorRecyclerAdapter.selectedPosition = getAdapterPosition();
        adapter.notifyItemChanged(CursorRecyclerAdapter.selectedPosition);

        // Returning true consumes the long press, so no click follows on release.
        return true;
    }
}

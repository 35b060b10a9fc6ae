/*
 * Holds one exhibitor list row and turns taps into selection changes and navigation. Click and
 * long click both move the selection kept in CursorRecyclerAdapter.selectedPosition and redraw the
 * old and new rows. A plain click then reads the row's exhibitorid through the list fragment found
 * via ExhibitorAdapter.host. In two-pane mode it swaps a detail fragment into the activity;
 * otherwise it starts ExhibitorDetailActivity.
 */
package app.exhibitor;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.host.FragmentHost;

import androidx.recyclerview.widget.RecyclerView;

import org.ixdevan.ndtevents.exhibitor.ExhibitorDetailActivity;
import org.ixdevan.ndtevents.exhibitor.ExhibitorListFragment;

import app.schedule2.CursorRecyclerAdapter;

public final class ExhibitorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public final TextView nameView;
    /**
     * Kept so that selection changes can call notifyItemChanged on the list that owns this row.
     */
    public final ExhibitorAdapter adapter;

    public ExhibitorViewHolder(ExhibitorAdapter adapter2, View view) {
        super(view);
        adapter = adapter2;
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        nameView = view.findViewById(2131296613);
    }

    @Override
    public boolean onLongClick(View v) {
        // Refresh the previously selected row, then the newly selected one
        adapter.notifyItemChanged(CursorRecyclerAdapter.selectedPosition);
        // selectedPosition belongs to the CursorRecyclerAdapter class, so it is one selection
        // shared by every adapter, not one per list.
        CursorRecyclerAdapter.selectedPosition = getAdapterPosition();
        adapter.notifyItemChanged(CursorRecyclerAdapter.selectedPosition);
        // Returning true consumes the long press, so the view's click handling does not run on
        // release.
        return true;

    }

    @Override
    public void onClick(View v) {
        // Refresh the previously selected row, then the newly selected one
        adapter.notifyItemChanged(CursorRecyclerAdapter.selectedPosition);
        CursorRecyclerAdapter.selectedPosition = getAdapterPosition();
        adapter.notifyItemChanged(CursorRecyclerAdapter.selectedPosition);

        FragmentHost exhibitorHost = ExhibitorAdapter.host;
        int position = getAdapterPosition();

        // The cast expects the host to hold the ExhibitorListFragment at this moment. That
        // fragment's adapter, not this holder's, supplies the cursor row.
        ExhibitorListFragment fragment = (ExhibitorListFragment) exhibitorHost.fragment;
        Cursor cursor = fragment.adapter.getItem(position);
        int itemId = cursor.getInt(cursor.getColumnIndexOrThrow("exhibitorid"));

        if (ExhibitorListFragment.twoColumn) {
            // Two-pane layout: replace the placeholder with the exhibitor's detail
            Fragment existingDetailFragment = fragment.getChildFragmentManager().findFragmentByTag("org.ixdevan.ndtevents.DEFAULT_DETAIL_TAG");
            // The default detail placeholder lives in the list fragment's child manager. It is
            // removed there before the new detail is added to the activity's own manager.
            if (existingDetailFragment != null) {
                FragmentManager fragmentManager = fragment.getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(existingDetailFragment);
                transaction.commit();
            }

            Bundle args = new Bundle();
            // ExhibitorDetailFragment.onCreate reads this key and ignores ids of zero or less.
            args.putInt("item_id", itemId);
            Fragment exhibitorDetailFragment = new ExhibitorDetailFragment();
            exhibitorDetailFragment.setArguments(args);

            FragmentActivity activity = fragment.requireActivity();
            FragmentManager activityFragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction detailTransaction = activityFragmentManager.beginTransaction();
            int id1 = 2131296473;
            String tag1 = "org.ixdevan.ndtevents.EXHIBITOR_DETAIL_TAG";
            // replace swaps out any fragment already in that container, so repeated clicks leave a
            // single detail fragment under the exhibitor detail tag.
            detailTransaction.replace(id1, exhibitorDetailFragment, tag1);

            detailTransaction.commit();

        } else {
            Context context = fragment.getContext();
            // Without an attached context, the click only updates the selection.
            if (context != null) {
                Intent intent = new Intent(context, ExhibitorDetailActivity.class);
                intent.putExtra("item_id", itemId);
                context.startActivity(intent);
            }
        }
    }
}

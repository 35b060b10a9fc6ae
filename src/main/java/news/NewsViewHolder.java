/*
 * Binds one news row's views and reacts to taps on it. A tap and a long press both move the shared
 * static selection index and redraw the old and new rows. A tap then reads the story's newsid from
 * the list fragment's cursor and shows that story, either beside the list or in its own activity.
 * The list fragment is reached through ContentListAdapter's static newsListHost, whose fragment
 * must be a StoryListFragment or the cast throws ClassCastException.
 */
package news;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.content.ContentListAdapter;
import app.schedule2.CursorRecyclerAdapter;

import org.ixdevan.ndtevents.R;
import org.ixdevan.ndtevents.news.StoryDetailActivity;
import org.ixdevan.ndtevents.news.StoryListFragment;


/**
 * Row holder for the news list. A tap opens the story; a long press only moves the selection.
 */
public final class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public final TextView titleView;
    public final TextView dateView;
    public final ImageView imageView;
    public final ContentListAdapter adapter;

    /**
     * Registers itself for both kinds of click on the row and looks up the three child views once,
     * so binding code can fill them without further lookups.
     */
    public NewsViewHolder(ContentListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        this.titleView = view.findViewById(R.id.title);
        this.dateView = view.findViewById(R.id.date);
        this.imageView = view.findViewById(R.id.imageView);
    }

    @Override
    public final void onClick(View view) {
        // The old row is redrawn while selectedPosition still names it, and the new row after the
        // update, so only those two rows rebind and the highlight moves.
        adapter.notifyItemChanged(CursorRecyclerAdapter.selectedPosition);
        CursorRecyclerAdapter.selectedPosition = getAdapterPosition();
        adapter.notifyItemChanged(CursorRecyclerAdapter.selectedPosition);

        StoryListFragment listFragment = (StoryListFragment) ContentListAdapter.newsListHost.fragment;
        // getColumnIndexOrThrow throws when the cursor has no newsid column, rather than reading
        // from some other column.
        Cursor item = listFragment.adapter.getItem(getAdapterPosition());
        int newsId = item.getInt(item.getColumnIndexOrThrow("newsid"));

        // In two-column mode the story replaces the placeholder beside the list, under the tag
        // that the list removes again when it pauses. Otherwise StoryDetailActivity shows it.
        if (StoryListFragment.twoColumn) {
            Fragment fragment = listFragment.getChildFragmentManager().findFragmentByTag("org.ixdevan.ndtevents.DEFAULT_DETAIL_TAG");
            if (fragment != null) {
                FragmentTransaction removal = listFragment.getChildFragmentManager().beginTransaction();
                removal.remove(fragment);
                removal.commit();
            }
            Bundle arguments = new Bundle();
            arguments.putInt("item_id", newsId);
            Fragment newFragment = new StoryDetailFragment();
            newFragment.setArguments(arguments);
            FragmentTransaction transaction = listFragment.requireActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.schedule_detail_container, newFragment, "org.ixdevan.ndtevents.EXHIBITOR_DETAIL_TAG");
            transaction.commit();
        } else {
            Context context = listFragment.getContext();
            // A fragment that is no longer attached returns a null context, and the tap then does
            // nothing.
            if (context != null) {
                Intent detailIntent = new Intent(context, StoryDetailActivity.class);
                detailIntent.putExtra("item_id", newsId);
                context.startActivity(detailIntent);
            }
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        adapter.notifyItemChanged(CursorRecyclerAdapter.selectedPosition);
        CursorRecyclerAdapter.selectedPosition = getAdapterPosition();
        adapter.notifyItemChanged(CursorRecyclerAdapter.selectedPosition);
        // Returning false leaves the long press unconsumed, so it only moves the highlight.
        return false;
    }
}

/*
 * Base RecyclerView adapter that reads its rows from a Cursor it owns. The item count is the
 * cursor's row count. Binding moves the cursor to the row and hands it to the subclass, and
 * swapping or closing replaces the cursor and closes the old one. A static selected position,
 * shared by every instance, drives optional row highlighting.
 */
package app.schedule2;

import android.database.Cursor;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public abstract class CursorRecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {

    public Cursor cursor;
    /**
     * Static, so one selection applies across all instances; -1 matches no position, so no row is
     * highlighted.
     */
    public static int selectedPosition = -1;
    public boolean highlightSelection = false;

    public CursorRecyclerAdapter() {
        // Each new adapter clears any selection left by an earlier adapter.
        selectedPosition = -1;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        Cursor cursor = this.cursor;
        if (cursor != null) {
            return cursor.getCount();
        }
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(ViewHolder holder, int position) {
        // The subclass receives the shared cursor positioned at this row, so it reads correct
        // values only until another bind moves it.
        bindViewHolder(holder, getItem(position));
        if (this.highlightSelection) {
            // Rows other than the selected one are set back to transparent, because recycled views
            // keep the colour from their previous bind.
            holder.itemView.setBackgroundColor(CursorRecyclerAdapter.selectedPosition == position ? Color.LTGRAY : Color.TRANSPARENT);
        }
    }

    public abstract void bindViewHolder(ViewHolder holder, Cursor cursor);

    public final void closeCursor() {
        Cursor c = this.cursor;
        // Cleared before closing so that getItemCount() reports 0 afterwards.
        this.cursor = null;
        if (c != null && !c.isClosed()) {
            c.close();
        }
    }

    public final Cursor getItem(int position) {
        Cursor cursor = this.cursor;
        // A null or closed cursor is returned without being moved.
        if (cursor != null && !cursor.isClosed()) {
            this.cursor.moveToPosition(position);
        }
        return this.cursor;
    }

    public final void swapCursor(Cursor cursor) {
        Cursor c;
        // Passing the current cursor does nothing, which keeps it from being closed below while it
        // is still in use.
        if (cursor == this.cursor) {
            return;
        }
        c = this.cursor;
        this.cursor = cursor;
        if (c != null && !c.isClosed()) {
            c.close();
        }
        // Unlike closeCursor, swapping tells the RecyclerView to rebind all rows.
        notifyDataSetChanged();
    }
}

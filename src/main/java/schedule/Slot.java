/*
 * Represents one row of the slot table: title, start and end dates, time text, duration, location,
 * speakers, details, and parent session and subsession. The only constructor takes just the key,
 * so every field comes from init(). Callers such as Subsession.loadSlots run init() right after
 * building one. Slots have no child records, so deleting one removes only its own row.
 */
package schedule;

import android.content.Context;
import android.database.Cursor;

import app.schedule2.DatabaseRecord;

public final class Slot extends DatabaseRecord {
    /**
     * init() reads all eleven columns by name.
     */
    public static final String[] COLUMNS = { "slotid", "title", "startdate", "enddate", "time", "duration", "location", "speakers", "details", "sessionid", "subsessionid" };
    public Slot(Context context, int pSlotId) {
        super("slot", "slotid", pSlotId, context);
    }

    @Override
    public final boolean init(){

        String[] tWhereValue = {"slotid = ?"};
        String[] tArgs = {String.valueOf(getInteger("slotid"))};

        String tSortBy = "";

        saved = false;

        try {
            Cursor tCursor = getHelper().queryRows("slot", COLUMNS, tWhereValue, tArgs, tSortBy);

            try {
                if (tCursor.getCount() == 1) {
                    tCursor.moveToFirst();
                    putInt("slotid", tCursor.getInt(tCursor.getColumnIndexOrThrow("slotid")));
                    putString("title", tCursor.getString(tCursor.getColumnIndexOrThrow("title")));
                    // Start and end dates are read as longs and stored through putDouble, as in
                    // Day; sessionid is kept as a string and subsessionid as an int.
                    putDouble("startdate", tCursor.getLong(tCursor.getColumnIndexOrThrow("startdate")));
                    putDouble("enddate", tCursor.getLong(tCursor.getColumnIndexOrThrow("enddate")));
                    putString("time", tCursor.getString(tCursor.getColumnIndexOrThrow("time")));
                    putString("duration", tCursor.getString(tCursor.getColumnIndexOrThrow("duration")));
                    putString("location", tCursor.getString(tCursor.getColumnIndexOrThrow("location")));
                    putString("speakers", tCursor.getString(tCursor.getColumnIndexOrThrow("speakers")));
                    putString("details", tCursor.getString(tCursor.getColumnIndexOrThrow("details")));
                    putString("sessionid", tCursor.getString(tCursor.getColumnIndexOrThrow("sessionid")));
                    putInt("subsessionid", tCursor.getInt(tCursor.getColumnIndexOrThrow("subsessionid")));
                    saved = true;
                }
            }
            finally {
                tCursor.close();
            }
        }
        catch (IllegalStateException e) {
            e.toString();
        }

        return saved;
    }

    @Override
    public final boolean delete() {
        // The && short-circuits, so super.delete() runs only for a loaded slot.
        return saved && super.delete();
    }

    public final String toString(){
        StringBuilder tBuilder = new StringBuilder();
        tBuilder.append("         ID: ").append(getInteger("slotid"));
        tBuilder.append("\n     Title: ").append(getString("title"));
        tBuilder.append("\nStart Date: ").append(getString("startdate"));
        tBuilder.append("\n  End Date: ").append(getString("enddate"));
        tBuilder.append("\n      Time: ").append(getString("time"));
        tBuilder.append("\n  Duration: ").append(getString("duration"));
        tBuilder.append("\n  Location: ").append(getString("location"));
        tBuilder.append("\n  Speakers: ").append(getString("speakers"));
        tBuilder.append("\n   Details: ").append(getString("details"));
        tBuilder.append("\n   Session: ").append(getString("sessionid"));
        tBuilder.append("\nSubSession: ").append(getString("subsessionid"));
        tBuilder.append("\n");

        return tBuilder.toString();
    }
}

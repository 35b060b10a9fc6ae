/*
 * Represents one row of the subsession table: a positioned group of slots that belongs to one
 * session and names other sessions it spans in spansessions. It loads, deletes and prints itself
 * like the other records. loadSlots() returns its slots ordered by start date, and delete()
 * removes those slots before its own row.
 */
package schedule;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

import app.schedule2.DatabaseRecord;
import app.schedule2.EventsDatabaseHelper;

public final class Subsession extends DatabaseRecord {
    /**
     * spansessions is stored as text; Session.loadSubsessions splits it on commas.
     */
    public static final String[] COLUMNS = { "subsessionid", "title", "position", "sessionid", "spansessions" };
    public final Context context;
    public Subsession(Context context, int pSubsessionId) {
        super("subsession", "subsessionid", pSubsessionId, context);
        this.context = context;
    }

    public Subsession(int pSubsessionId, String pTitle, int pPosition, int pSessionId, String pSpanSessions, Context context) {
        super("subsession", "subsessionid", pSubsessionId, context);
        this.context = context;
        putInt("subsessionid", pSubsessionId);
        putString("title", pTitle);
        putInt("position", pPosition);
        putInt("sessionid", pSessionId);
        putString("spansessions", pSpanSessions);
        saved = true;
    }

    @Override
    public final boolean init(){

        String[] tWhereValue = { "subsessionid = ?" };
        String[] tArgs = { String.valueOf(getInteger("subsessionid")) };

        String tSortBy = "";

        saved = false;

        try {
            Cursor tCursor = getHelper().queryRows("subsession", COLUMNS, tWhereValue, tArgs, tSortBy);

            try {
                if (tCursor.getCount() == 1) {
                    tCursor.moveToFirst();
                    putInt("subsessionid", tCursor.getInt(tCursor.getColumnIndexOrThrow("subsessionid")));
                    putString("title", tCursor.getString(tCursor.getColumnIndexOrThrow("title")));
                    putInt("position", tCursor.getInt(tCursor.getColumnIndexOrThrow("position")));
                    putInt("sessionid", tCursor.getInt(tCursor.getColumnIndexOrThrow("sessionid")));
                    putString("spansessions", tCursor.getString(tCursor.getColumnIndexOrThrow("spansessions")));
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
        boolean tDeleted = false;
        if (saved) {
            // Each slot comes from loadSlots() already initialised, so its own delete() goes ahead
            // when its row was found.
            for (Slot tSlot : (ArrayList<Slot>) loadSlots()) {
                tSlot.delete();
            }
            tDeleted = super.delete();
        }
        return tDeleted;
    }

    /**
     * Returns this subsession's slots by start date. Each row supplies only its slotid, and init()
     * then runs a separate query per slot, so n slots cost n + 1 queries. A failure partway
     * returns the slots read so far.
     */
    public final ArrayList loadSlots() {
        String[] tWhereValue = { "subsessionid = ?" };
        String[] tArgs = { String.valueOf(keyValue) };

        // Unlike Day and Session, this gets the helper with the context as given rather than its
        // application context.
        EventsDatabaseHelper helper = EventsDatabaseHelper.getInstance(context);

        ArrayList<Slot> tSlots = new ArrayList<>();

        Cursor tCursor = helper.queryRows("slot", Slot.COLUMNS, tWhereValue, tArgs, "startdate ASC");
        try {
            while (tCursor.moveToNext()) {
                Slot tSlot = new Slot(context, tCursor.getInt(tCursor.getColumnIndexOrThrow("slotid")));
                tSlot.init();
                tSlots.add(tSlot);
            }
        }
        catch (Exception e) {
            e.toString();
        }
        finally {
            if (tCursor != null) {
                tCursor.close();
            }
        }

        return tSlots;
    }

    public final String toString(){
        StringBuilder tBuilder = new StringBuilder();
        tBuilder.append("             ID: ").append(getInteger("subsessionid"));
        tBuilder.append("\n         Title: ").append(getString("title"));
        tBuilder.append("\n         Order: ").append(getString("position"));
        tBuilder.append("\n       Session: ").append(getString("sessionid"));
        tBuilder.append("\n  SpanSessions: ").append(getString("spansessions"));
        tBuilder.append("\n");
        return tBuilder.toString();
    }
}

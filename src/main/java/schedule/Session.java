/*
 * Represents one row of the session table and the subsessions linked to it, using the same load,
 * delete and print pattern as the other schedule records. A subsession belongs to a session
 * through its sessionid and can also reach others through a comma-separated spansessions list.
 * loadSubsessions() therefore either returns every subsession or keeps only those that include
 * this session. delete() removes only the subsessions this session owns before removing its own
 * row.
 */
package schedule;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.schedule2.DatabaseRecord;
import app.schedule2.EventsDatabaseHelper;

public final class Session extends DatabaseRecord {
    public static final String[] COLUMNS = { "sessionid", "title", "position", "dayid" };

    public final Context context;
    public Session(Context context, int pSessionId) {
        super("session", "sessionid", pSessionId, context);
        this.context = context;
    }

    public Session(int pSessionId, String pTitle, int pPosition, int pDayId, Context context) {
        super("session", "sessionid", pSessionId, context);
        this.context = context;
        putInt("sessionid", pSessionId);
        putString("title", pTitle);
        putInt("position", pPosition);
        putInt("dayid", pDayId);
        saved = true;
    }

    @Override
    public final boolean init(){

        String[] tWhereValue = {"sessionid = ?"};
        String[] tArgs = {String.valueOf(getInteger("sessionid"))};

        String tSortBy = "";

        saved = false;

        try {
            Cursor tCursor = getHelper().queryRows("session", COLUMNS, tWhereValue, tArgs, tSortBy);

            try {
                if (tCursor.getCount() == 1) {
                    tCursor.moveToFirst();
                    putInt("sessionid", tCursor.getInt(tCursor.getColumnIndexOrThrow("sessionid")));
                    putString("title", tCursor.getString(tCursor.getColumnIndexOrThrow("title")));
                    putInt("position", tCursor.getInt(tCursor.getColumnIndexOrThrow("position")));
                    putInt("dayid", tCursor.getInt(tCursor.getColumnIndexOrThrow("dayid")));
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
            for (Subsession tSubsession : (ArrayList<Subsession>) loadSubsessions(false)) {
                // Only its own subsessions go; one spanning into it belongs to another session.
                if (tSubsession.getInteger("sessionid") == keyValue) {
                    tSubsession.delete();
                }
            }
            tDeleted = super.delete();
        }
        return tDeleted;
    }

    /**
     * Reads the whole subsession table ordered by position, with no where clause, and filters each
     * row in Java. If reading fails, the subsessions read so far are returned.
     */
    public final ArrayList loadSubsessions(boolean filterSpanSessions) {
        String[] tWhereValue = {};
        String[] tArgs = {};

        EventsDatabaseHelper helper = EventsDatabaseHelper.getInstance(context.getApplicationContext());

        ArrayList<Subsession> tSubsessions = new ArrayList<Subsession>();

        Cursor tCursor = helper.queryRows("subsession", Subsession.COLUMNS, tWhereValue, tArgs, "position ASC");
        try {
            while (tCursor.moveToNext()) {
                Subsession tSubsession = new Subsession(tCursor.getInt(tCursor.getColumnIndexOrThrow("subsessionid"))
                        , tCursor.getString(tCursor.getColumnIndexOrThrow("title"))
                        , tCursor.getInt(tCursor.getColumnIndexOrThrow("position"))
                        , tCursor.getInt(tCursor.getColumnIndexOrThrow("sessionid"))
                        , tCursor.getString(tCursor.getColumnIndexOrThrow("spansessions"))
                        , context);
                if (filterSpanSessions) {
                    // Entries are compared as exact strings, so "4, 7" does not match session 7. A
                    // null spansessions, as a version 1 database leaves, reads as none.
                    String[] tSpanSessions = Objects.toString(tCursor.getString(tCursor.getColumnIndexOrThrow("spansessions")), "").split(",");
                    List<String> tSpanList = new ArrayList<>(Arrays.asList(tSpanSessions));

                    // The owning session is added to the list so a subsession always matches its
                    // own session. For session 7, a row with sessionid 3 and spansessions "5,7"
                    // gives [5, 7, 3] and is kept, while sessionid 3 with "5" is dropped.
                    tSpanList.add(Integer.toString(tCursor.getInt(tCursor.getColumnIndexOrThrow("sessionid"))));

                    if (tSpanList.contains(Integer.toString(keyValue))) {
                        tSubsessions.add(tSubsession);
                    }
                } else {
                    tSubsessions.add(tSubsession);
                }
            }
        }
        catch (Exception e) {
            e.toString(); Thread.currentThread().getStackTrace()[2].getLineNumber();
        }
        finally {
            if (tCursor != null) {
                tCursor.close();
            }
        }

        return tSubsessions;
    }

    public final String toString(){
        StringBuilder tBuilder = new StringBuilder();
        tBuilder.append("        ID: ").append(getInteger("sessionid"));
        tBuilder.append("\n    Title: ").append(getString("title"));
        tBuilder.append("\n    Order: ").append(getString("position"));
        tBuilder.append("\n     Day: ").append(getString("dayid"));
        tBuilder.append("\n");
        return tBuilder.toString();
    }
}

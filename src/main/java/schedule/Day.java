/*
 * Represents one row of the day table: it loads, deletes and prints the day, formats its date as a
 * short label, and lists the sessions that point to it. Both constructors pass table "day" and key
 * column "dayid" to DatabaseRecord. The full constructor fills the fields and marks the record
 * saved, while the key-only one leaves loading to init(). delete() works down through the sessions
 * before removing the day, and loadSessions() builds each session already marked saved, so those
 * deletes go ahead.
 */
package schedule;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.schedule2.DatabaseRecord;
import app.schedule2.EventsDatabaseHelper;

public final class Day extends DatabaseRecord {
    /**
     * Columns read by init(); their order does not matter because each value is fetched by name.
     */
    public static final String[] COLUMNS = { "dayid", "title", "date" };

    public final Context context;

    public Day(Context context, int pKeyValue) {
        super("day", "dayid", pKeyValue, context);
        this.context = context;
    }

    public Day(int pDayId, String pTitle, long pDate, Context context) {
        super("day", "dayid", pDayId, context);
        this.context = context;
        putInt("dayid", pDayId);
        putString("title", pTitle);
        putDouble("date", pDate);
        saved = true;
    }

    @Override
    public final boolean init(){

        String[] tWhereValue = {"dayid = ?"};
        String[] tArgs = {String.valueOf(getInteger("dayid"))};

        String tSortBy = "";

        saved = false;

        try {
            Cursor tCursor = getHelper().queryRows("day", COLUMNS, tWhereValue, tArgs, tSortBy);

            try {
                if (tCursor.getCount() == 1) {
                    tCursor.moveToFirst();
                    putInt("dayid", tCursor.getInt(tCursor.getColumnIndexOrThrow("dayid")));
                    putString("title", tCursor.getString(tCursor.getColumnIndexOrThrow("title")));
                    // The date column is read as a long and stored through putDouble; getDateLabel
                    // and toString read it back through getDate.
                    putDouble("date", tCursor.getLong(tCursor.getColumnIndexOrThrow("date")));
                    saved = true;
                }
            }
            finally {
                if (tCursor != null) {
                    tCursor.close();
                }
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
            for (Session tSession : (ArrayList<Session>) loadSessions()) {
                tSession.delete();
            }
            tDeleted = super.delete();
        }
        return tDeleted;
    }

    /**
     * Returns the day's sessions ordered by position, matched on keyValue. If reading fails
     * partway, the sessions read so far are returned, and the cursor is closed either way.
     */
    public final ArrayList loadSessions() {
        String[] tWhereValue = { "dayid = ?" };
        String[] tArgs = { String.valueOf(keyValue) };

        EventsDatabaseHelper helper = EventsDatabaseHelper.getInstance(context.getApplicationContext());

        ArrayList<Session> tSessions = new ArrayList<>();

        Cursor tCursor = helper.queryRows("session", Session.COLUMNS, tWhereValue, tArgs, "position ASC");
        try {
            while (tCursor.moveToNext()) {
                Session tSession = new Session(tCursor.getInt(tCursor.getColumnIndexOrThrow("sessionid"))
                        , tCursor.getString(tCursor.getColumnIndexOrThrow("title"))
                        , tCursor.getInt(tCursor.getColumnIndexOrThrow("position"))
                        , tCursor.getInt(tCursor.getColumnIndexOrThrow("dayid"))
                        , context);

                tSessions.add(tSession);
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

        return tSessions;
    }

    /**
     * Joins the UK short weekday and the suffixed day of month, so a Tuesday on the 22nd gives
     * "Tue, 22nd".
     */
    public final String getDateLabel() {
        Date tDate = getDate("date");
        String dayNumberSuffix = getDayNumberSuffix(Integer.parseInt(new SimpleDateFormat("d", Locale.UK).format(tDate)));
        String[] tDateParts = {new SimpleDateFormat("E", Locale.UK).format(tDate) + ", "
                                , dayNumberSuffix};

        return TextUtils.join("", tDateParts);
    }

    /**
     * 11 to 13 are checked first because they take "th" even though their last digit is 1, 2 or 3:
     * 11 gives 11th, while 21 gives 21st, 22 gives 22nd and 23 gives 23rd.
     */
    private static String getDayNumberSuffix(int day) {
        if (day >= 11 && day <= 13) {
            return day + "th";
        }

        return switch (day % 10) {
            case 1 -> day + "st";
            case 2 -> day + "nd";
            case 3 -> day + "rd";
            default -> day + "th";
        };
    }

    public final String toString(){
        StringBuilder tBuilder = new StringBuilder();
        tBuilder.append("        ID: ").append(getInteger("dayid"));
        tBuilder.append("\n    Title: ").append(getString("title"));
        tBuilder.append("\n     Date: ").append(getDate("date"));
        tBuilder.append("\n");
        return tBuilder.toString();
    }
}

/*
 * Opens and manages the app's events SQLite database through one process-wide instance. It creates
 * eight tables when the database is first created and migrates older schemas. Records get the
 * instance with getInstance and then call queryRows, deleteRows or openWritable. The read and
 * write SQLiteDatabase handles are cached in static fields and reopened only when missing or
 * closed.
 */
package app.schedule2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class EventsDatabaseHelper extends SQLiteOpenHelper {
    public static EventsDatabaseHelper instance;
    /**
     * This handle is cached across calls and shared by every caller, and queryRows replaces it
     * when it is null or closed.
     */
    public static SQLiteDatabase readableDatabase;
    public static SQLiteDatabase writableDatabase;

    public EventsDatabaseHelper(Context context, String str, SQLiteDatabase.CursorFactory cursorFactory, int i) {
        super(context, str, cursorFactory, i);
    }

    /**
     * synchronized, so two threads calling at once cannot create two helpers; the context from the
     * first call is the one kept.
     */
    public static synchronized EventsDatabaseHelper getInstance(Context context) {
        if (EventsDatabaseHelper.instance == null) {
            // SQLiteOpenHelper is given version 2, so it calls onCreate for a new file and
            // onUpgrade or onDowngrade when the stored version differs.
            EventsDatabaseHelper.instance = new EventsDatabaseHelper(context, "NDTEvents.db", null, 2);
        }
        return EventsDatabaseHelper.instance;
    }

    public static String join(String[] strArr) {
        int i = 0;
        StringBuilder sb = new StringBuilder();
        while (i < strArr.length) {
            sb.append(strArr[i]);
            // No separator follows the last element, so {"a = ?"} stays a = ? and an empty array
            // gives an empty string.
            if (i != strArr.length - 1) {
                sb.append(", ");
            }
            i++;
        }
        return sb.toString();
    }

    public final int deleteRows(String str, String[] strArr, String[] strArr2) {
        String join = EventsDatabaseHelper.join(strArr);
        SQLiteDatabase sQLiteDatabase = openWritable();
        int i = 0;
        sQLiteDatabase.beginTransaction();
        try {
            // delete returns the number of rows removed; an exception leaves i at 0 and the
            // transaction unmarked, so endTransaction rolls it back.
            i = openWritable().delete(str, join, strArr2);
            openWritable().setTransactionSuccessful();
        } catch (Exception unused) {
        } finally {
            openWritable().endTransaction();
        }
        return i;
    }

    public final SQLiteDatabase openWritable() {
        SQLiteDatabase sQLiteDatabase = EventsDatabaseHelper.writableDatabase;
        // getWritableDatabase is called only when there is no cached handle or the cached one has
        // been closed.
        if (sQLiteDatabase == null || !sQLiteDatabase.isOpen()) {
            EventsDatabaseHelper.writableDatabase = getWritableDatabase();
        }
        return EventsDatabaseHelper.writableDatabase;
    }

    public final Cursor queryRows(String str, String[] strArr, String[] strArr2, String[] strArr3, String str2) {
        String join = EventsDatabaseHelper.join(strArr2);
        SQLiteDatabase sQLiteDatabase = EventsDatabaseHelper.readableDatabase;
        if (sQLiteDatabase == null || !sQLiteDatabase.isOpen()) {
            EventsDatabaseHelper.readableDatabase = getReadableDatabase();
        }
        // groupBy and having are null, and str2 is the orderBy clause; the caller owns the
        // returned cursor and closes it.
        return EventsDatabaseHelper.readableDatabase.query(str, strArr, join, strArr3, null, null, str2);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        // Each table has an integer _id primary key plus its own id column, and dates are stored
        // as INTEGER.
        sQLiteDatabase.execSQL("CREATE TABLE news (_id INTEGER PRIMARY KEY, newsid INTEGER, title TEXT, content TEXT, image TEXT, date INTEGER )");
        sQLiteDatabase.execSQL("CREATE TABLE exhibitors (_id INTEGER PRIMARY KEY, exhibitorid INTEGER, name TEXT, address TEXT, image TEXT, location TEXT, website TEXT, details TEXT )");
        sQLiteDatabase.execSQL("CREATE TABLE venue (_id INTEGER PRIMARY KEY, venueid INTEGER, name TEXT, address TEXT, image TEXT, latitude REAL, longitude REAL, phone TEXT, email TEXT, details TEXT )");
        sQLiteDatabase.execSQL("CREATE TABLE day (_id INTEGER PRIMARY KEY, dayid INTEGER, title TEXT, date INTEGER )");
        sQLiteDatabase.execSQL("CREATE TABLE session (_id INTEGER PRIMARY KEY, sessionid INTEGER, dayid INTEGER, title TEXT, position INTEGER )");
        // A new database gets spansessions here, and onUpgrade adds that column only for databases
        // at version 1.
        sQLiteDatabase.execSQL("CREATE TABLE subsession (_id INTEGER PRIMARY KEY, subsessionid INTEGER, sessionid INTEGER, spansessions TEXT, title TEXT, position INTEGER )");
        sQLiteDatabase.execSQL("CREATE TABLE slot (_id INTEGER PRIMARY KEY, slotid INTEGER, sessionid INTEGER, subsessionid INTEGER, title TEXT, startdate INTEGER, enddate INTEGER, time TEXT, duration TEXT, location TEXT, speakers TEXT, details TEXT )");
        sQLiteDatabase.execSQL("CREATE TABLE schedule (_id INTEGER PRIMARY KEY, scheduleid INTEGER, slotid INTEGER )");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onDowngrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        // Downgrades go through the same version checks as upgrades.
        onUpgrade(sQLiteDatabase, i, i2);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        // From version 1, the only change is the spansessions column; versions 2 and 3 need no
        // change, and any other old version throws.
        if (i != 1) {
            if (i != 2 && i != 3) {
                throw new IllegalStateException("onUpgrade() with unknown oldVersion " + i);
            }
        } else {
            sQLiteDatabase.execSQL("ALTER TABLE subsession ADD COLUMN spansessions TEXT;");
        }
    }
}

/*
 * Base class for one keyed row of a table in the events SQLite database, held in memory as a
 * ContentValues map. The constructor puts the key into the map and calls the subclass's init().
 * Typed getters read from the map and throw NoSuchElementException for absent fields, and the put
 * methods change the map. save() and delete() write to the database through the shared
 * EventsDatabaseHelper, so put changes stay in memory until save() runs.
 */
package app.schedule2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.NoSuchElementException;

public abstract class DatabaseRecord {
    public final Context context;
    public final String keyColumn;
    public final int keyValue;
    public boolean saved;
    public final String table;
    public final ContentValues values;

    public DatabaseRecord(String str, String str2, int i, Context context) {
        this.saved = false;
        this.table = str;
        this.keyColumn = str2;
        this.keyValue = i;
        this.context = context;
        this.values = new ContentValues();
        // The key column is stored first, so the map always holds it and an insert writes it.
        this.values.put(str2, Integer.valueOf(i));
        try {
            // init() runs before any subclass constructor body, and a missing field inside it ends
            // it silently, keeping whatever it had read so far.
            init();
        } catch (NoSuchElementException unused) {
        }
    }

    public static long parseDate(String str) {
        // A 19-character string, the length of yyyy-MM-dd HH:mm:ss, uses that pattern. Longer
        // strings use the T separator with a numeric zone offset, and shorter ones get an empty
        // pattern.
        String str2 = str.length() == 19 ? "yyyy-MM-dd HH:mm:ss" : str.length() > 19 ? "yyyy-MM-dd'T'HH:mm:ssZ" : "";
        DateFormat simpleDateFormat = new SimpleDateFormat(str2, Locale.UK);
        try {
            Date parse = simpleDateFormat.parse(str);
            if (parse != null) {
                return parse.getTime();
            }
        } catch (ParseException unused) {
        }
        // Unparseable input yields 0 instead of an exception.
        return 0L;
    }

    public boolean delete() {
        // The key is bound to the ? placeholder as an argument rather than placed in the SQL text.
        String[] strArr = {this.keyColumn + " = ?"};
        String[] strArr2 = {String.valueOf(this.keyValue)};
        EventsDatabaseHelper h = getHelper();
        // Returns true only when at least one row was removed; an exception inside deleteRows
        // yields 0, which gives false.
        return h.deleteRows(this.table, strArr, strArr2) > 0;
    }

    public final EventsDatabaseHelper getHelper() {
        // The helper is given the application context rather than the record's own context.
        return EventsDatabaseHelper.getInstance(this.context.getApplicationContext());
    }

    public final Date getDate(String str) {
        Long l = getLong(str);
        // A stored value of 0 or less gives the current time instead of the epoch, and a missing
        // field throws from getLong.
        return l.longValue() > 0 ? new Date(getLong(str).longValue()) : new Date();
    }

    public final Double getDouble(String str) {
        if (this.values.containsKey(str)) {
            return this.values.getAsDouble(str);
        }
        throw new NoSuchElementException("Field does not exist: ".concat(str));
    }

    public final Integer getInteger(String str) {
        if (this.values.containsKey(str)) {
            return this.values.getAsInteger(str);
        }
        throw new NoSuchElementException("Field does not exist: ".concat(str));
    }

    public final Long getLong(String str) {
        if (this.values.containsKey(str)) {
            return this.values.getAsLong(str);
        }
        throw new NoSuchElementException("Field does not exist: ".concat(str));
    }

    public final String getString(String str) {
        if (this.values.containsKey(str)) {
            return this.values.getAsString(str);
        }
        throw new NoSuchElementException("Field does not exist: ".concat(str));
    }

    public abstract boolean init();

    // Inserts the row when no row with this key exists, updates it when exactly one does.
    public boolean save() {
        boolean z = false;
        String[] strArr = {this.keyColumn + " = ?"};
        String[] strArr2 = {String.valueOf(this.keyValue)};
        // Only the key column is fetched, since the row count alone decides between insert and
        // update; try-with-resources closes the cursor.
        try (Cursor query = getHelper().queryRows(this.table, new String[]{this.keyColumn}, strArr, strArr2, "")) {
            int count = query.getCount();
            if (count == 0) {
                EventsDatabaseHelper h = getHelper();
                h.openWritable().beginTransaction();
                long inserted = 0L;
                try {
                    // insert returns the new row id, or -1 on failure, so only a positive id
                    // counts as success.
                    inserted = h.openWritable().insert(this.table, null, this.values);
                    h.openWritable().setTransactionSuccessful();
                } catch (Exception unused) {
                } finally {
                    // An exception skips setTransactionSuccessful, so endTransaction rolls the
                    // insert back and save returns false.
                    h.openWritable().endTransaction();
                }
                if (inserted > 0L) {
                    z = true;
                }
            } else if (count == 1) {
                EventsDatabaseHelper h = getHelper();
                String join = EventsDatabaseHelper.join(strArr);
                h.openWritable().beginTransaction();
                int updated = 0;
                try {
                    // The one-element condition array is joined back into the same key = ? clause
                    // used by the query.
                    updated = h.openWritable().update(this.table, this.values, join, strArr2);
                    h.openWritable().setTransactionSuccessful();
                } catch (Exception unused) {
                } finally {
                    h.openWritable().endTransaction();
                }
                if (updated > 0) {
                    z = true;
                }
            }
        } catch (IllegalStateException unused) {
        }
        // An IllegalStateException raised anywhere in the block also ends with false.
        return z;
    }

    public final void putDouble(String str, double d) {
        // Each put overwrites any earlier value for that column, including the key column.
        this.values.put(str, Double.valueOf(d));
    }

    public final void putInt(String str, int i) {
        this.values.put(str, Integer.valueOf(i));
    }

    public final void putString(String str, String str2) {
        this.values.put(str, str2);
    }
}

/*
 * Loads one row of the exhibitors table into the key-value storage inherited from DatabaseRecord,
 * keyed by column name, and can remove that row together with its stored image file. A caller
 * creates an Exhibitor with an id and must call init before reading any field. delete only acts
 * when init found the row, because both methods depend on the saved flag that init sets.
 */
package app.exhibitor;

import android.content.Context;
import android.database.Cursor;

import app.schedule2.DatabaseRecord;

import support.SupportUtils;

import java.io.File;
import java.util.NoSuchElementException;

public final class Exhibitor extends DatabaseRecord {

    /**
     * Column names queried by init and by ExhibitorAdapter's list query. The same names are used
     * as keys for the values stored on the record.
     */
    public static final String[] columns = new String[]{
            "exhibitorid", "name", "image", "address", "location", "website", "details"};
    public final Context context;

    public Exhibitor(Context context, int id) {
        super("exhibitors", "exhibitorid", id, context);

         this.context = context;
    }

    @Override
    public final boolean init() {
        String selection = "exhibitorid = ?";
        String[] selectionArgs = new String[]{String.valueOf(getInteger("exhibitorid"))};
        // Cleared first, so a missing row, duplicate rows or a thrown IllegalStateException all
        // make init return false.
        saved = false;
        try (Cursor c = getHelper().queryRows("exhibitors", columns, new String[]{selection}, selectionArgs, "")) {
            if (c.getCount() == 1) {
                c.moveToFirst();
                putInt("exhibitorid", c.getInt(c.getColumnIndexOrThrow("exhibitorid")));
                putString("name", c.getString(c.getColumnIndexOrThrow("name")));
                putString("image", c.getString(c.getColumnIndexOrThrow("image")));
                putString("address", c.getString(c.getColumnIndexOrThrow("address")));
                putString("location", c.getString(c.getColumnIndexOrThrow("location")));
                putString("website", c.getString(c.getColumnIndexOrThrow("website")));
                putString("details", c.getString(c.getColumnIndexOrThrow("details")));
                saved = true;
            }
        } catch (IllegalStateException e) {
            e.toString();
        }
        return saved;
    }

    @Override
    public final String toString() {
        return "       ID: " + getInteger("exhibitorid") +
                "\n    Name: " + getString("name") +
                "\n   Image: " + getString("image") +
                "\n Address: " + getString("address") +
                "\nLocation: " + getString("location") +
                "\n Website: " + getString("website") +
                "\n Details: " + getString("details") +
                "\n";
    }

    @Override
    public final boolean delete() {
        boolean deleted = false;
        // Only a record that init loaded is deleted. Otherwise nothing is touched and false is
        // returned.
        if (saved) {
            try {
                // Remove the stored image file before deleting the record
                if (!getString("image").isEmpty()) {
                    File file = new File(SupportUtils.getFilePath(context, "exhibitors", getString("image")));
                    if (file.exists()) {
                        if (!SupportUtils.deleteFile(context, "exhibitors", getString("image"))) {
                            String image = getString("image");

                        }
                    }
                }
            } catch (NoSuchElementException e) {

            }
            // The record row is deleted even when the image file could not be removed or the image
            // lookup threw NoSuchElementException.
            deleted = super.delete();
        }
        return deleted;
    }


}

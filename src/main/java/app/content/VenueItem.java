/*
 * Holds one venue row, loaded by id from the venue table into the key-value store of
 * DatabaseRecord. init() fills the values: it queries by venueid, copies every column when exactly
 * one row matches, and records the outcome in saved. delete() checks that flag, removes the venue
 * image file when there is one, then runs the base deletion.
 */
package app.content;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;

import app.schedule2.DatabaseRecord;

import support.SupportUtils;

import java.io.File;
import java.util.NoSuchElementException;

public final class VenueItem extends DatabaseRecord {

    /**
     * The column order used by both the venue list query and init; a column added here is loaded
     * only if init also gets a matching put.
     */
    public static final String[] COLUMNS = {
        "venueid",
        "name",
        "image",
        "address",
        "phone",
        "email",
        "details",
        "latitude",
        "longitude"
    };

    // Context
    public final Context context;

    // Constructor
    public VenueItem(Context context, int found) {
        // Only the id is passed on here; init reads it back with getInteger("venueid") to build
        // its query.
        super("venue", "venueid", found, context);
        this.context = context;
    }

    @Override
    public final boolean init() {
        String[] clause = {"venueid = ?"};
        String[] args = {String.valueOf(getInteger("venueid"))};
        // Reset first, so a reload that finds no row, or throws, reports false rather than an
        // earlier success.
        saved = false;

        try (Cursor item = getHelper().queryRows("venue", COLUMNS, clause, args, "")) {
            // Zero or several matching rows both leave the record unsaved; only a single match is
            // copied.
            if (item.getCount() == 1) {
                item.moveToFirst();
                this.putInt("venueid",   item.getInt(item.getColumnIndexOrThrow("venueid")));
                this.putString("name",   item.getString(item.getColumnIndexOrThrow("name")));
                this.putString("image",  item.getString(item.getColumnIndexOrThrow("image")));
                this.putString("address",item.getString(item.getColumnIndexOrThrow("address")));
                this.putString("phone",  item.getString(item.getColumnIndexOrThrow("phone")));
                this.putString("email",  item.getString(item.getColumnIndexOrThrow("email")));
                this.putString("details",item.getString(item.getColumnIndexOrThrow("details")));
                Double latitude = item.getDouble(item.getColumnIndexOrThrow("latitude"));
                this.putDouble("latitude", latitude);
                Double longitude = item.getDouble(item.getColumnIndexOrThrow("longitude"));
                this.putDouble("longitude", longitude);
                saved = true;
            }
        } catch (IllegalStateException i) {
            // The venue could not be read; it stays unsaved
        }
        return saved;
    }

    @Override
    public final boolean delete() {
        // An unsaved record returns false without touching the file or the table.
        if (saved) {
            try {
                if(!this.getString("image").isEmpty()) {
                    File file= new File(SupportUtils.getFilePath(context, "venue", this.getString("image")));
                    if(file.exists()){
                        if (!SupportUtils.deleteFile(context, "venue", this.getString("image"))) {
                            // A failed image deletion does not stop the record deletion
                        }
                    }
                }
            } catch (NoSuchElementException n) {
                // No image value is stored for this venue
            }
            // The row is deleted whether or not the image file was removed.
            return super.delete();
        } else {
            return false;
        }
    }

    @NonNull
    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder();
        String newLine = "\n";
        result.append("        ID: ").append(this.getInteger("venueid")).append(newLine);
        result.append("     Name: ").append(this.getString("name")).append(newLine);
        result.append("    Image: ").append(this.getString("image")).append(newLine);
        result.append("  Address: ").append(this.getString("address")).append(newLine);
        result.append("    Phone: ").append(this.getString("phone")).append(newLine);
        result.append("    Email: ").append(this.getString("email")).append(newLine);
        result.append("  Details: ").append(this.getString("details")).append(newLine);
        result.append(" Latitude: ").append(this.getString("latitude")).append(newLine);
        result.append("Longitude: ").append(this.getString("longitude")).append(newLine);
        return result.toString();
    }
}

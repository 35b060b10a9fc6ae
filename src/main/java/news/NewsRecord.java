package news;

import android.content.Context;
import android.database.Cursor;

import app.schedule2.DatabaseRecord;

import support.SupportUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.NoSuchElementException;

/**
 * A news story from the "news" table, keyed by "newsid". The record counts as loaded only while
 * saved is true.
 */
public final class NewsRecord extends DatabaseRecord {

    /**
     * Columns read by init and by the news list query.
     */
    public static final String[] COLUMNS = {
        "newsid",
        "title",
        "content",
        "image",
        "date"
    };

    public NewsRecord(Context context, int found) {
        super("news", "newsid", found, context);
    }

    @Override
    public final boolean init() {
        String[] clause = {"newsid = ?"};
        String[] args = {String.valueOf(getInteger("newsid"))};
        saved = false;

        try (Cursor item = getHelper().queryRows("news", COLUMNS, clause, args, "")) {
            // Zero matching rows and more than one matching row are both treated as not found.
            if (item.getCount() == 1) {
                item.moveToFirst();
                this.putInt("newsid",     item.getInt(item.getColumnIndexOrThrow("newsid")));
                this.putString("title",   item.getString(item.getColumnIndexOrThrow("title")));
                this.putString("content", item.getString(item.getColumnIndexOrThrow("content")));
                this.putString("image",   item.getString(item.getColumnIndexOrThrow("image")));
                // The date is stored in milliseconds; getDate reads it back for the label.
                this.putDouble("date",    item.getLong(item.getColumnIndexOrThrow("date")));
                saved = true;
            }
        } catch (IllegalStateException i) {
            // The story could not be read; it stays unsaved
        }
        return saved;
    }

    /**
     * The story's date as shown after the date label, e.g. "22 August 2024".
     */
    public final String getDateLabel() {
        return new SimpleDateFormat("d MMMM yyyy", Locale.UK).format(getDate("date"));
    }

    @Override
    public final boolean delete() {
        // As for venues and exhibitors: the image file goes before the row.
        if (saved) {
            try {
                if (!this.getString("image").isEmpty()) {
                    File file = new File(SupportUtils.getFilePath(context, "news", this.getString("image")));
                    if (file.exists()) {
                        SupportUtils.deleteFile(context, "news", this.getString("image"));
                    }
                }
            } catch (NoSuchElementException n) {
                // No image value is stored for this story
            }
            return super.delete();
        }
        return false;
    }
}

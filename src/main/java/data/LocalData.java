package data;

import android.content.Context;
import android.database.Cursor;

import java.io.File;

import app.schedule2.EventsDatabaseHelper;
import support.SupportUtils;

/**
 * Removes what the app keeps on the device: the event data, the user's schedule, downloaded files,
 * images and temporary files.
 */
public class LocalData {
    public static final String[] EVENT_TABLES = { "news", "exhibitors", "venue", "day", "session", "subsession", "slot" };
    public static final String[] IMAGE_FOLDERS = { "news", "exhibitors", "venue", "logo" };
    public final Context context;
    public final EventsDatabaseHelper database;

    public LocalData(Context context) {
        this.context = context.getApplicationContext();
        this.database = EventsDatabaseHelper.getInstance(this.context);
    }

    /**
     * True when the user's schedule holds at least one entry.
     */
    public boolean hasUserData() {
        try (Cursor cursor = this.database.queryRows("schedule", new String[]{"scheduleid"}, new String[0], null, null)) {
            return cursor.getCount() > 0;
        }
    }

    public void clearRecords() {
        for (String table : EVENT_TABLES) {
            this.database.deleteRows(table, new String[0], null);
        }
    }

    public void clearUserData() {
        this.database.deleteRows("schedule", new String[0], null);
    }

    /**
     * Downloaded data files kept in the app's files folder.
     */
    public void clearFiles() {
        deleteFiles(this.context.getFilesDir());
    }

    public void clearImages() {
        for (String folder : IMAGE_FOLDERS) {
            deleteFiles(SupportUtils.getExternalDir(this.context, folder));
            deleteFiles(SupportUtils.getInternalDir(this.context, folder));
        }
    }

    public void clearTemporary() {
        deleteFiles(this.context.getCacheDir());
    }

    private static void deleteFiles(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}

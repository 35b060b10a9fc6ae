package org.ixdevan.ndtevents.network;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.ixdevan.ndtevents.R;
import org.json.JSONException;
import org.json.JSONObject;

import app.schedule2.DatabaseRecord;
import app.schedule2.EventsDatabaseHelper;
import support.SupportUtils;

/**
 * Runs after DownloadWorker, whose output is merged into this worker's input. When the download
 * succeeded (resultStatus 3) it reads the whole downloaded file first, so that data it cannot read
 * leaves the stored data as it was, then replaces the rows in one transaction and deletes the file:
 * resultStatus 4 with resultDownloadTimestamp and resultPrefKey. Otherwise resultStatus 5 with
 * resultTitle and resultMessage.
 */
public abstract class ParserWorker extends Worker {
    public ParserWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * The preference under which HomeActivity keeps the time of the last update.
     */
    abstract String prefKey();

    /**
     * Reads the downloaded text; throws JSONException on data it cannot use, before any change.
     */
    abstract Object read(String text) throws JSONException;

    /**
     * Replaces the stored rows with what read() returned; runs inside a transaction.
     */
    abstract void store(Context context, Object data) throws JSONException;

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        Data input = getInputData();
        boolean headless = input.getBoolean("runHeadless", false);
        String fileName = input.getString("resultResponseFile");
        if (input.getInt("resultStatus", 0) != 3 || fileName == null) {
            String title = input.getString("resultTitle");
            String message = input.getString("resultMessage");
            return Result.success(ServerConnection.failure(
                    title != null ? title : context.getString(R.string.download_error_title),
                    message != null ? message : context.getString(R.string.download_error_message), headless));
        }
        File file = new File(context.getCacheDir(), fileName);
        try {
            Object data = read(ServerConnection.readText(file));
            SQLiteDatabase database = EventsDatabaseHelper.getInstance(context).openWritable();
            database.beginTransaction();
            try {
                store(context, data);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            return Result.success(ServerConnection.failure(context.getString(R.string.parse_error_title),
                    context.getString(R.string.parse_error_message), headless));
        } finally {
            file.delete();
        }
        return Result.success(new Data.Builder()
                .putInt("resultStatus", 4)
                .putString("resultDownloadTimestamp", ServerConnection.timestamp())
                .putString("resultPrefKey", prefKey())
                .putBoolean("resultHeadless", headless)
                .build());
    }

    /**
     * A text field, "" when absent or null.
     */
    static String text(JSONObject item, String key) {
        return item.isNull(key) ? "" : item.optString(key, "");
    }

    /**
     * A date field "yyyy-MM-dd HH:mm:ss" (device time) or "yyyy-MM-dd'T'HH:mm:ssZ" in
     * milliseconds; 0 when absent.
     */
    static long date(JSONObject item, String key) {
        String value = text(item, key);
        return value.isEmpty() ? 0L : DatabaseRecord.parseDate(value);
    }

    /**
     * The keys (idColumn) of every row of the table.
     */
    static List<Integer> keys(Context context, String table, String idColumn) {
        List<Integer> keys = new ArrayList<>();
        try (Cursor cursor = EventsDatabaseHelper.getInstance(context).queryRows(table, new String[]{idColumn},
                new String[0], new String[0], "")) {
            while (cursor.moveToNext()) {
                keys.add(cursor.getInt(0));
            }
        }
        return keys;
    }

    /**
     * Keeps an item's picture (base64 in image_data, named by image) in the folder.
     */
    static void saveImage(Context context, String folder, JSONObject item) {
        String image = text(item, "image");
        String imageData = text(item, "image_data");
        if (!image.isEmpty() && !imageData.isEmpty()) {
            SupportUtils.writeBase64ToFile(folder, imageData, image, context);
        }
    }
}

/*
 * WorkManager worker that streams one data set into a temporary file in the cache directory and
 * reports progress along the way. path() maps dataType to the server path. doWork opens the
 * connection, requires status 200, copies the body in 8 KB chunks while checking for cancellation,
 * and passes only the file name to the next worker. Every outcome except cancellation returns
 * Result.success with a resultStatus, so the chain always reaches the parser.
 */
package org.ixdevan.ndtevents.network;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.ixdevan.ndtevents.R;

/**
 * Downloads one data set (dataType 11 news, 12 programme, 13 exhibitors, 14 the user's schedule,
 * 15 venues) into a file in the cache folder, reporting progress as resultStatus 2 with
 * resultProgress 0-100. Done: resultStatus 3 with resultResponseFile for the parser that follows.
 * A failure ends with resultStatus 1 and the message, which the parser then reports (status 5), so
 * that the chain reports one end only.
 */
public class DownloadWorker extends Worker {
    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Unknown codes, including 11, fall through to "news". For example, 14 gives "schedule" and 99
     * gives "news".
     */
    static String path(int dataType) {
        switch (dataType) {
            case 12:
                return "programme";
            case 13:
                return "exhibitors";
            case 14:
                return "schedule";
            case 15:
                return "venues";
            default:
                return "news";
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        Data input = getInputData();
        boolean headless = input.getBoolean("runHeadless", false);
        String prefix = input.getString("filePrefix");
        // File.createTempFile throws IllegalArgumentException for a prefix shorter than three
        // characters, so a short or missing prefix is replaced.
        if (prefix == null || prefix.length() < 3) {
            prefix = "download";
        }
        // Declared outside the try so the IOException handler can report the code. It stays 0 when
        // the failure came before any response.
        int statusCode = 0;
        try {
            HttpURLConnection connection = ServerConnection.open(context, path(input.getInt("dataType", 11)), "GET");
            statusCode = connection.getResponseCode();
            if (statusCode != 200) {
                connection.disconnect();
                return Result.success(failed(statusCode, context.getString(R.string.download_error_title),
                        context.getString(R.string.download_refused_message, statusCode), headless));
            }
            // This is -1 when the server sends no Content-Length, and progress then stays at 0
            // throughout.
            long length = connection.getContentLengthLong();
            // createTempFile adds a unique part to the name, so downloads sharing a prefix do not
            // collide. The parser rebuilds the full path from the cache directory and the name.
            File file = File.createTempFile(prefix, ".json", context.getCacheDir());
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                // Starting at -5 makes the first chunk report, since any progress of 0 or more
                // passes. After that an update goes out only once progress has gained at least
                // five points. For example, with a length of 1,000,000 the first chunk reports 0,
                // and the next report comes at 57,344 bytes, which is 5.
                int reported = -5;
                int read;
                while ((read = in.read(buffer)) > 0) {
                    // On cancellation the partial file is closed and deleted, and the work ends
                    // with Result.failure and no status data.
                    if (isStopped()) {
                        out.close();
                        file.delete();
                        return Result.failure();
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    // done is a long, so multiplying it by 100 cannot overflow an int for large
                    // files.
                    int progress = length > 0 ? (int) (done * 100 / length) : 0;
                    if (progress >= reported + 5) {
                        reported = progress;
                        setProgressAsync(new Data.Builder()
                                .putInt("resultStatus", 2)
                                .putInt("resultProgress", progress)
                                .putBoolean("resultHeadless", headless)
                                .build());
                    }
                }
            }
            return Result.success(new Data.Builder()
                    .putInt("resultStatus", 3)
                    .putInt("resultStatusCode", statusCode)
                    .putString("resultResponseFile", file.getName())
                    .putBoolean("resultHeadless", headless)
                    .build());
        } catch (IOException e) {
            return Result.success(failed(statusCode, context.getString(R.string.download_error_title),
                    context.getString(R.string.download_error_message), headless));
        }
    }

    /**
     * Builds the status-1 output. ParserWorker reads this as a failed download and reports it as
     * status 5 with the same title and message.
     */
    private static Data failed(int statusCode, String title, String message, boolean headless) {
        return new Data.Builder()
                .putInt("resultStatus", 1)
                .putInt("resultStatusCode", statusCode)
                .putString("resultTitle", title)
                .putString("resultMessage", message)
                .putBoolean("resultHeadless", headless)
                .build();
    }
}

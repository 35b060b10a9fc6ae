/*
 * WorkManager worker that sends one HTTP DELETE through ServerConnection and turns the outcome
 * into output Data. The path is "account" for dataType 31 and "schedule/" plus data for any other
 * type. dataType defaults to 30 and data to 0. An IOException also returns Result.success, so a
 * failure travels in the output data rather than as a failed work state.
 */
package org.ixdevan.ndtevents.network;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.ixdevan.ndtevents.R;

/**
 * Deletes on the server with the user's credentials: dataType 30 the schedule entry given in
 * "data", 31 the account's data. Any reply: resultStatus 1 with resultStatusCode and the reply in
 * resultResponseFile; no reply: resultStatus 5.
 */
public class DeleteWorker extends Worker {
    public DeleteWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        Data input = getInputData();
        boolean headless = input.getBoolean("runHeadless", false);
        // Example: dataType 30 with data 17 gives "schedule/17". A missing data value gives
        // "schedule/0".
        String path = input.getInt("dataType", 30) == 31 ? "account" : "schedule/" + input.getInt("data", 0);
        String prefix = input.getString("filePrefix");
        try {
            HttpURLConnection connection = ServerConnection.open(context, path, "DELETE");
            int statusCode = connection.getResponseCode();
            // The reply body is saved to the cache whatever the status code, under filePrefix or
            // else "delete". The result of that save is passed to answered() along with the status
            // code.
            return Result.success(ServerConnection.answered(statusCode,
                    ServerConnection.saveToCache(context, ServerConnection.body(connection), prefix != null ? prefix : "delete"),
                    headless));
        } catch (IOException e) {
            return Result.success(ServerConnection.failure(context.getString(R.string.delete_error_title),
                    context.getString(R.string.download_error_message), headless));
        }
    }
}

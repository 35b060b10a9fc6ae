/*
 * Posts a form built from the worker's input Data to the server and records the outcome as output
 * Data. The path comes from dataType, and ServerConnection opens the request with the stored
 * credentials. Any HTTP reply, including 4xx and 5xx, has its body copied to a cache file. An
 * IOException instead yields a failure with message strings.
 */
package org.ixdevan.ndtevents.network;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.ixdevan.ndtevents.R;

/**
 * Sends a form to the server (dataType 21 log in, 22 guest, 23 feedback, 24 reserve a slot): every
 * input value but dataType, filePrefix, runHeadless and the result keys, as
 * application/x-www-form-urlencoded. Any reply: resultStatus 1 with resultStatusCode and the reply
 * in resultResponseFile; no reply: resultStatus 5.
 */
public class UploadWorker extends Worker {
    public UploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Any dataType other than 21, 22 or 23 posts to "schedule", including 24 and unknown values.
     */
    static String path(int dataType) {
        switch (dataType) {
            case 21:
                return "login";
            case 22:
                return "guest";
            case 23:
                return "feedback";
            default:
                return "schedule";
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        Data input = getInputData();
        boolean headless = input.getBoolean("runHeadless", false);
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> entry : input.getKeyValueMap().entrySet()) {
            String key = entry.getKey();
            // These keys steer the worker and are not form fields. This includes any key beginning
            // with "result".
            if (key.equals("dataType") || key.equals("filePrefix") || key.equals("runHeadless") || key.startsWith("result")) {
                continue;
            }
            // Pairs are joined with '&'. For example, username "a b" and password "x&y" encode as
            // "username=a+b&password=x%26y", in the map's iteration order.
            if (form.length() > 0) {
                form.append('&');
            }
            try {
                form.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                // UTF-8 is supported on every Java platform, so this branch is not expected to
                // run.
                throw new IllegalStateException(e);
            }
        }
        String prefix = input.getString("filePrefix");
        try {
            // A missing dataType reads as 24, which gives the "schedule" path.
            HttpURLConnection connection = ServerConnection.open(context, path(input.getInt("dataType", 24)), "POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Reading the code sends the request and waits for the reply. Whatever the code is, it
            // is reported as answered, and body() reads the error stream for codes of 400 and
            // above.
            int statusCode = connection.getResponseCode();
            return Result.success(ServerConnection.answered(statusCode,
                    ServerConnection.saveToCache(context, ServerConnection.body(connection), prefix != null ? prefix : "upload"),
                    headless));
        } catch (IOException e) {
            // Timeouts and lost connections end here. The worker still returns success, so the
            // outcome is carried only in resultStatus 5 and its messages.
            return Result.success(ServerConnection.failure(context.getString(R.string.upload_error_title),
                    context.getString(R.string.download_error_message), headless));
        }
    }
}

/*
 * Downloads the logo with a GET and buffers the whole body in memory before handing it to
 * SupportUtils.writeStreamToFile. A status other than 200, or any IOException, ends in
 * Result.failure. The data workers instead report their errors through successful output data.
 */
package org.ixdevan.ndtevents.network;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import support.SupportUtils;

/**
 * Fetches the event logo into logo/current_logo.png, where the home screen reads it. The file is
 * written only once the whole image has arrived; otherwise the old logo stays.
 */
public class DownloadLogoWorker extends Worker {
    public DownloadLogoWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        try {
            HttpURLConnection connection = ServerConnection.open(context, "logo", "GET");
            // No body will be read, so the connection is released before returning.
            if (connection.getResponseCode() != 200) {
                connection.disconnect();
                return Result.failure();
            }
            // Because the body is held in memory first, a connection that drops midway throws
            // before the file is touched.
            ByteArrayOutputStream image = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                // The loop ends when read returns -1 at the end of the stream.
                while ((read = in.read(buffer)) > 0) {
                    image.write(buffer, 0, read);
                }
            }
            SupportUtils.writeStreamToFile("logo", new ByteArrayInputStream(image.toByteArray()), "current_logo.png", context);
            return Result.success();
        } catch (IOException e) {
            return Result.failure();
        }
    }
}

package org.ixdevan.ndtevents.network;

import android.content.Context;
import android.util.Base64;

import androidx.work.Data;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.ixdevan.ndtevents.R;

import prefs.AppPrefs;

/**
 * The event server as the workers reach it. Its address is the string resource server_url, or the
 * preference "serverUrl" when set; the user's credentials are the preferences "username" and
 * "password", sent as HTTP Basic authorisation.
 */
public final class ServerConnection {
    public static final String PREF_SERVER_URL = "serverUrl";

    private ServerConnection() {
    }

    public static String baseUrl(Context context) {
        String url = new AppPrefs(context).getString(PREF_SERVER_URL);
        if (url.isEmpty()) {
            url = context.getString(R.string.server_url);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * A request to the server at the given path, with the stored credentials when there are any.
     */
    static HttpURLConnection open(Context context, String path, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl(context) + path).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        AppPrefs prefs = new AppPrefs(context);
        String username = prefs.getString("username");
        if (!username.isEmpty()) {
            String credentials = username + ":" + prefs.getString("password");
            connection.setRequestProperty("Authorization", "Basic "
                    + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        }
        return connection;
    }

    /**
     * The body of the reply, error replies included; empty when there is none (204).
     */
    static InputStream body(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        return in != null ? in : new java.io.ByteArrayInputStream(new byte[0]);
    }

    /**
     * Copies the stream into a new file in the cache folder and closes it; returns the file.
     */
    static File saveToCache(Context context, InputStream in, String prefix) throws IOException {
        File file = File.createTempFile(prefix, ".json", context.getCacheDir());
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        return file;
    }

    static String readText(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        return out.toString("UTF-8");
    }

    static String timestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK).format(new Date());
    }

    /**
     * The output of a failed step: status 5 with the message to show.
     */
    static Data failure(String title, String message, boolean headless) {
        return new Data.Builder()
                .putInt("resultStatus", 5)
                .putString("resultTitle", title)
                .putString("resultMessage", message)
                .putBoolean("resultHeadless", headless)
                .build();
    }

    /**
     * The output of an answered upload or delete: status 1, the HTTP code and the reply's file
     * name in the cache folder.
     */
    static Data answered(int statusCode, File reply, boolean headless) {
        return new Data.Builder()
                .putInt("resultStatus", 1)
                .putInt("resultStatusCode", statusCode)
                .putString("resultResponseFile", reply.getName())
                .putBoolean("resultHeadless", headless)
                .build();
    }
}

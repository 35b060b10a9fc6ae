/*
 * Keeps, per user agent, a set of UTC dates in a private preferences file: storing adds the given
 * time's day only once, reading lists each set-valued entry, and clearing empties the file.
 */
package app.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Stand-in for firebase-common's package-private HeartBeatInfoStorage: for each user agent, the
 * set of UTC dates (yyyy-MM-dd) a heartbeat was stored on, in the preferences file
 * "FirebaseHeartBeat" + persistence key.
 */
public final class HeartBeatStore {
    private final SharedPreferences preferences;

    public HeartBeatStore(Context context, String persistenceKey) {
        this.preferences = context.getSharedPreferences("FirebaseHeartBeat" + persistenceKey, Context.MODE_PRIVATE);
    }

    public synchronized void storeHeartBeat(String userAgent, long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Set<String> dates = new HashSet<>(preferences.getStringSet(userAgent, new HashSet<String>()));
        dates.add(format.format(new Date(millis)));
        preferences.edit().putStringSet(userAgent, dates).apply();
    }

    public synchronized ArrayList getStoredHeartBeats() {
        ArrayList<HeartBeatRecord> records = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getValue() instanceof Set) {
                records.add(new HeartBeatRecord(entry.getKey(), new ArrayList<>((Set<String>) entry.getValue())));
            }
        }
        return records;
    }

    public synchronized void clearStoredHeartBeats() {
        preferences.edit().clear().apply();
    }
}

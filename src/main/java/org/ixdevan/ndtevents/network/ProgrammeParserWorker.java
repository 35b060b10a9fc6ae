/*
 * Replaces the stored programme from the server's JSON reply. read parses the text and checks that
 * each of the four arrays exists and that every entry has a numeric id. store expects the
 * JSONObject that read returns. It runs deleteRows on each table, then saves days, sessions,
 * subsessions and slots in that order. Apart from the ids, missing fields fall back to the text,
 * date and optInt defaults.
 */
package org.ixdevan.ndtevents.network;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.schedule2.EventsDatabaseHelper;
import schedule.Day;
import schedule.Session;
import schedule.Slot;
import schedule.Subsession;

/**
 * Replaces the programme: {"days": [{"dayid", "title", "date"}], "sessions": [{"sessionid",
 * "dayid", "title", "position"}], "subsessions": [{"subsessionid", "sessionid", "spansessions"
 * (other session ids, "4,7"), "title", "position"}], "slots": [{"slotid", "sessionid",
 * "subsessionid", "title", "startdate", "enddate", "time", "duration", "location", "speakers",
 * "details"}]}. The user's schedule stays.
 */
public class ProgrammeParserWorker extends ParserWorker {
    /**
     * Each row gives the JSON array key, the database table and the id key. read uses columns 0
     * and 2; store uses column 1.
     */
    static final String[][] TABLES = {
            {"days", "day", "dayid"},
            {"sessions", "session", "sessionid"},
            {"subsessions", "subsession", "subsessionid"},
            {"slots", "slot", "slotid"}};

    public ProgrammeParserWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    String prefKey() {
        return "programmeLastUpdated";
    }

    @Override
    Object read(String text) throws JSONException {
        JSONObject programme = new JSONObject(text);
        for (String[] table : TABLES) {
            // getJSONArray throws JSONException when an array is absent, so a reply without
            // "subsessions" is rejected as a whole.
            JSONArray items = programme.getJSONArray(table[0]);
            for (int i = 0; i < items.length(); i++) {
                // The result is thrown away. The call is there only so that an entry whose id is
                // missing or not a number, such as a slot without "slotid", throws JSONException.
                items.getJSONObject(i).getInt(table[2]);
            }
        }
        return programme;
    }

    @Override
    void store(Context context, Object data) throws JSONException {
        EventsDatabaseHelper database = EventsDatabaseHelper.getInstance(context);
        // deleteRows is called with empty column and value arrays for every table in TABLES,
        // before any new row is saved.
        for (String[] table : TABLES) {
            database.deleteRows(table[1], new String[0], new String[0]);
        }
        JSONObject programme = (JSONObject) data;
        JSONArray days = programme.getJSONArray("days");
        for (int i = 0; i < days.length(); i++) {
            JSONObject day = days.getJSONObject(i);
            new Day(day.getInt("dayid"), text(day, "title"), date(day, "date"), context).save();
        }
        JSONArray sessions = programme.getJSONArray("sessions");
        for (int i = 0; i < sessions.length(); i++) {
            JSONObject session = sessions.getJSONObject(i);
            // optInt gives 0 when "position" or "dayid" is absent or not numeric, so only
            // "sessionid" can make this entry fail.
            new Session(session.getInt("sessionid"), text(session, "title"), session.optInt("position"),
                    session.optInt("dayid"), context).save();
        }
        JSONArray subsessions = programme.getJSONArray("subsessions");
        for (int i = 0; i < subsessions.length(); i++) {
            JSONObject subsession = subsessions.getJSONObject(i);
            // "spansessions" is kept as the raw text, for example "4,7", not split into ids.
            new Subsession(subsession.getInt("subsessionid"), text(subsession, "title"), subsession.optInt("position"),
                    subsession.optInt("sessionid"), text(subsession, "spansessions"), context).save();
        }
        JSONArray slots = programme.getJSONArray("slots");
        for (int i = 0; i < slots.length(); i++) {
            JSONObject item = slots.getJSONObject(i);
            // A slot is built from its id and filled one field at a time. The two dates go through
            // date() and are stored as doubles.
            Slot slot = new Slot(context, item.getInt("slotid"));
            slot.putInt("sessionid", item.optInt("sessionid"));
            slot.putInt("subsessionid", item.optInt("subsessionid"));
            slot.putString("title", text(item, "title"));
            slot.putDouble("startdate", date(item, "startdate"));
            slot.putDouble("enddate", date(item, "enddate"));
            slot.putString("time", text(item, "time"));
            slot.putString("duration", text(item, "duration"));
            slot.putString("location", text(item, "location"));
            slot.putString("speakers", text(item, "speakers"));
            slot.putString("details", text(item, "details"));
            slot.save();
        }
    }
}

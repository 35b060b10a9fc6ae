/*
 * Replaces the user's schedule from the server's JSON array. read checks that each entry has
 * numeric "scheduleid" and "slotid". store removes every stored entry one by one, then saves one
 * ScheduleEntry per item in the array.
 */
package org.ixdevan.ndtevents.network;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.schedule.ScheduleEntry;

/**
 * Replaces the user's schedule: [{"scheduleid", "slotid"}]. Deleting an entry cancels its reminder;
 * saving one sets it, for slots of the stored programme only.
 */
public class ScheduleParserWorker extends ParserWorker {
    public ScheduleParserWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    String prefKey() {
        return "scheduleLastUpdated";
    }

    @Override
    Object read(String text) throws JSONException {
        JSONArray items = new JSONArray(text);
        for (int i = 0; i < items.length(); i++) {
            // Both ids are read only for the JSONException they throw when missing or not numeric.
            items.getJSONObject(i).getInt("scheduleid");
            items.getJSONObject(i).getInt("slotid");
        }
        return items;
    }

    @Override
    void store(Context context, Object data) throws JSONException {
        // keys lists the scheduleid values in the "schedule" table. Each entry goes through
        // ScheduleEntry.delete rather than a bulk delete, so each one's own delete logic runs.
        for (int scheduleId : keys(context, "schedule", "scheduleid")) {
            new ScheduleEntry(context, scheduleId).delete();
        }
        JSONArray items = (JSONArray) data;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            new ScheduleEntry(item.getInt("scheduleid"), item.getInt("slotid"), context).save();
        }
    }
}

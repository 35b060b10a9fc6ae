/*
 * Parser for the exhibitors download, fitted into ParserWorker's read-then-store steps. read
 * parses the array and checks every exhibitorid, so a missing or non-integer id throws before
 * anything is stored. store deletes every existing exhibitor, then saves each item's fields and
 * writes its picture to the "exhibitors" folder. The time of the last update is kept under
 * exhibitorsLastUpdated.
 */
package org.ixdevan.ndtevents.network;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.exhibitor.Exhibitor;

/**
 * Replaces the exhibitors: [{"exhibitorid", "name", "address", "location", "website", "details"
 * (HTML), "image", "image_data"}], the pictures in the folder "exhibitors".
 */
public class ExhibitorsParserWorker extends ParserWorker {
    public ExhibitorsParserWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    String prefKey() {
        return "exhibitorsLastUpdated";
    }

    @Override
    Object read(String text) throws JSONException {
        JSONArray items = new JSONArray(text);
        for (int i = 0; i < items.length(); i++) {
            // The value is discarded. getInt throws JSONException when the key is missing or not a
            // number, which makes this loop a check only.
            items.getJSONObject(i).getInt("exhibitorid");
        }
        return items;
    }

    @Override
    void store(Context context, Object data) throws JSONException {
        // Exhibitor.delete() removes the picture too.
        for (int exhibitorId : keys(context, "exhibitors", "exhibitorid")) {
            new Exhibitor(context, exhibitorId).delete();
        }
        JSONArray items = (JSONArray) data;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            Exhibitor exhibitor = new Exhibitor(context, item.getInt("exhibitorid"));
            // text() turns a missing or null field into an empty string, so every column gets a
            // value.
            exhibitor.putString("name", text(item, "name"));
            exhibitor.putString("address", text(item, "address"));
            exhibitor.putString("image", text(item, "image"));
            exhibitor.putString("location", text(item, "location"));
            exhibitor.putString("website", text(item, "website"));
            exhibitor.putString("details", text(item, "details"));
            exhibitor.save();
            // saveImage writes nothing unless both image and image_data are non-empty.
            saveImage(context, "exhibitors", item);
        }
    }
}

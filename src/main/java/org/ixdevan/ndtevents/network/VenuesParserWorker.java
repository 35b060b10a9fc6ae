/*
 * Replaces the stored venues from the server's JSON array. read checks each entry for a numeric
 * "venueid". store deletes every stored venue, then saves each item field by field and writes its
 * picture. Text fields go through text(); a missing latitude or longitude becomes 0.
 */
package org.ixdevan.ndtevents.network;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.content.VenueItem;

/**
 * Replaces the venues: [{"venueid", "name", "address", "phone", "email", "details" (HTML),
 * "latitude", "longitude", "image", "image_data"}], the pictures in the folder "venue".
 */
public class VenuesParserWorker extends ParserWorker {
    public VenuesParserWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    String prefKey() {
        return "venuesLastUpdated";
    }

    @Override
    Object read(String text) throws JSONException {
        JSONArray items = new JSONArray(text);
        for (int i = 0; i < items.length(); i++) {
            // The id is read only so that an entry without a numeric "venueid" throws
            // JSONException.
            items.getJSONObject(i).getInt("venueid");
        }
        return items;
    }

    @Override
    void store(Context context, Object data) throws JSONException {
        // VenueItem.delete() removes the picture too.
        for (int venueId : keys(context, "venue", "venueid")) {
            new VenueItem(context, venueId).delete();
        }
        JSONArray items = (JSONArray) data;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            VenueItem venue = new VenueItem(context, item.getInt("venueid"));
            venue.putString("name", text(item, "name"));
            venue.putString("address", text(item, "address"));
            venue.putString("image", text(item, "image"));
            // A missing or non-numeric coordinate is stored as 0 rather than failing the whole
            // list.
            venue.putDouble("latitude", item.optDouble("latitude", 0));
            venue.putDouble("longitude", item.optDouble("longitude", 0));
            venue.putString("phone", text(item, "phone"));
            venue.putString("email", text(item, "email"));
            venue.putString("details", text(item, "details"));
            venue.save();
            // The picture is handled after the row is saved, using the item's image fields and the
            // "venue" folder.
            saveImage(context, "venue", item);
        }
    }
}

/*
 * Parser for the news download, fitted into ParserWorker's read-then-store steps. read checks that
 * every item has an integer newsid before any change is made. store deletes every stored story,
 * then saves each item's title, content, image name and date, and writes its picture to the "news"
 * folder. The time of the last update is kept under newsLastUpdated.
 */
package org.ixdevan.ndtevents.network;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import news.NewsRecord;

/**
 * Replaces the news: [{"newsid", "title", "content" (HTML), "date", "image", "image_data"}], the
 * pictures in the folder "news".
 */
public class NewsParserWorker extends ParserWorker {
    public NewsParserWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    String prefKey() {
        return "newsLastUpdated";
    }

    @Override
    Object read(String text) throws JSONException {
        JSONArray items = new JSONArray(text);
        for (int i = 0; i < items.length(); i++) {
            // The value is discarded. getInt throws JSONException on a missing or non-numeric id,
            // which rejects the whole download.
            items.getJSONObject(i).getInt("newsid");
        }
        return items;
    }

    @Override
    void store(Context context, Object data) throws JSONException {
        // NewsRecord.delete() removes the picture too.
        for (int newsId : keys(context, "news", "newsid")) {
            new NewsRecord(context, newsId).delete();
        }
        JSONArray items = (JSONArray) data;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            NewsRecord news = new NewsRecord(context, item.getInt("newsid"));
            news.putString("title", text(item, "title"));
            news.putString("content", text(item, "content"));
            news.putString("image", text(item, "image"));
            // date() returns milliseconds, or 0 when the field is empty or absent, and the value
            // is stored as a double.
            news.putDouble("date", date(item, "date"));
            news.save();
            // The picture goes to the "news" folder, where StoryDetailFragment loads it by the
            // same image name.
            saveImage(context, "news", item);
        }
    }
}

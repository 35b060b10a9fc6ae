/*
 * Runs heart-beat work on the controller's executor while holding the controller's lock. Mode 0
 * reads all stored beats, clears the store and returns them as JSON of the form
 * {"heartbeats":[{"agent":…,"dates":[…]}],"version":"2"}, gzip-compressed and Base64-encoded. Any
 * other mode stores one beat with the current user agent and time and returns null.
 */
package app.heartbeat;

import agent.UserAgentSource;

import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HeartBeatTask implements Callable {
    public final int mode;
    public final HeartBeatController controller;

    public HeartBeatTask(final HeartBeatController controller, final int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final Object call() throws IOException, JSONException {
        switch (mode) {
            case 0: {
                // Holding the same lock as the record branch means no beat can be stored between
                // reading the list and clearing the store.
                synchronized (controller) {
                    final HeartBeatStore heartBeatStore2 = (HeartBeatStore) this.controller.store.get();
                    final ArrayList c = heartBeatStore2.getStoredHeartBeats();
                    heartBeatStore2.clearStoredHeartBeats();
                    final JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < c.size(); ++i) {
                        final HeartBeatRecord heartBeatRecord = (HeartBeatRecord) c.get(i);
                        final JSONObject jsonObject = new JSONObject();
                        jsonObject.put("agent", heartBeatRecord.userAgent);
                        jsonObject.put("dates", new JSONArray(heartBeatRecord.dates));
                        jsonArray.put(jsonObject);
                    }
                    final JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("heartbeats", jsonArray);
                    jsonObject2.put("version", "2");
                    final ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // 11 = URL-safe, unpadded, unwrapped Base64
                    try (Base64OutputStream base64Stream = new Base64OutputStream(out, 11)) {
                        try (OutputStream gzipOutputStream = new GZIPOutputStream(base64Stream)) {
                            gzipOutputStream.write(jsonObject2.toString().getBytes("UTF-8"));
                        }
                    }
                    // Base64 output is ASCII, so decoding it as UTF-8 returns the text unchanged.
                    return out.toString("UTF-8");
                }
            }
            default: {
                synchronized (controller) {
                    final HeartBeatStore heartBeatStore = (HeartBeatStore) this.controller.store.get();
                    final long currentTimeMillis = System.currentTimeMillis();
                    // The timestamp is in milliseconds, and the user agent is fetched from the
                    // provider on every call, so a changed agent is recorded from then on.
                    heartBeatStore.storeHeartBeat(((UserAgentSource) this.controller.infoProvider.get()).getUserAgent(), currentTimeMillis);
                }
                return null;
            }
        }
    }
}

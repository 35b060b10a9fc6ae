/*
 * Checks that starting home with an older stored data version clears local data once. The data
 * covered is news and schedule rows, a stored news image and a cached reply file. keep either
 * writes these four items or reports whether all of them are still there. The version stored after
 * the first start keeps the second start from clearing again.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.ixdevan.ndtevents.EventsTestSupport;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.schedule2.EventsDatabaseHelper;
import prefs.AppPrefs;
import support.SupportUtils;

@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    @After
    public void stopServer() {
        EventsTestSupport.stopServer();
    }

    /** One news row, one schedule entry, a news image and a cached reply; true when all of them are still there. */
    private static boolean keep(Context context, boolean store) throws Exception {
        SQLiteDatabase db = EventsDatabaseHelper.getInstance(context).getWritableDatabase();
        File image = new File(SupportUtils.getInternalDir(context, "news"), "story.png");
        File reply = new File(context.getCacheDir(), "download-11.json");
        if (store) {
            ContentValues row = new ContentValues();
            row.put("newsid", 7);
            db.insert("news", null, row);
            row.clear();
            row.put("scheduleid", 1);
            db.insert("schedule", null, row);
            // createNewFile returns false when the file already exists, so a second store only
            // passes if the first start removed both files.
            assertTrue(image.createNewFile() && reply.createNewFile());
            return true;
        }
        // Two means both rows are still present, one news and one schedule.
        return DatabaseUtils.queryNumEntries(db, "news") + DatabaseUtils.queryNumEntries(db, "schedule") == 2
                && image.exists() && reply.exists();
    }

    @Test
    public void aNewDataVersionClearsTheLocalDataOnce() throws Exception {
        Context context = EventsTestSupport.freshApp(true);
        AppPrefs prefs = new AppPrefs(context);
        // An older version than the app's, so the next start treats the data as outdated.
        prefs.putString("appVersion", "2023.11");
        keep(context, true);

        EventsTestSupport.startHome();
        assertFalse(keep(context, false));
        // The start stores the current version.
        assertEquals("2024.08", prefs.getString("appVersion"));

        keep(context, true);
        EventsTestSupport.startHome();
        // The second start keeps everything because the stored version now matches.
        assertTrue(keep(context, false));
    }
}
